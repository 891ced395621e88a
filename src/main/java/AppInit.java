import java.util.HashMap;

public class AppInit {

	public static final int windowMode = 120;
	public static final int loginMode = 222;
	/**
	 * Stores the archives, flag and provider in shared statics. Calling getFileCount at once makes
	 * a null primary archive fail here.
	 */
	public static void initApp(
			final Archive graphicsFactory,
			final Archive osFactory,
			final boolean bool,
			final DataProvider dataSource,
			final byte tag) {
		try {
			DefinitionLoader.primaryArchive = graphicsFactory;
			DefinitionLoader.secondaryArchive = osFactory;
			DefinitionLoader.enabled	= bool;
			DefinitionLoader.primaryArchive.getFileCount(10, (byte) 0);
			ProviderHolder.dataSource = dataSource;
		} catch (RuntimeException runtimeexception) {
			throw ErrorReporter.wrap(runtimeexception, "dj.b(" + ')');
		}
	}

	static {
		final HashMap<?, ?> map = new HashMap<Object, Object>();
	}

	/**
	 * Linear scan that returns the first match, or null if none matches.
	 */
	public static Entry findById(final Entry[] array, final int id) {
			final Entry[] entries = array;
			for (int i = 0; i < entries.length; i++) {
				final Entry entry = entries[i];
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
