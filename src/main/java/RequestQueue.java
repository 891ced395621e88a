import java.util.LinkedList;

/**
 * Shared queues and scratch buffers: the queue of pending load requests, the landscape group ids
 * of the current map regions, and the row-blur buffer of the title flames.
 */
public final class RequestQueue {
	/** Pending LoadRequests, appended under the queue's own lock. */
	static final LinkedList requestQueue = new LinkedList();
	static int[] landscapeGroupIds;
	/** 128x256 intermediate of the title flames' box blur (allocated with the title screen). */
	static int[] blurRows;

	RequestQueue() {
	}
}
