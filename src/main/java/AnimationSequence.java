/**
 * The loaded animation sequence (see Animation), with its loader and caches: definitions from
 * group 12 of the config archive (primary), frame sets from the frames archive (secondary), each
 * frame file naming its skeleton in the skeleton archive.
 */
public class AnimationSequence extends Animation {

	/** Config archive (group 12 = sequences). */
	static IndexedArchive primary;
	/** Frames archive: group = frame set, one file per frame. */
	static IndexedArchive secondary;
	/** Skeleton archive: group = skeleton id, file 0. */
	static IndexedArchive skeletons;
	static LruCache primaryCache = new LruCache(64);
	static LruCache secondaryCache = new LruCache(100);

	/** The sequence with id, decoded once and cached. */
	static AnimationSequence get(int id, int guard) {
		AnimationSequence sequence = (AnimationSequence) primaryCache.get(id);
		if (sequence != null) {
			return sequence;
		}
		byte[] data = primary.getFileBytes(12, id, -524967857);
		sequence = new AnimationSequence();
		if (data != null) {
			sequence.decode(new PacketBuffer(data), 0);
		}
		sequence.postDecode(0);
		primaryCache.put(sequence, id);
		return sequence;
	}

	/** Frame set group, or null while its files or skeletons are not all loaded yet. */
	static FlagTable getFrameSet(int group) {
		FlagTable set = (FlagTable) secondaryCache.get(group);
		if (set != null) {
			return set;
		}
		set = FlagTable.tryCreate(secondary, skeletons, group, false);
		if (set != null) {
			secondaryCache.put(set, group);
		}
		return set;
	}
}
