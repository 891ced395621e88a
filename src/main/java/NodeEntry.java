/**
 * Int-valued node as the interface-event table stores it; the same thing as IntegerNode.
 */
public class NodeEntry extends IntegerNode {

	public NodeEntry(int value) {
		super(value);
	}
}
