/*
 * Holds two separate mechanisms: timed swaps of scene objects, and a stack-machine interpreter for
 * client scripts. For the swaps, processNodes walks client.pendingSpawns and tick counts each
 * entry's delay and duration. replaceObject lifts the old object out of the scene and the
 * collision map before placing the new one, and restore swaps back. runScript copies event
 * arguments into locals, then fetches one opcode per step and dispatches it by numeric range over
 * stacks, locals, arrays and call frames kept statically in CallbackDispatcher, acting on widgets,
 * game state, social lists and outgoing packets. Many int fields are written and read through
 * fixed paired multipliers, and new code touching them must reuse those pairs.
 */
import java.util.Date;

/**
 * A pending change of one object on a scene tile (queued on client.pendingSpawns), plus the
 * client-script interpreter and a few unrelated statics. A change is at tile (slot, width) on
 * plane bias, in layer handle (0 wall, 1 wall decoration, 2 object, 3 ground decoration). tally,
 * limit and depth record the object that was there (id, type, rotation; id -1 for none), jitter
 * is the new object's id (-1 removes the object) and flags its type << 2 | rotation. stage counts
 * the cycles until the change shows (-1 while it is not scheduled yet), state turns 1 once it
 * shows, and scale counts the cycles it then lasts (-1 for no limit; 0 puts the old object back).
 */
public final class ScriptRunner extends Node {

	/**
	 * Checked first by tick: while it is 0 the entry is still counting stage down, and once it is
	 * 1 tick works on scale instead. processNodes forces it back to 0 for unscheduled entries
	 * before handing them to IndexedArchive.computeSectorInfo.
	 */
	int state;

	/**
	 * Read through its multiplier only in replaceObject, where it names the scene layer that
	 * scene.removeLayerObject clears before the new object goes in.
	 */
	int handle;
	/**
	 * slot and width, read through their multipliers, become the tile x and y that index both the
	 * scene and CollisionMap.tileFlags in replaceObject.
	 */
	int slot;
	int width;
	/**
	 * Unlike most ints here, flags is stored plain. tick and restore split it with flags >> 2 for
	 * the type and flags & 3 for the rotation, so flags 10 means type 2 with rotation 2.
	 */
	int flags;
	/**
	 * depth, limit and tally are each read through a different multiplier. tick passes them to
	 * replaceObject as the object to remove, and restore passes them as the object to put back.
	 */
	int depth;
	int limit;
	int tally;
	/**
	 * Stored plain and decremented directly in tick, so the values -1 and 0 are compared exactly
	 * as written, with no multiplier.
	 */
	int scale;
	/**
	 * Passed to replaceObject without a multiplier. A negative value skips placement there,
	 * because placement needs an id of 0 or more.
	 */
	int jitter;

	static final int maxSteps = 23;
	static final int enabledFlag = 1;
	static int[] flameHeat;
	/**
	 * Held in stored form. processNodes and tick compare 417376667 * stage, and tick writes the
	 * decremented count back with the paired multiplier so that the next read sees the lower
	 * count.
	 */
	int stage;
	/**
	 * bias, read through its multiplier, is the plane that the scene edit uses. replaceObject
	 * derives the collision plane from it, one lower under a bridge.
	 */
	int bias;

	public static final int version = 230;

	/**
	 * Ticks every runner queued on client.pendingSpawns in queue order. A runner whose stage
	 * reads as -1 has its state cleared to 0 before IndexedArchive.computeSectorInfo, so that call starts
	 * from a reset state; every other runner is ticked. mode must be below -557965 or the first
	 * queued runner throws. With an empty queue the check never runs.
	 */
	static final void processNodes(int mode) {
		try {
			for (ScriptRunner runner = (ScriptRunner) client.pendingSpawns.first(); null != runner; runner = (ScriptRunner) client.pendingSpawns.next()) {
				if (mode >= -557965)
					throw new IllegalStateException();
				if (-1 == 417376667 * runner.stage) {
					runner.state = 0;
					IndexedArchive.computeSectorInfo(runner, -1647104084);
				} else
					runner.tick();
			}
		} catch (RuntimeException e) {
			// Any RuntimeException from the walk, from a tick or from computeSectorInfo leaves
			// through ConfigDefinition.wrapException with this method's tag. The loop stops at the
			// first failure, so runners later in the queue are not processed in that call.
			throw ConfigDefinition.wrapException(e, "a.ae(" + ')');
		}
	}

	/**
	 * One client cycle of a scheduled change: counts stage down to 0, then shows the new object;
	 * once shown, counts scale down (unless it is -1) and at 0 puts the recorded old object back
	 * and leaves the queue.
	 */
	void tick() {
		if (state == 0) {
			// Waiting phase: each call lowers the count by one and returns. A count read as 2
			// returns on the first two calls and shows the object on the third.
			if (417376667 * stage > 0) {
				// Reads through 417376667, subtracts one, and stores the result back through the
				// paired multiplier, so the next read of stage sees the lower count.
				stage = (417376667 * stage - 1) * -1704749933;
				return;
			}
			// Swaps in the new object. tally, limit and depth describe what is in the layer now,
			// and jitter with the two halves of flags describes what replaces it.
			replaceObject(tally * -975689427, limit * -689923743, depth * 2128862703, jitter, flags >> 2, flags & 3);
			// Set only after replaceObject returns. If the swap throws, the entry stays in the
			// waiting phase with stage 0, so a later tick repeats the swap.
			state = 1;
			return;
		}
		// With -1 the shown object stays in place with no end. The entry remains queued, and each
		// later tick returns here without changing anything.
		if (scale == -1)
			return;
		// With scale 3, the next three ticks read 2, 1 and 0, and the third of them restores. An
		// entry shown with scale already 0 restores on the first tick after it appears.
		if (scale > 0)
			scale--;
		if (scale == 0) {
			// restore runs before unlink, so the old object is back in the scene and collision map
			// by the time the entry leaves client.pendingSpawns.
			restore();
			unlink();
		}
	}

	/** Puts the recorded old object back in place of the one this change shows. */
	void restore() {
		// Same call as in tick with the two triples swapped: the new object described by jitter
		// and flags is removed, and the recorded one described by tally, limit and depth is
		// placed. With tally -1 nothing is placed, and the layer is left empty.
		replaceObject(jitter, flags >> 2, flags & 3, tally * -975689427, limit * -689923743, depth * 2128862703);
	}

	/**
	 * Takes the object shown in this change's layer (shownId, of shownType and shownRotation; -1
	 * for none) out of the scene and the collision map, then places object id there (none for -1).
	 * Collision goes to the plane below under a bridge, as when the region is loaded.
	 */
	void replaceObject(int shownId, int shownType, int shownRotation, int id, int type, int rotation) {
		// All three coordinates come from stored fields through their multipliers. plane is used
		// for the scene edit, while the collision edit may use the plane below.
		int plane = bias * 1330949649;
		int x = slot * -2069948251;
		int y = width * -1002846893;
		SceneRenderer scene = IntMath.scene;
		int collisionPlane = plane;
		// Bit 2 of the plane-1 tile flags at this x and y moves collision down one plane. On plane
		// 0 that gives -1, so grid is null and only the scene is edited.
		if ((CollisionMap.tileFlags[1][x][y] & 2) == 2)
			collisionPlane--;
		TileGrid grid = collisionPlane >= 0 ? client.collisionMaps[collisionPlane] : null;
		// A negative shownId means the layer counts as empty, so neither the scene nor the
		// collision map is touched before placement.
		if (shownId >= 0) {
			scene.removeLayerObject(plane, x, y, handle * -689128431);
			LocEntity shown = AudioMixer.loadLoc(shownId, -957575925);
			// An object whose solidType reads 0 left no collision behind, so nothing is cleared
			// for it. A null grid also skips clearing.
			if (grid != null && 2017331783 * shown.solidType != 0) {
				// Type 22 clears tile occupancy only when solidType reads 1. Types 0 to 3 clear
				// wall edges using rotation and the projectile flag, and types 9 and up clear a
				// sizeX by sizeY block. Types 4 to 8 clear nothing here.
				if (shownType == 22) {
					if (2017331783 * shown.solidType == 1)
						grid.clearOccupied(x, y, (byte) 0);
				} else if (shownType >= 0 && shownType <= 3)
					grid.clearEdgeWalls(x, y, shownType, shownRotation, shown.blocksProjectiles);
				else if (shownType >= 9)
					grid.clearRegion(x, y, -787836409 * shown.sizeX, 1738941817 * shown.sizeY, shownRotation, shown.blocksProjectiles, 1433453521);
			}
		}
		// The new object goes through ResourceLoader.placeObject with the same plane, scene and
		// grid, so its collision lands on the same plane that the removal used.
		if (id >= 0)
			ResourceLoader.placeObject(plane, x, y, id, rotation, type, scene, grid, (byte) 1);
	}

