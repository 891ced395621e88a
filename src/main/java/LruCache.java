/**
 * Bounded cache of objects by long key, least recently used first out: a node hash table finds the
 * entry, a LinkedQueue keeps the use order (get and put move an entry to the tail, a full cache
 * drops the head).
 */
public class LruCache {
	int capacity;
	int remaining;
	InstrumentCache table;
	LinkedQueue order = new LinkedQueue();

	/**
	 * One cached object; it sits in the table (Node links) and in the use order (LinkedNode links).
	 */
	static class Entry extends LinkedNode {
		Object value;

		Entry(Object value) {
			this.value = value;
		}
	}

	public LruCache(int capacity) {
		this.capacity = capacity;
		this.remaining = capacity;
		int buckets = 1;
		while (buckets + buckets < capacity) {
			buckets += buckets;
		}
		this.table = new InstrumentCache(buckets);
	}

	public Object get(long key) {
		Entry entry = (Entry) this.table.get(key);
		if (entry == null) {
			return null;
		}
		this.order.add(entry);
		return entry.value;
	}

	public Object lookup(long key) {
		return get(key);
	}

	public void put(Object value, long key) {
		remove(key);
		if (this.remaining == 0) {
			Entry oldest = (Entry) this.order.removeFirst();
			if (oldest == null) {
				return;
			}
			oldest.unlinkNode();
		} else {
			this.remaining--;
		}
		Entry entry = new Entry(value);
		this.table.put(entry, key);
		this.order.add(entry);
	}

	public void store(Object value, long key) {
		put(value, key);
	}

	public void remove(long key) {
		Entry entry = (Entry) this.table.get(key);
		if (entry != null) {
			entry.unlinkNode();
			entry.unlink();
			this.remaining++;
		}
	}

	public void clear() {
		this.order.clear();
		this.table.clear();
		this.remaining = this.capacity;
	}
}
