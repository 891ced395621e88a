/*
 * Downloads and decodes a list of world records, and looks up named sprite entries in an indexed
 * archive. loadWorldList is meant to be called repeatedly. The first call opens a request to the
 * world list URL, and later calls check for a response. Once bytes arrive, it fills
 * ModelEntity.worlds, sorts the array and opens world selection. findConfig resolves a group and a
 * file by name, and builds a sprite only when that data loads.
 */
import java.net.URL;

public class ResourceLoader2 {
	// Camera look speed set by the server (encoded, written only).
	static int lookSpeed;


	public static final int TIMEOUT_MS = 5000;
	String name;
	static int selectedItemWidget;
	public static PacketBuffer archive;
	// The bold font (b12): overhead text, the loading box and the right-click menu.
	static ClippedSpriteDraw boldFont12;
	public static final int UPPER_FLAG = 214;
	public static int keyCode;
	static String homeDirectory;
	static int pendingCount;
	static final int MODE_DOUBLE = 2;
	public static final int WIDE_FLAG = 64;
	static final int SINGLE_FLAG = 1;
	String path;
	public static final int MODE_QUAD = 4;
	static BufferedSocketStream listener;
	public static final int LOWER_FLAG = 213;
	public static final int BASE_FLAG = 80;

	/**
	 * With b at -50 or above, the IllegalStateException is caught by the inner handler, so the
	 * call only logs it and clears the request.
	 */
	static void loadWorldList(byte b) {
		try {
			try {
				if (null == ConnectionConfig.worldListRequest) {
					if (b >= -50)
						throw new IllegalStateException();
					ConnectionConfig.worldListRequest
						= new ArrayUtil2((client.requestHandler),
								 new URL(SceneRenderer2.worldListUrl));
				} else {
					// A null result means the response has not arrived yet, so the request stays
					// set and the next call polls again.
					byte[] data = ConnectionConfig.worldListRequest.readResponse(587047792);
					if (null != data) {
						if (b >= -50)
							throw new IllegalStateException();
						PacketBuffer buffer = new PacketBuffer(data);
						Config.worldCount = (buffer.readUnsignedShort(1085099808)
								* -1448207749);
						ModelEntity.worlds = (new ErrorReporter
							     [1197454515 * Config.worldCount]);
						for (int i = 0;
						     i < 1197454515 * Config.worldCount;
						     i++) {
							if (b >= -50)
								throw new IllegalStateException();
							ErrorReporter entry
								= (ModelEntity.worlds[i]
								   = new ErrorReporter());
							// The low 15 bits give baseX and the top bit sets dirty; for flags
							// 32773 the low bits are 5 and bit 32768 is set, so dirty becomes
							// true.
							int flags
								= (buffer.readUnsignedShort(1797636097));
							entry.baseX
								= 287293685 * (flags & 32767);
							if (0 != (flags & 32768)) {
								if (b >= -50)
									return;
								entry.dirty = true;
							} else
								entry.dirty = false;
							entry.keyName
								= (buffer.readString(-1486894613));
							entry.label
								= (buffer.readString(-868048681));
							entry.timer
								= ((buffer.readUnsignedByte((byte) 28))
								   * -295564949);
							entry.hashCount
								= ((buffer.readSignedShort(1494463806))
								   * 658488087);
							// The entry's read position i is stored, scaled, before the sort
							// reorders the array.
							entry.depth = -2107059745 * i;
						}
						WrappedCanvas.sortRecords(ModelEntity.worlds, 0,
									     ModelEntity.worlds.length - 1,
									     Config.sortKeys,
									     Config.sortDirs,
									     -1590403333);
						Config.worldSelectOpen = true;
						// Clearing the request ends polling, so a later call would start a new
						// download.
						ConnectionConfig.worldListRequest = null;
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
				// Any failure, including a malformed response, drops the request so the next call
				// starts over rather than polling a failed one.
				ConnectionConfig.worldListRequest = null;
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
							     "x.s(" + ')');
		}
	}

	public static ChunkRef findConfig(IndexedArchive arrayDecoder,
					  String group, String name, byte b) {
		try {
			int i
				= arrayDecoder.findGroupIdByName(group,
								    -1594302355);
			if (!(ErrorReporter.loadSpriteData
			      (arrayDecoder, i,
			       arrayDecoder.getFileIdByName(i, name,
							    (byte) -55),
			       254243981))) {
				// When the sprite data does not load, a b above 1 gives null and a b of 1 or less
				// throws.
				if (b <= 1)
					throw new IllegalStateException();
				return null;
			}
			return GameUtils.createSprite(-223385063);
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
							     "x.d(" + ')');
		}
	}

	ResourceLoader2() {
		try {
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
							     "x.<init>(" + ')');
		}
	}
}
