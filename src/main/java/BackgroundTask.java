/**
 * The cache-writer thread (started by LocTable.lockGuard): writes the queued LoadRequests to their
 * disk stores, oldest first. idleTicks (read x-329510387) counts the idle rounds of 100 ms left
 * before the thread ends; a new request sets it back to 600, LocTable.waitPending sets it to 1
 * and waits on lock until the queue is written and the thread ends.
 */
public class BackgroundTask implements Runnable {

	static final Object lock = new Object();
	static int idleTicks = 0;

	public void run() {
		while (true) {
			LoadRequest request;
			synchronized (RequestQueue.requestQueue) {
				request = (LoadRequest) RequestQueue.requestQueue.pollFirst();
			}
			if (request != null) {
				if (request.type == 0) {
					request.store.write(request.id, request.data, request.data.length);
				}
				synchronized (RequestQueue.requestQueue) {
					request.unlink();
				}
			} else {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
				}
				synchronized (lock) {
					if (idleTicks * -329510387 <= 1) {
						idleTicks = 0;
						lock.notifyAll();
						return;
					}
					idleTicks -= 430148805;
				}
			}
		}
	}
}
