/*
 * Groups shared client helpers with an abstract input surface bound to an AWT Component. The
 * static methods store a song request in playback state, send a chat command packet, and clear the
 * loaded definition, model and archive caches. Subclasses supply the attach, detach, focus,
 * layout, input, cursor and size methods. Each static method catches RuntimeException and rethrows
 * it through ConfigDefinition.wrapException, tagged with its own method label.
 */
import java.awt.Component;

public abstract class ClientUi {
	/**
	 * Copies the archive and the looping flag into static fields as given, stores the three
	 * numeric arguments multiplied by fixed constants, and sets the state and delay fields to
	 * fixed values on every call.
	 */
	public static void requestSong(IndexedArchive cacheIndex, int lowMemory, int midiPlayer, int soundtrackVolume,
			boolean midiEnabled, int lowMemoryFlag) {
		try {
			PlaybackControl.state = 1430757269;
			CacheEntry.songArchive = cacheIndex;
			PlaybackControl.bank = lowMemory * 869892063;
			AudioConfig.songFile = midiPlayer * -100251105;
			PlaybackControl.volume = soundtrackVolume * 1768705437;
			WidgetHelper.musicLooping = midiEnabled;
			PlaybackControl.delay = 1455449744;
		} catch (RuntimeException e1) {
			throw ConfigDefinition.wrapException(e1, new StringBuilder().append("bx.b(").append(')').toString());
		}
	}

	/** The player's saved preferences (mute, roofs), written to disk by ObjectDefinition2.sendRequest. */
	static ClientSettings preferences = new ClientSettings();
	static int nextSlot = 0;
	public static int kitCount = 0;

	ClientUi() {
		try {
		} catch (RuntimeException e1) {
			throw ConfigDefinition.wrapException(e1, new StringBuilder().append("bx.<init>(").append(')').toString());
		}
	}

	public abstract void layout(Component canvas, int width);

	public abstract void handleInput(Component canvas, byte y2pixel);

	public abstract void attach(Component canvas);

	public abstract int getOption(int x);

	public abstract int getCursor();

	public abstract void detach(Component canvas);

	public abstract void focus(Component canvas);

	public abstract void unfocus(Component canvas);

	static final int maxRetries = 2;
	static final int maxEntries = 100;
	public static final int defaultWidth = 179;

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract void repaint(Component canvas);

	/**
	 * Outside a clan channel (no ArchiveEntry.members), nothing is sent. Otherwise the packet carries the opcode, the
	 * size byte (the command's length plus its terminator) and then the string, in that order.
	 */
	static final void sendChatCommand(String command, int ignorecase) {
		try {
			// When no channel is joined, only one exact ignorecase value makes this throw; every
			// other value returns without writing to outBuffer.
			if (ArchiveEntry.members == null) {
				if (ignorecase == 1235363355)
					throw new IllegalStateException();
				return;
			}
			client.outBuffer.writeOpcode(149, (short) -18264);
			client.outBuffer.writeByte(PacketBuffer.cStringLength(command), -520126905);
			client.outBuffer.writeStringNul(command, 1548358669);
		} catch (RuntimeException e1) {
			throw ConfigDefinition.wrapException(e1, new StringBuilder().append("bx.dj(").append(')').toString());
		}
	}

	/**
	 * Drops in-memory state in a fixed sequence: the definition, model, animation and tile caches
	 * are cleared, playback is stopped partway through, the texture loader is reset, and then the
	 * loaded files of each of the twelve archives are released.
	 */
	static final void resetCaches(int flagToReset) {
		try {
			MiscUtils.resetState(-934885573);
			LocEntity.cache.clear();
			ObjectDefinition.definitionCache.clear();
			AudioStore.clearCaches(1399636890);
			LocEntity.modelDataCache.clear();
			LocEntity.modelCache.clear();
			CacheLoader.clearCaches(-1117750823);
			AnimationSequence.primaryCache.clear();
			AnimationSequence.secondaryCache.clear();
			ObjectDefinition2.objectCache.clear();
			ObjectDefinition2.modelCache.clear();
			TileSettings.cache.clear();
			PlaybackControl.stop(-930214899);
			PlayerAppearance.modelCache.clear();
			ObjectDefinition4.modelCache.clear();
			ObjectDefinition4.textureCache.clear();
			ObjectDefinition4.fontCache.clear();
			((ResourceLoader) Interfaces.textureLoader).reset(-645544775);
			// Everything from here on runs only if the texture loader cast just above succeeded; a
			// ClassCastException there is wrapped by the catch and leaves the remaining caches and
			// archives uncleared.
			ObjectDefinition5.cache.clear();
			ByteBufferPool.frameArchive.clearAllFiles(-720843481);
			CacheEntry.skeletonArchive.clearAllFiles(-720843481);
			SceneRenderer3.interfaceArchive.clearAllFiles(-720843481);
			ConfigArchive.soundEffectArchive.clearAllFiles(-720843481);
			client.mapsArchive.clearAllFiles(-720843481);
			Sampler.musicArchive.clearAllFiles(-720843481);
			ConfigDefinition.modelArchive.clearAllFiles(-720843481);
			Bzip2Decoder2.spriteArchive.clearAllFiles(-720843481);
			ModelEntity.textureArchive.clearAllFiles(-720843481);
			TextArchiveHolder.binaryArchive.clearAllFiles(-720843481);
			SpriteSlot.jingleArchive.clearAllFiles(-720843481);
			ClientHelper.scriptArchive.clearAllFiles(-720843481);
		} catch (RuntimeException e1) {
			throw ConfigDefinition.wrapException(e1, new StringBuilder().append("bx.n(").append(')').toString());
		}
	}
}
