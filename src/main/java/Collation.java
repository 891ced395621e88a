import java.text.Collator;
import java.util.Locale;

/**
 * Language-aware string comparison for client scripts (opcode 4107): letters with accents sort
 * next to their base letter and case only breaks ties, instead of the raw character order of
 * String.compareTo. The client has no per-language ordering table, so every language id uses the
 * same order.
 */
public final class Collation {

	private static final Collator COLLATOR = Collator.getInstance(Locale.ROOT);

	static {
		COLLATOR.setStrength(Collator.TERTIARY);
	}

	Collation() {
		throw new Error();
	}

	/**
	 * Negative when a sorts before b, 0 when they are equal, positive after. language is the
	 * client's language id; the last argument is an unused call marker.
	 */
	static int compare(String a, String b, int language, byte marker) {
		int order;
		synchronized (COLLATOR) {
			order = COLLATOR.compare(a, b);
		}
		return order != 0 ? order : a.compareTo(b);
	}
}
