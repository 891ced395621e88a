/**
 * Something with a numeric id, found by id with a linear scan (GameBootstrap.findById,
 * AppInit.findById).
 */
public interface IdentifiedEntry {
	int getId(byte guard);
}
