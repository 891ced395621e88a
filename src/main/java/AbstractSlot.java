/**
 * Abstract Node subtype that adds only a package-visible int slotIndex field.
 */
public abstract class AbstractSlot extends Node {
	int slotIndex;

	AbstractSlot() {
	}
}
