/*
 * Holds startup wiring and an id lookup. initApp stores the two archives and the flag in
 * CacheHolder's static fields, asks the first archive for the file count of group 10, and hands
 * the draw source to Resampler. Any runtime failure is rethrown wrapped with a label.
 */
import java.util.HashMap;

public class AppInit {

	public static final int windowMode = 120;
	public static final int loginMode = 222;
	public static void initApp(
			final Archive graphicsFactory,
			final Archive osFactory,
			final boolean bool,
			final ClippedSpriteDraw dataSource,
			final byte tag) {
		try {
			CacheHolder.archive = graphicsFactory;
			CacheHolder.modelArchive = osFactory;
			CacheHolder.unrestricted = bool;
			CacheHolder.archive.getFileCount(10, (byte) 0);
			Resampler.dataSource = dataSource;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "dj.b(" + ')');
		}
	}

	static {
		final HashMap<?, ?> map = new HashMap<Object, Object>();
	}

	/**
	 * Returns the first match in array order, or null when nothing matches or the array is empty.
	 */
	public static IdentifiedEntry findById(final IdentifiedEntry[] array, final int id) {
			final IdentifiedEntry[] entries = array;
			for (int i = 0; i < entries.length; i++) {
				final IdentifiedEntry entry = entries[i];
				if (id == entry.getId((byte) 99)) {
					return entry;
				}
			}
			return null;
	}

	AppInit() throws Throwable {
			throw new Error();
	}
}
