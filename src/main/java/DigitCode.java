/**
 * Holds nine shared instances, one for each digit from 1 to 9. Each stores its digit as a
 * one-character code string, and the name argument is accepted but not kept. CODE_6 and CODE_2 are
 * created in the static block, and the other seven in their field initialisers.
 */
public class DigitCode {

	public static final DigitCode CODE_5 = new DigitCode("5", "5");
	public static final DigitCode CODE_8 = new DigitCode("8", "8");
	public static final DigitCode CODE_3 = new DigitCode("3", "3");
	static final int HEADER_SIZE = 32;
	public static final DigitCode CODE_2;
	public static final DigitCode CODE_7 = new DigitCode("7", "7");
	public final String code;
	public static final DigitCode CODE_4 = new DigitCode("4", "4");
	public static final DigitCode CODE_9 = new DigitCode("9", "9");
	static final int CHUNK_SIZE = 16384;
	public static final DigitCode CODE_1 = new DigitCode("1", "1");
	public static final DigitCode CODE_6;
	static final int LIMIT_48 = 48;

	static {
		CODE_6 = new DigitCode("6", "6");
		CODE_2 = new DigitCode("2", "2");
	}

	DigitCode(String name, String code) {
		try {
			this.code = code;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "fc.<init>(" + ')');
		}
	}

}