	/**
	 * state starts at 0 and stage at its stored start value (-1). stage is only ever read as
	 * 417376667 * stage, so any new start value must be written in that stored form. scale starts
	 * at -1, so a change stays until something sets its duration.
	 */
	ScriptRunner() {
		super();
		try {
			state = 0;
			stage = 1704749933;
			scale = -1;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "a.<init>(" + ')');
		}
	}

	/**
	 * With client.hideUnlinked set, a widget is hidden when its object count is nonzero or its
	 * formatType reads as 0. In every other case the answer is just target.hidden.
	 */
	static boolean isVisible(ObjectDefinition4 target, int mode) {
		try {
			if (client.hideUnlinked) {
				// Both early exits return false before target.hidden is read. While
				// client.hideUnlinked is set, a widget with nonzero getWidgetFlags or a type
				// reading 0 gives false whatever its hidden field holds.
				if (RandomAccessStore.getWidgetFlags(target, 1182704584) != 0) {
					if (mode == 1753463907)
						throw new IllegalStateException();
					return false;
				}
				if (0 == 1366532541 * target.type) {
					if (mode == 1753463907)
						throw new IllegalStateException();
					return false;
				}
			}
			return target.hidden;
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "a.dr(" + ')');
		}
	}

	/**
	 * Sample rates from 8000 to 48000 inclusive are accepted. Anything else throws
	 * IllegalArgumentException, wrapped like every RuntimeException here, and leaves the AudioMixer
	 * format untouched. Values are stored through the same fixed multipliers their readers use.
	 */
	public static final void setAudioFormat(int sampleRate, boolean stereo, int bufferSize, int reserved) {
		try {
			if (sampleRate >= 8000) {
				if (reserved == -1717714151)
					throw new IllegalStateException();
				if (sampleRate <= 48000) {
					AudioMixer.sampleRate = sampleRate * 951633405;
					AudioMixer.stereo = stereo;
					// bufferSize is not range-checked. Only sampleRate decides whether the three
					// values are written, and when they are, all three are written together.
					AudioMixer.bufferSize = bufferSize * 1217610673;
					return;
				}
			}
			throw new IllegalArgumentException();
		} catch (RuntimeException e) {
			throw ConfigDefinition.wrapException(e, "a.a(" + ')');
		}
	}

	/**
	 * Starts dragging widget (script opcodes 3108 and 3109) as if the pointer had grabbed it at
	 * (x, y) inside it: from the next tick it follows the pointer, held inside its drag area (the
	 * drag parent set by opcode 1301, else the layer it sits in), until the button is released.
	 * A widget with no drag area is not dragged. The last argument is an unused call marker.
	 */
	static void beginDrag(ObjectDefinition4 widget, int x, int y, int marker) {
		if (widget == null)
			return;
		// widget.parent, which script opcode 1301 sets, takes priority over the layer. The layer
		// is looked up from parentId only when parent is null and parentId reads other than -1.
		ObjectDefinition4 area = widget.parent;
		int layer = widget.parentId * 1762333525;
		if (area == null && layer != -1)
			area = ObjectDefinition4.lookupWidget(layer);
		if (area == null)
			return;
		// The pointer position is read from MouseInputHandler through its multipliers at the
		// moment of this call, not at the next tick.
		int pointerX = -1565243297 * MouseInputHandler.currentX;
		int pointerY = 153824211 * MouseInputHandler.currentY;
		client.dragWidget = widget;
		client.dragParent = area;
		client.dragOffsetX = x * -172235343;
		client.dragOffsetY = y * 2019098025;
		// The drag start is the origin implied by the grab point: a pointer at (300, 200) grabbing
		// at (10, 5) gives (290, 195). Offsets and start are stored through their own multipliers.
		client.dragStartX = (pointerX - x) * -83334617;
		client.dragStartY = (pointerY - y) * -592050729;
		// dragStarted set with dragThresholdPassed false, and TitleScreen.frameCounter reset to 0,
		// mark a fresh drag whose movement threshold has not been crossed yet.
		client.dragStarted = true;
		client.dragThresholdPassed = false;
		TitleScreen.frameCounter = 0;
		// The widget is invalidated so that it repaints now that it is the dragged one.
		SpriteSource.invalidateWidget(widget, 1783485216);
	}

	/**
	 * Interprets the script whose id is args[0] of script.cachedObjects. If no definition loads,
	 * it returns quietly. Execution state lives in static CallbackDispatcher arrays, so a nested call to
	 * runScript would overwrite the running script's locals and frames. A mode of 547524988 makes
	 * guarded branches throw or return early, so callers must pass any other value. Any Exception
	 * inside the inner try is reported through ErrorReporter.reportError and swallowed. This covers an
	 * unknown opcode, a bad index, division by zero and the step limit.
	 */
	static void runScript(TitleScreen script, int mode) {
		try {
			Object[] args = script.cachedObjects;
			// args[0] is cast to Integer outside the inner try. A missing or non-Integer id
			// therefore throws out through the outer catch and ConfigDefinition.wrapException
			// instead of being reported through ErrorReporter.
			ObjectDefinition5 def = Sampler.loadScript(((Integer) args[0]).intValue(), 2087112830);
			if (null == def) {
				if (mode == 547524988)
					throw new IllegalStateException();
				return;
			}
			// pc starts at -1 because the fetch loop increments it before reading, so the first
			// opcode executed is ops[0].
			int intSp = 0;
			int strSp = 0;
			int pc = -1;
			int[] ops = def.opcodes;
			int[] operands = def.intParams;
			int opcode = -1;
			// Resetting the shared frame count means that a return with no saved frame ends this
			// call. Any frames left behind by an earlier failed run are dropped.
			CallbackDispatcher.frameCount = 0;
			try {
				// Locals are sized from the definition through its multipliers, not from args.
				// More arguments of one kind than there are locals of that kind overflow the
				// array, and the error is reported.
				CallbackDispatcher.intLocals = new int[1308980347 * def.footprintW];
				int intLocalIdx = 0;
				CallbackDispatcher.stringLocals = new String[def.blockHeight * 1135982135];
				int strLocalIdx = 0;
				// Replace event placeholders in the arguments with values from the triggering event
				for (int argIdx = 1; argIdx < args.length; argIdx++) {
					if (mode == 547524988)
						throw new IllegalStateException();
					// Ints and strings fill their own locals in order: args [id, 5, "a", 7] give
					// int locals [5, 7] and string locals ["a"]. Elements of any other type are
					// skipped and use no slot.
					if (args[argIdx] instanceof Integer) {
						if (mode == 547524988)
							throw new IllegalStateException();
						int value = (Integer) args[argIdx];
						// Placeholders -2147483647 through -2147483639 map to event fields on
						// script, and any other int is copied unchanged. The tests run in sequence
						// on the updated value, so a field that itself holds a later placeholder
						// is substituted again.
						if (value == -2147483647)
							value = script.titleButton * -1468897307;
						if (value == -2147483646) {
							if (mode == 547524988)
								throw new IllegalStateException();
							value = -1294544187 * script.runesSprite;
						}
						if (value == -2147483645) {
							if (mode == 547524988)
								throw new IllegalStateException();
							int operand;
							// titleBox and backgroundImage may be null. Their id and childIndex
							// placeholders then become -1.
							if (null != script.titleBox) {
								if (mode == 547524988)
									throw new IllegalStateException();
								operand = script.titleBox.id * 844942489;
							} else
								operand = -1;
							value = operand;
						}
						if (-2147483644 == value) {
							if (mode == 547524988)
								throw new IllegalStateException();
							value = script.pendingCount * 1270573507;
						}
						if (-2147483643 == value) {
							if (mode == 547524988)
								return;
							int operand;
							if (null != script.titleBox) {
								if (mode == 547524988)
									throw new IllegalStateException();
								operand = 1440827151 * script.titleBox.childIndex;
							} else
								operand = -1;
							value = operand;
						}
						if (-2147483642 == value) {
							if (mode == 547524988)
								throw new IllegalStateException();
							int operand;
							if (script.backgroundImage != null) {
								if (mode == 547524988)
									return;
								operand = 844942489 * script.backgroundImage.id;
							} else
								operand = -1;
							value = operand;
						}
						if (-2147483641 == value) {
							if (mode == 547524988)
								throw new IllegalStateException();
							int operand;
							if (script.backgroundImage != null) {
								if (mode == 547524988)
									return;
								operand = 1440827151 * script.backgroundImage.childIndex;
							} else
								operand = -1;
							value = operand;
						}
						if (-2147483640 == value) {
							if (mode == 547524988)
								throw new IllegalStateException();
							value = 1432721147 * script.logoSprite;
						}
						if (-2147483639 == value) {
							if (mode == 547524988)
								throw new IllegalStateException();
							value = 1108836123 * script.fadeAlpha;
						}
						CallbackDispatcher.intLocals[intLocalIdx++] = value;
					} else if (args[argIdx] instanceof String) {
						String text = (String) args[argIdx];
						// Only the exact string event_opbase is replaced. Other strings are copied
						// as given, and a null statusText makes that local null.
						if (text.equals("event_opbase")) {
							if (mode == 547524988)
								throw new IllegalStateException();
							text = script.statusText;
						}
						CallbackDispatcher.stringLocals[strLocalIdx++] = text;
					}
				}
				int steps = 0;
				execution: while (true) {
					// The counter spans the whole call, including every callee, so at most 200000
					// opcodes run. The 200001st throws a RuntimeException that is reported like
					// any script error.
					if (++steps > 200000) {
						if (mode == 547524988)
							throw new IllegalStateException();
						throw new RuntimeException();
					}
					pc++;
					// Running past the last opcode indexes beyond ops and is reported as an error,
					// so every path through a script must end in a return.
					opcode = ops[pc];
					// Opcodes below 100 with no case here fall through to the later blocks, find
					// no match there either, and end in the IllegalStateException after the loop.
					if (opcode < 100) {
						if (mode == 547524988)
							return;
						if (0 == opcode) {
							// Stack pushes have no explicit bound. Overflowing
							// CallbackDispatcher.intStack throws out of bounds, and the catch reports it
							// like any other script error.
							CallbackDispatcher.intStack[intSp++] = operands[pc];
							continue;
						}
						if (opcode == 1) {
							int operand = operands[pc];
							// The varp index comes from the operand, not from the stack. Only the
							// value is pushed.
							CallbackDispatcher.intStack[intSp++] = VarBitStore.varps[operand];
							continue;
						}
						// Writes the popped value into VarBitStore.varps and then calls
						// ArrayUtil2.applySetting for that id. The setting is applied after the
						// store, so it sees the new value.
						if (opcode == 2) {
							if (mode == 547524988)
								return;
							int operand = operands[pc];
							VarBitStore.varps[operand] = CallbackDispatcher.intStack[--intSp];
							ArrayUtil2.applySetting(operand, (byte) 40);
							continue;
						}
						if (opcode == 3) {
							// String constants sit in def.stringParams at the same index as their
							// opcode, parallel to the int operands in intParams.
							CallbackDispatcher.stringStack[strSp++] = def.stringParams[pc];
							continue;
						}
						if (6 == opcode) {
							if (mode == 547524988)
								throw new IllegalStateException();
							// Jumps are relative to the next instruction because the loop adds one
							// more. A jump at pc 10 with operand 3 executes pc 14 next, and
							// operand -1 repeats the jump until the step limit stops it.
							pc += operands[pc];
							continue;
						}
						if (opcode == 7) {
							if (mode == 547524988)
								return;
							// Branch opcodes 7, 8, 9, 10, 31 and 32 each pop two ints and compare
							// the deeper one with the top one. Opcode 7 branches when they differ.
							intSp -= 2;
							if (CallbackDispatcher.intStack[intSp] != CallbackDispatcher.intStack[intSp + 1]) {
								if (mode == 547524988)
									throw new IllegalStateException();
								pc += operands[pc];
							}
							continue;
						}
						if (8 == opcode) {
							intSp -= 2;
							// Branches when the two popped values are equal, in either order.
							if (CallbackDispatcher.intStack[1 + intSp] == CallbackDispatcher.intStack[intSp]) {
								if (mode == 547524988)
									throw new IllegalStateException();
								pc += operands[pc];
							}
							continue;
						}
						if (9 == opcode) {
							if (mode == 547524988)
								return;
							intSp -= 2;
							// Branches when the deeper value is less than the top one: pushing 3
							// and then 5 takes the jump.
							if (CallbackDispatcher.intStack[intSp] < CallbackDispatcher.intStack[1 + intSp]) {
								if (mode == 547524988)
									throw new IllegalStateException();
								pc += operands[pc];
							}
							continue;
						}
						if (10 == opcode) {
							if (mode == 547524988)
								throw new IllegalStateException();
							intSp -= 2;
							// Branches when the deeper value is greater than the top one.
							if (CallbackDispatcher.intStack[intSp] > CallbackDispatcher.intStack[intSp + 1]) {
								if (mode == 547524988)
									return;
								pc += operands[pc];
							}
							continue;
						}
						if (21 == opcode) {
							// Return with no saved frame: the top-level script is finished, and
							// runScript returns normally, leaving whatever it pushed on the shared
							// stacks.
							if (0 == CallbackDispatcher.frameCount * 237619151) {
								if (mode == 547524988)
									throw new IllegalStateException();
								return;
							}
							// The count is decremented in stored form, and the decremented value
							// indexes the frame, so the most recent frame is popped first.
							SceneRenderer3 frame = CallbackDispatcher.frameStack[(CallbackDispatcher.frameCount -= 352968495) * 237619151];
							def = frame.friendManager;
							ops = def.opcodes;
							operands = def.intParams;
							// Resuming at the saved pc makes the loop continue with the
							// instruction after the call. The stack pointers are not restored, so
							// values the callee left on the stacks serve as its return values.
							pc = frame.initFlags * -164219781;
							CallbackDispatcher.intLocals = frame.values;
							CallbackDispatcher.stringLocals = frame.labels;
							continue;
						}
						if (25 == opcode) {
							if (mode == 547524988)
								throw new IllegalStateException();
							int operand = operands[pc];
							// Pushes the value that WrappedCanvas.getFlagMask gives for the id in
							// the operand.
							CallbackDispatcher.intStack[intSp++] = WrappedCanvas.getFlagMask(operand, 595680945);
							continue;
						}
						if (27 == opcode) {
							if (mode == 547524988)
								throw new IllegalStateException();
							// Pops one int and passes it, with the operand id, to
							// PlayerAppearance.setVarbit.
							PlayerAppearance.setVarbit(operands[pc], CallbackDispatcher.intStack[--intSp], (byte) 16);
							continue;
						}
						if (opcode == 31) {
							if (mode == 547524988)
								return;
							intSp -= 2;
							// Branches when the deeper value is less than or equal to the top one.
							if (CallbackDispatcher.intStack[intSp] <= CallbackDispatcher.intStack[intSp + 1]) {
								if (mode == 547524988)
									throw new IllegalStateException();
								pc += operands[pc];
							}
							continue;
						}
						if (opcode == 32) {
							if (mode == 547524988)
								throw new IllegalStateException();
							intSp -= 2;
							// Branches when the deeper value is greater than or equal to the top
							// one.
							if (CallbackDispatcher.intStack[intSp] >= CallbackDispatcher.intStack[1 + intSp]) {
								if (mode == 547524988)
									return;
								pc += operands[pc];
							}
							continue;
						}
						if (33 == opcode) {
							if (mode == 547524988)
								throw new IllegalStateException();
							// Locals are addressed by the operand. Opcodes 33 and 34 load and
							// store int locals, and 35 and 36 do the same for string locals, all
							// in the current frame's arrays.
							CallbackDispatcher.intStack[intSp++] = CallbackDispatcher.intLocals[operands[pc]];
							continue;
						}
						if (opcode == 34) {
							CallbackDispatcher.intLocals[operands[pc]] = CallbackDispatcher.intStack[--intSp];
							continue;
						}
						if (35 == opcode) {
							if (mode == 547524988)
								throw new IllegalStateException();
							CallbackDispatcher.stringStack[strSp++] = CallbackDispatcher.stringLocals[operands[pc]];
							continue;
						}
						if (36 == opcode) {
							CallbackDispatcher.stringLocals[operands[pc]] = CallbackDispatcher.stringStack[--strSp];
							continue;
						}
						if (opcode == 37) {
							int operand = operands[pc];
							// Joins the top operand strings, in push order, into one string and
							// pushes it: with "a", "b" and "c" on top, operand 3 gives "abc".
							// Operand 0 pops nothing and pushes the empty string.
							strSp -= operand;
							String[] strs = CallbackDispatcher.stringStack;
							String text;
							if (0 == operand) {
								if (mode == 547524988)
									throw new IllegalStateException();
								text = "";
							} else if (1 == operand) {
								if (mode == 547524988)
									throw new IllegalStateException();
								String text1 = strs[strSp];
								if (text1 == null)
									text = "null";
								else
									text = text1.toString();
							} else {
								int end = strSp + operand;
								// The first pass sizes the builder. A null piece counts 4, which
								// matches the "null" appended for it in the second pass.
								int totalLength = 0;
								for (int index = strSp; index < end; index++) {
									if (mode == 547524988)
										throw new IllegalStateException();
									CharSequence piece = strs[index];
									if (piece == null) {
										if (mode == 547524988)
											throw new IllegalStateException();
										totalLength += 4;
									} else
										totalLength += piece.length();
								}
								StringBuilder sb = new StringBuilder(totalLength);
								for (int index = strSp; index < end; index++) {
									if (mode == 547524988)
										return;
									String text1 = strs[index];
									if (text1 == null) {
										if (mode == 547524988)
											return;
										sb.append("null");
									} else
										sb.append((CharSequence) text1);
								}
								text = sb.toString();
							}
							CallbackDispatcher.stringStack[strSp++] = text;
							continue;
						}
						if (38 == opcode) {
							if (mode == 547524988)
								return;
							// Opcodes 38 and 39 discard the top int or the top string without
							// using it.
							intSp--;
							continue;
						}
						if (39 == opcode) {
							strSp--;
							continue;
						}
						// Call. Arguments are copied from the top callee.spriteCount ints and
						// callee.footprintH strings, deepest first. The first pushed argument
						// therefore becomes local 0: with ints pushed 5 then 9 and two int args,
						// calleeInts is [5, 9]. The caller's definition, pc and both local arrays
						// are saved in a frame. Execution restarts at pc -1 of the callee. A
						// callee id that fails to load gives a null callee and a reported
						// exception.
						if (opcode == 40) {
							if (mode == 547524988)
								throw new IllegalStateException();
							// The callee comes from the operand id. Its definition decides how
							// many int and string arguments to take and how many locals to
							// allocate.
							ObjectDefinition5 callee = Sampler.loadScript(operands[pc], -117947871);
							int[] calleeInts = new int[1308980347 * callee.footprintW];
							String[] calleeStrings = new String[1135982135 * callee.blockHeight];
							for (int operand = 0; operand < -1763054843 * callee.spriteCount; operand++) {
								if (mode == 547524988)
									throw new IllegalStateException();
								calleeInts[operand] = CallbackDispatcher.intStack[intSp - callee.spriteCount * -1763054843 + operand];
							}
							for (int operand = 0; operand < callee.footprintH * -1233179141; operand++) {
								if (mode == 547524988)
									throw new IllegalStateException();
								calleeStrings[operand] = CallbackDispatcher.stringStack[operand + (strSp - -1233179141 * callee.footprintH)];
							}
							// Arguments are removed from the caller's stacks after they are
							// copied, so the caller sees only what the callee pushes before
							// returning.
							intSp -= -1763054843 * callee.spriteCount;
							strSp -= -1233179141 * callee.footprintH;
							SceneRenderer3 frame = new SceneRenderer3();
							frame.friendManager = def;
							// The caller's pc is saved as the index of the call itself. Opcode 21
							// restores it, and the loop's increment then moves past the call.
							frame.initFlags = pc * 1404930739;
							frame.values = CallbackDispatcher.intLocals;
							frame.labels = CallbackDispatcher.stringLocals;
							// frameCount rises first, and the new count minus one is the slot, so
							// frame n sits at index n - 1, where opcode 21 finds it with the
							// decremented count.
							CallbackDispatcher.frameStack[(CallbackDispatcher.frameCount += 352968495) * 237619151 - 1] = frame;
							def = callee;
							ops = def.opcodes;
							operands = def.intParams;
							// Set to -1 so that the next increment starts the callee at its first
							// opcode.
							pc = -1;
							CallbackDispatcher.intLocals = calleeInts;
							CallbackDispatcher.stringLocals = calleeStrings;
							continue;
						}
						if (42 == opcode) {
							if (mode == 547524988)
								throw new IllegalStateException();
							// Opcodes 42 and 43 read and write client.clientInts at the operand
							// index. Opcodes 47 and 48 do the same for client.clientStrings.
							CallbackDispatcher.intStack[intSp++] = client.clientInts[operands[pc]];
							continue;
						}
						if (43 == opcode) {
							if (mode == 547524988)
								throw new IllegalStateException();
							client.clientInts[operands[pc]] = CallbackDispatcher.intStack[--intSp];
							continue;
						}
						// The operand packs the array number in its upper 16 bits and the element
						// kind in its lower 16. Kind 105 is filled with 0 and every other kind
						// with -1. Size must be 0 to 5000, otherwise a RuntimeException is thrown.
						// Only arrayLengths and the fill change: CallbackDispatcher.intArrays[operand]
						// must already be at least size long.
						if (opcode == 44) {
							if (mode == 547524988)
								throw new IllegalStateException();
							// Example: operand 0x00030069 selects array 3 with kind 105. Size 10
							// then sets arrayLengths[3] to 10 and zeroes the first 10 elements.
							int operand = operands[pc] >> 16;
							int arrayType = operands[pc] & 0xffff;
							int size = CallbackDispatcher.intStack[--intSp];
							if (size >= 0) {
								if (mode == 547524988)
									throw new IllegalStateException();
								if (size <= 5000) {
									CallbackDispatcher.arrayLengths[operand] = size;
									int fill = -1;
									if (105 == arrayType) {
										if (mode == 547524988)
											return;
										fill = 0;
									}
									// Elements past size keep their old values. Opcodes 45 and 46
									// refuse reads and writes beyond the new length.
									for (int index = 0; index < size; index++)
										CallbackDispatcher.intArrays[operand][index] = fill;
									continue;
								}
								if (mode == 547524988)
									throw new IllegalStateException();
							}
							throw new RuntimeException();
						}
						if (45 == opcode) {
							if (mode == 547524988)
								throw new IllegalStateException();
							int operand = operands[pc];
							int index = CallbackDispatcher.intStack[--intSp];
							// The index is checked against the length recorded by opcode 44, not
							// against the backing array. A negative index, or one at or past that
							// length, throws and is reported.
							if (index >= 0) {
								if (mode == 547524988)
									throw new IllegalStateException();
								if (index < CallbackDispatcher.arrayLengths[operand]) {
									CallbackDispatcher.intStack[intSp++] = CallbackDispatcher.intArrays[operand][index];
									continue;
								}
							}
							throw new RuntimeException();
						}
						if (opcode == 46) {
							int operand = operands[pc];
							// Pops the index from below and the value from the top, so the index
							// must be pushed first and the value after it.
							intSp -= 2;
							int index = CallbackDispatcher.intStack[intSp];
							if (index >= 0) {
								if (mode == 547524988)
									throw new IllegalStateException();
								if (index < CallbackDispatcher.arrayLengths[operand]) {
									CallbackDispatcher.intArrays[operand][index] = CallbackDispatcher.intStack[intSp + 1];
									continue;
								}
							}
							throw new RuntimeException();
						}
						if (47 == opcode) {
							if (mode == 547524988)
								throw new IllegalStateException();
							// A null client string is pushed as the text "null". String locals, by
							// contrast, are pushed as they are.
							String text = client.clientStrings[operands[pc]];
							if (null == text) {
								if (mode == 547524988)
									return;
								text = "null";
							}
							CallbackDispatcher.stringStack[strSp++] = text;
							continue;
						}
						if (opcode == 48) {
							if (mode == 547524988)
								throw new IllegalStateException();
							client.clientStrings[operands[pc]] = CallbackDispatcher.stringStack[--strSp];
							continue;
						}
					}
					// An operand of 1 selects the script's own active widget instead of the shared one
					int useActive;
					if (operands[pc] == 1) {
						if (mode == 547524988)
							return;
						useActive = 1;
					} else
						useActive = 0;
					// Opcodes 100 to 999 cover child creation and removal and selection by id.
					// Values in this range with no case fall out to the break after the dispatch
					// and are reported.
					if (opcode < 1000) {
						if (mode == 547524988)
							throw new IllegalStateException();
						if (100 == opcode) {
							// Stack order for 100 is parent id, type, child index, with the index
							// on top.
							intSp -= 3;
							int parentId = CallbackDispatcher.intStack[intSp];
							int type = CallbackDispatcher.intStack[1 + intSp];
							int childIndex = CallbackDispatcher.intStack[intSp + 2];
							if (type == 0)
								throw new RuntimeException();
							ObjectDefinition4 target = ObjectDefinition4.lookupWidget(parentId);
							// The child array is created or grown to exactly childIndex + 1,
							// keeping the earlier entries, so an index above the current length is
							// accepted.
							if (null == target.childDefs)
								target.childDefs = new ObjectDefinition4[1 + childIndex];
							if (target.childDefs.length <= childIndex) {
								if (mode == 547524988)
									return;
								ObjectDefinition4[] grown = new ObjectDefinition4[1 + childIndex];
								for (int index = 0; index < target.childDefs.length; index++) {
									if (mode == 547524988)
										throw new IllegalStateException();
									grown[index] = target.childDefs[index];
								}
								target.childDefs = grown;
							}
							// Children must be added in order. Creating index 2 while index 1 is
							// empty throws a RuntimeException with message "1", which is reported.
							if (childIndex > 0) {
								if (mode == 547524988)
									throw new IllegalStateException();
								if (null == target.childDefs[childIndex - 1])
									throw new RuntimeException("" + (childIndex - 1));
							}
							// The new child shares its parent's id and records it as parentId, so
							// lookupWidget on the child's id returns the parent. Opcode 101 relies
							// on this.
							ObjectDefinition4 child = new ObjectDefinition4();
							child.type = type * -1558732395;
							child.parentId = (child.id = 1 * target.id) * -1709007819;
							child.childIndex = childIndex * 342804463;
							child.hasHeader = true;
							target.childDefs[childIndex] = child;
							// The new child becomes the selected widget of the kind that the
							// operand picks, so the 1000-range opcodes that follow act on it.
							if (useActive != 0)
								CallbackDispatcher.activeWidget = child;
							else
								ClientHelper.scriptWidget = child;
							// The parent is invalidated, not the child, because the parent's child
							// list changed.
							SpriteSource.invalidateWidget(target, 1783485216);
							continue;
						}
						if (101 == opcode) {
							if (mode == 547524988)
								throw new IllegalStateException();
							ObjectDefinition4 target = useActive != 0 ? CallbackDispatcher.activeWidget : ClientHelper.scriptWidget;
							// Looks up the parent through the shared id and nulls the slot at the
							// selected widget's childIndex. The selection is not cleared, so later
							// opcodes can still write to the detached widget.
							ObjectDefinition4 child = ObjectDefinition4.lookupWidget(target.id * 844942489);
							child.childDefs[1440827151 * target.childIndex] = null;
							SpriteSource.invalidateWidget(child, 2064160809);
							continue;
						}
						if (102 == opcode) {
							if (mode == 547524988)
								throw new IllegalStateException();
							ObjectDefinition4 target = ObjectDefinition4.lookupWidget(CallbackDispatcher.intStack[--intSp]);
							// Drops every dynamic child of the popped widget at once.
							target.childDefs = null;
							SpriteSource.invalidateWidget(target, 1790386751);
							continue;
						}
						if (opcode == 200) {
							if (mode == 547524988)
								throw new IllegalStateException();
							intSp -= 2;
							int parentId = CallbackDispatcher.intStack[intSp];
							int childId = CallbackDispatcher.intStack[intSp + 1];
							// Pops the parent id, then the child id. When a widget is found and
							// the child id is not -1, it pushes 1 and selects that widget.
							// Otherwise it pushes 0 and the selection stays as it was.
							ObjectDefinition4 target = GameUtils.getInterfaceChild(parentId, childId, (byte) 4);
							if (target != null) {
								if (mode == 547524988)
									throw new IllegalStateException();
								if (childId != -1) {
									CallbackDispatcher.intStack[intSp++] = 1;
									if (useActive != 0) {
										if (mode == 547524988)
											throw new IllegalStateException();
										CallbackDispatcher.activeWidget = target;
										continue;
									}
									ClientHelper.scriptWidget = target;
									continue;
								}
							}
							CallbackDispatcher.intStack[intSp++] = 0;
							continue;
						}
					} else {
						// ObjectDefinition4 opcodes 2000 and up mirror those from 1000 but pop the widget id from the stack
						nonPositionOps: {
							// The nested labeled blocks route by range. 1000-1099 and 2000-2099
							// reach the position block at the bottom, 1100-1199 and 2100-2199 the
							// style block, 1200-1299 and 2200-2299 the item block, 1300-1399 and
							// 2300-2399 the action block, and 1400-1499 and 2400-2499 the listener
							// block. Everything else continues into the range checks below.
							if (opcode >= 1000) {
								if (mode == 547524988)
									return;
								if (opcode < 1100)
									break nonPositionOps;
								if (mode == 547524988)
									throw new IllegalStateException();
							}
							if (opcode >= 2000) {
								if (mode == 547524988)
									throw new IllegalStateException();
								if (opcode < 2100) {
									if (mode == 547524988)
										return;
									break nonPositionOps;
								}
							}
							nonStyleOps: {
								if (opcode < 1100 || opcode >= 1200) {
									if (opcode >= 2100) {
										if (mode == 547524988)
											throw new IllegalStateException();
										if (opcode < 2200)
											break nonStyleOps;
									}
									nonItemOps: {
										if (opcode >= 1200) {
											if (mode == 547524988)
												throw new IllegalStateException();
											if (opcode < 1300)
												break nonItemOps;
										}
										if (opcode >= 2200) {
											if (mode == 547524988)
												return;
											if (opcode < 2300) {
												if (mode == 547524988)
													throw new IllegalStateException();
												break nonItemOps;
											}
										}
										nonTextOps: {
											if (opcode >= 1300) {
												if (mode == 547524988)
													throw new IllegalStateException();
												if (opcode < 1400)
													break nonTextOps;
												if (mode == 547524988)
													throw new IllegalStateException();
											}
											if (opcode < 2300 || opcode >= 2400) {
												nonListenerOps: {
													if (opcode >= 1400) {
														if (mode == 547524988)
															return;
														if (opcode < 1500)
															break nonListenerOps;
														if (mode == 547524988)
															throw new IllegalStateException();
													}
													if (opcode >= 2400) {
														if (mode == 547524988)
															throw new IllegalStateException();
														if (opcode < 2500) {
															if (mode == 547524988)
																throw new IllegalStateException();
															break nonListenerOps;
														}
													}
													// Getter ranges work on the selected widget.
													// 1500-1505 push position, size, hidden and
													// parentId, 1600-1608 push scroll, text and model
													// values, 1700-1702 push item state and childIndex,
													// and 1800-1802 push flags, actions and name.
													if (opcode < 1600) {
														if (mode == 547524988)
															throw new IllegalStateException();
														ObjectDefinition4 selected;
														if (useActive != 0) {
															if (mode == 547524988)
																throw new IllegalStateException();
															selected = CallbackDispatcher.activeWidget;
														} else
															selected = ClientHelper.scriptWidget;
														ObjectDefinition4 target = selected;
														// tilesR and modelIdX are what opcode 1000 writes,
														// and sizeY and sizeA are what 1001 writes, so
														// 1500-1503 read those values back.
														if (opcode == 1500) {
															if (mode == 547524988)
																return;
															CallbackDispatcher.intStack[intSp++] = target.tilesR * -87025635;
															continue;
														}
														if (opcode == 1501) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = -745513211 * target.modelIdX;
															continue;
														}
														if (1502 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = target.sizeY * -701012875;
															continue;
														}
														if (1503 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = 1465611853 * target.sizeA;
															continue;
														}
														if (opcode == 1504) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int[] ints = CallbackDispatcher.intStack;
															int slot = intSp++;
															int result;
															// Booleans are pushed as 1 or 0.
															if (target.hidden) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																result = 1;
															} else
																result = 0;
															ints[slot] = result;
															continue;
														}
														if (opcode == 1505) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = target.parentId * 1762333525;
															continue;
														}
														// An unhandled opcode in this range hits this
														// unlabeled break. The break leaves the execution
														// loop and ends in the reported
														// IllegalStateException, and the same holds for the
														// breaks after every range below.
														break;
													}
													if (opcode < 1700) {
														if (mode == 547524988)
															throw new IllegalStateException();
														ObjectDefinition4 selected;
														if (useActive != 0) {
															if (mode == 547524988)
																return;
															selected = CallbackDispatcher.activeWidget;
														} else
															selected = ClientHelper.scriptWidget;
														ObjectDefinition4 target = selected;
														if (opcode == 1600) {
															if (mode == 547524988)
																throw new IllegalStateException();
															// modelScale and hashV are the pair that opcode 1100
															// writes after clamping. scrollWidth and levelAX
															// come from 1120.
															CallbackDispatcher.intStack[intSp++] = target.modelScale * -1598778265;
															continue;
														}
														if (1601 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = target.hashV * -23991805;
															continue;
														}
														if (1602 == opcode) {
															if (mode == 547524988)
																return;
															// Pushes target.text unchanged, null included.
															// Unlike 1802, there is no empty-string
															// substitution.
															CallbackDispatcher.stringStack[strSp++] = target.text;
															continue;
														}
														if (1603 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = -1651953983 * target.scrollWidth;
															continue;
														}
														if (1604 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = -1717714151 * target.levelAX;
															continue;
														}
														if (1605 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															// modelZoom and the three rotations are written by
															// 1109 and by item assignment in 1200.
															CallbackDispatcher.intStack[intSp++] = 125808623 * target.modelZoom;
															continue;
														}
														if (opcode == 1606) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = -737143227 * target.rotationX;
															continue;
														}
														if (1607 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = -2064868617 * target.rotationY;
															continue;
														}
														if (1608 == opcode) {
															CallbackDispatcher.intStack[intSp++] = target.rotationZ * 634308887;
															continue;
														}
														break;
													}
													if (opcode < 1800) {
														if (mode == 547524988)
															throw new IllegalStateException();
														ObjectDefinition4 selected;
														if (useActive != 0) {
															if (mode == 547524988)
																throw new IllegalStateException();
															selected = CallbackDispatcher.activeWidget;
														} else
															selected = ClientHelper.scriptWidget;
														ObjectDefinition4 target = selected;
														if (opcode == 1700) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = target.stateDq * 1557561305;
															continue;
														}
														if (opcode == 1701) {
															if (mode == 547524988)
																throw new IllegalStateException();
															// When stateDq reads -1, opcode 1701 pushes 0
															// instead of stateDy.
															if (-1 != target.stateDq * 1557561305) {
																if (mode == 547524988)
																	return;
																CallbackDispatcher.intStack[intSp++] = target.stateDy * 294110747;
																continue;
															}
															CallbackDispatcher.intStack[intSp++] = 0;
															continue;
														}
														if (opcode == 1702) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = target.childIndex * 1440827151;
															continue;
														}
														break;
													}
													if (opcode < 1900) {
														if (mode == 547524988)
															throw new IllegalStateException();
														ObjectDefinition4 selected;
														if (useActive != 0) {
															if (mode == 547524988)
																return;
															selected = CallbackDispatcher.activeWidget;
														} else
															selected = ClientHelper.scriptWidget;
														ObjectDefinition4 target = selected;
														if (opcode == 1800) {
															if (mode == 547524988)
																throw new IllegalStateException();
															// Pushes six bits of the widget flags, starting at
															// bit 11: flags 0x5800 give 11.
															CallbackDispatcher.intStack[intSp++] = RandomAccessStore.getWidgetFlags(target, -1787701373) >> 11 & 0x3f;
															continue;
														}
														if (1801 == opcode) {
															if (mode == 547524988)
																return;
															// Action numbers are 1-based on the stack, so 3
															// reads actions[2]. A missing array, a number past
															// the array's length or a null entry pushes the
															// empty string.
															int index = CallbackDispatcher.intStack[--intSp];
															index--;
															if (target.actions != null) {
																if (mode == 547524988)
																	return;
																if (index < target.actions.length) {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	if (null != target.actions[index]) {
																		CallbackDispatcher.stringStack[strSp++] = target.actions[index];
																		continue;
																	}
																}
															}
															CallbackDispatcher.stringStack[strSp++] = "";
															continue;
														}
														if (1802 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															// A null name is pushed as the empty string.
															if (null == target.name) {
																CallbackDispatcher.stringStack[strSp++] = "";
																continue;
															}
															CallbackDispatcher.stringStack[strSp++] = target.name;
															continue;
														}
														break;
													}
													if (opcode < 2600) {
														// 2500-2505 repeat 1500-1505 for a widget id popped
														// from the int stack instead of the selection. The
														// lookup happens before the case is chosen.
														ObjectDefinition4 target = ObjectDefinition4.lookupWidget(CallbackDispatcher.intStack[--intSp]);
														if (2500 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = -87025635 * target.tilesR;
															continue;
														}
														if (2501 == opcode) {
															if (mode == 547524988)
																return;
															CallbackDispatcher.intStack[intSp++] = -745513211 * target.modelIdX;
															continue;
														}
														if (opcode == 2502) {
															if (mode == 547524988)
																return;
															CallbackDispatcher.intStack[intSp++] = -701012875 * target.sizeY;
															continue;
														}
														if (opcode == 2503) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = 1465611853 * target.sizeA;
															continue;
														}
														if (2504 == opcode) {
															if (mode == 547524988)
																return;
															int[] ints = CallbackDispatcher.intStack;
															int slot = intSp++;
															int result;
															if (target.hidden) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																result = 1;
															} else
																result = 0;
															ints[slot] = result;
															continue;
														}
														if (opcode == 2505) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = 1762333525 * target.parentId;
															continue;
														}
														break;
													}
													if (opcode < 2700) {
														if (mode == 547524988)
															return;
														// 2600-2608 mirror 1600-1608, using a popped widget
														// id.
														ObjectDefinition4 target = ObjectDefinition4.lookupWidget(CallbackDispatcher.intStack[--intSp]);
														if (opcode == 2600) {
															if (mode == 547524988)
																return;
															CallbackDispatcher.intStack[intSp++] = -1598778265 * target.modelScale;
															continue;
														}
														if (2601 == opcode) {
															CallbackDispatcher.intStack[intSp++] = -23991805 * target.hashV;
															continue;
														}
														if (2602 == opcode) {
															if (mode == 547524988)
																return;
															CallbackDispatcher.stringStack[strSp++] = target.text;
															continue;
														}
														if (opcode == 2603) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = -1651953983 * target.scrollWidth;
															continue;
														}
														if (2604 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = -1717714151 * target.levelAX;
															continue;
														}
														if (2605 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = 125808623 * target.modelZoom;
															continue;
														}
														if (2606 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = -737143227 * target.rotationX;
															continue;
														}
														if (opcode == 2607) {
															CallbackDispatcher.intStack[intSp++] = -2064868617 * target.rotationY;
															continue;
														}
														if (2608 == opcode) {
															if (mode == 547524988)
																return;
															CallbackDispatcher.intStack[intSp++] = 634308887 * target.rotationZ;
															continue;
														}
														break;
													}
													if (opcode < 2800) {
														if (mode == 547524988)
															return;
														// 2700 and 2701 mirror 1700 and 1701. Here the
														// widget id is popped inside each case.
														if (opcode == 2700) {
															if (mode == 547524988)
																return;
															ObjectDefinition4 target = ObjectDefinition4.lookupWidget(CallbackDispatcher.intStack[--intSp]);
															CallbackDispatcher.intStack[intSp++] = target.stateDq * 1557561305;
															continue;
														}
														if (2701 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															ObjectDefinition4 target = ObjectDefinition4.lookupWidget(CallbackDispatcher.intStack[--intSp]);
															if (1557561305 * target.stateDq != -1) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																CallbackDispatcher.intStack[intSp++] = 294110747 * target.stateDy;
																continue;
															}
															CallbackDispatcher.intStack[intSp++] = 0;
															continue;
														}
														// Pushes 1 when the popped key is present in
														// client.subInterfaces and 0 otherwise. The stored
														// entry itself is not inspected.
														if (opcode == 2702) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int key = CallbackDispatcher.intStack[--intSp];
															if ((UiWidget) client.subInterfaces.get(key) != null) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																CallbackDispatcher.intStack[intSp++] = 1;
																continue;
															}
															CallbackDispatcher.intStack[intSp++] = 0;
															continue;
														}
														break;
													}
													if (opcode < 2900) {
														if (mode == 547524988)
															throw new IllegalStateException();
														// 2800-2802 mirror 1800-1802. The widget id is
														// popped first, so in 2801 it must be the last int
														// pushed, above the action number.
														ObjectDefinition4 target = ObjectDefinition4.lookupWidget(CallbackDispatcher.intStack[--intSp]);
														if (opcode == 2800) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = RandomAccessStore.getWidgetFlags(target, -1780326513) >> 11 & 0x3f;
															continue;
														}
														if (2801 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int index = CallbackDispatcher.intStack[--intSp];
															index--;
															if (target.actions != null && index < target.actions.length) {
																if (target.actions[index] != null) {
																	CallbackDispatcher.stringStack[strSp++] = target.actions[index];
																	continue;
																}
																if (mode == 547524988)
																	return;
															}
															CallbackDispatcher.stringStack[strSp++] = "";
															continue;
														}
														if (2802 == opcode) {
															if (null == target.name) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																CallbackDispatcher.stringStack[strSp++] = "";
																continue;
															}
															CallbackDispatcher.stringStack[strSp++] = target.name;
															continue;
														}
														break;
													}
													// 3100-3109 cover chat output, player animation, the
													// sub-interface packet, input packets and drag
													// start.
													if (opcode < 3200) {
														if (mode == 547524988)
															throw new IllegalStateException();
														if (3100 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															// Adds the popped string to the chat log as message
															// type 0 with an empty sender name.
															ChatLog.addMessage(0, "", CallbackDispatcher.stringStack[--strSp], -23605139);
															continue;
														}
														if (3101 == opcode) {
															intSp -= 2;
															// Pops two ints, deeper first, and passes them to
															// setPlayerAnimation for the active player.
															ViewportState.setPlayerAnimation(CacheLoader.activePlayer, CallbackDispatcher.intStack[intSp], CallbackDispatcher.intStack[1 + intSp], -1140262736);
															continue;
														}
														if (opcode == 3103) {
															if (mode == 547524988)
																return;
															// Writes opcode 104, then runs
															// LabelWidget.processCommand on each mounted
															// sub-interface whose height reads 0 or 3, skipping
															// other values. The pending definition is then
															// invalidated and cleared.
															client.outBuffer.writeOpcode(104, (short) -32354);
															for (UiWidget mount = (UiWidget) client.subInterfaces.first(); mount != null; mount = (UiWidget) client.subInterfaces.next()) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																if (0 != mount.height * -1768786105) {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	if (3 != -1768786105 * mount.height)
																		continue;
																	if (mode == 547524988)
																		throw new IllegalStateException();
																}
																LabelWidget.processCommand(mount, true, (byte) 7);
															}
															// Clearing pendingDef after invalidating it means
															// that a second 3103 in the same run skips this
															// step.
															if (client.pendingDef != null) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																SpriteSource.invalidateWidget(client.pendingDef, 1905514197);
																client.pendingDef = null;
															}
															continue;
														}
														if (opcode == 3104) {
															String text = CallbackDispatcher.stringStack[--strSp];
															int number = 0;
															// Text that ViewRenderer.parseSignedInt rejects is
															// sent as 0. Otherwise Resampler.parseDecimal
															// supplies the number for packet 159.
															if (ViewRenderer.parseSignedInt(text, (byte) 93)) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																number = Resampler.parseDecimal(text, (byte) 47);
															}
															client.outBuffer.writeOpcode(159, (short) -4137);
															client.outBuffer.writeInt(number, -2133484688);
															continue;
														}
														if (3105 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															String text = CallbackDispatcher.stringStack[--strSp];
															client.outBuffer.writeOpcode(60, (short) -8584);
															// The length byte is the character count plus one
															// for the terminator, and the NUL-terminated text
															// follows it. Opcode 3106 builds packet 113 the same
															// way.
															client.outBuffer.writeByte(text.length() + 1, -520126905);
															client.outBuffer.writeStringNul(text, 2147337095);
															continue;
														}
														if (opcode == 3106) {
															if (mode == 547524988)
																throw new IllegalStateException();
															String text = CallbackDispatcher.stringStack[--strSp];
															client.outBuffer.writeOpcode(113, (short) -4842);
															client.outBuffer.writeByte(text.length() + 1, -520126905);
															client.outBuffer.writeStringNul(text, 2060404575);
															continue;
														}
														if (opcode == 3107) {
															if (mode == 547524988)
																throw new IllegalStateException();
															// Pops the int and then the string. Ints and strings
															// live on separate stacks, so their relative push
															// order does not matter.
															ErrorReporter.interactWithPlayerByName(CallbackDispatcher.intStack[--intSp], CallbackDispatcher.stringStack[--strSp], (short) 21230);
															continue;
														}
														if (3108 == opcode) {
															// Stack order is x, y, widget id, with the id on
															// top. The widget is looked up before beginDrag,
															// which ignores a null result.
															intSp -= 3;
															int x = CallbackDispatcher.intStack[intSp];
															int y = CallbackDispatcher.intStack[1 + intSp];
															ScriptRunner.beginDrag(ObjectDefinition4.lookupWidget(CallbackDispatcher.intStack[intSp + 2]), x, y, 1026117018);
															continue;
														}
														if (opcode == 3109) {
															intSp -= 2;
															int x = CallbackDispatcher.intStack[intSp];
															int y = CallbackDispatcher.intStack[intSp + 1];
															ObjectDefinition4 selected;
															if (useActive != 0) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																selected = CallbackDispatcher.activeWidget;
															} else
																selected = ClientHelper.scriptWidget;
															ObjectDefinition4 target = selected;
															ScriptRunner.beginDrag(target, x, y, 83118044);
															continue;
														}
														break;
													}
													if (opcode < 3300) {
														if (mode == 547524988)
															throw new IllegalStateException();
														if (opcode == 3200) {
															if (mode == 547524988)
																throw new IllegalStateException();
															intSp -= 3;
															// Pops three ints and queues them, in push order,
															// through ObjectDefinition3.enqueueEvent.
															ObjectDefinition3.enqueueEvent(CallbackDispatcher.intStack[intSp], CallbackDispatcher.intStack[intSp + 1], CallbackDispatcher.intStack[intSp + 2], (byte) 57);
															continue;
														}
														if (3201 == opcode) {
															if (mode == 547524988)
																return;
															TrackCursor.setMusicTrack(CallbackDispatcher.intStack[--intSp], (byte) 99);
															continue;
														}
														if (opcode == 3202) {
															if (mode == 547524988)
																return;
															intSp -= 2;
															int songId = CallbackDispatcher.intStack[intSp];
															int delay = CallbackDispatcher.intStack[1 + intSp];
															// The song is requested only when the music volume
															// is nonzero and the song id is not -1, and
															// trackSwitchPending is set only then. Otherwise
															// both ints are simply consumed.
															if (1416747927 * client.musicVolume != 0 && -1 != songId) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																ClientUi.requestSong(SpriteSlot.jingleArchive, songId, 0, client.musicVolume * 1416747927, false, 214208400);
																client.trackSwitchPending = true;
															}
															continue;
														}
														break;
													}
													if (opcode < 3400) {
														if (mode == 547524988)
															throw new IllegalStateException();
														if (3300 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = client.cycle * 2095437861;
															continue;
														}
														if (opcode == 3301) {
															if (mode == 547524988)
																throw new IllegalStateException();
															intSp -= 2;
															// Pushes the item id in a slot. The result is -1
															// when the inventory is not cached, or when the slot
															// is negative or at or past the length of the key
															// array.
															int invId = CallbackDispatcher.intStack[intSp];
															int itemSlot = CallbackDispatcher.intStack[1 + intSp];
															int[] ints = CallbackDispatcher.intStack;
															int slot = intSp++;
															// ConfigArchive.cache is only read here. A missing
															// inventory is not loaded, so its slots read as -1
															// until something else caches it.
															ConfigArchive config = (ConfigArchive) ConfigArchive.cache.get(invId);
															int result;
															if (null == config) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																result = -1;
															} else if (itemSlot >= 0) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																if (itemSlot < config.keys.length)
																	result = config.keys[itemSlot];
																else {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	result = -1;
																}
															} else
																result = -1;
															ints[slot] = result;
															continue;
														}
														if (3302 == opcode) {
															if (mode == 547524988)
																return;
															intSp -= 2;
															int invId = CallbackDispatcher.intStack[intSp];
															int itemId = CallbackDispatcher.intStack[intSp + 1];
															CallbackDispatcher.intStack[intSp++] = MiscUtils.getCachedValue(invId, itemId, (byte) 8);
															continue;
														}
														if (3303 == opcode) {
															if (mode == 547524988)
																return;
															intSp -= 2;
															int invId = CallbackDispatcher.intStack[intSp];
															int itemId = CallbackDispatcher.intStack[1 + intSp];
															int[] ints = CallbackDispatcher.intStack;
															int slot = intSp++;
															ConfigArchive config = (ConfigArchive) ConfigArchive.cache.get(invId);
															int result;
															if (config == null) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																result = 0;
															} else if (itemId == -1) {
																if (mode == 547524988)
																	return;
																result = 0;
															} else {
																// Sums the values of every slot whose key matches:
																// keys [4, 9, 4] with values [2, 1, 5] give 7 for
																// item 4. Item -1 or a missing inventory gives 0.
																int total = 0;
																for (int index = 0; index < config.values.length; index++) {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	if (itemId == config.keys[index]) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		total += config.values[index];
																	}
																}
																result = total;
															}
															ints[slot] = result;
															continue;
														}
														if (3304 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int id = CallbackDispatcher.intStack[--intSp];
															int[] ints = CallbackDispatcher.intStack;
															int slot = intSp++;
															InvDefinition anim = (InvDefinition) InvDefinition.cache.get(id);
															InvDefinition result;
															if (null != anim) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																result = anim;
															} else {
																// On a cache miss, group 5 of the config loader is
																// read. When no bytes come back, the
																// default-constructed definition is still cached, so
																// later calls reuse it without reloading.
																byte[] raw = ConfigDefinition.loader.getFileBytes(5, id, -524967857);
																InvDefinition fresh = new InvDefinition();
																if (null != raw)
																	fresh.decode(new PacketBuffer(raw), 1703975284);
																InvDefinition.cache.put(fresh, id);
																result = fresh;
															}
															// Pushes the definition's size, read through its
															// multiplier.
															ints[slot] = result.size * -1387961561;
															continue;
														}
														if (opcode == 3305) {
															int skill = CallbackDispatcher.intStack[--intSp];
															// 3305, 3306 and 3307 index client.boostedLevels,
															// client.levels and client.experience with the
															// popped skill number.
															CallbackDispatcher.intStack[intSp++] = client.boostedLevels[skill];
															continue;
														}
														if (3306 == opcode) {
															int skill = CallbackDispatcher.intStack[--intSp];
															CallbackDispatcher.intStack[intSp++] = client.levels[skill];
															continue;
														}
														if (3307 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int skill = CallbackDispatcher.intStack[--intSp];
															CallbackDispatcher.intStack[intSp++] = client.experience[skill];
															continue;
														}
														if (3308 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int level = ModelLoader.plane * -877360235;
															// Scene units are shifted right by 7 to give tiles,
															// then offset by the scene base to give world
															// coordinates.
															int worldX = (CacheLoader.activePlayer.x * -1702449457 >> 7) + Resampler.sceneBaseX * 1461321483;
															int worldY = RandomWordGenerator.sceneBaseY * 557528241 + (CacheLoader.activePlayer.y * 625822545 >> 7);
															// Packs level into bits 28 and up, x into bits 14 to
															// 27 and y into bits 0 to 13: level 1, x 3200 and y
															// 3200 give 320867456. Opcodes 3309, 3310 and 3311
															// unpack it.
															CallbackDispatcher.intStack[intSp++] = (worldX << 14) + (level << 28) + worldY;
															continue;
														}
														if (opcode == 3309) {
															int coord = CallbackDispatcher.intStack[--intSp];
															// Unpacks x: 320867456 >> 14 is 19584, and & 0x3fff
															// leaves 3200.
															CallbackDispatcher.intStack[intSp++] = coord >> 14 & 0x3fff;
															continue;
														}
														if (opcode == 3310) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int coord = CallbackDispatcher.intStack[--intSp];
															// The arithmetic shift returns the level bits as a
															// signed value.
															CallbackDispatcher.intStack[intSp++] = coord >> 28;
															continue;
														}
														if (3311 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int coord = CallbackDispatcher.intStack[--intSp];
															CallbackDispatcher.intStack[intSp++] = coord & 0x3fff;
															continue;
														}
														if (3312 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int[] ints = CallbackDispatcher.intStack;
															int slot = intSp++;
															int result;
															if (client.isMembers) {
																if (mode == 547524988)
																	return;
																result = 1;
															} else
																result = 0;
															ints[slot] = result;
															continue;
														}
														if (3313 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															intSp -= 2;
															// 3313, 3314 and 3315 repeat 3301, 3302 and 3303 for
															// inventory ids offset by 32768, so a script id of 5
															// reads cache entry 32773.
															int invId = CallbackDispatcher.intStack[intSp] + 32768;
															int itemSlot = CallbackDispatcher.intStack[intSp + 1];
															int[] ints = CallbackDispatcher.intStack;
															int slot = intSp++;
															ConfigArchive config = (ConfigArchive) ConfigArchive.cache.get(invId);
															int result;
															if (config == null) {
																if (mode == 547524988)
																	return;
																result = -1;
															} else if (itemSlot >= 0) {
																if (itemSlot < config.keys.length)
																	result = config.keys[itemSlot];
																else {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	result = -1;
																}
															} else
																result = -1;
															ints[slot] = result;
															continue;
														}
														if (opcode == 3314) {
															intSp -= 2;
															int invId = CallbackDispatcher.intStack[intSp] + 32768;
															int itemId = CallbackDispatcher.intStack[intSp + 1];
															CallbackDispatcher.intStack[intSp++] = MiscUtils.getCachedValue(invId, itemId, (byte) 42);
															continue;
														}
														if (3315 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															intSp -= 2;
															int invId = 32768 + CallbackDispatcher.intStack[intSp];
															int itemId = CallbackDispatcher.intStack[1 + intSp];
															int[] ints = CallbackDispatcher.intStack;
															int slot = intSp++;
															ConfigArchive config = (ConfigArchive) ConfigArchive.cache.get(invId);
															int result;
															if (config == null)
																result = 0;
															else if (-1 == itemId) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																result = 0;
															} else {
																int total = 0;
																for (int index = 0; index < config.values.length; index++) {
																	if (itemId == config.keys[index]) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		total += config.values[index];
																	}
																}
																result = total;
															}
															ints[slot] = result;
															continue;
														}
														if (opcode == 3316) {
															if (mode == 547524988)
																throw new IllegalStateException();
															// Staff levels below 2 are pushed as 0.
															if (client.staffLevel * -1489353835 >= 2) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																CallbackDispatcher.intStack[intSp++] = client.staffLevel * -1489353835;
																continue;
															}
															CallbackDispatcher.intStack[intSp++] = 0;
															continue;
														}
														if (opcode == 3317) {
															if (mode == 547524988)
																return;
															CallbackDispatcher.intStack[intSp++] = 698922595 * client.loginCycle;
															continue;
														}
														if (opcode == 3318) {
															if (mode == 547524988)
																return;
															CallbackDispatcher.intStack[intSp++] = -131075795 * client.currentWorld;
															continue;
														}
														if (opcode == 3321) {
															if (mode == 547524988)
																return;
															CallbackDispatcher.intStack[intSp++] = 1954460471 * client.runEnergy;
															continue;
														}
														if (3322 == opcode) {
															if (mode == 547524988)
																return;
															CallbackDispatcher.intStack[intSp++] = 375097119 * client.weight;
															continue;
														}
														if (3323 == opcode) {
															if (client.membership) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																CallbackDispatcher.intStack[intSp++] = 1;
																continue;
															}
															CallbackDispatcher.intStack[intSp++] = 0;
															continue;
														}
														break;
													}
													if (opcode < 3500) {
														if (mode == 547524988)
															throw new IllegalStateException();
														if (opcode == 3400) {
															if (mode == 547524988)
																throw new IllegalStateException();
															intSp -= 2;
															// Stack order is enum id, then key. On a cache miss,
															// group 8 is loaded, and the result is cached even
															// when it is empty.
															int enumId = CallbackDispatcher.intStack[intSp];
															int key = CallbackDispatcher.intStack[1 + intSp];
															ConfigDefinition cfg = (ConfigDefinition) ConfigDefinition.cache.get(enumId);
															ConfigDefinition cfgResult;
															if (cfg != null) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																cfgResult = cfg;
															} else {
																byte[] raw = ConfigDefinition.loader.getFileBytes(8, enumId, -524967857);
																ConfigDefinition cfgFresh = new ConfigDefinition();
																if (raw != null) {
																	if (mode == 547524988)
																		return;
																	cfgFresh.readAllFields(new PacketBuffer(raw), (byte) 43);
																}
																ConfigDefinition.cache.put(cfgFresh, enumId);
																cfgResult = cfgFresh;
															}
															ConfigDefinition cfgFresh = cfgResult;
															if ('s' != cfgFresh.separator)
																;
															int index = 0;
															// A linear search for the first matching key. A
															// match pushes its label and nulls cfgFresh to mark
															// success. With no match, cfgFresh.name is pushed as
															// the default string.
															while (index < cfgFresh.count * -36063537) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																if (cfgFresh.keys[index] != key) {
																	index++;
																	continue;
																}
																if (mode == 547524988)
																	throw new IllegalStateException();
																CallbackDispatcher.stringStack[strSp++] = cfgFresh.labels[index];
																cfgFresh = null;
																break;
															}
															if (cfgFresh != null) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																CallbackDispatcher.stringStack[strSp++] = cfgFresh.name;
															}
															continue;
														}
														if (opcode == 3408) {
															if (mode == 547524988)
																throw new IllegalStateException();
															intSp -= 4;
															// Stack order is key type, value type, enum id, key.
															int keyType = CallbackDispatcher.intStack[intSp];
															int valueType = CallbackDispatcher.intStack[intSp + 1];
															int enumId = CallbackDispatcher.intStack[intSp + 2];
															int key = CallbackDispatcher.intStack[3 + intSp];
															ConfigDefinition cfg = (ConfigDefinition) ConfigDefinition.cache.get(enumId);
															ConfigDefinition cfgResult;
															if (null != cfg)
																cfgResult = cfg;
															else {
																byte[] raw = ConfigDefinition.loader.getFileBytes(8, enumId, -524967857);
																ConfigDefinition cfgFresh = new ConfigDefinition();
																if (raw != null) {
																	if (mode == 547524988)
																		return;
																	cfgFresh.readAllFields(new PacketBuffer(raw), (byte) 28);
																}
																ConfigDefinition.cache.put(cfgFresh, enumId);
																cfgResult = cfgFresh;
															}
															ConfigDefinition cfgFresh = cfgResult;
															// The request must name the enum's own key type and
															// value type. A mismatch on either pushes "null" for
															// value type 115, or 0 for any other value type.
															if (keyType == cfgFresh.versionNumber * -1799105515) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																if (valueType == cfgFresh.separator) {
																	int index = 0;
																	while (index < cfgFresh.count * -36063537) {
																		if (cfgFresh.keys[index] != key) {
																			index++;
																			continue;
																		}
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		// Value type 115, the character code of 's', reads
																		// labels and pushes a string. Any other type reads
																		// values and pushes an int.
																		if (valueType == 115) {
																			if (mode == 547524988)
																				throw new IllegalStateException();
																			CallbackDispatcher.stringStack[strSp++] = cfgFresh.labels[index];
																		} else
																			CallbackDispatcher.intStack[intSp++] = cfgFresh.values[index];
																		cfgFresh = null;
																		break;
																	}
																	// When no key matches, the enum's default is pushed:
																	// name for strings, flags for ints.
																	if (cfgFresh != null) {
																		if (valueType == 115) {
																			CallbackDispatcher.stringStack[strSp++] = cfgFresh.name;
																			continue;
																		}
																		CallbackDispatcher.intStack[intSp++] = cfgFresh.flags * -1836389163;
																	}
																	continue;
																}
																if (mode == 547524988)
																	throw new IllegalStateException();
															}
															if (valueType == 115) {
																CallbackDispatcher.stringStack[strSp++] = "null";
																continue;
															}
															CallbackDispatcher.intStack[intSp++] = 0;
															continue;
														}
														break;
													}
													if (opcode < 3700) {
														// 3600-3625 read and change the friend, ignore and
														// clan lists.
														if (opcode == 3600) {
															// friendListState 0 pushes -2, state 1 pushes -1,
															// and any other state pushes the friend count.
															if (0 == client.friendListState * -1653223099) {
																if (mode == 547524988)
																	return;
																CallbackDispatcher.intStack[intSp++] = -2;
																continue;
															}
															if (-1653223099 * client.friendListState == 1) {
																if (mode == 547524988)
																	return;
																CallbackDispatcher.intStack[intSp++] = -1;
																continue;
															}
															CallbackDispatcher.intStack[intSp++] = client.friendCount * -2105111657;
															continue;
														}
														if (3601 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int index = CallbackDispatcher.intStack[--intSp];
															// Friend entries are read only when friendListState
															// reads 2 and the index is below the count.
															// Otherwise 3601 pushes the empty string, and 3602
															// and 3603 push 0.
															if (-1653223099 * client.friendListState == 2) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																if (index < -2105111657 * client.friendCount) {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	// Pushes the entry's cacheKey. 3602 pushes slotIndex
																	// and 3603 pushes sizeX from the same entry.
																	CallbackDispatcher.stringStack[strSp++] = client.friends[index].cacheKey;
																	continue;
																}
															}
															CallbackDispatcher.stringStack[strSp++] = "";
															continue;
														}
														if (opcode == 3602) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int index = CallbackDispatcher.intStack[--intSp];
															if (-1653223099 * client.friendListState == 2 && index < -2105111657 * client.friendCount) {
																if (mode == 547524988)
																	return;
																CallbackDispatcher.intStack[intSp++] = 348230213 * client.friends[index].slotIndex;
																continue;
															}
															CallbackDispatcher.intStack[intSp++] = 0;
															continue;
														}
														if (3603 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int index = CallbackDispatcher.intStack[--intSp];
															if (2 == -1653223099 * client.friendListState) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																if (index < client.friendCount * -2105111657) {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	CallbackDispatcher.intStack[intSp++] = -359013957 * client.friends[index].sizeX;
																	continue;
																}
															}
															CallbackDispatcher.intStack[intSp++] = 0;
															continue;
														}
														if (opcode == 3604) {
															if (mode == 547524988)
																throw new IllegalStateException();
															// Pops the string, then the int, and passes both to
															// Bzip2Decoder2.sendCommand.
															Bzip2Decoder2.sendCommand(CallbackDispatcher.stringStack[--strSp], CallbackDispatcher.intStack[--intSp], -2060139827);
															continue;
														}
														if (opcode == 3605) {
															if (mode == 547524988)
																throw new IllegalStateException();
															String text = CallbackDispatcher.stringStack[--strSp];
															if (text == null) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																continue;
															}
															friendLimit: {
																// Past 200 friends, only accountTier 1 may go on,
																// and then only up to 399. Any other tier, or a
																// tier-1 list at 400, gets the full-list message.
																if (client.friendCount * -2105111657 >= 200) {
																	if (mode == 547524988)
																		return;
																	if (1245136655 * client.accountTier != 1)
																		break friendLimit;
																	if (mode == 547524988)
																		return;
																}
																if (client.friendCount * -2105111657 < 400) {
																	// Names are compared in their Sampler.toSlug form. A
																	// name with no slug is dropped without any message.
																	String text1 = Sampler.toSlug(text, ThreadSleeper.charsetKey, (byte) 72);
																	if (null == text1)
																		continue;
																	// Duplicates are checked against each friend's
																	// cacheKey and label, then against each ignore
																	// entry's path and name. A hit posts a message, and
																	// continue execution moves on to the next opcode
																	// without sending anything.
																	for (int index = 0; index < -2105111657 * client.friendCount; index++) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		CacheLoader friend = client.friends[index];
																		String text2 = Sampler.toSlug(friend.cacheKey, ThreadSleeper.charsetKey, (byte) 79);
																		if (text2 != null) {
																			if (mode == 547524988)
																				throw new IllegalStateException();
																			if (text2.equals(text1)) {
																				if (mode == 547524988)
																					throw new IllegalStateException();
																				ChatLog.addMessage(0, "", text + Strings.friendDuplicateSuffix, -23605139);
																				continue execution;
																			}
																		}
																		if (friend.label != null) {
																			String text3 = Sampler.toSlug(friend.label, ThreadSleeper.charsetKey, (byte) 112);
																			if (text3 != null) {
																				if (mode == 547524988)
																					return;
																				if (text3.equals(text1)) {
																					if (mode == 547524988)
																						throw new IllegalStateException();
																					ChatLog.addMessage(0, "", text + Strings.friendDuplicateSuffix, -23605139);
																					continue execution;
																				}
																			}
																		}
																	}
																	for (int index = 0; index < client.ignoreCount * 1635979677; index++) {
																		if (mode == 547524988)
																			return;
																		ResourceLoader2 ignored = client.ignores[index];
																		String text2 = Sampler.toSlug(ignored.path, ThreadSleeper.charsetKey, (byte) 47);
																		if (text2 != null) {
																			if (mode == 547524988)
																				return;
																			if (text2.equals(text1)) {
																				if (mode == 547524988)
																					throw new IllegalStateException();
																				ChatLog.addMessage(0, "", Strings.ignoredFriendPrefix + text + Strings.ignoredFriendSuffix, -23605139);
																				continue execution;
																			}
																		}
																		if (null != ignored.name) {
																			if (mode == 547524988)
																				throw new IllegalStateException();
																			String text3 = Sampler.toSlug(ignored.name, ThreadSleeper.charsetKey, (byte) 53);
																			if (text3 != null) {
																				if (mode == 547524988)
																					throw new IllegalStateException();
																				if (text3.equals(text1)) {
																					if (mode == 547524988)
																						throw new IllegalStateException();
																					ChatLog.addMessage(0, "", Strings.ignoredFriendPrefix + text + Strings.ignoredFriendSuffix, -23605139);
																					continue execution;
																				}
																			}
																		}
																	}
																	// Adding yourself is refused by comparing the slug
																	// against the active player's name in the same slug
																	// form.
																	if (Sampler.toSlug(CacheLoader.activePlayer.name, ThreadSleeper.charsetKey, (byte) 114).equals(text1)) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		ChatLog.addMessage(0, "", Strings.cannotAddSelf, -23605139);
																		continue;
																	}
																	// Packet 109 carries the length from
																	// PacketBuffer.cStringLength, then the text as the
																	// script gave it, not its slug.
																	client.outBuffer.writeOpcode(109, (short) -26274);
																	client.outBuffer.writeByte(PacketBuffer.cStringLength(text), -520126905);
																	client.outBuffer.writeStringNul(text, 1935130009);
																	continue;
																}
																if (mode == 547524988)
																	throw new IllegalStateException();
															}
															ChatLog.addMessage(0, "", Strings.friendListFull, -23605139);
															continue;
														}
														if (3606 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															String text = CallbackDispatcher.stringStack[--strSp];
															if (null == text)
																continue;
															String text1 = Sampler.toSlug(text, ThreadSleeper.charsetKey, (byte) 40);
															if (text1 == null) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																continue;
															}
															// Removes only the first friend that
															// Synthesizer.matchesPattern accepts. The count
															// drops by one in stored form, later entries shift
															// down one slot, friendsUpdateCycle is stamped and
															// packet 25 is sent.
															for (int index = 0; index < client.friendCount * -2105111657; index++) {
																String name = client.friends[index].cacheKey;
																if (Synthesizer.matchesPattern(text, text1, name, Sampler.toSlug(name, ThreadSleeper.charsetKey, (byte) 105), (short) -27419)) {
																	if (mode == 547524988)
																		return;
																	client.friendCount -= -955472857;
																	for (int shift = index; shift < -2105111657 * client.friendCount; shift++) {
																		if (mode == 547524988)
																			return;
																		client.friends[shift] = client.friends[1 + shift];
																	}
																	client.friendsUpdateCycle = -673759205 * client.cycleCount;
																	client.outBuffer.writeOpcode(25, (short) -13495);
																	client.outBuffer.writeByte(PacketBuffer.cStringLength(text), -520126905);
																	client.outBuffer.writeStringNul(text, 2109445858);
																	break;
																}
															}
															continue;
														}
														if (3607 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															String text = CallbackDispatcher.stringStack[--strSp];
															if (null == text)
																continue;
															ignoreLimit: {
																// The ignore limit is 100 for most accounts and up
																// to 399 for accountTier 1, following the same
																// pattern as the friend limit.
																if (client.ignoreCount * 1635979677 >= 100) {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	if (client.accountTier * 1245136655 != 1)
																		break ignoreLimit;
																	if (mode == 547524988)
																		return;
																}
																if (1635979677 * client.ignoreCount < 400) {
																	String text1 = Sampler.toSlug(text, ThreadSleeper.charsetKey, (byte) 94);
																	if (text1 == null) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		continue;
																	}
																	// Checks run against ignores first, then friends,
																	// then self. A name already on the friend list gets
																	// the friend-ignore message instead of being
																	// ignored.
																	for (int index = 0; index < client.ignoreCount * 1635979677; index++) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		ResourceLoader2 ignored = client.ignores[index];
																		String text2 = Sampler.toSlug(ignored.path, ThreadSleeper.charsetKey, (byte) 76);
																		if (null != text2) {
																			if (mode == 547524988)
																				return;
																			if (text2.equals(text1)) {
																				if (mode == 547524988)
																					throw new IllegalStateException();
																				ChatLog.addMessage(0, "", text + Strings.ignoreDuplicateSuffix, -23605139);
																				continue execution;
																			}
																		}
																		if (null != ignored.name) {
																			if (mode == 547524988)
																				throw new IllegalStateException();
																			String text3 = Sampler.toSlug(ignored.name, ThreadSleeper.charsetKey, (byte) 3);
																			if (null != text3) {
																				if (mode == 547524988)
																					throw new IllegalStateException();
																				if (text3.equals(text1)) {
																					if (mode == 547524988)
																						throw new IllegalStateException();
																					ChatLog.addMessage(0, "", text + Strings.ignoreDuplicateSuffix, -23605139);
																					continue execution;
																				}
																			}
																		}
																	}
																	for (int index = 0; index < -2105111657 * client.friendCount; index++) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		CacheLoader friend = client.friends[index];
																		String text2 = Sampler.toSlug(friend.cacheKey, ThreadSleeper.charsetKey, (byte) 108);
																		if (null != text2) {
																			if (mode == 547524988)
																				return;
																			if (text2.equals(text1)) {
																				if (mode == 547524988)
																					return;
																				ChatLog.addMessage(0, "", Strings.ignoredFriendPrefix + text + Strings.friendIgnoreSuffix, -23605139);
																				continue execution;
																			}
																		}
																		if (null != friend.label) {
																			if (mode == 547524988)
																				throw new IllegalStateException();
																			String text3 = Sampler.toSlug(friend.label, ThreadSleeper.charsetKey, (byte) 122);
																			if (text3 != null) {
																				if (mode == 547524988)
																					return;
																				if (text3.equals(text1)) {
																					if (mode == 547524988)
																						throw new IllegalStateException();
																					ChatLog.addMessage(0, "", Strings.ignoredFriendPrefix + text + Strings.friendIgnoreSuffix, -23605139);
																					continue execution;
																				}
																			}
																		}
																	}
																	if (Sampler.toSlug(CacheLoader.activePlayer.name, ThreadSleeper.charsetKey, (byte) 52).equals(text1)) {
																		ChatLog.addMessage(0, "", Strings.cannotIgnoreSelf, -23605139);
																		continue;
																	}
																	// Packet 1 carries the name to ignore, prefixed with
																	// its cStringLength.
																	client.outBuffer.writeOpcode(1, (short) -29934);
																	client.outBuffer.writeByte(PacketBuffer.cStringLength(text), -520126905);
																	client.outBuffer.writeStringNul(text, 1627486517);
																	continue;
																}
																if (mode == 547524988)
																	return;
															}
															ChatLog.addMessage(0, "", Strings.ignoreListFull, -23605139);
															continue;
														}
														if (opcode == 3608) {
															if (mode == 547524988)
																throw new IllegalStateException();
															String text = CallbackDispatcher.stringStack[--strSp];
															if (null == text) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																continue;
															}
															String text1 = Sampler.toSlug(text, ThreadSleeper.charsetKey, (byte) 117);
															if (null == text1) {
																if (mode == 547524988)
																	return;
																continue;
															}
															// Mirrors 3606 over the ignore list: the first match
															// is removed, the rest shift down, and packet 86 is
															// sent.
															for (int index = 0; index < client.ignoreCount * 1635979677; index++) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																String name = client.ignores[index].path;
																if (Synthesizer.matchesPattern(text, text1, name, Sampler.toSlug(name, ThreadSleeper.charsetKey, (byte) 36), (short) -2270)) {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	client.ignoreCount -= 1670839477;
																	for (int shift = index; shift < client.ignoreCount * 1635979677; shift++) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		client.ignores[shift] = client.ignores[shift + 1];
																	}
																	client.friendsUpdateCycle = -673759205 * client.cycleCount;
																	client.outBuffer.writeOpcode(86, (short) -22309);
																	client.outBuffer.writeByte(PacketBuffer.cStringLength(text), -520126905);
																	client.outBuffer.writeStringNul(text, 2000782328);
																	break;
																}
															}
															continue;
														}
														if (3609 == opcode) {
															String text = CallbackDispatcher.stringStack[--strSp];
															// Text that starts with either AsyncLoader.imgTag
															// form loses its first seven characters before the
															// friend check.
															if (!text.startsWith(AsyncLoader.imgTag(0, (byte) 1))) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																if (text.startsWith(AsyncLoader.imgTag(1, (byte) 1))) {
																	if (mode == 547524988)
																		return;
																	text = text.substring(7);
																}
															} else
																text = text.substring(7);
															CallbackDispatcher.intStack[intSp++] = ObjectDefinition5.isFriend(text, 542534389) ? 1 : 0;
															continue;
														}
														if (3611 == opcode) {
															if (client.clanChannelName != null) {
																if (mode == 547524988)
																	return;
																// The clan channel name is passed through
																// HslColour.decodeText before it is pushed. With no
																// channel, the empty string is pushed.
																CallbackDispatcher.stringStack[strSp++] = HslColour.decodeText(client.clanChannelName, -411801624);
																continue;
															}
															CallbackDispatcher.stringStack[strSp++] = "";
															continue;
														}
														if (opcode == 3612) {
															if (mode == 547524988)
																throw new IllegalStateException();
															if (client.clanChannelName != null) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																CallbackDispatcher.intStack[intSp++] = ClanMembers.count * 1343178283;
																continue;
															}
															CallbackDispatcher.intStack[intSp++] = 0;
															continue;
														}
														if (3613 == opcode) {
															if (mode == 547524988)
																return;
															int index = CallbackDispatcher.intStack[--intSp];
															// Member reads need a channel name and an index
															// below ClanMembers.count. Otherwise the empty
															// string or 0 is pushed.
															if (null != client.clanChannelName && index < ClanMembers.count * 1343178283) {
																if (mode == 547524988)
																	return;
																CallbackDispatcher.stringStack[strSp++] = ArchiveEntry.members[index].cacheName;
																continue;
															}
															CallbackDispatcher.stringStack[strSp++] = "";
															continue;
														}
														if (3614 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int index = CallbackDispatcher.intStack[--intSp];
															if (null != client.clanChannelName) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																if (index < ClanMembers.count * 1343178283) {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	CallbackDispatcher.intStack[intSp++] = ArchiveEntry.members[index].count * -1597086571;
																	continue;
																}
															}
															CallbackDispatcher.intStack[intSp++] = 0;
															continue;
														}
														if (3615 == opcode) {
															if (mode == 547524988)
																return;
															int index = CallbackDispatcher.intStack[--intSp];
															if (null != client.clanChannelName) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																if (index < 1343178283 * ClanMembers.count) {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	CallbackDispatcher.intStack[intSp++] = ArchiveEntry.members[index].flag;
																	continue;
																}
															}
															CallbackDispatcher.intStack[intSp++] = 0;
															continue;
														}
														if (3616 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = RegionState.kickRank;
															continue;
														}
														if (3617 == opcode) {
															if (mode == 547524988)
																return;
															ClientUi.sendChatCommand(CallbackDispatcher.stringStack[--strSp], -866594438);
															continue;
														}
														if (opcode == 3618) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = ScratchHolder.localRank;
															continue;
														}
														if (opcode == 3619) {
															if (mode == 547524988)
																throw new IllegalStateException();
															String text = CallbackDispatcher.stringStack[--strSp];
															// An empty string sends nothing. Anything else goes
															// out as packet 120.
															if (text.equals("")) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																continue;
															}
															client.outBuffer.writeOpcode(120, (short) -1925);
															client.outBuffer.writeByte(PacketBuffer.cStringLength(text), -520126905);
															client.outBuffer.writeStringNul(text, 1479467056);
															continue;
														}
														if (3620 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															ClanActions.leave(-1028397799);
															continue;
														}
														if (3621 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															// 3621 pushes -1 while friendListState reads 0, and
															// the ignore count otherwise.
															if (0 == -1653223099 * client.friendListState) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																CallbackDispatcher.intStack[intSp++] = -1;
																continue;
															}
															CallbackDispatcher.intStack[intSp++] = client.ignoreCount * 1635979677;
															continue;
														}
														if (opcode == 3622) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int index = CallbackDispatcher.intStack[--intSp];
															if (0 != -1653223099 * client.friendListState && index < 1635979677 * client.ignoreCount) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																CallbackDispatcher.stringStack[strSp++] = client.ignores[index].path;
																continue;
															}
															CallbackDispatcher.stringStack[strSp++] = "";
															continue;
														}
														if (3623 == opcode) {
															if (mode == 547524988)
																return;
															String text = CallbackDispatcher.stringStack[--strSp];
															if (!text.startsWith(AsyncLoader.imgTag(0, (byte) 1))) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																if (text.startsWith(AsyncLoader.imgTag(1, (byte) 1))) {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	text = text.substring(7);
																}
															} else
																text = text.substring(7);
															// Uses the same tag stripping as 3609, then lets
															// ArrayUtil2.isIgnored decide.
															CallbackDispatcher.intStack[intSp++] = ArrayUtil2.isIgnored(text, (byte) 2) ? 1 : 0;
															continue;
														}
														if (3624 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int index = CallbackDispatcher.intStack[--intSp];
															// 3624 tests the members array itself rather than
															// the channel name, and compares the member name
															// with the active player's name ignoring case.
															if (null != ArchiveEntry.members) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																if (index < 1343178283 * ClanMembers.count) {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	if (ArchiveEntry.members[index].cacheName.equalsIgnoreCase(CacheLoader.activePlayer.name)) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		CallbackDispatcher.intStack[intSp++] = 1;
																		continue;
																	}
																}
															}
															CallbackDispatcher.intStack[intSp++] = 0;
															continue;
														}
														if (3625 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															if (client.clanOwner != null) {
																if (mode == 547524988)
																	return;
																CallbackDispatcher.stringStack[strSp++] = HslColour.decodeText(client.clanOwner, -1998366357);
																continue;
															}
															CallbackDispatcher.stringStack[strSp++] = "";
															continue;
														}
														break;
													}
													if (opcode < 4100) {
														if (mode == 547524988)
															throw new IllegalStateException();
														// 4000-4015 pop two ints, deeper first, except that
														// 4004 and 4005 pop one and 4006 pops five. All use
														// Java int arithmetic, so sums and products wrap on
														// overflow.
														if (opcode == 4000) {
															if (mode == 547524988)
																throw new IllegalStateException();
															intSp -= 2;
															int left = CallbackDispatcher.intStack[intSp];
															int right = CallbackDispatcher.intStack[intSp + 1];
															CallbackDispatcher.intStack[intSp++] = right + left;
															continue;
														}
														if (4001 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															intSp -= 2;
															int left = CallbackDispatcher.intStack[intSp];
															int right = CallbackDispatcher.intStack[intSp + 1];
															CallbackDispatcher.intStack[intSp++] = left - right;
															continue;
														}
														if (4002 == opcode) {
															if (mode == 547524988)
																return;
															intSp -= 2;
															int left = CallbackDispatcher.intStack[intSp];
															int right = CallbackDispatcher.intStack[1 + intSp];
															CallbackDispatcher.intStack[intSp++] = left * right;
															continue;
														}
														if (4003 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															intSp -= 2;
															int left = CallbackDispatcher.intStack[intSp];
															int right = CallbackDispatcher.intStack[1 + intSp];
															// Division truncates toward zero. A zero divisor
															// throws ArithmeticException, which ends the script
															// with a reported error, and 4011 behaves the same
															// for remainders.
															CallbackDispatcher.intStack[intSp++] = left / right;
															continue;
														}
														if (opcode == 4004) {
															int bound = CallbackDispatcher.intStack[--intSp];
															// Gives a uniform value from 0 to bound - 1. 4005
															// below widens the range to 0 through bound.
															CallbackDispatcher.intStack[intSp++] = (int) (Math.random() * bound);
															continue;
														}
														if (4005 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int bound = CallbackDispatcher.intStack[--intSp];
															CallbackDispatcher.intStack[intSp++] = (int) (Math.random() * (1 + bound));
															continue;
														}
														if (opcode == 4006) {
															intSp -= 5;
															int from = CallbackDispatcher.intStack[intSp];
															int to = CallbackDispatcher.intStack[intSp + 1];
															int low = CallbackDispatcher.intStack[intSp + 2];
															int high = CallbackDispatcher.intStack[3 + intSp];
															int position = CallbackDispatcher.intStack[4 + intSp];
															// Linear interpolation: mapping position 15 from the
															// range 10 to 20 onto 0 to 100 gives 100 * 5 / 10 +
															// 0 = 50. Equal low and high values divide by zero.
															CallbackDispatcher.intStack[intSp++] = (to - from) * (position - low) / (high - low) + from;
															continue;
														}
														if (opcode == 4007) {
															if (mode == 547524988)
																throw new IllegalStateException();
															intSp -= 2;
															int left = CallbackDispatcher.intStack[intSp];
															int right = CallbackDispatcher.intStack[1 + intSp];
															// Adds a percentage: 200 with 15 gives 200 * 15 /
															// 100 + 200 = 230.
															CallbackDispatcher.intStack[intSp++] = left * right / 100 + left;
															continue;
														}
														if (opcode == 4008) {
															if (mode == 547524988)
																throw new IllegalStateException();
															intSp -= 2;
															int left = CallbackDispatcher.intStack[intSp];
															int right = CallbackDispatcher.intStack[1 + intSp];
															// Sets bit right in left. Java masks the shift count
															// to its low five bits, so right 33 acts as 1.
															CallbackDispatcher.intStack[intSp++] = left | 1 << right;
															continue;
														}
														if (4009 == opcode) {
															intSp -= 2;
															int left = CallbackDispatcher.intStack[intSp];
															int right = CallbackDispatcher.intStack[1 + intSp];
															// -1 - (1 << right) equals ~(1 << right), so this
															// clears one bit: 15 with 1 gives 13.
															CallbackDispatcher.intStack[intSp++] = left & -1 - (1 << right);
															continue;
														}
														if (4010 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															intSp -= 2;
															int left = CallbackDispatcher.intStack[intSp];
															int right = CallbackDispatcher.intStack[intSp + 1];
															// Pushes 1 when bit right of left is set, and 0
															// otherwise.
															CallbackDispatcher.intStack[intSp++] = (left & 1 << right) != 0 ? 1 : 0;
															continue;
														}
														if (4011 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															intSp -= 2;
															int left = CallbackDispatcher.intStack[intSp];
															int right = CallbackDispatcher.intStack[1 + intSp];
															CallbackDispatcher.intStack[intSp++] = left % right;
															continue;
														}
														if (4012 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															intSp -= 2;
															int left = CallbackDispatcher.intStack[intSp];
															int right = CallbackDispatcher.intStack[intSp + 1];
															if (0 == left) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																CallbackDispatcher.intStack[intSp++] = 0;
																continue;
															}
															// The Math.pow result is truncated by the cast: 2
															// and 10 give 1024. A zero base gives 0 before pow
															// is called, even with exponent 0.
															CallbackDispatcher.intStack[intSp++] = (int) Math.pow(left, right);
															continue;
														}
														if (opcode == 4013) {
															if (mode == 547524988)
																throw new IllegalStateException();
															intSp -= 2;
															int left = CallbackDispatcher.intStack[intSp];
															int right = CallbackDispatcher.intStack[1 + intSp];
															if (0 == left) {
																if (mode == 547524988)
																	return;
																CallbackDispatcher.intStack[intSp++] = 0;
																continue;
															}
															if (0 == right) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																CallbackDispatcher.intStack[intSp++] = Integer.MAX_VALUE;
																continue;
															}
															// Takes the right-th root and truncates it. A zero
															// base gives 0, and a zero root gives
															// Integer.MAX_VALUE. Truncation lowers by one any
															// root that lands just below a whole number.
															CallbackDispatcher.intStack[intSp++] = (int) Math.pow(left, 1.0D / right);
															continue;
														}
														if (opcode == 4014) {
															if (mode == 547524988)
																throw new IllegalStateException();
															intSp -= 2;
															int left = CallbackDispatcher.intStack[intSp];
															int right = CallbackDispatcher.intStack[intSp + 1];
															CallbackDispatcher.intStack[intSp++] = left & right;
															continue;
														}
														if (opcode == 4015) {
															if (mode == 547524988)
																return;
															intSp -= 2;
															int left = CallbackDispatcher.intStack[intSp];
															int right = CallbackDispatcher.intStack[1 + intSp];
															CallbackDispatcher.intStack[intSp++] = left | right;
															continue;
														}
														break;
													}
													if (opcode < 4200) {
														if (mode == 547524988)
															throw new IllegalStateException();
														if (4100 == opcode) {
															if (mode == 547524988)
																return;
															String text = CallbackDispatcher.stringStack[--strSp];
															int number = CallbackDispatcher.intStack[--intSp];
															// 4100 appends the popped int, in decimal, to the
															// popped string.
															CallbackDispatcher.stringStack[strSp++] = text + number;
															continue;
														}
														if (4101 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															strSp -= 2;
															String text = CallbackDispatcher.stringStack[strSp];
															String text1 = CallbackDispatcher.stringStack[1 + strSp];
															CallbackDispatcher.stringStack[strSp++] = text + text1;
															continue;
														}
														if (opcode == 4102) {
															if (mode == 547524988)
																throw new IllegalStateException();
															String text = CallbackDispatcher.stringStack[--strSp];
															int number = CallbackDispatcher.intStack[--intSp];
															String[] strs = CallbackDispatcher.stringStack;
															int slot = strSp++;
															String text1 = text;
															String text2;
															if (number < 0) {
																if (mode == 547524988)
																	return;
																text2 = Integer.toString(number);
															} else
																text2 = CallbackDispatcher.formatInRadix(number, 10, true, -164623996);
															strs[slot] = text1 + text2;
															continue;
														}
														if (4103 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															String text = CallbackDispatcher.stringStack[--strSp];
															// String.toLowerCase() without arguments follows the
															// default locale.
															CallbackDispatcher.stringStack[strSp++] = text.toLowerCase();
															continue;
														}
														if (4104 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															// The popped int counts days from a base 11745 days
															// after the Java epoch, converted to milliseconds as
															// a long so that the product cannot overflow.
															long millis = 86400000L * (11745L + CallbackDispatcher.intStack[--intSp]);
															CallbackDispatcher.calendar.setTime(new Date(millis));
															// Calendar fields 5, 2 and 1 are DAY_OF_MONTH, MONTH
															// and YEAR. MONTH counts from 0, so it indexes
															// MONTH_NAMES directly, and the result reads day,
															// month name and year separated by dashes.
															int day = CallbackDispatcher.calendar.get(5);
															int month = CallbackDispatcher.calendar.get(2);
															int year = CallbackDispatcher.calendar.get(1);
															CallbackDispatcher.stringStack[strSp++] = day + "-" + CallbackDispatcher.MONTH_NAMES[month] + "-" + year;
															continue;
														}
														if (4105 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															strSp -= 2;
															String text = CallbackDispatcher.stringStack[strSp];
															String text1 = CallbackDispatcher.stringStack[1 + strSp];
															// Pops two strings. The top one is chosen when the
															// player's appearance is female, and the deeper one
															// otherwise, including when appearance is null.
															if (null != CacheLoader.activePlayer.appearance && CacheLoader.activePlayer.appearance.female) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																CallbackDispatcher.stringStack[strSp++] = text1;
																continue;
															}
															CallbackDispatcher.stringStack[strSp++] = text;
															continue;
														}
														if (opcode == 4106) {
															int number = CallbackDispatcher.intStack[--intSp];
															CallbackDispatcher.stringStack[strSp++] = Integer.toString(number);
															continue;
														}
														if (4107 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															strSp -= 2;
															// Compares the two popped strings with
															// Collation.compare under client.worldListMode and
															// pushes ConnectionConfig.hashValue of the result.
															CallbackDispatcher.intStack[intSp++] = ConnectionConfig.hashValue(Collation.compare(CallbackDispatcher.stringStack[strSp], CallbackDispatcher.stringStack[1 + strSp], client.worldListMode * -376151971, (byte) -60), 186223857);
															continue;
														}
														if (4108 == opcode) {
															if (mode == 547524988)
																return;
															String text = CallbackDispatcher.stringStack[--strSp];
															intSp -= 2;
															int width = CallbackDispatcher.intStack[intSp];
															int fontId = CallbackDispatcher.intStack[1 + intSp];
															// Font data comes from file 0 of the group named by
															// fontId, and a new ClippedSpriteDraw is built on
															// each call. 4109 does the same for text height.
															byte[] raw = ViewportState.fontArchive.getFileBytes(fontId, 0, -524967857);
															ClippedSpriteDraw clip = new ClippedSpriteDraw(raw);
															CallbackDispatcher.intStack[intSp++] = clip.textWidth(text, width);
															continue;
														}
														if (opcode == 4109) {
															if (mode == 547524988)
																throw new IllegalStateException();
															String text = CallbackDispatcher.stringStack[--strSp];
															intSp -= 2;
															int width = CallbackDispatcher.intStack[intSp];
															int fontId = CallbackDispatcher.intStack[1 + intSp];
															byte[] raw = ViewportState.fontArchive.getFileBytes(fontId, 0, -524967857);
															ClippedSpriteDraw clip = new ClippedSpriteDraw(raw);
															CallbackDispatcher.intStack[intSp++] = clip.textHeight(text, width);
															continue;
														}
														if (opcode == 4110) {
															if (mode == 547524988)
																throw new IllegalStateException();
															strSp -= 2;
															String text = CallbackDispatcher.stringStack[strSp];
															String text1 = CallbackDispatcher.stringStack[strSp + 1];
															// 4110 picks the deeper string when the popped int
															// is exactly 1, and the top string otherwise.
															if (CallbackDispatcher.intStack[--intSp] == 1) {
																CallbackDispatcher.stringStack[strSp++] = text;
																continue;
															}
															CallbackDispatcher.stringStack[strSp++] = text1;
															continue;
														}
														if (4111 == opcode) {
															String text = CallbackDispatcher.stringStack[--strSp];
															CallbackDispatcher.stringStack[strSp++] = HeadIconHolder.escapeTags(text);
															continue;
														}
														if (4112 == opcode) {
															if (mode == 547524988)
																return;
															String text = CallbackDispatcher.stringStack[--strSp];
															int code = CallbackDispatcher.intStack[--intSp];
															// Appends the popped int as one char. Values above
															// 0xFFFF keep only their low 16 bits.
															CallbackDispatcher.stringStack[strSp++] = text + (char) code;
															continue;
														}
														if (opcode == 4113) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int code = CallbackDispatcher.intStack[--intSp];
															int[] ints = CallbackDispatcher.intStack;
															int slot = intSp++;
															char c = (char) code;
															int matched;
															printable: {
																// Counts as printable 32 to 126, 160 to 255 and the
																// five characters tested below. The check pushes 1
																// or 0.
																if (c >= ' ') {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	if (c <= '~') {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		matched = 1;
																		break printable;
																	}
																}
																if (c >= '\u00a0') {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	if (c <= '\u00ff') {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		matched = 1;
																		break printable;
																	}
																}
																if (c != '\u20ac') {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	if (c != '\u0152') {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		if ('\u2014' != c) {
																			if (mode == 547524988)
																				return;
																			if (c != '\u0153') {
																				if (mode == 547524988)
																					throw new IllegalStateException();
																				if ('\u0178' != c) {
																					matched = 0;
																					break printable;
																				}
																				if (mode == 547524988)
																					throw new IllegalStateException();
																			}
																		}
																	}
																}
																matched = 1;
															}
															int result;
															if (matched != 0) {
																if (mode == 547524988)
																	return;
																result = 1;
															} else
																result = 0;
															ints[slot] = result;
															continue;
														}
														if (4114 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int code = CallbackDispatcher.intStack[--intSp];
															int[] ints = CallbackDispatcher.intStack;
															int slot = intSp++;
															char c = (char) code;
															int matched;
															alphanumeric: {
																alphanumericMatch: {
																	// 4114 accepts only 0-9, A-Z and a-z. 4115 drops the
																	// digits, and 4116 keeps only the digits.
																	if (c >= '0') {
																		if (mode == 547524988)
																			return;
																		if (c <= '9')
																			break alphanumericMatch;
																		if (mode == 547524988)
																			throw new IllegalStateException();
																	}
																	if (c < 'A' || c > 'Z') {
																		if (c >= 'a') {
																			if (mode == 547524988)
																				return;
																			if (c <= 'z')
																				break alphanumericMatch;
																		}
																		matched = 0;
																		break alphanumeric;
																	}
																}
																matched = 1;
															}
															int isMatch = matched;
															int result;
															if (isMatch != 0) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																result = 1;
															} else
																result = 0;
															ints[slot] = result;
															continue;
														}
														if (opcode == 4115) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int code = CallbackDispatcher.intStack[--intSp];
															int[] ints = CallbackDispatcher.intStack;
															int slot = intSp++;
															char c = (char) code;
															int matched;
															alphabetic: {
																alphabeticMatch: {
																	if (c >= 'A') {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		if (c <= 'Z')
																			break alphabeticMatch;
																		if (mode == 547524988)
																			return;
																	}
																	if (c >= 'a') {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		if (c <= 'z')
																			break alphabeticMatch;
																	}
																	matched = 0;
																	break alphabetic;
																}
																matched = 1;
															}
															int isMatch = matched;
															int result;
															if (isMatch != 0) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																result = 1;
															} else
																result = 0;
															ints[slot] = result;
															continue;
														}
														if (4116 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int code = CallbackDispatcher.intStack[--intSp];
															int[] ints = CallbackDispatcher.intStack;
															int slot = intSp++;
															char c = (char) code;
															int matched;
															if (c >= '0') {
																if (mode == 547524988)
																	throw new IllegalStateException();
																if (c <= '9') {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	matched = 1;
																} else
																	matched = 0;
															} else
																matched = 0;
															int isMatch = matched;
															int result;
															if (isMatch != 0) {
																if (mode == 547524988)
																	return;
																result = 1;
															} else
																result = 0;
															ints[slot] = result;
															continue;
														}
														if (opcode == 4117) {
															if (mode == 547524988)
																throw new IllegalStateException();
															String text = CallbackDispatcher.stringStack[--strSp];
															if (text != null) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																// A null string gives length 0 here rather than
																// failing.
																CallbackDispatcher.intStack[intSp++] = text.length();
																continue;
															}
															CallbackDispatcher.intStack[intSp++] = 0;
															continue;
														}
														if (opcode == 4118) {
															if (mode == 547524988)
																throw new IllegalStateException();
															String text = CallbackDispatcher.stringStack[--strSp];
															intSp -= 2;
															int start = CallbackDispatcher.intStack[intSp];
															int end = CallbackDispatcher.intStack[1 + intSp];
															// Stack order is start, then end. The end is
															// exclusive, as in String.substring, and bad bounds
															// throw and are reported.
															CallbackDispatcher.stringStack[strSp++] = text.substring(start, end);
															continue;
														}
														if (opcode == 4119) {
															if (mode == 547524988)
																return;
															String text = CallbackDispatcher.stringStack[--strSp];
															StringBuilder sb = new StringBuilder(text.length());
															int inTag = 0;
															// Drops everything from each '<' through the next
															// '>': "a<b>c" gives "ac". A '<' with no later '>'
															// drops the rest of the text, and a stray '>' is
															// dropped while copying resumes.
															for (int index = 0; index < text.length(); index++) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																char ch = text.charAt(index);
																if ('<' == ch) {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	inTag = 1;
																} else if (ch == '>') {
																	if (mode == 547524988)
																		return;
																	inTag = 0;
																} else if (inTag == 0) {
																	if (mode == 547524988)
																		return;
																	sb.append(ch);
																}
															}
															CallbackDispatcher.stringStack[strSp++] = sb.toString();
															continue;
														}
														if (opcode == 4120) {
															if (mode == 547524988)
																throw new IllegalStateException();
															String text = CallbackDispatcher.stringStack[--strSp];
															int code = CallbackDispatcher.intStack[--intSp];
															// Pushes the first index of the popped char code in
															// the string, or -1 when it is absent.
															CallbackDispatcher.intStack[intSp++] = text.indexOf(code);
															continue;
														}
														break;
													}
													if (opcode < 4300) {
														if (mode == 547524988)
															throw new IllegalStateException();
														if (opcode == 4200) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int itemId = CallbackDispatcher.intStack[--intSp];
															// 4200-4207 each load the item definition for the
															// popped id through
															// ObjectDefinition2.loadItemDefinition.
															CallbackDispatcher.stringStack[strSp++] = ObjectDefinition2.loadItemDefinition(itemId, -536863963).name;
															continue;
														}
														if (4201 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															intSp -= 2;
															int itemId = CallbackDispatcher.intStack[intSp];
															int option = CallbackDispatcher.intStack[intSp + 1];
															CacheHolder item = ObjectDefinition2.loadItemDefinition(itemId, 740165928);
															if (option >= 1) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																// Option numbers 1 to 5 map to groundOptions[0]
																// through groundOptions[4]. Any other number, or a
																// null entry, pushes the empty string, and 4202 does
																// the same with interfaceOptions.
																if (option <= 5 && null != item.groundOptions[option - 1]) {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	CallbackDispatcher.stringStack[strSp++] = item.groundOptions[option - 1];
																	continue;
																}
															}
															CallbackDispatcher.stringStack[strSp++] = "";
															continue;
														}
														if (opcode == 4202) {
															if (mode == 547524988)
																return;
															intSp -= 2;
															int itemId = CallbackDispatcher.intStack[intSp];
															int option = CallbackDispatcher.intStack[1 + intSp];
															CacheHolder item = ObjectDefinition2.loadItemDefinition(itemId, 2136327231);
															if (option >= 1 && option <= 5 && null != item.interfaceOptions[option - 1]) {
																CallbackDispatcher.stringStack[strSp++] = item.interfaceOptions[option - 1];
																continue;
															}
															CallbackDispatcher.stringStack[strSp++] = "";
															continue;
														}
														if (4203 == opcode) {
															if (mode == 547524988)
																return;
															int itemId = CallbackDispatcher.intStack[--intSp];
															CallbackDispatcher.intStack[intSp++] = ObjectDefinition2.loadItemDefinition(itemId, -1426500116).cost * -1432318017;
															continue;
														}
														if (opcode == 4204) {
															if (mode == 547524988)
																return;
															int itemId = CallbackDispatcher.intStack[--intSp];
															int[] ints = CallbackDispatcher.intStack;
															int slot = intSp++;
															int result;
															// Only a stackable value reading exactly 1 counts as
															// stackable.
															if (ObjectDefinition2.loadItemDefinition(itemId, 1004174459).stackable * 1913451549 == 1) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																result = 1;
															} else
																result = 0;
															ints[slot] = result;
															continue;
														}
														if (4205 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int itemId = CallbackDispatcher.intStack[--intSp];
															CacheHolder item = ObjectDefinition2.loadItemDefinition(itemId, -1108732938);
															// 4205 and 4206 map between linked item ids. When
															// certTemplate reads -1 (4205) or at least 0 (4206),
															// and certLink is non-negative, certLink is pushed.
															// Otherwise the id comes back unchanged.
															if (-1 == 1192780035 * item.certTemplate) {
																if (mode == 547524988)
																	return;
																if (-1392293451 * item.certLink >= 0) {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	CallbackDispatcher.intStack[intSp++] = item.certLink * -1392293451;
																	continue;
																}
															}
															CallbackDispatcher.intStack[intSp++] = itemId;
															continue;
														}
														if (4206 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int itemId = CallbackDispatcher.intStack[--intSp];
															CacheHolder item = ObjectDefinition2.loadItemDefinition(itemId, 1432575002);
															if (1192780035 * item.certTemplate >= 0) {
																if (mode == 547524988)
																	return;
																if (-1392293451 * item.certLink >= 0) {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	CallbackDispatcher.intStack[intSp++] = -1392293451 * item.certLink;
																	continue;
																}
															}
															CallbackDispatcher.intStack[intSp++] = itemId;
															continue;
														}
														if (opcode == 4207) {
															int itemId = CallbackDispatcher.intStack[--intSp];
															int[] ints = CallbackDispatcher.intStack;
															int slot = intSp++;
															int result;
															if (ObjectDefinition2.loadItemDefinition(itemId, -596135018).members) {
																if (mode == 547524988)
																	return;
																result = 1;
															} else
																result = 0;
															ints[slot] = result;
															continue;
														}
														break;
													}
													if (opcode < 5100) {
														if (mode == 547524988)
															return;
														// 5000-5017 cover chat modes, reports, message
														// history, outgoing chat and private messages.
														if (opcode == 5000) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = client.publicChatMode * -43186427;
															continue;
														}
														if (5001 == opcode) {
															if (mode == 547524988)
																return;
															// Stack order is public mode, privacy id, private
															// mode. The privacy id is matched by id against ON,
															// FRIENDS and OFF, and an unknown id falls back to
															// OFF.
															intSp -= 3;
															client.publicChatMode = -1500009011 * CallbackDispatcher.intStack[intSp];
															int modeId = CallbackDispatcher.intStack[intSp + 1];
															AudioConfig[] privacyModes = { AudioConfig.ON, AudioConfig.FRIENDS, AudioConfig.OFF };
															int index = 0;
															AudioConfig privacy;
															while (true) {
																if (index >= privacyModes.length) {
																	privacy = null;
																	break;
																}
																if (mode == 547524988)
																	throw new IllegalStateException();
																AudioConfig candidate = privacyModes[index];
																if (modeId != 1737850161 * candidate.id) {
																	index++;
																	continue;
																}
																if (mode == 547524988)
																	throw new IllegalStateException();
																privacy = candidate;
																break;
															}
															ViewportState.sharedStore = privacy;
															if (ViewportState.sharedStore == null) {
																if (mode == 547524988)
																	return;
																ViewportState.sharedStore = AudioConfig.OFF;
															}
															client.privateChatMode = CallbackDispatcher.intStack[2 + intSp] * -1105187569;
															// Packet 209 sends the three modes as bytes, in the
															// order in which they were popped.
															client.outBuffer.writeOpcode(209, (short) -4830);
															client.outBuffer.writeByte(-43186427 * client.publicChatMode, -520126905);
															client.outBuffer.writeByte(1737850161 * ViewportState.sharedStore.id, -520126905);
															client.outBuffer.writeByte(828973551 * client.privateChatMode, -520126905);
															continue;
														}
														if (opcode == 5002) {
															if (mode == 547524988)
																throw new IllegalStateException();
															String text = CallbackDispatcher.stringStack[--strSp];
															intSp -= 2;
															int type = CallbackDispatcher.intStack[intSp];
															int reason = CallbackDispatcher.intStack[intSp + 1];
															client.outBuffer.writeOpcode(254, (short) -22872);
															// The length byte adds 2 for the type and reason
															// bytes that follow the string. The type goes out
															// reduced by one.
															client.outBuffer.writeByte(PacketBuffer.cStringLength(text) + 2, -520126905);
															client.outBuffer.writeStringNul(text, 2023703922);
															client.outBuffer.writeByte(type - 1, -520126905);
															client.outBuffer.writeByte(reason, -520126905);
															continue;
														}
														if (opcode == 5003) {
															if (mode == 547524988)
																throw new IllegalStateException();
															int index = CallbackDispatcher.intStack[--intSp];
															String text = null;
															// Indices of 100 and up give the empty string, as
															// does an empty history entry.
															if (index < 100) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																text = client.messageTexts[index];
															}
															if (text == null)
																text = "";
															CallbackDispatcher.stringStack[strSp++] = text;
															continue;
														}
														if (5004 == opcode) {
															int index = CallbackDispatcher.intStack[--intSp];
															int type = -1;
															// 5004 pushes -1 unless the index is below 100 and
															// that entry has text.
															if (index < 100 && null != client.messageTexts[index]) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																type = client.messageTypes[index];
															}
															CallbackDispatcher.intStack[intSp++] = type;
															continue;
														}
														if (5005 == opcode) {
															// Pushes the id of the current
															// ViewportState.sharedStore, which 5001 sets, or -1
															// while none is set.
															if (null == ViewportState.sharedStore) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																CallbackDispatcher.intStack[intSp++] = -1;
																continue;
															}
															CallbackDispatcher.intStack[intSp++] = ViewportState.sharedStore.id * 1737850161;
															continue;
														}
														if (5008 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															String text = CallbackDispatcher.stringStack[--strSp];
															// Text starting with :: goes to DevCommands.run and
															// is not sent as chat.
															if (text.startsWith("::")) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																DevCommands.run(text, (byte) 70);
																continue;
															}
															String text1 = text.toLowerCase();
															int colour = 0;
															// Prefixes are matched on a lowercased copy but cut
															// from the original text, so the message keeps its
															// case. The alternate prefix sets are tried only
															// when client.worldListMode is not 0. The colour prefix
															// must come before the effect prefix, because
															// effects are matched on what remains after the
															// colour is removed.
															if (text1.startsWith(Strings.colour0)) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																colour = 0;
																// Only the first matching prefix is cut, tested in
																// order from colour0 to colour11, so when one prefix
																// begins another, the earlier one wins.
																text = text.substring(Strings.colour0.length());
															} else if (text1.startsWith(Strings.colour1)) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																colour = 1;
																text = text.substring(Strings.colour1.length());
															} else if (text1.startsWith(Strings.colour2)) {
																colour = 2;
																text = text.substring(Strings.colour2.length());
															} else if (text1.startsWith(Strings.colour3)) {
																if (mode == 547524988)
																	return;
																colour = 3;
																text = text.substring(Strings.colour3.length());
															} else if (text1.startsWith(Strings.colour4)) {
																colour = 4;
																text = text.substring(Strings.colour4.length());
															} else if (text1.startsWith(Strings.colour5)) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																colour = 5;
																text = text.substring(Strings.colour5.length());
															} else if (text1.startsWith(Strings.colour6)) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																colour = 6;
																text = text.substring(Strings.colour6.length());
															} else if (text1.startsWith(Strings.colour7)) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																colour = 7;
																text = text.substring(Strings.colour7.length());
															} else if (text1.startsWith(Strings.colour8)) {
																if (mode == 547524988)
																	return;
																colour = 8;
																text = text.substring(Strings.colour8.length());
															} else if (text1.startsWith(Strings.colour9)) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																colour = 9;
																text = text.substring(Strings.colour9.length());
															} else if (text1.startsWith(Strings.colour10)) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																colour = 10;
																text = text.substring(Strings.colour10.length());
															} else if (text1.startsWith(Strings.colour11)) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																colour = 11;
																text = text.substring(Strings.colour11.length());
															} else if (0 != client.worldListMode * -376151971) {
																if (mode == 547524988)
																	return;
																if (text1.startsWith(Strings.altColour0)) {
																	colour = 0;
																	text = text.substring(Strings.altColour0.length());
																} else if (text1.startsWith(Strings.altColour1)) {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	colour = 1;
																	text = text.substring(Strings.altColour1.length());
																} else if (text1.startsWith(Strings.altColour2)) {
																	colour = 2;
																	text = text.substring(Strings.altColour2.length());
																} else if (text1.startsWith(Strings.altColour3)) {
																	colour = 3;
																	text = text.substring(Strings.altColour3.length());
																} else if (text1.startsWith(Strings.altColour4)) {
																	colour = 4;
																	text = text.substring(Strings.altColour4.length());
																} else if (text1.startsWith(Strings.altColour5)) {
																	if (mode == 547524988)
																		return;
																	colour = 5;
																	text = text.substring(Strings.altColour5.length());
																} else if (text1.startsWith(Strings.altColour6)) {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	colour = 6;
																	text = text.substring(Strings.altColour6.length());
																} else if (text1.startsWith(Strings.altColour7)) {
																	if (mode == 547524988)
																		return;
																	colour = 7;
																	text = text.substring(Strings.altColour7.length());
																} else if (text1.startsWith(Strings.altColour8)) {
																	if (mode == 547524988)
																		return;
																	colour = 8;
																	text = text.substring(Strings.altColour8.length());
																} else if (text1.startsWith(Strings.altColour9)) {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	colour = 9;
																	text = text.substring(Strings.altColour9.length());
																} else if (text1.startsWith(Strings.altColour10)) {
																	colour = 10;
																	text = text.substring(Strings.altColour10.length());
																} else if (text1.startsWith(Strings.altColour11)) {
																	if (mode == 547524988)
																		throw new IllegalStateException();
																	colour = 11;
																	text = text.substring(Strings.altColour11.length());
																}
															}
															// Effect prefixes are matched after the colour
															// prefix has been cut. Text with no matching prefix
															// keeps colour 0 and effect 0.
															String text2 = text.toLowerCase();
															int effect = 0;
															if (text2.startsWith(Strings.effect1)) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																effect = 1;
																text = text.substring(Strings.effect1.length());
															} else if (text2.startsWith(Strings.effect2)) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																effect = 2;
																text = text.substring(Strings.effect2.length());
															} else if (text2.startsWith(Strings.effect3)) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																effect = 3;
																text = text.substring(Strings.effect3.length());
															} else if (text2.startsWith(Strings.effect4)) {
																if (mode == 547524988)
																	return;
																effect = 4;
																text = text.substring(Strings.effect4.length());
															} else if (text2.startsWith(Strings.effect5)) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																effect = 5;
																text = text.substring(Strings.effect5.length());
															} else if (0 != client.worldListMode * -376151971) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																if (text2.startsWith(Strings.altEffect1)) {
																	if (mode == 547524988)
																		return;
																	effect = 1;
																	text = text.substring(Strings.altEffect1.length());
																} else if (text2.startsWith(Strings.altEffect2)) {
																	if (mode == 547524988)
																		return;
																	effect = 2;
																	text = text.substring(Strings.altEffect2.length());
																} else if (text2.startsWith(Strings.altEffect3)) {
																	effect = 3;
																	text = text.substring(Strings.altEffect3.length());
																} else if (text2.startsWith(Strings.altEffect4)) {
																	if (mode == 547524988)
																		return;
																	effect = 4;
																	text = text.substring(Strings.altEffect4.length());
																} else if (text2.startsWith(Strings.altEffect5)) {
																	effect = 5;
																	text = text.substring(Strings.altEffect5.length());
																}
															}
															// Packet 164 starts with a zero size byte, and start
															// marks the byte after it. The backref at the end
															// writes into that slot the count from the colour
															// byte to the last encoded byte.
															client.outBuffer.writeOpcode(164, (short) -21090);
															client.outBuffer.writeByte(0, -520126905);
															int start = -930214899 * client.outBuffer.position;
															client.outBuffer.writeByte(colour, -520126905);
															client.outBuffer.writeByte(effect, -520126905);
															PacketBuffer stream = client.outBuffer;
															int dataStart = stream.position * -930214899;
															int length = text.length();
															byte[] raw = new byte[length];
															// Encode as CP-1252; characters without a mapping become '?'
															for (int index = 0; index < length; index++) {
																if (mode == 547524988)
																	return;
																char ch = text.charAt(index);
																latinByte: {
																	// Codes 1 to 127 and 160 to 255 pass through as one
																	// byte each. NUL falls through every check and
																	// becomes '?'.
																	if (ch > '\0') {
																		if (mode == 547524988)
																			return;
																		if (ch < '\u0080')
																			break latinByte;
																		if (mode == 547524988)
																			return;
																	}
																	if (ch >= '\u00a0') {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		if (ch <= '\u00ff') {
																			if (mode == 547524988)
																				throw new IllegalStateException();
																			break latinByte;
																		}
																	}
																	if ('\u20ac' == ch) {
																		raw[index] = -128;
																		continue;
																	}
																	if (ch == '\u201a') {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -126;
																		continue;
																	}
																	if ('\u0192' == ch) {
																		raw[index] = -125;
																		continue;
																	}
																	if (ch == '\u201e') {
																		if (mode == 547524988)
																			return;
																		raw[index] = -124;
																		continue;
																	}
																	if (ch == '\u2026') {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -123;
																		continue;
																	}
																	if (ch == '\u2020') {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -122;
																		continue;
																	}
																	if ('\u2021' == ch) {
																		if (mode == 547524988)
																			return;
																		raw[index] = -121;
																		continue;
																	}
																	if ('\u02c6' == ch) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -120;
																		continue;
																	}
																	if ('\u2030' == ch) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -119;
																		continue;
																	}
																	if ('\u0160' == ch) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -118;
																		continue;
																	}
																	if ('\u2039' == ch) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -117;
																		continue;
																	}
																	if ('\u0152' == ch) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -116;
																		continue;
																	}
																	if (ch == '\u017d') {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -114;
																		continue;
																	}
																	if ('\u2018' == ch) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -111;
																		continue;
																	}
																	if (ch == '\u2019') {
																		raw[index] = -110;
																		continue;
																	}
																	if ('\u201c' == ch) {
																		if (mode == 547524988)
																			return;
																		raw[index] = -109;
																		continue;
																	}
																	if (ch == '\u201d') {
																		raw[index] = -108;
																		continue;
																	}
																	if ('\u2022' == ch) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -107;
																		continue;
																	}
																	if (ch == '\u2013') {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -106;
																		continue;
																	}
																	if ('\u2014' == ch) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -105;
																		continue;
																	}
																	if ('\u02dc' == ch) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -104;
																		continue;
																	}
																	if (ch == '\u2122') {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -103;
																		continue;
																	}
																	if (ch == '\u0161') {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -102;
																		continue;
																	}
																	if ('\u203a' == ch) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -101;
																		continue;
																	}
																	if (ch == '\u0153') {
																		raw[index] = -100;
																		continue;
																	}
																	if ('\u017e' == ch) {
																		if (mode == 547524988)
																			return;
																		raw[index] = -98;
																		continue;
																	}
																	if (ch == '\u0178') {
																		raw[index] = -97;
																		continue;
																	}
																	// 63 is '?', written for any character outside the
																	// two passing ranges and the listed ones.
																	raw[index] = 63;
																	continue;
																}
																raw[index] = (byte) ch;
															}
															byte[] copy = raw;
															// The smart holds the raw byte count before
															// compression. The Huffman codec then writes
															// straight into stream.data, and position advances
															// by the amount it reports written.
															stream.writeSmart(copy.length, 1127593256);
															stream.position += HuffmanHolder.codec.encodeStrict(copy, 0, copy.length, stream.data, -930214899 * stream.position, (short) 6898) * -525131067;
															client.outBuffer.writeByteBackref(-930214899 * client.outBuffer.position - start, 1792708650);
															continue;
														}
														if (5009 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															// Pops the recipient name, which lies below the
															// message text.
															strSp -= 2;
															String text = CallbackDispatcher.stringStack[strSp];
															String text1 = CallbackDispatcher.stringStack[1 + strSp];
															client.outBuffer.writeOpcode(202, (short) -30175);
															// Packet 202 reserves a two-byte size, writes the
															// NUL-terminated name, encodes the text as 5008
															// does, and patches the size with writeShortBackref.
															client.outBuffer.writeShort(0, -16711936);
															int start = client.outBuffer.position * -930214899;
															client.outBuffer.writeStringNul(text, 1890843116);
															PacketBuffer stream = client.outBuffer;
															int dataStart = stream.position * -930214899;
															int length = text1.length();
															byte[] raw = new byte[length];
															for (int index = 0; index < length; index++) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																char ch = text1.charAt(index);
																latinByte: {
																	if (ch > '\0') {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		if (ch < '\u0080')
																			break latinByte;
																		if (mode == 547524988)
																			throw new IllegalStateException();
																	}
																	if (ch >= '\u00a0') {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		if (ch <= '\u00ff')
																			break latinByte;
																	}
																	if (ch == '\u20ac') {
																		if (mode == 547524988)
																			return;
																		raw[index] = -128;
																		continue;
																	}
																	if (ch == '\u201a') {
																		if (mode == 547524988)
																			return;
																		raw[index] = -126;
																		continue;
																	}
																	if ('\u0192' == ch) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -125;
																		continue;
																	}
																	if (ch == '\u201e') {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -124;
																		continue;
																	}
																	if ('\u2026' == ch) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -123;
																		continue;
																	}
																	if ('\u2020' == ch) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -122;
																		continue;
																	}
																	if ('\u2021' == ch) {
																		if (mode == 547524988)
																			return;
																		raw[index] = -121;
																		continue;
																	}
																	if (ch == '\u02c6') {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -120;
																		continue;
																	}
																	if (ch == '\u2030') {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -119;
																		continue;
																	}
																	if (ch == '\u0160') {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -118;
																		continue;
																	}
																	if ('\u2039' == ch) {
																		if (mode == 547524988)
																			return;
																		raw[index] = -117;
																		continue;
																	}
																	if (ch == '\u0152') {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -116;
																		continue;
																	}
																	if (ch == '\u017d') {
																		raw[index] = -114;
																		continue;
																	}
																	if ('\u2018' == ch) {
																		if (mode == 547524988)
																			return;
																		raw[index] = -111;
																		continue;
																	}
																	if ('\u2019' == ch) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -110;
																		continue;
																	}
																	if ('\u201c' == ch) {
																		raw[index] = -109;
																		continue;
																	}
																	if (ch == '\u201d') {
																		raw[index] = -108;
																		continue;
																	}
																	if ('\u2022' == ch) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -107;
																		continue;
																	}
																	if (ch == '\u2013') {
																		raw[index] = -106;
																		continue;
																	}
																	if (ch == '\u2014') {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -105;
																		continue;
																	}
																	if ('\u02dc' == ch) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -104;
																		continue;
																	}
																	if ('\u2122' == ch) {
																		raw[index] = -103;
																		continue;
																	}
																	if (ch == '\u0161') {
																		raw[index] = -102;
																		continue;
																	}
																	if (ch == '\u203a') {
																		if (mode == 547524988)
																			return;
																		raw[index] = -101;
																		continue;
																	}
																	if ('\u0153' == ch) {
																		raw[index] = -100;
																		continue;
																	}
																	if ('\u017e' == ch) {
																		if (mode == 547524988)
																			return;
																		raw[index] = -98;
																		continue;
																	}
																	if ('\u0178' == ch) {
																		if (mode == 547524988)
																			throw new IllegalStateException();
																		raw[index] = -97;
																		continue;
																	}
																	raw[index] = 63;
																	continue;
																}
																// Uses the same byte mapping as 5008, applied to the
																// message text only. The name before it was written
																// as a plain NUL-terminated string.
																raw[index] = (byte) ch;
															}
															byte[] copy = raw;
															stream.writeSmart(copy.length, 204396790);
															stream.position += HuffmanHolder.codec.encodeStrict(copy, 0, copy.length, stream.data, stream.position * -930214899, (short) 19317) * -525131067;
															client.outBuffer.writeShortBackref(client.outBuffer.position * -930214899 - start, 1061504702);
															continue;
														}
														if (5010 == opcode) {
															int index = CallbackDispatcher.intStack[--intSp];
															String text = null;
															if (index < 100) {
																if (mode == 547524988)
																	return;
																// 5010 and 5011 read messageNames and messageExtras
																// the way 5003 reads messageTexts: only indices
																// below 100, with null becoming the empty string.
																text = client.messageNames[index];
															}
															if (null == text) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																text = "";
															}
															CallbackDispatcher.stringStack[strSp++] = text;
															continue;
														}
														if (5011 == opcode) {
															if (mode == 547524988)
																return;
															int index = CallbackDispatcher.intStack[--intSp];
															String text = null;
															if (index < 100) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																text = client.messageExtras[index];
															}
															if (null == text) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																text = "";
															}
															CallbackDispatcher.stringStack[strSp++] = text;
															continue;
														}
														if (opcode == 5015) {
															if (mode == 547524988)
																throw new IllegalStateException();
															String name;
															// With no active player, or a player with no name,
															// the empty string is pushed.
															if (CacheLoader.activePlayer != null) {
																if (mode == 547524988)
																	return;
																if (null != CacheLoader.activePlayer.name)
																	name = CacheLoader.activePlayer.name;
																else
																	name = "";
															} else
																name = "";
															CallbackDispatcher.stringStack[strSp++] = name;
															continue;
														}
														if (opcode == 5016) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = 828973551 * client.privateChatMode;
															continue;
														}
														if (5017 == opcode) {
															if (mode == 547524988)
																throw new IllegalStateException();
															CallbackDispatcher.intStack[intSp++] = client.messageCounter * 1146713567;
															continue;
														}
													}
													// Opcodes of 5100 and above, and unmatched values
													// inside the ranges above, end here and are
													// reported.
													break;
												}
												ObjectDefinition4 target;
												// The 2400 forms become their 1400 counterparts and
												// take the widget id from the int stack before
												// anything else, so it must be the last int pushed.
												if (opcode >= 2000) {
													opcode -= 1000;
													target = ObjectDefinition4.lookupWidget(CallbackDispatcher.intStack[--intSp]);
												} else {
													ObjectDefinition4 selected;
													if (useActive != 0) {
														if (mode == 547524988)
															return;
														selected = CallbackDispatcher.activeWidget;
													} else
														selected = ClientHelper.scriptWidget;
													target = selected;
												}
												// The signature string names one argument per
												// character: 's' for a string and anything else for
												// an int. A trailing 'Y' adds a count and that many
												// trigger ints.
												String text = CallbackDispatcher.stringStack[--strSp];
												int[] argInts = null;
												if (text.length() > 0) {
													if (mode == 547524988)
														throw new IllegalStateException();
													if (text.charAt(text.length() - 1) == 'Y') {
														if (mode == 547524988)
															return;
														// The trigger count sits above the trigger ints,
														// which are copied so that argInts keeps their push
														// order. A count of 0 or less leaves argInts null.
														int count = CallbackDispatcher.intStack[--intSp];
														if (count > 0) {
															if (mode == 547524988)
																throw new IllegalStateException();
															argInts = new int[count];
															while (count-- > 0) {
																if (mode == 547524988)
																	throw new IllegalStateException();
																argInts[count] = CallbackDispatcher.intStack[--intSp];
															}
														}
														text = text.substring(0, text.length() - 1);
													}
												}
												// params[0] will hold the listener script id.
												// Arguments are popped from the end, so they land in
												// push order: listener 50, int 7 and string "x" with
												// signature "is" give [50, 7, "x"].
												Object[] params = new Object[text.length() + 1];
												for (int index = params.length - 1; index >= 1; index--) {
													if (mode == 547524988)
														throw new IllegalStateException();
													if (text.charAt(index - 1) == 's') {
														if (mode == 547524988)
															throw new IllegalStateException();
														params[index] = CallbackDispatcher.stringStack[--strSp];
													} else
														params[index] = new Integer(CallbackDispatcher.intStack[--intSp]);
												}
												// The listener id is the deepest value. -1 clears
												// the listener by storing null.
												int listenerId = CallbackDispatcher.intStack[--intSp];
												if (listenerId != -1) {
													if (mode == 547524988)
														throw new IllegalStateException();
													params[0] = new Integer(listenerId);
												} else
													params = null;
												// Each opcode from 1400 to 1424 stores params in its
												// own field, and 1407, 1414 and 1415 also keep the
												// trigger ints. A value in this range with no case
												// still sets hasListeners below.
												if (1400 == opcode)
													target.paramsCn = params;
												if (opcode == 1401) {
													if (mode == 547524988)
														throw new IllegalStateException();
													target.paramsCk = params;
												}
												if (opcode == 1402)
													target.paramsCb = params;
												if (1403 == opcode) {
													if (mode == 547524988)
														return;
													target.paramsCv = params;
												}
												if (opcode == 1404) {
													if (mode == 547524988)
														return;
													target.paramsCm = params;
												}
												if (opcode == 1405) {
													if (mode == 547524988)
														return;
													target.paramsCd = params;
												}
												if (1406 == opcode) {
													if (mode == 547524988)
														throw new IllegalStateException();
													target.paramsCl = params;
												}
												if (opcode == 1407) {
													if (mode == 547524988)
														throw new IllegalStateException();
													target.paramsCs = params;
													target.varpTriggers = argInts;
												}
												if (opcode == 1408) {
													if (mode == 547524988)
														throw new IllegalStateException();
													target.paramsCt = params;
												}
												if (opcode == 1409) {
													if (mode == 547524988)
														throw new IllegalStateException();
													target.paramsCg = params;
												}
												if (1410 == opcode) {
													if (mode == 547524988)
														throw new IllegalStateException();
													target.paramsCo = params;
												}
												if (1411 == opcode)
													target.paramsCy = params;
												if (opcode == 1412) {
													if (mode == 547524988)
														throw new IllegalStateException();
													target.paramsCE = params;
												}
												if (opcode == 1414) {
													target.paramsCr = params;
													target.inventoryTriggers = argInts;
												}
												if (opcode == 1415) {
													if (mode == 547524988)
														throw new IllegalStateException();
													target.paramsCQ = params;
													target.skillTriggers = argInts;
												}
												if (opcode == 1416) {
													if (mode == 547524988)
														return;
													target.paramsCc = params;
												}
												if (opcode == 1417)
													target.paramsCx = params;
												if (opcode == 1418) {
													if (mode == 547524988)
														throw new IllegalStateException();
													target.paramsCf = params;
												}
												if (opcode == 1419) {
													if (mode == 547524988)
														return;
													target.paramsCh = params;
												}
												if (opcode == 1420)
													target.paramsCw = params;
												if (1421 == opcode) {
													if (mode == 547524988)
														return;
													target.paramsCj = params;
												}
												if (1422 == opcode)
													target.paramsDe = params;
												if (opcode == 1423) {
													if (mode == 547524988)
														return;
													target.paramsDi = params;
												}
												if (opcode == 1424) {
													if (mode == 547524988)
														throw new IllegalStateException();
													target.paramsDf = params;
												}
												// hasListeners becomes true on every pass through
												// here, including when a listener was cleared.
												target.hasListeners = true;
												continue;
											}
											if (mode == 547524988)
												throw new IllegalStateException();
										}
										ObjectDefinition4 target;
										if (opcode >= 2000) {
											if (mode == 547524988)
												return;
											opcode -= 1000;
											target = ObjectDefinition4.lookupWidget(CallbackDispatcher.intStack[--intSp]);
										} else {
											ObjectDefinition4 selected;
											if (useActive != 0) {
												if (mode == 547524988)
													throw new IllegalStateException();
												selected = CallbackDispatcher.activeWidget;
											} else
												selected = ClientHelper.scriptWidget;
											target = selected;
										}
										// 1300-1307 change actions, the drag parent and names.
										// None of them invalidate the widget.
										if (opcode == 1300) {
											if (mode == 547524988)
												return;
											// Action numbers 1 to 10 set slots 0 to 9. Any other
											// number still pops the string, which keeps the string
											// stack balanced.
											int index = CallbackDispatcher.intStack[--intSp] - 1;
											if (index >= 0) {
												if (index <= 9) {
													target.setAction(index, CallbackDispatcher.stringStack[--strSp], (byte) -116);
													continue;
												}
												if (mode == 547524988)
													throw new IllegalStateException();
											}
											strSp--;
											continue;
										}
										if (1301 == opcode) {
											if (mode == 547524988)
												throw new IllegalStateException();
											intSp -= 2;
											// Sets the drag area that beginDrag uses. A lookup
											// that returns null clears it, and beginDrag then
											// falls back to the layer.
											target.parent = GameUtils.getInterfaceChild(CallbackDispatcher.intStack[intSp], CallbackDispatcher.intStack[1 + intSp], (byte) 4);
											continue;
										}
										if (1302 == opcode) {
											if (mode == 547524988)
												return;
											ObjectDefinition4 child = target;
											boolean flag;
											// 1302, 1102, 1111, 1115, 1118 and 1119 treat exactly
											// 1 as true and any other value as false.
											if (CallbackDispatcher.intStack[--intSp] == 1) {
												if (mode == 547524988)
													throw new IllegalStateException();
												flag = true;
											} else
												flag = false;
											child.dragRenderBehavior = flag;
											continue;
										}
										if (1303 == opcode) {
											if (mode == 547524988)
												return;
											target.flagsBs = CallbackDispatcher.intStack[--intSp] * -536234327;
											continue;
										}
										if (1304 == opcode) {
											if (mode == 547524988)
												throw new IllegalStateException();
											target.ambientBv = CallbackDispatcher.intStack[--intSp] * -1289620557;
											continue;
										}
										if (1305 == opcode) {
											if (mode == 547524988)
												return;
											target.name = CallbackDispatcher.stringStack[--strSp];
											continue;
										}
										if (1306 == opcode) {
											if (mode == 547524988)
												throw new IllegalStateException();
											target.targetVerb = CallbackDispatcher.stringStack[--strSp];
											continue;
										}
										if (1307 == opcode) {
											if (mode == 547524988)
												throw new IllegalStateException();
											target.actions = null;
											continue;
										}
										break;
									}
									ObjectDefinition4 target;
									if (opcode >= 2000) {
										if (mode == 547524988)
											throw new IllegalStateException();
										opcode -= 1000;
										target = ObjectDefinition4.lookupWidget(CallbackDispatcher.intStack[--intSp]);
									} else {
										ObjectDefinition4 selected;
										if (useActive != 0) {
											if (mode == 547524988)
												throw new IllegalStateException();
											selected = CallbackDispatcher.activeWidget;
										} else
											selected = ClientHelper.scriptWidget;
										target = selected;
									}
									// The item block invalidates before any case runs, even for a
									// value that has no case.
									SpriteSource.invalidateWidget(target, 1931673045);
									if (1200 == opcode) {
										intSp -= 2;
										// Stack order is item id, then amount. The item's
										// rotations, offsets and zoom are copied onto the widget,
										// and the item's rotationY feeds the widget's rotationZ
										// and the item's rotationZ feeds the widget's rotationY.
										int itemId = CallbackDispatcher.intStack[intSp];
										int amount = CallbackDispatcher.intStack[1 + intSp];
										target.stateDq = itemId * -1488449431;
										target.stateDy = amount * -1808161773;
										CacheHolder item = ObjectDefinition2.loadItemDefinition(itemId, -1425766778);
										target.rotationX = item.rotationX * 338742681;
										target.rotationZ = item.rotationY * -660484669;
										target.rotationY = -1824024209 * item.rotationZ;
										target.ignoreClipAj = -1854724325 * item.offsetX;
										target.modelOffsetY = item.offsetY * 354610735;
										target.modelZoom = item.zoom * -1160949859;
										// With a positive sizeY, the zoom is rescaled by sizeY. A
										// sizeY of 0 or less keeps the item's zoom.
										if (target.sizeY * -701012875 > 0)
											target.modelZoom = -1955242225 * (target.modelZoom * -269091360 / (target.sizeY * -701012875));
										continue;
									}
									if (opcode == 1201) {
										if (mode == 547524988)
											throw new IllegalStateException();
										// 1108, 1201 and 1202 each write their own fixed defaultAn
										// value together with mapIconAa. 1202 takes mapIconAa from
										// the active player's appearance key instead of from the
										// stack.
										target.defaultAn = -1043952346;
										target.mapIconAa = CallbackDispatcher.intStack[--intSp] * -686947131;
										continue;
									}
									if (opcode == 1202) {
										if (mode == 547524988)
											throw new IllegalStateException();
										target.defaultAn = 581555129;
										target.mapIconAa = CacheLoader.activePlayer.appearance.getHashKeyChecked(2109032490) * -686947131;
										continue;
									}
									break;
								}
							}
							ObjectDefinition4 target;
							if (opcode >= 2000) {
								if (mode == 547524988)
									return;
								opcode -= 1000;
								target = ObjectDefinition4.lookupWidget(CallbackDispatcher.intStack[--intSp]);
							} else {
								ObjectDefinition4 selected;
								if (useActive != 0) {
									if (mode == 547524988)
										throw new IllegalStateException();
									selected = CallbackDispatcher.activeWidget;
								} else
									selected = ClientHelper.scriptWidget;
								target = selected;
							}
							// Stack order is the modelScale value, then the hashV value.
							if (1100 == opcode) {
								if (mode == 547524988)
									throw new IllegalStateException();
								intSp -= 2;
								target.modelScale = CallbackDispatcher.intStack[intSp] * -484489385;
								// modelScale is clamped to the range 0 through scrollWidth minus
								// sizeY: scrollWidth 300 and sizeY 100 turn 250 into 200 and -5
								// into 0. The upper clamp runs first, so a negative limit also
								// ends at 0.
								if (target.modelScale * -1598778265 > -1651953983 * target.scrollWidth - target.sizeY * -701012875)
									target.modelScale = 1643473559 * target.scrollWidth - target.sizeY * 316315331;
								if (-1598778265 * target.modelScale < 0) {
									if (mode == 547524988)
										throw new IllegalStateException();
									target.modelScale = 0;
								}
								target.hashV = 709726379 * CallbackDispatcher.intStack[1 + intSp];
								// hashV is clamped the same way against levelAX minus sizeA.
								if (-23991805 * target.hashV > target.levelAX * -1717714151 - target.sizeA * 1465611853)
									target.hashV = 581198259 * target.levelAX - target.sizeA * 63722863;
								if (target.hashV * -23991805 < 0) {
									if (mode == 547524988)
										throw new IllegalStateException();
									target.hashV = 0;
								}
								SpriteSource.invalidateWidget(target, 1890400958);
								continue;
							}
							if (1101 == opcode) {
								if (mode == 547524988)
									throw new IllegalStateException();
								// 1101 to 1108 and 1113, 1116 and 1117 each pop one int into one
								// field, store it through that field's multiplier and invalidate
								// the widget.
								target.isRotatedAw = CallbackDispatcher.intStack[--intSp] * -1454209331;
								SpriteSource.invalidateWidget(target, 2092389202);
								continue;
							}
							if (1102 == opcode) {
								if (mode == 547524988)
									return;
								ObjectDefinition4 child = target;
								boolean flag;
								if (CallbackDispatcher.intStack[--intSp] == 1) {
									if (mode == 547524988)
										throw new IllegalStateException();
									flag = true;
								} else
									flag = false;
								child.filled = flag;
								SpriteSource.invalidateWidget(target, 1790702394);
								continue;
							}
							if (1103 == opcode) {
								if (mode == 547524988)
									throw new IllegalStateException();
								target.transparency = CallbackDispatcher.intStack[--intSp] * -1519413837;
								SpriteSource.invalidateWidget(target, 1999137783);
								continue;
							}
							if (opcode == 1104) {
								if (mode == 547524988)
									throw new IllegalStateException();
								target.shadowLightAh = CallbackDispatcher.intStack[--intSp] * -103398261;
								SpriteSource.invalidateWidget(target, 1951739639);
								continue;
							}
							if (1105 == opcode) {
								if (mode == 547524988)
									throw new IllegalStateException();
								target.spriteId = CallbackDispatcher.intStack[--intSp] * -1084897887;
								SpriteSource.invalidateWidget(target, 1873382858);
								continue;
							}
							if (1106 == opcode) {
								if (mode == 547524988)
									throw new IllegalStateException();
								target.widthAv = CallbackDispatcher.intStack[--intSp] * -959386075;
								SpriteSource.invalidateWidget(target, 2018107118);
								continue;
							}
							if (1107 == opcode) {
								target.spriteTiling = CallbackDispatcher.intStack[--intSp] == 1;
								SpriteSource.invalidateWidget(target, 2017238896);
								continue;
							}
							if (opcode == 1108) {
								if (mode == 547524988)
									throw new IllegalStateException();
								target.defaultAn = 1625507475;
								target.mapIconAa = CallbackDispatcher.intStack[--intSp] * -686947131;
								SpriteSource.invalidateWidget(target, 1825485359);
								continue;
							}
							if (1109 == opcode) {
								if (mode == 547524988)
									return;
								// 1109 stack order is ignoreClipAj, modelOffsetY, rotationX,
								// rotationZ, rotationY, modelZoom. The fourth value is therefore
								// what 1608 reads back as rotationZ.
								intSp -= 6;
								target.ignoreClipAj = CallbackDispatcher.intStack[intSp] * 1868138733;
								target.modelOffsetY = CallbackDispatcher.intStack[1 + intSp] * 922639007;
								target.rotationX = 1031703693 * CallbackDispatcher.intStack[intSp + 2];
								target.rotationZ = CallbackDispatcher.intStack[3 + intSp] * -1680146777;
								target.rotationY = CallbackDispatcher.intStack[intSp + 4] * 1391216327;
								target.modelZoom = CallbackDispatcher.intStack[intSp + 5] * -1955242225;
								SpriteSource.invalidateWidget(target, 1892962620);
								continue;
							}
							if (1110 == opcode) {
								int animation = CallbackDispatcher.intStack[--intSp];
								// Setting the animation that is already playing leaves its frame
								// state alone. A new id zeroes groundDr and stateDs and
								// invalidates the widget.
								if (animation != 510959903 * target.animationId) {
									target.animationId = animation * 975543007;
									target.groundDr = 0;
									target.stateDs = 0;
									SpriteSource.invalidateWidget(target, 1785244127);
								}
								continue;
							}
							if (opcode == 1111) {
								ObjectDefinition4 child = target;
								boolean flag;
								if (CallbackDispatcher.intStack[--intSp] == 1) {
									if (mode == 547524988)
										return;
									flag = true;
								} else
									flag = false;
								child.orthogonal = flag;
								SpriteSource.invalidateWidget(target, 1753648148);
								continue;
							}
							if (opcode == 1112) {
								if (mode == 547524988)
									return;
								String text = CallbackDispatcher.stringStack[--strSp];
								// Unchanged text skips both the write and the repaint. A null
								// popped string throws here and is reported.
								if (!text.equals(target.text)) {
									if (mode == 547524988)
										throw new IllegalStateException();
									target.text = text;
									SpriteSource.invalidateWidget(target, 2098522185);
								}
								continue;
							}
							if (opcode == 1113) {
								if (mode == 547524988)
									throw new IllegalStateException();
								target.modelIdBn = CallbackDispatcher.intStack[--intSp] * -1440501697;
								SpriteSource.invalidateWidget(target, 1978146316);
								continue;
							}
							if (opcode == 1114) {
								if (mode == 547524988)
									return;
								// Stack order is textAlignX, textAlignY, lineHeight.
								intSp -= 3;
								target.textAlignX = CallbackDispatcher.intStack[intSp] * 1872910217;
								target.textAlignY = CallbackDispatcher.intStack[1 + intSp] * 1929151357;
								target.lineHeight = CallbackDispatcher.intStack[2 + intSp] * 2124191779;
								SpriteSource.invalidateWidget(target, 1922879979);
								continue;
							}
							if (1115 == opcode) {
								if (mode == 547524988)
									throw new IllegalStateException();
								ObjectDefinition4 child = target;
								boolean flag;
								if (CallbackDispatcher.intStack[--intSp] == 1) {
									if (mode == 547524988)
										throw new IllegalStateException();
									flag = true;
								} else
									flag = false;
								child.textShadowed = flag;
								SpriteSource.invalidateWidget(target, 1887471125);
								continue;
							}
							if (1116 == opcode) {
								target.borderThickness = CallbackDispatcher.intStack[--intSp] * -1572467109;
								SpriteSource.invalidateWidget(target, 1853916894);
								continue;
							}
							if (1117 == opcode) {
								if (mode == 547524988)
									throw new IllegalStateException();
								target.shadowColor = CallbackDispatcher.intStack[--intSp] * 524433057;
								SpriteSource.invalidateWidget(target, 1920978626);
								continue;
							}
							if (opcode == 1118) {
								ObjectDefinition4 child = target;
								boolean flag;
								if (CallbackDispatcher.intStack[--intSp] == 1) {
									if (mode == 547524988)
										return;
									flag = true;
								} else
									flag = false;
								child.flipVertical = flag;
								SpriteSource.invalidateWidget(target, 2133748276);
								continue;
							}
							if (opcode == 1119) {
								if (mode == 547524988)
									return;
								ObjectDefinition4 child = target;
								boolean flag;
								if (CallbackDispatcher.intStack[--intSp] == 1) {
									if (mode == 547524988)
										throw new IllegalStateException();
									flag = true;
								} else
									flag = false;
								child.flipHorizontal = flag;
								SpriteSource.invalidateWidget(target, 2000599129);
								continue;
							}
							if (opcode == 1120) {
								if (mode == 547524988)
									throw new IllegalStateException();
								intSp -= 2;
								// 1100 clamps against the values current when it runs, so setting
								// these later does not re-clamp positions already stored.
								target.scrollWidth = CallbackDispatcher.intStack[intSp] * 1450467649;
								target.levelAX = CallbackDispatcher.intStack[1 + intSp] * 1740302633;
								SpriteSource.invalidateWidget(target, 2113882641);
								continue;
							}
							break;
						}
						// Position block for 1000-1099 and 2000-2099. 1002 and other unhandled
						// values reach the break after the dispatch and are reported.
						ObjectDefinition4 target;
						if (opcode >= 2000) {
							opcode -= 1000;
							target = ObjectDefinition4.lookupWidget(CallbackDispatcher.intStack[--intSp]);
						} else
							target = useActive != 0 ? CallbackDispatcher.activeWidget : ClientHelper.scriptWidget;
						if (1000 == opcode) {
							if (mode == 547524988)
								throw new IllegalStateException();
							// 1000 takes tilesR and then modelIdX, and 1001 takes sizeY and then
							// sizeA, with the deeper value first in each pair.
							intSp -= 2;
							target.tilesR = CallbackDispatcher.intStack[intSp] * 796617269;
							target.modelIdX = CallbackDispatcher.intStack[1 + intSp] * -1784769075;
							SpriteSource.invalidateWidget(target, 1947799447);
							continue;
						}
						if (1001 == opcode) {
							if (mode == 547524988)
								throw new IllegalStateException();
							intSp -= 2;
							target.sizeY = -2134881315 * CallbackDispatcher.intStack[intSp];
							target.sizeA = CallbackDispatcher.intStack[1 + intSp] * 186823301;
							SpriteSource.invalidateWidget(target, 1767845565);
							continue;
						}
						if (opcode == 1003) {
							if (mode == 547524988)
								throw new IllegalStateException();
							boolean flag;
							if (CallbackDispatcher.intStack[--intSp] == 1) {
								if (mode == 547524988)
									throw new IllegalStateException();
								flag = true;
							} else
								flag = false;
							boolean flagValue = flag;
							// A hidden change invalidates the widget only when the value actually
							// flips.
							if (target.hidden != flagValue) {
								if (mode == 547524988)
									throw new IllegalStateException();
								target.hidden = flagValue;
								SpriteSource.invalidateWidget(target, 2134636777);
							}
							continue;
						}
					}
					break;
				}
				// Reached only through a break out of the loop, which means no case handled the
				// opcode. The catch below reports it.
				throw new IllegalStateException();
			} catch (Exception e) {
				StringBuilder sb = new StringBuilder(30);
				// The report names the running script, then each caller from the most recent
				// outward, then the last opcode fetched. B failing on 4003 after being called from
				// A gives "B A 4003".
				sb.append("").append(def.debugName).append(" ");
				for (int level = 237619151 * CallbackDispatcher.frameCount - 1; level >= 0; level--) {
					if (mode == 547524988)
						throw new IllegalStateException();
					sb.append("").append(CallbackDispatcher.frameStack[level].friendManager.debugName).append(" ");
				}
				sb.append("").append(opcode);
				// The error is reported and swallowed. The next call starts again with stack
				// pointers at 0, a frame count of 0 and fresh locals.
				ErrorReporter.reportError(sb.toString(), e, 1856539505);
				return;
			}
		} catch (RuntimeException e) {
			// Only exceptions thrown outside the inner try reach here, such as a bad args[0] or a
			// guard that throws before interpretation starts.
			throw ConfigDefinition.wrapException(e, "a.b(" + ')');
		}
	}
}
