/**
 * A queued cache-store request (RequestQueue.requestQueue): type 0 writes data as group id of
 * store. BackgroundTask carries it out.
 */
public class LoadRequest extends LinkNode {
	int type;
	int id;
	byte[] data;
	ByteSource store;
}
