/**
 * FIFO queue of LinkedNode, kept through LinkedNode's own links (a circular list with a sentinel),
 * so a node can sit in a node hash table and in this queue at the same time.
 */
public class LinkedQueue {
	LinkedNode sentinel = new LinkedNode();

	public LinkedQueue() {
		this.sentinel.prev = this.sentinel;
		this.sentinel.next = this.sentinel;
	}

	/**
	 * Appends the node at the tail, taking it out of any queue it was in first.
	 */
	public void add(LinkedNode node) {
		if (node.prev != null) {
			node.unlink();
		}
		node.prev = this.sentinel.prev;
		node.next = this.sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	/**
	 * Removes and returns the head node, or null when empty.
	 */
	public LinkedNode removeFirst() {
		LinkedNode node = this.sentinel.next;
		if (node == this.sentinel) {
			return null;
		}
		node.unlink();
		return node;
	}

	public void clear() {
		while (this.sentinel.next != this.sentinel) {
			this.sentinel.next.unlink();
		}
	}
}
