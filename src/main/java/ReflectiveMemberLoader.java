/**
 * The queue of pending reflection checks: WrappedCanvas.readReflectionTable adds a MemberCache per
 * request and Config.writeFieldValues answers and unlinks them in order.
 */
public final class ReflectiveMemberLoader {
	static LinkedQueue2 pendingQueue = new LinkedQueue2();

	ReflectiveMemberLoader() {
	}
}
