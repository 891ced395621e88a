/**
 * Plays a spot animation frame by frame, and also holds static helpers for count text, music track
 * switching and widget value scripts. The constructor loads the spot animation for groupId and
 * keeps its AnimationSequence; if the animation id is -1, the cursor is marked exhausted at once.
 * The advance methods add elapsed ticks and step through frameLengths until the remaining ticks
 * fit the current frame or the frames run out. The child getters then ask the spot animation
 * definition for the model frame at the current index, or for frame -1 once exhausted.
 */
public final class TrackCursor extends SpriteSource {

	int width;
	int height;
	int limit;
	public static final int SEGMENT_LIMIT = 82;
	int offset;
	int stepSize;
	static int sharedCounter;
	static final int DEFAULT_KIND = 34;
	int tickPosition;
	boolean exhausted;
	static final int LAYER_COUNT = 3;
	int groupId;
	AnimationSequence sequence;
	static ChunkRef[] skullSprites;
	int index;

	/**
	 * Gives the decimal text for i below 999999999 and "*" otherwise, so the 999999999 that opcode
	 * 10 of evaluateOperand yields prints as *; the decimal path needs guard below -1866263993 or
	 * it throws.
	 */
	static final String formatCount(int i, int guard) {
		try {
			if (i < 999999999) {
				if (guard >= -1866263993)
					throw new IllegalStateException();
				return Integer.toString(i);
			}
			return "*";
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"u.cm(" + ')');
		}
	}

	/**
	 * Steps the same way as advanceBy, but when already exhausted it throws unless guard is below
	 * -1882720562.
	 */
	final void advanceWith(int i, int guard) {
		try {
			if (exhausted) {
				if (guard >= -1882720562)
					throw new IllegalStateException();
			} else {
				tickPosition += 632750987 * i;
				// Ticks beyond the current frame's length carry into the next frames, so one call
				// can pass several short frames; for example, 7 ticks over lengths 3 and 3 leave 1
				// tick in the third frame, while a position equal to a frame's length stays on
				// that frame.
				while (91229219 * tickPosition > (sequence.frameLengths[(-1619276483
						* index)])) {
					tickPosition -= (sequence.frameLengths[(-1619276483 * index)]
							* 632750987);
					index -= 1133546987;
					// Passing the last frame id marks the cursor exhausted and stops stepping, so
					// later advances do nothing and the getters ask for frame -1.
					if (index * -1619276483 >= sequence.frameIds.length) {
						exhausted = true;
						break;
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"u.b(" + ')');
		}
	}

	@Override
	protected final ChildSource getChildHandle(int i) {
		try {
			ObjectDefinition2 definition = (CacheLoader.loadSpotAnimation(
					groupId * -2041545061, 1246640280));
			ChildSource childsource;
			if (!(exhausted)) {
				if (i >= -173253415)
					throw new IllegalStateException();
				childsource = definition.getModelFrame(-1619276483
						* index, -2055527516);
			} else
				childsource = definition
						.getModelFrame(-1, -1990355894);
			if (childsource == null)
				return null;
			return childsource;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"u.h(" + ')');
		}
	}

	@Override
	protected final ChildSource getPrimaryChild() {
		ObjectDefinition2 definition = (CacheLoader
				.loadSpotAnimation(groupId * -2041545061, 1047541141));
		ChildSource childsource;
		if (!(exhausted)) {
			childsource = definition
					.getModelFrame(-1619276483 * index, -488512739);
		} else
			childsource = definition.getModelFrame(-1, -909091355);
		if (childsource == null)
			return null;
		return childsource;
	}

	@Override
	protected final ChildSource getSecondaryChild() {
		ObjectDefinition2 definition = (CacheLoader
				.loadSpotAnimation(groupId * -2041545061, 1710585760));
		ChildSource childsource;
		if (!(exhausted)) {
			childsource = definition
					.getModelFrame(-1619276483 * index, -1293383276);
		} else
			childsource = definition.getModelFrame(-1, -966100645);
		if (childsource == null)
			return null;
		return childsource;
	}

	/**
	 * Track -1 with no switch pending stops music: the synthesizer is reset, the song archive is
	 * dropped and -1 is stored. Any other id is requested only when it differs from the current
	 * track, music volume is nonzero and no switch is pending; a guard of 127 throws.
	 */
	static void setMusicTrack(int i, byte guard) {
		try {
			if (i == -1) {
				if (guard >= 127)
					throw new IllegalStateException();
				if (!client.trackSwitchPending) {
					if (guard >= 127)
						return;
					AudioGlobals.synthesizer.resetAll(-542345913);

					PlaybackControl.state = 1430757269;

					CacheEntry.songArchive = null;
					client.currentTrackId = -1912908639 * i;
					return;
				}
			}
			if (-1 != i) {
				if (guard >= 127)
					throw new IllegalStateException();
				if (i != client.currentTrackId * -1876979871
						&& (0 != 1416747927 * client.musicVolume)) {
					if (guard >= 127)
						throw new IllegalStateException();
					if (!(client.trackSwitchPending))
						ClientUi.requestSong(Sampler.musicArchive,
								i, 0, 1416747927 * client.musicVolume, false,
								-1913898361);
				}
			}
			// The id is stored even when no request was made, such as at zero volume, so a later
			// call with the same id will not request it.
			client.currentTrackId = -1912908639 * i;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, ("u.m("
					+ ')'));
		}
	}

	final void advanceBy(int i) {
		if (!(exhausted)) {
			tickPosition += 632750987 * i;
			while (91229219 * tickPosition > (sequence.frameLengths[(-1619276483
					* index)])) {
				tickPosition -= (sequence.frameLengths[(-1619276483 * index)] * 632750987);
				index -= 1133546987;
				if (index * -1619276483 >= sequence.frameIds.length) {
					exhausted = true;
					break;
				}
			}
		}
	}

	final void advanceTicks(int i) {
		if (!(exhausted)) {
			tickPosition += 632750987 * i;
			while (91229219 * tickPosition > (sequence.frameLengths[(-1619276483
					* index)])) {
				tickPosition -= (sequence.frameLengths[(-1619276483 * index)] * 632750987);
				index -= 1133546987;
				if (index * -1619276483 >= sequence.frameIds.length) {
					exhausted = true;
					break;
				}
			}
		}
	}

	/**
	 * Runs instruction list i of the definition as a left-to-right calculation and returns its
	 * value. It returns -2 when there is no such list and -1 when any step throws, such as an
	 * operand index out of range. A non-null list requires guard 541031917.
	 */
	static final int evaluateOperand(ObjectDefinition4 definition,
			int i, int guard) {
		try {
			if (null != definition.instructions) {
				if (guard != 541031917)
					throw new IllegalStateException();
				if (i < definition.instructions.length) {
					try {
						int[] ops = (definition.instructions[i]);
						int result = 0;
						int pos = 0;
						int operator = 0;
						for (;;) {
							// Opcode 0 ends the list, and other opcodes read any operands they
							// need from the entries after them.
							int opcode = ops[pos++];
							if (opcode == 0)
								break;
							int value = 0;
							// opcodes 15-17 choose the operator applied to the next value
							int nextOperator = 0;
							if (opcode == 1)
								value = client.boostedLevels[ops[pos++]];
							if (opcode == 2)
								value = client.levels[ops[pos++]];
							if (opcode == 3)
								value = client.experience[ops[pos++]];
							if (opcode == 4) {
								// Two operands form the widget id, with the first in the high 16
								// bits; for example, 149 and 2 give 9764866.
								ObjectDefinition4 target = ObjectDefinition4.lookupWidget((ops[pos++] << 16) + ops[pos++]);
								int entryId = ops[pos++];
								if (entryId != -1 && guard == 541031917) {
									// hidden entries count only while enabled
									if (!(ObjectDefinition2.loadItemDefinition(
											entryId, -1635111941).members)
											|| ItemDefinition.unrestricted) {
										for (int slot = 0; (slot < (target.itemIds).length); slot++) {
											// Stored item ids are one above the item id, so item
											// 995 matches slots holding 996, and the quantity of
											// every matching slot is added.
											if (((target.itemIds[slot])
													== entryId + 1) && guard == 541031917)
												value += ((target
														.itemQuantities[slot]));
										}
									}
								}
							}
							if (opcode == 5)
								value = (VarBitStore.varps[ops[pos++]]);
							if (opcode == 6)
								value = (SkillTable.experienceTable
										[(client.levels[ops[pos++]]) - 1]);
							if (opcode == 7)
								value = ((VarBitStore.varps[ops[pos++]]) * 100 / 46875);
							if (8 == opcode)
								value = (1560840701 * (CacheLoader.activePlayer.combatLevel));
							if (opcode == 9) {
								// Sums the levels of those of the first 25 stats that are flagged
								// in ArchiveDecoder.includedSlots.
								for (int stat = 0; stat < 25; stat++) {
									if ((ArchiveDecoder.includedSlots[stat]))
										value += (client.levels[stat]);
								}
							}
							if (10 == opcode) {
								ObjectDefinition4 target = ObjectDefinition4.lookupWidget((ops[pos++] << 16) + ops[pos++]);
								int entryId = ops[pos++];
								if (entryId != -1 && guard == 541031917) {
									if (!(ObjectDefinition2.loadItemDefinition(
											entryId, 188854780).members)
											|| ItemDefinition.unrestricted) {
										for (int slot = 0; (slot < (target.itemIds).length); slot++) {
											if (((target.itemIds[slot])
													== entryId + 1) && guard == 541031917) {
												// If the item is present, the value is 999999999
												// rather than a count.
												value = 999999999;
												break;
											}
										}
									}
								}
							}
							if (opcode == 11)
								value = (client.runEnergy * 1954460471);
							if (12 == opcode)
								value = 375097119 * client.weight;
							if (13 == opcode) {
								int bits
									= ((VarBitStore.varps[ops[pos++]])
									   & (1 << ops[pos++]));
								if (bits != 0)
									value = 1;
								else
									value = 0;
							}
							if (opcode == 14)
								value = (WrappedCanvas.getFlagMask
									(ops[pos++], (595680945)));
							if (opcode == 15)
								nextOperator = 1;
							if (opcode == 16)
								nextOperator = 2;
							if (17 == opcode)
								nextOperator = 3;
							if (18 == opcode)
								value
								 = (1461321483 * Resampler.sceneBaseX
								    + (CacheLoader.activePlayer.x
								       * -1702449457 >> 7));
							if (opcode == 19) {
								value = (557528241
										 * RandomWordGenerator.sceneBaseY
									    + (CacheLoader.activePlayer.y
									       * 625822545 >> 7));
							}
							if (opcode == 20)
								value = ops[pos++];
							// Any opcode other than 15 to 17 applies the pending operator and then
							// resets it to addition. For the list 20,10,16,20,3,0 the result
							// becomes 10, then 10 divided by 3, which gives 3.
							if (0 == nextOperator) {
								if (0 == operator)
									result += value;
								if (1 == operator)
									result -= value;
								if (2 == operator && guard == 541031917) {
									// Division by zero is skipped, which leaves the result
									// unchanged.
									if (value != 0)
										result /= value;
								}
								if (3 == operator)
									result *= value;
								operator = 0;
							} else
								operator = nextOperator;
						}
						return result;
					} catch (Exception exception) {
						return -1;
					}
				}
				if (guard != 541031917)
					throw new IllegalStateException();
			}
			return -2;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"u.co(" + ')');
		}
	}

	TrackCursor(int group, int limitValue, int widthValue, int offsetValue,
			int stepValue, int heightBase, int heightExtra) {
		try {
			index = 0;
			tickPosition = 0;
			exhausted = false;
			groupId = group * 486291347;
			limit = 1052573463 * limitValue;
			width = 273991011 * widthValue;
			offset = offsetValue * -967106651;
			stepSize = stepValue * -644780419;
			// height keeps heightBase plus heightExtra as one value.
			height = 1288570277 * (heightBase + heightExtra);
			int sequenceId = ((CacheLoader.loadSpotAnimation(groupId * -2041545061,
					942471423)).animationId
					* 1395303377);
			if (sequenceId != -1) {
				exhausted = false;
				sequence = AnimationSequence.get(sequenceId, (byte) 50);
			} else
				exhausted = true;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception,
					"u.<init>(" + ')');
		}
	}
}
