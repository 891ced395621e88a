/**
 * Doubly linked list of Node through Node's own links (a circular list with a sentinel), with a
 * cursor for first()/next() walks. add/append/addTail put a node at the tail; poll takes the head.
 */
public class LinkedQueue2 {
	public Node sentinel = new Node();
	Node current;

	public LinkedQueue2() {
		this.sentinel.next = this.sentinel;
		this.sentinel.prev = this.sentinel;
	}

	/**
	 * Links node in front of position (taking it out of any list it was in first).
	 */
	public static void insertBefore(Node node, Node position) {
		if (node.prev != null) {
			node.unlinkNode();
		}
		node.prev = position.prev;
		node.next = position;
		node.prev.next = node;
		node.next.prev = node;
	}

	public void add(Node node) {
		insertBefore(node, this.sentinel);
	}

	public void append(Node node) {
		insertBefore(node, this.sentinel);
	}

	public void addTail(Node node) {
		insertBefore(node, this.sentinel);
	}

	public void remove(Node node) {
		node.unlinkNode();
	}

	/**
	 * Removes and returns the head node, or null when empty.
	 */
	public Node poll() {
		Node node = this.sentinel.next;
		if (node == this.sentinel) {
			return null;
		}
		node.unlinkNode();
		return node;
	}

	/**
	 * The head node, left in the list, or null when empty.
	 */
	public Node peekFirst() {
		Node node = this.sentinel.next;
		return node == this.sentinel ? null : node;
	}

	/**
	 * Starts a walk from the head; null when empty.
	 */
	public Node first() {
		Node node = this.sentinel.next;
		if (node == this.sentinel) {
			this.current = null;
			return null;
		}
		this.current = node.next;
		return node;
	}

	/**
	 * The node after the one first()/next() returned last, or null at the end. The node returned
	 * last may be unlinked during the walk.
	 */
	public Node next() {
		Node node = this.current;
		if (node == null || node == this.sentinel) {
			this.current = null;
			return null;
		}
		this.current = node.next;
		return node;
	}

	/**
	 * Starts a walk from the tail towards the head; null when empty.
	 */
	public Node tail() {
		Node node = this.sentinel.prev;
		if (node == this.sentinel) {
			this.current = null;
			return null;
		}
		this.current = node.prev;
		return node;
	}

	/**
	 * The node before the one tail()/previousNode() returned last, or null at the head.
	 */
	public Node previousNode() {
		Node node = this.current;
		if (node == null || node == this.sentinel) {
			this.current = null;
			return null;
		}
		this.current = node.prev;
		return node;
	}

	/**
	 * Unlinks every node, leaving the list empty.
	 */
	public void clear() {
		while (this.sentinel.next != this.sentinel) {
			this.sentinel.next.unlinkNode();
		}
		this.current = null;
	}

	public Node getHead() {
		return first();
	}

	public Node getNext() {
		return next();
	}
}
