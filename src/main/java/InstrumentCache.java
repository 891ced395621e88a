/**
 * Node hash table: a fixed power-of-two number of buckets, each a circular chain with a sentinel
 * node, keyed by Node.key. A node sits in at most one chain: put takes it out of any chain it was
 * in first. first()/next() walk every node of every bucket.
 */
public class InstrumentCache {
	int size;
	Node[] buckets;
	Node current;
	int index;

	public InstrumentCache(int size) {
		this.size = size;
		this.buckets = new Node[size];
		for (int i = 0; i < size; i++) {
			Node sentinel = new Node();
			sentinel.next = sentinel;
			sentinel.prev = sentinel;
			this.buckets[i] = sentinel;
		}
	}

	public Node get(long key) {
		Node sentinel = this.buckets[(int) (key & (long) (this.size - 1))];
		for (Node node = sentinel.next; node != sentinel; node = node.next) {
			if (node.key == key) {
				return node;
			}
		}
		return null;
	}

	public void put(Node node, long key) {
		if (node.prev != null) {
			node.unlinkNode();
		}
		Node sentinel = this.buckets[(int) (key & (long) (this.size - 1))];
		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		node.next.prev = node;
		node.key = key;
	}

	public void clear() {
		for (int i = 0; i < this.size; i++) {
			Node sentinel = this.buckets[i];
			while (sentinel.next != sentinel) {
				sentinel.next.unlinkNode();
			}
		}
		this.current = null;
		this.index = 0;
	}

	/**
	 * Starts a walk over every node in the table, bucket by bucket.
	 */
	public Node first() {
		this.index = 0;
		this.current = null;
		return next();
	}

	/**
	 * The node after the last one returned by first()/next(), or null at the end. The node
	 * returned last may be unlinked during the walk (the walk has already stepped past it).
	 */
	public Node next() {
		if (this.index > 0 && this.current != this.buckets[this.index - 1]) {
			Node node = this.current;
			this.current = node.next;
			return node;
		}
		while (this.index < this.size) {
			Node sentinel = this.buckets[this.index++];
			Node node = sentinel.next;
			if (node != sentinel) {
				this.current = node.next;
				return node;
			}
		}
		return null;
	}
}
