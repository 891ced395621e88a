/**
 * Animation sequence definition (config group 12): the frames (frame-set group << 16 | file),
 * their lengths in client ticks, loop step, interleave labels, priorities, equipment overrides and
 * per-frame sounds. animate/animateWith pose a model with the frame transforms of a FlagTable
 * (frame set) over its ArrayDefinition skeleton. AnimationSequence (the loaded type) extends it.
 */
public class Animation extends Node {

	int[] frameIds;
	int[] chatFrameIds;
	int[] frameLengths;
	int[] frameSounds;
	/** Frames to step back when the sequence loops; -1 plays once. */
	int frameStep = -1 * -1027844015;
	/** Skeleton labels played by this sequence when it is laid over another (ends with 9999999). */
	int[] interleave;
	boolean stretches = false;
	int priority = 5 * 1028422941;
	/** Item shown in equipment slot 5 (shield) while playing; -1 keeps the worn one. */
	int slot5Override = -1 * 1903072201;
	/** Item shown in equipment slot 3 (weapon) while playing; -1 keeps the worn one. */
	int slot3Override = -1 * -1601249891;
	int maxLoops = 99 * 1229210569;
	/** Whether the actor may keep walking while it plays (0 = hold), -1 until postDecode. */
	int movingPriority = -1 * -440791;
	/** Same for an idle actor. */
	int idlePriority = -1 * 214254809;
	/** What a restart does: 0 ignore, 1 restart, 2 reset loops. */
	int replayMode = 2 * 369613353;

	/** Reads opcode records until opcode 0. */
	void decode(PacketBuffer buffer, int guard) {
		while (true) {
			int opcode = buffer.readUnsignedByte((byte) 28);
			if (opcode == 0) {
				return;
			}
			this.decodeOpcode(buffer, opcode);
		}
	}

	void decodeOpcode(PacketBuffer buffer, int opcode) {
		if (opcode == 1) {
			int count = buffer.readUnsignedShort(0);
			this.frameLengths = new int[count];
			for (int i = 0; i < count; i++) {
				this.frameLengths[i] = buffer.readUnsignedShort(0);
			}
			this.frameIds = new int[count];
			for (int i = 0; i < count; i++) {
				this.frameIds[i] = buffer.readUnsignedShort(0);
			}
			for (int i = 0; i < count; i++) {
				this.frameIds[i] += buffer.readUnsignedShort(0) << 16;
			}
		} else if (opcode == 2) {
			this.frameStep = buffer.readUnsignedShort(0) * -1027844015;
		} else if (opcode == 3) {
			int count = buffer.readUnsignedByte((byte) 28);
			this.interleave = new int[count + 1];
			for (int i = 0; i < count; i++) {
				this.interleave[i] = buffer.readUnsignedByte((byte) 28);
			}
			this.interleave[count] = 9999999;
		} else if (opcode == 4) {
			this.stretches = true;
		} else if (opcode == 5) {
			this.priority = buffer.readUnsignedByte((byte) 28) * 1028422941;
		} else if (opcode == 6) {
			this.slot5Override = buffer.readUnsignedShort(0) * 1903072201;
		} else if (opcode == 7) {
			this.slot3Override = buffer.readUnsignedShort(0) * -1601249891;
		} else if (opcode == 8) {
			this.maxLoops = buffer.readUnsignedByte((byte) 28) * 1229210569;
		} else if (opcode == 9) {
			this.movingPriority = buffer.readUnsignedByte((byte) 28) * -440791;
		} else if (opcode == 10) {
			this.idlePriority = buffer.readUnsignedByte((byte) 28) * 214254809;
		} else if (opcode == 11) {
			this.replayMode = buffer.readUnsignedByte((byte) 28) * 369613353;
		} else if (opcode == 12) {
			int count = buffer.readUnsignedByte((byte) 28);
			this.chatFrameIds = new int[count];
			for (int i = 0; i < count; i++) {
				this.chatFrameIds[i] = buffer.readUnsignedShort(0);
			}
			for (int i = 0; i < count; i++) {
				this.chatFrameIds[i] += buffer.readUnsignedShort(0) << 16;
			}
		} else if (opcode == 13) {
			int count = buffer.readUnsignedByte((byte) 28);
			this.frameSounds = new int[count];
			for (int i = 0; i < count; i++) {
				this.frameSounds[i] = buffer.readMediumUnsigned(0);
			}
		}
	}

	/** Priorities left unset follow the interleave: a layered sequence lets the actor move. */
	void postDecode(int guard) {
		if (this.movingPriority * 359642649 == -1) {
			this.movingPriority = (this.interleave != null ? 2 : 0) * -440791;
		}
		if (this.idlePriority * 1736899433 == -1) {
			this.idlePriority = (this.interleave != null ? 2 : 0) * 214254809;
		}
	}

	/** A copy of model posed at frame; the model itself when the frame set is not loaded. */
	ChildSource animate(ChildSource model, int frame, int guard) {
		int packed = this.frameIds[frame];
		FlagTable set = AnimationSequence.getFrameSet(packed >> 16);
		int file = packed & 65535;
		if (set == null) {
			return model.copy(true);
		}
		ChildSource posed = model.copy(!set.isSetAt(file));
		applyFrame(posed, set.entries[file], null, false);
		return posed;
	}

	/**
	 * Lays this sequence (frame) over other (otherFrame): this one moves the skeleton labels in its
	 * interleave list, the other moves all the rest. Without an interleave it is animate.
	 */
	ChildSource animateWith(ChildSource model, int frame, Animation other, int otherFrame, int guard) {
		if (this.interleave == null) {
			return this.animate(model, frame, guard);
		}
		int packed = this.frameIds[frame];
		FlagTable set = AnimationSequence.getFrameSet(packed >> 16);
		if (set == null) {
			return other.animate(model, otherFrame, guard);
		}
		int otherPacked = other.frameIds[otherFrame];
		FlagTable otherSet = AnimationSequence.getFrameSet(otherPacked >> 16);
		if (otherSet == null) {
			return this.animate(model, frame, guard);
		}
		int file = packed & 65535;
		int otherFile = otherPacked & 65535;
		ChildSource posed = model.copy(!set.isSetAt(file) & !otherSet.isSetAt(otherFile));
		applyFrame(posed, otherSet.entries[otherFile], this.interleave, false);
		applyFrame(posed, set.entries[file], this.interleave, true);
		return posed;
	}

	/**
	 * Applies the transforms of one frame. With labels, only transforms whose skeleton index is
	 * (inside true) or is not (inside false) in labels are applied; type-0 origin transforms are
	 * always applied, since the following transforms are relative to them.
	 */
	static void applyFrame(ChildSource model, SpriteFrameTable frame, int[] labels, boolean inside) {
		if (frame == null) {
			return;
		}
		ArrayDefinition skeleton = frame.descriptor;
		for (int i = 0; i < frame.frameCount; i++) {
			int index = frame.frameIndices[i];
			int type = skeleton.values[index];
			if (labels != null && type != 0) {
				boolean listed = false;
				for (int l = 0; labels[l] <= index; l++) {
					if (labels[l] == index) {
						listed = true;
						break;
					}
				}
				if (listed != inside) {
					continue;
				}
			}
			model.transform(type, skeleton.table[index], frame.xOffsetsCopy[i], frame.yOffsetsCopy[i],
					frame.zOffsetsCopy[i]);
		}
	}
}
