/**
 * Node holding one int value (widget event flags keyed by widget and slot).
 */
public class IntegerNode extends Node {
	public int value;

	public IntegerNode(int value) {
		this.value = value;
	}
}
