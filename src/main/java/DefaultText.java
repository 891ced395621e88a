/**
 * The tooltips an old-layout interface button gets when its own tooltip is empty.
 */
public class DefaultText {
	public static String okText = "Ok";
	public static String selectText = "Select";
	public static String continueText = "Continue";

	DefaultText() {
	}
}
