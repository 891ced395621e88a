/*
 * Interprets a compiled client script as a stack machine. The script id and arguments come from
 * cb.cachedObjects; the script is loaded, its locals are seeded, and then a fetch loop reads one
 * opcode and one int operand per pc. Opcodes are grouped by numeric range: stack, branch,
 * variable, array and call instructions below 100; widget creation and lookup from 100; widget
 * setters and getters from 1000, with a 2000-range twin that pops a widget id instead of using the
 * selected widget; client actions, lists and packets from 3100; math, string and definition
 * helpers from 4000; chat and login state from 5000. Calls to other scripts save the caller in the
 * static frame stack and come back through opcode 21, with arguments and results passed on the
 * shared int and string stacks. Any exception, including the instruction limit and an unknown
 * opcode, is caught and reported with the call chain and the failing opcode, and that ends the
 * call.
 */
import java.util.Calendar;
import java.util.Date;

/**
 * All state here is static, so it describes only the script currently running in executeScript.
 * Each call resets frameCount and replaces both locals arrays, while the operand stacks, script
 * arrays and selected widgets carry over from one call to the next.
 */
public class CallbackDispatcher {
    /**
     * Operand 1 selects this slot and any other operand selects ClientHelper.scriptWidget.
     */
    static ObjectDefinition4 activeWidget;
    /**
     * String locals of the running frame. Opcode 40 saves the caller's array into a frame and
     * installs a fresh one for the callee, and opcode 21 puts the caller's array back.
     */
    static String[] stringLocals;
    /**
     * Int locals of the running frame, sized from the script header when a script starts and
     * filled first from the Integer arguments. Calls swap this array in the same way as
     * stringLocals.
     */
    static int[] intLocals;
    /**
     * String operand stack shared by every frame; stringSp in executeScript points at its next
     * free slot. executeScript does not allocate it, so it must already exist and be deep enough
     * for every push a script makes.
     */
    static String[] stringStack;
    /**
     * Int operand stack shared by every frame, with intSp as the next free slot. Nested calls take
     * their int arguments from its top and leave their results there, which is why no copying
     * happens on return.
     */
    static int[] intStack;
    /**
     * Number of suspended caller frames. Zero means the running script is the outermost one, so
     * opcode 21 ends executeScript; the count is reset at the start of every call.
     */
    static int frameCount;
    /**
     * Suspended callers, with the innermost at the highest occupied index. Each entry keeps the
     * caller's script, its pc at the call instruction and both of its locals arrays; the catch
     * block walks the entries from top to bottom to list the call chain.
     */
    static SceneRenderer3[] frameStack;
    /**
     * Declared length of each of the five script arrays. Opcodes 45 and 46 check indices against
     * these lengths instead of the backing rows, so entries past the declared length cannot be
     * reached by a script.
     */
    static int[] arrayLengths = new int[5];
    /**
     * Backing rows for the script arrays, indexed by array id. Opcode 44 writes as many entries as
     * the declared length, up to 5000, so each row it uses must be at least that long.
     */
    static int[][] intArrays;
    /**
     * Turns the day count of opcode 4104 into day, month and year. It must be assigned before that
     * opcode runs, and its time zone decides which calendar day an instant falls on.
     */
    static Calendar calendar;
    /**
     * Indexed by the Calendar.MONTH value, which runs from 0 for January to 11 for December.
     */
    static final String[] MONTH_NAMES = new String[] {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    public static final int CLIENT_CONSTANT = 146;
    static final int MAX_INSTRUCTIONS = 200000;

    // Runs a client script as a stack machine over int and string stacks, calling into nested scripts.
    static void executeScript(TitleScreen cb) {
        // args[0] is unboxed before the try block, so a non-Integer first entry throws
        // ClassCastException to the caller instead of being reported here.
        Object[] args = cb.cachedObjects;
        int scriptId = ((Integer)args[0]).intValue();
        // A script id that does not load makes the whole call a no-op: nothing is reset and no
        // locals are allocated.
        ObjectDefinition5 script = Sampler.loadScript(scriptId, -1463658693);
        if(null == script) {
            return;
        }

        // intSp and stringSp always point at the next free slot of their stacks, so a push writes
        // at the index and then increments it, and a pop decrements it first.
        int intSp = 0;
        int stringSp = 0;
        // pc starts at -1 because the loop increments it before each fetch, so the first
        // instruction read is at index 0; opcode 40 uses the same trick for a callee.
        int pc = -1;
        // opcodes and intOperands are parallel arrays, so every instruction has one int operand at
        // the same pc; opcode 3 takes its operand from script.stringParams at that pc instead.
        int[] opcodes = script.opcodes;
        int[] intOperands = script.intParams;
        // opcode is declared outside the try block so that the catch can put the instruction that
        // failed into the report.
        int opcode = -1;
        // Resetting here discards any frames left behind by an earlier call that ended in the
        // catch block, which does not clear them.
        frameCount = 0;

        try {
            // Both locals arrays are sized from script header fields. More Integer or String
            // arguments than these arrays hold throw ArrayIndexOutOfBoundsException, which the
            // catch reports.
            intLocals = new int[script.footprintW * 1308980347];
            // The two index counters run independently, so Integer arguments fill int locals and
            // String arguments fill string locals, each in the order they appear in args.
            int intLocalIndex = 0;
            stringLocals = new String[script.blockHeight * 1135982135];
            int stringLocalIndex = 0;

            // Special integer arguments stand for values taken from the triggering event.
            for(int argIndex = 1; argIndex < args.length; ++argIndex) {
                // The special values run from Integer.MIN_VALUE + 1 to Integer.MIN_VALUE + 9, and
                // each check is applied in turn to the value as replaced so far. Entries that are
                // neither Integer nor String are skipped and take no local slot.
                if(args[argIndex] instanceof Integer) {
                    Integer value = (Integer)args[argIndex];
                    if(value.intValue() == -2147483647) {
                        value = Integer.valueOf(-1468897307 * cb.titleButton);
                    }

                    if(value.intValue() == -2147483646) {
                        value = Integer.valueOf(-1294544187 * cb.runesSprite);
                    }

                    // MIN_VALUE + 3 and + 5 read fields of cb.titleBox, and + 6 and + 7 read
                    // cb.backgroundImage; when that object is null the local becomes -1 instead of
                    // throwing.
                    if(value.intValue() == -2147483645) {
                        value = Integer.valueOf(null != cb.titleBox?cb.titleBox.uid * 844942489:-1);
                    }

                    if(-2147483644 == value.intValue()) {
                        value = Integer.valueOf(cb.pendingCount * 1270573507);
                    }

                    if(-2147483643 == value.intValue()) {
                        value = Integer.valueOf(null != cb.titleBox?cb.titleBox.index * 1440827151:-1);
                    }

                    if(-2147483642 == value.intValue()) {
                        value = Integer.valueOf(cb.backgroundImage != null?844942489 * cb.backgroundImage.uid:-1);
                    }

                    if(-2147483641 == value.intValue()) {
                        value = Integer.valueOf(cb.backgroundImage != null?1440827151 * cb.backgroundImage.index:-1);
                    }

                    if(-2147483640 == value.intValue()) {
                        value = Integer.valueOf(1432721147 * cb.logoSprite);
                    }

                    if(-2147483639 == value.intValue()) {
                        value = Integer.valueOf(1108836123 * cb.fadeAlpha);
                    }

                    // Example: args of {id, 5, "a", MIN_VALUE + 4} give intLocals [5, the
                    // cb.pendingCount value] and stringLocals ["a"], because the sentinel is
                    // replaced before it is stored.
                    intLocals[intLocalIndex++] = value.intValue();
                } else if(args[argIndex] instanceof String) {
                    String text = (String)args[argIndex];
                    // Only the exact literal "event_opbase" is replaced, by cb.statusText; any
                    // other string is stored unchanged, and a null replacement is stored as null.
                    if(text.equals("event_opbase")) {
                        text = cb.statusText;
                    }

                    stringLocals[stringLocalIndex++] = text;
                }
            }

            // counter counts instructions across the whole call chain, because nested scripts run
            // inside this same loop and never reset it.
            int counter = 0;

            // The label lets handlers nested inside inner for loops, such as the friend and ignore
            // checks, jump straight to the next instruction with continue scriptLoop.
            scriptLoop:
            while(true) {
                // After 200000 instructions the RuntimeException reaches the catch, so a script
                // that never returns is reported instead of holding the caller forever.
                if(++counter > 200000) {
                    throw new RuntimeException();
                }

                // Reading past the end of opcodes throws ArrayIndexOutOfBoundsException, so every
                // path in a script must end in opcode 21; the end of the array is not an implicit
                // return.
                ++pc;
                opcode = opcodes[pc];
                // Opcodes below 100 use no widget. An opcode below 100 that matches no case here
                // falls through to the widget-selector code below and, since it matches no later
                // handler either, ends in IllegalStateException.
                if(opcode < 100) {
                    if(0 == opcode) {
                        // Opcode 0 pushes the instruction's own int operand as a constant.
                        intStack[intSp++] = intOperands[pc];
                        continue;
                    }

                    if(opcode == 1) {
                        int varpId = intOperands[pc];
                        // Opcode 1 pushes a player variable; the operand is the index into
                        // Varps.values.
                        intStack[intSp++] = Varps.values[varpId];
                        continue;
                    }

                    if(opcode == 2) {
                        int varpId = intOperands[pc];
                        // Opcode 2 pops into the variable and then calls ArrayUtil2.applySetting
                        // with the same id, so the new value is already stored when that call
                        // runs.
                        Varps.values[varpId] = intStack[--intSp];
                        ArrayUtil2.applySetting(varpId, (byte)40);
                        continue;
                    }

                    if(opcode == 3) {
                        // Opcode 3 pushes the string constant stored for this pc in
                        // script.stringParams.
                        stringStack[stringSp++] = script.stringParams[pc];
                        continue;
                    }

                    if(6 == opcode) {
                        // Jumps are relative to the current pc, and the loop adds one more before
                        // fetching: at pc 10 an operand of 5 makes pc 15, so pc 16 runs next. An
                        // operand of 0 simply continues with the following instruction.
                        pc += intOperands[pc];
                        continue;
                    }

                    if(opcode == 7) {
                        // Conditional branches pop two values: the one pushed first sits at
                        // intStack[intSp] and the later one at intSp + 1. Opcode 7 branches when
                        // they differ, 8 when equal, 9 when first < second, 10 when first >
                        // second, 31 when first <= second and 32 when first >= second. Both values
                        // are consumed whether or not the branch is taken.
                        intSp -= 2;
                        if(intStack[intSp] != intStack[intSp + 1]) {
                            pc += intOperands[pc];
                        }
                        continue;
                    }

                    if(8 == opcode) {
                        intSp -= 2;
                        if(intStack[1 + intSp] == intStack[intSp]) {
                            pc += intOperands[pc];
                        }
                        continue;
                    }

                    if(9 == opcode) {
                        intSp -= 2;
                        // Example for opcode 9: pushing 3 and then 7 compares 3 < 7, so the branch
                        // offset is applied.
                        if(intStack[intSp] < intStack[1 + intSp]) {
                            pc += intOperands[pc];
                        }
                        continue;
                    }

                    if(10 == opcode) {
                        intSp -= 2;
                        if(intStack[intSp] > intStack[intSp + 1]) {
                            pc += intOperands[pc];
                        }
                        continue;
                    }

                    if(21 == opcode) {
                        // Opcode 21 returns. With no saved frame the outermost script is finished
                        // and executeScript returns, leaving whatever is still on the stacks in
                        // place.
                        if(0 == frameCount * 237619151) {
                            return;
                        }

                        // Pops the caller frame pushed by opcode 40 and resumes it. The caller's
                        // pc was saved at its call instruction, so the next ++pc continues after
                        // the call; the callee's locals are dropped, and any results it pushed
                        // stay on the shared stacks for the caller.
                        SceneRenderer3 frame = frameStack[(frameCount -= 352968495) * 237619151];
                        script = frame.scene;
                        opcodes = script.opcodes;
                        intOperands = script.intParams;
                        pc = frame.initFlags * -164219781;
                        intLocals = frame.tileHeights;
                        stringLocals = frame.labels;
                        continue;
                    }

                    if(25 == opcode) {
                        int varbitId = intOperands[pc];
                        // Opcodes 25 and 27 read and write a varbit whose id is the operand; 27
                        // pops the value to store.
                        intStack[intSp++] = VarbitReader.read(varbitId, 595680945);
                        continue;
                    }

                    if(27 == opcode) {
                        VarbitWriter.write(intOperands[pc], intStack[--intSp], (byte)16);
                        continue;
                    }

                    if(opcode == 31) {
                        intSp -= 2;
                        if(intStack[intSp] <= intStack[intSp + 1]) {
                            pc += intOperands[pc];
                        }
                        continue;
                    }

                    if(opcode == 32) {
                        intSp -= 2;
                        if(intStack[intSp] >= intStack[1 + intSp]) {
                            pc += intOperands[pc];
                        }
                        continue;
                    }

                    if(33 == opcode) {
                        // Opcodes 33 to 36 move values between the stacks and the current frame's
                        // locals, with the local index as operand: 33 and 35 push a local, while
                        // 34 and 36 pop into one.
                        intStack[intSp++] = intLocals[intOperands[pc]];
                        continue;
                    }

                    if(opcode == 34) {
                        intLocals[intOperands[pc]] = intStack[--intSp];
                        continue;
                    }

                    if(35 == opcode) {
                        stringStack[stringSp++] = stringLocals[intOperands[pc]];
                        continue;
                    }

                    if(36 == opcode) {
                        stringLocals[intOperands[pc]] = stringStack[--stringSp];
                        continue;
                    }

                    if(opcode == 37) {
                        // Opcode 37 pops count strings and pushes their concatenation in push
                        // order, with null parts written as the text "null". Example: count 3 over
                        // "a", null and "bc" presizes the builder to 1 + 4 + 2 = 7 and pushes
                        // "anullbc". A count of 0 pops nothing and pushes an empty string.
                        int count = intOperands[pc];
                        stringSp -= count;
                        String[] strings = stringStack;
                        String joined;
                        if(0 == count) {
                            joined = "";
                        } else if(1 == count) {
                            CharSequence single = strings[stringSp];
                            if(single == null) {
                                joined = "null";
                            } else {
                                joined = single.toString();
                            }
                        } else {
                            int end = stringSp + count;
                            int length = 0;

                            // The first pass only adds up lengths, so the StringBuilder is
                            // allocated once at its final size before the second pass appends.
                            int index;
                            for(index = stringSp; index < end; ++index) {
                                CharSequence part = strings[index];
                                if(part == null) {
                                    length += 4;
                                } else {
                                    length += part.length();
                                }
                            }

                            StringBuilder builder = new StringBuilder(length);

                            for(index = stringSp; index < end; ++index) {
                                CharSequence part = strings[index];
                                if(part == null) {
                                    builder.append("null");
                                } else {
                                    builder.append(part);
                                }
                            }

                            joined = builder.toString();
                        }

                        stringStack[stringSp++] = joined;
                        continue;
                    }

                    if(38 == opcode) {
                        // Opcodes 38 and 39 discard the top int or the top string without reading
                        // it.
                        --intSp;
                        continue;
                    }

                    if(39 == opcode) {
                        --stringSp;
                        continue;
                    }

                    if(opcode == 40) {
                        // Opcode 40 calls the script whose id is the operand. A callee that does
                        // not load throws NullPointerException on the next line, which the catch
                        // reports with the caller as the failing script.
                        ObjectDefinition5 callee = Sampler.loadScript(intOperands[pc], -2085505325);
                        int[] calleeInts = new int[callee.footprintW * 1308980347];
                        String[] calleeStrings = new String[1135982135 * callee.blockHeight];

                        int index;
                        // The callee's arguments are the top values of each stack and become its
                        // first locals in push order. Example: with intSp 5 and two int arguments,
                        // calleeInts[0] = intStack[3] and calleeInts[1] = intStack[4], and intSp
                        // drops to 3.
                        for(index = 0; index < -1763054843 * callee.spriteCount; ++index) {
                            calleeInts[index] = intStack[intSp - callee.spriteCount * -1763054843 + index];
                        }

                        for(index = 0; index < callee.stringParamCount * -1233179141; ++index) {
                            calleeStrings[index] = stringStack[index + (stringSp - -1233179141 * callee.stringParamCount)];
                        }

                        intSp -= callee.spriteCount * -1763054843;
                        stringSp -= callee.stringParamCount * -1233179141;
                        // The caller's script, pc and locals are saved so that opcode 21 can
                        // restore them; the callee then starts at pc -1 like the top-level script.
                        // A call chain deeper than frameStack throws
                        // ArrayIndexOutOfBoundsException, which the catch reports.
                        SceneRenderer3 frame = new SceneRenderer3();
                        frame.scene = script;
                        frame.initFlags = 1404930739 * pc;
                        frame.tileHeights = intLocals;
                        frame.labels = stringLocals;
                        frameStack[(frameCount += 352968495) * 237619151 - 1] = frame;
                        script = callee;
                        opcodes = script.opcodes;
                        intOperands = script.intParams;
                        pc = -1;
                        intLocals = calleeInts;
                        stringLocals = calleeStrings;
                        continue;
                    }

                    if(42 == opcode) {
                        // Opcodes 42 and 43 read and write client.configInts at the operand index.
                        intStack[intSp++] = client.configInts[intOperands[pc]];
                        continue;
                    }

                    if(43 == opcode) {
                        client.configInts[intOperands[pc]] = intStack[--intSp];
                        continue;
                    }

                    if(opcode == 44) {
                        int arrayId = intOperands[pc] >> 16;
                        // Opcode 44 declares an array. The operand packs the array id in its high
                        // 16 bits and a type in its low 16 bits, so operand (2 << 16) | 105 =
                        // 131177 declares array 2 with type 105. The length is popped from the
                        // stack.
                        int arrayType = intOperands[pc] & '\uffff';
                        int length = intStack[--intSp];
                        // Lengths outside 0 to 5000 throw. Type 105 fills the array with 0 and any
                        // other type with -1; the whole declared length is overwritten, so
                        // redeclaring an array discards its earlier contents.
                        if(length >= 0 && length <= 5000) {
                            arrayLengths[arrayId] = length;
                            int fill = -1;
                            if(105 == arrayType) {
                                fill = 0;
                            }

                            for(int index = 0; index < length; ++index) {
                                intArrays[arrayId][index] = fill;
                            }
                            continue;
                        }

                        throw new RuntimeException();
                    }

                    if(45 == opcode) {
                        int arrayId = intOperands[pc];
                        // Opcode 45 pops an index and pushes that element; a negative index or one
                        // at or beyond the declared length throws, even when the backing row is
                        // longer.
                        int index = intStack[--intSp];
                        if(index >= 0 && index < arrayLengths[arrayId]) {
                            intStack[intSp++] = intArrays[arrayId][index];
                            continue;
                        }

                        throw new RuntimeException();
                    }

                    if(opcode == 46) {
                        int arrayId = intOperands[pc];
                        // Opcode 46 expects the index to be pushed before the value: the index is
                        // read from intStack[intSp] and the value from intSp + 1.
                        intSp -= 2;
                        int index = intStack[intSp];
                        if(index >= 0 && index < arrayLengths[arrayId]) {
                            intArrays[arrayId][index] = intStack[intSp + 1];
                            continue;
                        }

                        throw new RuntimeException();
                    }

                    if(47 == opcode) {
                        // Opcode 47 pushes a client config string and turns a null entry into the
                        // text "null", so this opcode itself never pushes null.
                        String text = client.configStrings[intOperands[pc]];
                        if(null == text) {
                            text = "null";
                        }

                        stringStack[stringSp++] = text;
                        continue;
                    }

                    if(opcode == 48) {
                        // Opcode 48 pops a string into client.configStrings at the operand index.
                        client.configStrings[intOperands[pc]] = stringStack[--stringSp];
                        continue;
                    }
                }

                // An operand of 1 selects the second widget slot.
                int widgetSelector;
                // The selector is computed for every opcode from 100 upward, including the
                // id-based 2000 range where it goes unused. Widget opcodes that name no widget id
                // use it to choose between activeWidget and ClientHelper.scriptWidget.
                if(intOperands[pc] == 1) {
                    widgetSelector = 1;
                } else {
                    widgetSelector = 0;
                }

                if(opcode < 1000) {
                    if(100 == opcode) {
                        // Opcode 100 creates a child widget. It pops parentId, type and childIndex
                        // in push order, and a type of 0 is rejected with a RuntimeException.
                        intSp -= 3;
                        int parentId = intStack[intSp];
                        int type = intStack[1 + intSp];
                        int childIndex = intStack[intSp + 2];
                        if(type == 0) {
                            throw new RuntimeException();
                        }

                        // The parent's child array is created, or grown to exactly childIndex + 1
                        // with its existing children copied over, so slots can be added one past
                        // the current end at any time.
                        ObjectDefinition4 parent = ConnectionConfig.findWidget(parentId, -934261336);
                        if(null == parent.childDefs) {
                            parent.childDefs = new ObjectDefinition4[childIndex + 1];
                        }

                        if(parent.childDefs.length <= childIndex) {
                            ObjectDefinition4[] grown = new ObjectDefinition4[childIndex + 1];

                            for(int index = 0; index < parent.childDefs.length; ++index) {
                                grown[index] = parent.childDefs[index];
                            }

                            parent.childDefs = grown;
                        }

                        // Children must fill slots without gaps. Example: with children [A, B],
                        // index 2 is accepted, but index 3 grows the array to four slots, finds
                        // slot 2 empty and throws with the message "2".
                        if(childIndex > 0 && null == parent.childDefs[childIndex - 1]) {
                            throw new RuntimeException("" + (childIndex - 1));
                        }

                        ObjectDefinition4 child = new ObjectDefinition4();
                        child.formatType = type * -1558732395;
                        // The child takes the parent's uid, and its parentId is set from that same
                        // value, so a created child is reached through the parent's id plus its
                        // index rather than through an id of its own.
                        child.parentId = (child.uid = parent.uid) * -1709007819;
                        child.index = childIndex * 342804463;
                        child.hasHeader = true;
                        parent.childDefs[childIndex] = child;
                        // The new child becomes the selected widget in the slot chosen by the
                        // operand, so the setter opcodes that follow apply to it.
                        if(widgetSelector != 0) {
                            activeWidget = child;
                        } else {
                            ClientHelper.scriptWidget = child;
                        }

                        // The parent is passed to SpriteSource.invalidateWidget after its child
                        // list changes, just as the other mutating widget opcodes pass the widget
                        // they changed.
                        SpriteSource.invalidateWidget(parent, 1840907228);
                        continue;
                    }

                    if(101 == opcode) {
                        // Opcode 101 deletes the selected widget. Its parent is looked up by the
                        // widget's uid, which opcode 100 copied from the parent, and the slot is
                        // set to null without compacting, so a later opcode 100 for a higher index
                        // fails the gap check until that slot is filled again.
                        ObjectDefinition4 widget = widgetSelector != 0?activeWidget:ClientHelper.scriptWidget;
                        ObjectDefinition4 parent = ConnectionConfig.findWidget(widget.uid * 844942489, 1495938100);
                        parent.childDefs[1440827151 * widget.index] = null;
                        SpriteSource.invalidateWidget(parent, 1852899542);
                        continue;
                    }

                    if(102 == opcode) {
                        // Opcode 102 pops a widget id and drops every child created under that
                        // widget at once.
                        ObjectDefinition4 widget = ConnectionConfig.findWidget(intStack[--intSp], 1312886965);
                        widget.childDefs = null;
                        SpriteSource.invalidateWidget(widget, 1997997619);
                        continue;
                    }

                    if(opcode == 200) {
                        // Opcode 200 pops parentId and childIndex; it pushes 1 and selects the
                        // child when one exists, and pushes 0 otherwise. A childIndex of -1 always
                        // gives 0 and leaves the selection unchanged.
                        intSp -= 2;
                        int parentId = intStack[intSp];
                        int childIndex = intStack[intSp + 1];
                        ObjectDefinition4 child = GameUtils.getInterfaceChild(parentId, childIndex, (byte)4);
                        if(child != null && childIndex != -1) {
                            intStack[intSp++] = 1;
                            if(widgetSelector != 0) {
                                activeWidget = child;
                                continue;
                            }

                            ClientHelper.scriptWidget = child;
                            continue;
                        }

                        intStack[intSp++] = 0;
                        continue;
                    }
                } else if(opcode >= 1000 && opcode < 1100 || opcode >= 2000 && opcode < 2100) {
                    ObjectDefinition4 widget;
                    if(opcode >= 2000) {
                        opcode -= 1000;
                        widget = ConnectionConfig.findWidget(intStack[--intSp], 110349460);
                    } else {
                        widget = widgetSelector != 0?activeWidget:ClientHelper.scriptWidget;
                    }

                    // Opcode 1000 pops two values: the one pushed first goes into tilesR and the
                    // second into modelIdX.
                    if(1000 == opcode) {
                        intSp -= 2;
                        widget.tilesR = 796617269 * intStack[intSp];
                        widget.modelIdX = -1784769075 * intStack[1 + intSp];
                        SpriteSource.invalidateWidget(widget, 2080377069);
                        continue;
                    }

                    if(1001 == opcode) {
                        intSp -= 2;
                        widget.sizeY = -2134881315 * intStack[intSp];
                        widget.sizeA = 186823301 * intStack[1 + intSp];
                        SpriteSource.invalidateWidget(widget, 1891981118);
                        continue;
                    }

                    if(opcode == 1003) {
                        // Opcode 1003 takes 1 as true and any other value as false, and only
                        // invalidates the widget when the flag actually changes.
                        boolean tall = intStack[--intSp] == 1;
                        if(widget.isTall != tall) {
                            widget.isTall = tall;
                            SpriteSource.invalidateWidget(widget, 1863552889);
                        }
                        continue;
                    }
                } else if(opcode >= 1100 && opcode < 1200 || opcode >= 2100 && opcode < 2200) {
                    // Same selection rule as the 1000 range: opcodes 2100 to 2199 pop a widget id
                    // first and are then handled as 1100 to 1199.
                    ObjectDefinition4 widget;
                    if(opcode >= 2000) {
                        opcode -= 1000;
                        widget = ConnectionConfig.findWidget(intStack[--intSp], -508756269);
                    } else {
                        widget = widgetSelector != 0?activeWidget:ClientHelper.scriptWidget;
                    }

                    if(1100 == opcode) {
                        intSp -= 2;
                        // Opcode 1100 stores two values and clamps each to between 0 and a limit:
                        // modelScale to recolorFrom minus sizeY, and hashV to recolorTo minus
                        // sizeA. Example: recolorFrom 500 and sizeY 200 turn a request of 400 into
                        // 300 and a request of -10 into 0. The upper clamp runs first, so a
                        // negative limit still ends at 0.
                        widget.modelScale = intStack[intSp] * -484489385;
                        if(widget.modelScale * -1598778265 > -1651953983 * widget.recolorFrom - widget.sizeY * -701012875) {
                            widget.modelScale = 1643473559 * widget.recolorFrom - widget.sizeY * 316315331;
                        }

                        if(-1598778265 * widget.modelScale < 0) {
                            widget.modelScale = 0;
                        }

                        widget.hashV = 709726379 * intStack[1 + intSp];
                        if(-23991805 * widget.hashV > widget.recolorTo * -1717714151 - widget.sizeA * 1465611853) {
                            widget.hashV = 581198259 * widget.recolorTo - widget.sizeA * 63722863;
                        }

                        if(widget.hashV * -23991805 < 0) {
                            widget.hashV = 0;
                        }

                        SpriteSource.invalidateWidget(widget, 1992544737);
                        continue;
                    }

                    if(1101 == opcode) {
                        // Opcodes 1101 to 1107 each pop one value into a single field; 1102 and
                        // 1107 treat only 1 as true.
                        widget.animSeqId = intStack[--intSp] * -1454209331;
                        SpriteSource.invalidateWidget(widget, 1832573650);
                        continue;
                    }

                    if(1102 == opcode) {
                        widget.ignoreClip = intStack[--intSp] == 1;
                        SpriteSource.invalidateWidget(widget, 1840152799);
                        continue;
                    }

                    if(1103 == opcode) {
                        widget.clipFlags = intStack[--intSp] * -1519413837;
                        SpriteSource.invalidateWidget(widget, 1848008721);
                        continue;
                    }

                    if(opcode == 1104) {
                        widget.mirrorFlag = intStack[--intSp] * -103398261;
                        SpriteSource.invalidateWidget(widget, 2056007809);
                        continue;
                    }

                    if(1105 == opcode) {
                        widget.randomIdA = intStack[--intSp] * -1084897887;
                        SpriteSource.invalidateWidget(widget, 2127078374);
                        continue;
                    }

                    if(1106 == opcode) {
                        widget.widthAv = intStack[--intSp] * -959386075;
                        SpriteSource.invalidateWidget(widget, 1925187474);
                        continue;
                    }

                    if(1107 == opcode) {
                        widget.isSolidAu = intStack[--intSp] == 1;
                        SpriteSource.invalidateWidget(widget, 1850705814);
                        continue;
                    }

                    if(opcode == 1108) {
                        // Opcode 1108 stores colorAa together with a fixed defaultAn; opcodes 1201
                        // and 1202 each store a different fixed defaultAn with their own colorAa.
                        widget.defaultAn = 1625507475;
                        widget.colorAa = intStack[--intSp] * -686947131;
                        SpriteSource.invalidateWidget(widget, 2042051501);
                        continue;
                    }

                    if(1109 == opcode) {
                        // Opcode 1109 pops six values and assigns them in push order to mapIconAj,
                        // heightAz, widthAe, animBj, anim2Index and animBu; opcode 1200 fills the
                        // same six fields from a definition.
                        intSp -= 6;
                        widget.mapIconAj = intStack[intSp] * 1868138733;
                        widget.heightAz = intStack[1 + intSp] * 922639007;
                        widget.widthAe = 1031703693 * intStack[intSp + 2];
                        widget.animBj = intStack[3 + intSp] * -1680146777;
                        widget.anim2Index = intStack[intSp + 4] * 1391216327;
                        widget.animBu = intStack[intSp + 5] * -1955242225;
                        SpriteSource.invalidateWidget(widget, 2031155827);
                        continue;
                    }

                    if(1110 == opcode) {
                        // Opcode 1110 acts only when the popped offset differs from the current
                        // headOffset; it then also zeroes groundDr and stateDs, so pushing the
                        // current value leaves those fields untouched.
                        int offset = intStack[--intSp];
                        if(offset != 510959903 * widget.headOffset) {
                            widget.headOffset = offset * 975543007;
                            widget.groundDr = 0;
                            widget.stateDs = 0;
                            SpriteSource.invalidateWidget(widget, 2071482517);
                        }
                        continue;
                    }

                    if(opcode == 1111) {
                        widget.isInteractive = intStack[--intSp] == 1;
                        SpriteSource.invalidateWidget(widget, 2091454674);
                        continue;
                    }

                    if(opcode == 1112) {
                        // Opcode 1112 compares before assigning, so setting the same name again
                        // does not invalidate the widget.
                        String text = stringStack[--stringSp];
                        if(!text.equals(widget.nameString)) {
                            widget.nameString = text;
                            SpriteSource.invalidateWidget(widget, 1855138906);
                        }
                        continue;
                    }

                    if(opcode == 1113) {
                        widget.modelIdBn = intStack[--intSp] * -1440501697;
                        SpriteSource.invalidateWidget(widget, 1900051478);
                        continue;
                    }

                    if(opcode == 1114) {
                        // Opcode 1114 pops three values into animBi, animBq and extraBy, in push
                        // order.
                        intSp -= 3;
                        widget.animBi = intStack[intSp] * 1872910217;
                        widget.animBq = intStack[1 + intSp] * 1929151357;
                        widget.extraBy = intStack[2 + intSp] * 2124191779;
                        SpriteSource.invalidateWidget(widget, 2115081749);
                        continue;
                    }

                    if(1115 == opcode) {
                        // Opcodes 1115, 1118 and 1119 treat only 1 as true, while 1116 and 1117
                        // store the popped value as it is.
                        widget.castsShadow = intStack[--intSp] == 1;
                        SpriteSource.invalidateWidget(widget, 1920798355);
                        continue;
                    }

                    if(1116 == opcode) {
                        widget.fogDepth = intStack[--intSp] * -1572467109;
                        SpriteSource.invalidateWidget(widget, 2096980946);
                        continue;
                    }

                    if(1117 == opcode) {
                        widget.fogAlpha = intStack[--intSp] * 524433057;
                        SpriteSource.invalidateWidget(widget, 1799427739);
                        continue;
                    }

                    if(opcode == 1118) {
                        widget.lightOccluded = intStack[--intSp] == 1;
                        SpriteSource.invalidateWidget(widget, 1977766116);
                        continue;
                    }

                    if(opcode == 1119) {
                        widget.isRotated = intStack[--intSp] == 1;
                        SpriteSource.invalidateWidget(widget, 2008260019);
                        continue;
                    }

                    if(opcode == 1120) {
                        // Opcode 1120 sets the two limits that opcode 1100 clamps against;
                        // changing them does not clamp values that are already stored.
                        intSp -= 2;
                        widget.recolorFrom = intStack[intSp] * 1450467649;
                        widget.recolorTo = intStack[1 + intSp] * 1740302633;
                        SpriteSource.invalidateWidget(widget, 1780078056);
                        continue;
                    }
                } else if(opcode >= 1200 && opcode < 1300 || opcode >= 2200 && opcode < 2300) {
                    ObjectDefinition4 widget;
                    if(opcode >= 2000) {
                        opcode -= 1000;
                        widget = ConnectionConfig.findWidget(intStack[--intSp], 1314159784);
                    } else {
                        widget = widgetSelector != 0?activeWidget:ClientHelper.scriptWidget;
                    }

                    // The 1200 range invalidates the widget before dispatching, so even an opcode
                    // in this range with no case below has invalidated it by the time the
                    // IllegalStateException is thrown.
                    SpriteSource.invalidateWidget(widget, 1945688757);
                    if(1200 == opcode) {
                        intSp -= 2;
                        // Opcode 1200 pops a definition id and an amount, stores both, and then
                        // copies six layout fields from the definition that
                        // ObjectDefinition2.loadItemDefinition returns for that id.
                        int sequenceId = intStack[intSp];
                        int amount = intStack[1 + intSp];
                        widget.stateDq = sequenceId * -1488449431;
                        widget.stateDy = amount * -1808161773;
                        HolderAlias sequence = ObjectDefinition2.loadItemDefinition(sequenceId, -810920622);
                        widget.widthAe = sequence.anchorX * 338742681;
                        widget.animBj = sequence.anchorY * -660484669;
                        widget.anim2Index = -1824024209 * sequence.widthHint;
                        widget.mapIconAj = -1854724325 * sequence.heightHint;
                        widget.heightAz = sequence.offsetX * 354610735;
                        widget.animBu = sequence.offsetY * -1160949859;
                        // animBu is rescaled by sizeY only when sizeY is positive, which keeps a
                        // zero or negative size out of the division.
                        if(widget.sizeY * -701012875 > 0) {
                            widget.animBu = -1955242225 * (widget.animBu * -269091360 / (widget.sizeY * -701012875));
                        }
                        continue;
                    }

                    if(opcode == 1201) {
                        widget.defaultAn = -1043952346;
                        widget.colorAa = intStack[--intSp] * -686947131;
                        continue;
                    }

                    if(opcode == 1202) {
                        widget.defaultAn = 581555129;
                        // Opcode 1202 takes colorAa from the active player's label instead of the
                        // stack, so it pops nothing.
                        widget.colorAa = CacheLoader.activePlayer.label.value(-1966123202) * -686947131;
                        continue;
                    }
                } else if(opcode >= 1300 && opcode < 1400 || opcode >= 2300 && opcode < 2400) {
                    // Same selection rule again: opcodes 2300 to 2399 take the widget id from the
                    // stack first and are then handled as 1300 to 1399.
                    ObjectDefinition4 widget;
                    if(opcode >= 2000) {
                        opcode -= 1000;
                        widget = ConnectionConfig.findWidget(intStack[--intSp], 1517082024);
                    } else {
                        widget = widgetSelector != 0?activeWidget:ClientHelper.scriptWidget;
                    }

                    if(opcode == 1300) {
                        // Opcode 1300 takes a 1-based parameter number, so pushing 3 sets
                        // parameter 2. Numbers outside 1 to 10 still pop the string, keeping the
                        // string stack balanced, but store nothing.
                        int paramIndex = intStack[--intSp] - 1;
                        if(paramIndex >= 0 && paramIndex <= 9) {
                            widget.setParam(paramIndex, stringStack[--stringSp], (byte)-23);
                            continue;
                        }

                        --stringSp;
                        continue;
                    }

                    if(1301 == opcode) {
                        intSp -= 2;
                        // Opcode 1301 stores the widget found by parent id and child index, which
                        // is null when no such child exists.
                        widget.actionTarget = GameUtils.getInterfaceChild(intStack[intSp], intStack[1 + intSp], (byte)4);
                        continue;
                    }

                    if(1302 == opcode) {
                        // Opcodes 1302 to 1306 each store one popped value; 1302 treats only 1 as
                        // true, and 1305 and 1306 take strings.
                        widget.flagBz = intStack[--intSp] == 1;
                        continue;
                    }

                    if(1303 == opcode) {
                        widget.flagsBs = intStack[--intSp] * -536234327;
                        continue;
                    }

                    if(1304 == opcode) {
                        widget.ambientBv = intStack[--intSp] * -1289620557;
                        continue;
                    }

                    if(1305 == opcode) {
                        widget.descriptionBg = stringStack[--stringSp];
                        continue;
                    }

                    if(1306 == opcode) {
                        widget.examineText = stringStack[--stringSp];
                        continue;
                    }

                    if(1307 == opcode) {
                        // Opcode 1307 clears the action strings, after which opcodes 1801 and 2801
                        // push empty strings for this widget.
                        widget.actions = null;
                        continue;
                    }
                } else {
                    // Handler installers run from 1400 to 1499, and from 2400 to 2499 with a
                    // widget id popped first.
                    if(opcode >= 1400 && opcode < 1500 || opcode >= 2400 && opcode < 2500) {
                        ObjectDefinition4 widget;
                        if(opcode >= 2000) {
                            opcode -= 1000;
                            widget = ConnectionConfig.findWidget(intStack[--intSp], 1088444699);
                        } else {
                            widget = widgetSelector != 0?activeWidget:ClientHelper.scriptWidget;
                        }

                        // The signature lists the handler's argument types; a trailing 'Y' adds a trigger list.
                        String signature = stringStack[--stringSp];
                        int[] triggers = null;
                        // Expected stack layout, bottom to top: the handler script id, the
                        // handler's arguments in signature order, then any trigger values followed
                        // by their count; the signature itself is on the string stack. Everything
                        // is popped in reverse.
                        if(signature.length() > 0 && signature.charAt(signature.length() - 1) == 'Y') {
                            // A count of 0 or less pops only the count and leaves triggers null. A
                            // positive count fills the array from its end, so the triggers keep
                            // their push order.
                            int triggerCount = intStack[--intSp];
                            if(triggerCount > 0) {
                                triggers = new int[triggerCount];
                                while(triggerCount-- > 0) {
                                    triggers[triggerCount] = intStack[--intSp];
                                }
                            }

                            signature = signature.substring(0, signature.length() - 1);
                        }

                        // Example: handler 500 with int 7, string "x" and triggers 12 and 34 is
                        // pushed as 500, 7, "x", 12, 34, 2 with signature "isY". The trailing Y
                        // pops count 2 and triggers [12, 34]; the remaining "is" then pops "x"
                        // into slot 2 and 7 into slot 1, giving [500, 7, "x"].
                        Object[] handlerArgs = new Object[signature.length() + 1];
                        for(int index = handlerArgs.length - 1; index >= 1; --index) {
                            if(signature.charAt(index - 1) == 's') {
                                handlerArgs[index] = stringStack[--stringSp];
                            } else {
                                handlerArgs[index] = new Integer(intStack[--intSp]);
                            }
                        }

                        // A handler id of -1 clears the handler by storing null. Any other id goes
                        // into slot 0, giving the same layout that executeScript reads from
                        // cachedObjects: script id first, then arguments.
                        int handlerScriptId = intStack[--intSp];
                        if(handlerScriptId != -1) {
                            handlerArgs[0] = new Integer(handlerScriptId);
                        } else {
                            handlerArgs = null;
                        }

                        // Each opcode stores into its own handler field, and only 1407, 1414 and
                        // 1415 also keep the trigger list. An opcode in this range with no
                        // matching field, such as 1413, still pops its operands and only sets
                        // hasScriptHandlers.
                        if(1400 == opcode) {
                            widget.handler1400 = handlerArgs;
                        }

                        if(opcode == 1401) {
                            widget.handler1401 = handlerArgs;
                        }

                        if(opcode == 1402) {
                            widget.handler1402 = handlerArgs;
                        }

                        if(1403 == opcode) {
                            widget.handler1403 = handlerArgs;
                        }

                        if(opcode == 1404) {
                            widget.handler1404 = handlerArgs;
                        }

                        if(opcode == 1405) {
                            widget.handler1405 = handlerArgs;
                        }

                        if(1406 == opcode) {
                            widget.handler1406 = handlerArgs;
                        }

                        if(opcode == 1407) {
                            widget.handler1407 = handlerArgs;
                            widget.handler1407Triggers = triggers;
                        }

                        if(opcode == 1408) {
                            widget.handler1408 = handlerArgs;
                        }

                        if(opcode == 1409) {
                            widget.handler1409 = handlerArgs;
                        }

                        if(1410 == opcode) {
                            widget.handler1410 = handlerArgs;
                        }

                        if(1411 == opcode) {
                            widget.handler1411 = handlerArgs;
                        }

                        if(opcode == 1412) {
                            widget.handler1412 = handlerArgs;
                        }

                        if(opcode == 1414) {
                            widget.handler1414 = handlerArgs;
                            widget.handler1414Triggers = triggers;
                        }

                        if(opcode == 1415) {
                            widget.handler1415 = handlerArgs;
                            widget.handler1415Triggers = triggers;
                        }

                        if(opcode == 1416) {
                            widget.handler1416 = handlerArgs;
                        }

                        if(opcode == 1417) {
                            widget.handler1417 = handlerArgs;
                        }

                        if(opcode == 1418) {
                            widget.handler1418 = handlerArgs;
                        }

                        if(opcode == 1419) {
                            widget.handler1419 = handlerArgs;
                        }

                        if(opcode == 1420) {
                            widget.handler1420 = handlerArgs;
                        }

                        if(1421 == opcode) {
                            widget.handler1421 = handlerArgs;
                        }

                        if(1422 == opcode) {
                            widget.handler1422 = handlerArgs;
                        }

                        if(opcode == 1423) {
                            widget.handler1423 = handlerArgs;
                        }

                        if(opcode == 1424) {
                            widget.handler1424 = handlerArgs;
                        }

                        // hasScriptHandlers is set even when the handler was just cleared with an
                        // id of -1.
                        widget.hasScriptHandlers = true;
                        continue;
                    }

                    if(opcode < 1600) {
                        // Getters from 1500 to 1899 read the selected widget and push one of its
                        // fields without changing it.
                        ObjectDefinition4 widget = widgetSelector != 0?activeWidget:ClientHelper.scriptWidget;
                        if(opcode == 1500) {
                            intStack[intSp++] = widget.tilesR * -87025635;
                            continue;
                        }

                        if(opcode == 1501) {
                            intStack[intSp++] = -745513211 * widget.modelIdX;
                            continue;
                        }

                        if(1502 == opcode) {
                            intStack[intSp++] = widget.sizeY * -701012875;
                            continue;
                        }

                        if(1503 == opcode) {
                            intStack[intSp++] = 1465611853 * widget.sizeA;
                            continue;
                        }

                        if(opcode == 1504) {
                            // Booleans are pushed as 1 or 0.
                            intStack[intSp++] = widget.isTall?1:0;
                            continue;
                        }

                        if(opcode == 1505) {
                            intStack[intSp++] = widget.parentId * 1762333525;
                            continue;
                        }
                    } else if(opcode < 1700) {
                        ObjectDefinition4 widget = widgetSelector != 0?activeWidget:ClientHelper.scriptWidget;
                        if(opcode == 1600) {
                            // The 1600 group pushes the values stored by the setters: modelScale
                            // and hashV from 1100, nameString from 1112, recolorFrom and recolorTo
                            // from 1120, and the last four from 1109 or 1200.
                            intStack[intSp++] = widget.modelScale * -1598778265;
                            continue;
                        }

                        if(1601 == opcode) {
                            intStack[intSp++] = widget.hashV * -23991805;
                            continue;
                        }

                        if(1602 == opcode) {
                            stringStack[stringSp++] = widget.nameString;
                            continue;
                        }

                        if(1603 == opcode) {
                            intStack[intSp++] = -1651953983 * widget.recolorFrom;
                            continue;
                        }

                        if(1604 == opcode) {
                            intStack[intSp++] = -1717714151 * widget.recolorTo;
                            continue;
                        }

                        if(1605 == opcode) {
                            intStack[intSp++] = 125808623 * widget.animBu;
                            continue;
                        }

                        if(opcode == 1606) {
                            intStack[intSp++] = -737143227 * widget.widthAe;
                            continue;
                        }

                        if(1607 == opcode) {
                            intStack[intSp++] = -2064868617 * widget.anim2Index;
                            continue;
                        }

                        if(1608 == opcode) {
                            intStack[intSp++] = widget.animBj * 634308887;
                            continue;
                        }
                    } else if(opcode < 1800) {
                        ObjectDefinition4 widget = widgetSelector != 0?activeWidget:ClientHelper.scriptWidget;
                        if(opcode == 1700) {
                            intStack[intSp++] = widget.stateDq * 1557561305;
                            continue;
                        }

                        if(opcode == 1701) {
                            // Opcode 1701 pushes the amount only while a definition id is set; a
                            // stateDq of -1 gives 0, so a script does not need to check the id
                            // first.
                            if(-1 != widget.stateDq * 1557561305) {
                                intStack[intSp++] = widget.stateDy * 294110747;
                                continue;
                            }

                            intStack[intSp++] = 0;
                            continue;
                        }

                        if(opcode == 1702) {
                            // Opcode 1702 pushes the widget's index within its parent, as opcode
                            // 100 set it.
                            intStack[intSp++] = widget.index * 1440827151;
                            continue;
                        }
                    } else if(opcode < 1900) {
                        ObjectDefinition4 widget = widgetSelector != 0?activeWidget:ClientHelper.scriptWidget;
                        if(opcode == 1800) {
                            // Opcode 1800 pushes bits 11 to 16 of the widget flags: flags of 6144
                            // shift right to 3, and & 63 keeps six bits, so the result always lies
                            // between 0 and 63.
                            intStack[intSp++] = RandomAccessStore.getWidgetFlags(widget, -1536795841) >> 11 & 63;
                            continue;
                        }

                        if(1801 == opcode) {
                            // Opcode 1801 takes a 1-based action number and pushes that action, or
                            // an empty string when the widget has no actions, the number is past
                            // the end, or the entry is null.
                            int actionIndex = intStack[--intSp];
                            --actionIndex;
                            if(widget.actions != null && actionIndex < widget.actions.length && null != widget.actions[actionIndex]) {
                                stringStack[stringSp++] = widget.actions[actionIndex];
                                continue;
                            }

                            stringStack[stringSp++] = "";
                            continue;
                        }

                        if(1802 == opcode) {
                            // Opcode 1802 turns a null descriptionBg into an empty string, so a
                            // script always receives a string.
                            if(null == widget.descriptionBg) {
                                stringStack[stringSp++] = "";
                                continue;
                            }

                            stringStack[stringSp++] = widget.descriptionBg;
                            continue;
                        }
                    } else if(opcode < 2600) {
                        // Opcodes 2500 to 2899 mirror the 1500 to 1899 getters but pop a widget id
                        // first instead of using the selected widget, and the selection is left
                        // unchanged.
                        ObjectDefinition4 widget = ConnectionConfig.findWidget(intStack[--intSp], 17688466);
                        if(2500 == opcode) {
                            intStack[intSp++] = -87025635 * widget.tilesR;
                            continue;
                        }

                        if(2501 == opcode) {
                            intStack[intSp++] = -745513211 * widget.modelIdX;
                            continue;
                        }

                        if(opcode == 2502) {
                            intStack[intSp++] = -701012875 * widget.sizeY;
                            continue;
                        }

                        if(opcode == 2503) {
                            intStack[intSp++] = 1465611853 * widget.sizeA;
                            continue;
                        }

                        if(2504 == opcode) {
                            intStack[intSp++] = widget.isTall?1:0;
                            continue;
                        }

                        if(opcode == 2505) {
                            intStack[intSp++] = 1762333525 * widget.parentId;
                            continue;
                        }
                    } else if(opcode < 2700) {
                        ObjectDefinition4 widget = ConnectionConfig.findWidget(intStack[--intSp], 1911226287);
                        if(opcode == 2600) {
                            intStack[intSp++] = -1598778265 * widget.modelScale;
                            continue;
                        }

                        if(2601 == opcode) {
                            intStack[intSp++] = -23991805 * widget.hashV;
                            continue;
                        }

                        if(2602 == opcode) {
                            stringStack[stringSp++] = widget.nameString;
                            continue;
                        }

                        if(opcode == 2603) {
                            intStack[intSp++] = -1651953983 * widget.recolorFrom;
                            continue;
                        }

                        if(2604 == opcode) {
                            intStack[intSp++] = -1717714151 * widget.recolorTo;
                            continue;
                        }

                        if(2605 == opcode) {
                            intStack[intSp++] = 125808623 * widget.animBu;
                            continue;
                        }

                        if(2606 == opcode) {
                            intStack[intSp++] = -737143227 * widget.widthAe;
                            continue;
                        }

                        if(opcode == 2607) {
                            intStack[intSp++] = -2064868617 * widget.anim2Index;
                            continue;
                        }

                        if(2608 == opcode) {
                            intStack[intSp++] = 634308887 * widget.animBj;
                            continue;
                        }
                    } else if(opcode < 2800) {
                        // The 2700 group looks up the widget inside each handler because opcode
                        // 2702 uses its popped id for client.widgetQueue rather than for a widget
                        // lookup.
                        if(opcode == 2700) {
                            ObjectDefinition4 widget = ConnectionConfig.findWidget(intStack[--intSp], 507460835);
                            intStack[intSp++] = widget.stateDq * 1557561305;
                            continue;
                        }

                        if(2701 == opcode) {
                            ObjectDefinition4 widget = ConnectionConfig.findWidget(intStack[--intSp], -958507196);
                            if(1557561305 * widget.stateDq != -1) {
                                intStack[intSp++] = 294110747 * widget.stateDy;
                                continue;
                            }

                            intStack[intSp++] = 0;
                            continue;
                        }

                        if(opcode == 2702) {
                            int widgetId = intStack[--intSp];
                            // Opcode 2702 pushes 1 when client.widgetQueue has an entry under the
                            // popped id, otherwise 0.
                            if((UiWidget)client.widgetQueue.get(widgetId) != null) {
                                intStack[intSp++] = 1;
                                continue;
                            }

                            intStack[intSp++] = 0;
                            continue;
                        }
                    } else if(opcode < 2900) {
                        ObjectDefinition4 widget = ConnectionConfig.findWidget(intStack[--intSp], 470522474);
                        if(opcode == 2800) {
                            intStack[intSp++] = RandomAccessStore.getWidgetFlags(widget, -277857261) >> 11 & 63;
                            continue;
                        }

                        if(2801 == opcode) {
                            int actionIndex = intStack[--intSp];
                            --actionIndex;
                            if(widget.actions != null && actionIndex < widget.actions.length && widget.actions[actionIndex] != null) {
                                stringStack[stringSp++] = widget.actions[actionIndex];
                                continue;
                            }

                            stringStack[stringSp++] = "";
                            continue;
                        }

                        if(2802 == opcode) {
                            if(null == widget.descriptionBg) {
                                stringStack[stringSp++] = "";
                                continue;
                            }

                            stringStack[stringSp++] = widget.descriptionBg;
                            continue;
                        }
                    } else if(opcode < 3200) {
                        if(3100 == opcode) {
                            // Opcode 3100 passes the popped string to AudioEffect.sendMessage with
                            // type 0 and an empty second argument.
                            AudioEffect.sendMessage(0, "", stringStack[--stringSp], -23605139);
                            continue;
                        }

                        if(3101 == opcode) {
                            intSp -= 2;
                            // Opcode 3101 pops two ints and passes them, in push order, to
                            // ViewportState.setPlayerAnimation for the active player.
                            ViewportState.setPlayerAnimation(CacheLoader.activePlayer, intStack[intSp], intStack[1 + intSp], -1140262736);
                            continue;
                        }

                        if(opcode == 3103) {
                            // Opcode 3103 starts packet 104 without adding a payload, hands each
                            // queued widget whose height field is 0 or 3 to
                            // LabelWidget.processCommand, and finally invalidates and clears
                            // client.pendingWidget.
                            client.outBuffer.beginPacket(104, (short)-22435);
                            // The queue is walked with its own first and next cursor, so nothing
                            // else should iterate client.widgetQueue while this loop runs.
                            for(UiWidget queued = (UiWidget)client.widgetQueue.first(); queued != null; queued = (UiWidget)client.widgetQueue.next()) {
                                if(0 == queued.height * -1768786105 || 3 == -1768786105 * queued.height) {
                                    LabelWidget.processCommand(queued, true, (byte)7);
                                }
                            }

                            if(client.pendingWidget != null) {
                                SpriteSource.invalidateWidget(client.pendingWidget, 1871076524);
                                client.pendingWidget = null;
                            }
                            continue;
                        }

                        if(opcode == 3104) {
                            String text = stringStack[--stringSp];
                            int value = 0;
                            // Opcode 3104 sends the popped text as an int in packet 159, and text
                            // that ViewRenderer.parseSignedInt rejects is sent as 0. Example: "42"
                            // sends 42 and "abc" sends 0.
                            if(ViewRenderer.parseSignedInt(text, (byte)39)) {
                                value = Resampler.parseDecimal(text, (byte)47);
                            }

                            client.outBuffer.beginPacket(159, (short)-23615);
                            client.outBuffer.writeInt(value, -2135744975);
                            continue;
                        }

                        if(3105 == opcode) {
                            String text = stringStack[--stringSp];
                            client.outBuffer.beginPacket(60, (short)-12737);
                            // The length byte counts the terminating NUL that writeStringNul adds,
                            // so "abc" is sent with length 4; opcodes 3105 and 3106 differ only in
                            // packet id.
                            client.outBuffer.writeByte(text.length() + 1, -520126905);
                            client.outBuffer.writeStringNul(text, 1641083791);
                            continue;
                        }

                        if(opcode == 3106) {
                            String text = stringStack[--stringSp];
                            client.outBuffer.beginPacket(113, (short)-10541);
                            client.outBuffer.writeByte(text.length() + 1, -520126905);
                            client.outBuffer.writeStringNul(text, 1892981476);
                            continue;
                        }

                        if(opcode == 3107) {
                            // Opcode 3107 pops the int and the string from their separate stacks
                            // and passes them to ErrorReporter.interactWithPlayerByName.
                            ErrorReporter.interactWithPlayerByName(intStack[--intSp], stringStack[--stringSp], (short)25753);
                            continue;
                        }

                        if(3108 == opcode) {
                            intSp -= 3;
                            int x = intStack[intSp];
                            int y = intStack[1 + intSp];
                            // Opcode 3108 pops x, y and then, from the top, a widget id; opcode
                            // 3109 pops only x and y and moves the selected widget.
                            client.moveWidget(ConnectionConfig.findWidget(intStack[intSp + 2], 1953743299), x, y, 737909117);
                            continue;
                        }

                        if(opcode == 3109) {
                            intSp -= 2;
                            int x = intStack[intSp];
                            int y = intStack[intSp + 1];
                            client.moveWidget(widgetSelector != 0?activeWidget:ClientHelper.scriptWidget, x, y, 1362869501);
                            continue;
                        }
                    } else if(opcode < 3300) {
                        if(opcode == 3200) {
                            intSp -= 3;
                            // Opcode 3200 passes three popped ints to EventQueue.enqueueEvent in
                            // push order.
                            EventQueue.enqueueEvent(intStack[intSp], intStack[intSp + 1], intStack[intSp + 2], (byte)57);
                            continue;
                        }

                        if(3201 == opcode) {
                            TrackCursor.setMusicTrack(intStack[--intSp], (byte)-4);
                            continue;
                        }

                        if(opcode == 3202) {
                            intSp -= 2;
                            int id = intStack[intSp];
                            int unused = intStack[1 + intSp];
                            // Opcode 3202 pops an id and a second value that is never read. It
                            // requests the song only when client.selectionIndex is non-zero and
                            // the id is not -1, and then sets client.selectionDirty; otherwise
                            // both values are simply discarded.
                            if(1416747927 * client.selectionIndex != 0 && -1 != id) {
                                ClientUi.requestSong(SpriteSlot.jingleArchive, id, 0, client.selectionIndex * 1416747927, false, 644239909);
                                client.selectionDirty = true;
                            }
                            continue;
                        }
                    } else if(opcode < 3400) {
                        if(3300 == opcode) {
                            // Opcode 3300 pushes the client cycle counter.
                            intStack[intSp++] = client.clientCycle * 2095437861;
                            continue;
                        }

                        if(opcode == 3301) {
                            intSp -= 2;
                            int containerId = intStack[intSp];
                            int slot = intStack[1 + intSp];
                            int[] stack = intStack;
                            // target reserves the result slot before the lookup, and the result is
                            // written there once it is known, so the stack depth comes out the
                            // same on every branch.
                            int target = intSp++;
                            // Opcode 3301 pushes the id held in a container slot, or -1 when the
                            // container is absent or the slot is out of range.
                            ConfigArchive container = (ConfigArchive)ConfigArchive.table.get(containerId);
                            int result;
                            if(null == container) {
                                result = -1;
                            } else if(slot >= 0 && slot < container.ids.length) {
                                result = container.ids[slot];
                            } else {
                                result = -1;
                            }

                            stack[target] = result;
                            continue;
                        }

                        if(3302 == opcode) {
                            intSp -= 2;
                            int containerId = intStack[intSp];
                            int slot = intStack[intSp + 1];
                            // Opcode 3302 leaves the container and slot lookup to
                            // MiscUtils.getCachedValue.
                            intStack[intSp++] = MiscUtils.getCachedValue(containerId, slot, (byte)-39);
                            continue;
                        }

                        if(3303 == opcode) {
                            intSp -= 2;
                            int containerId = intStack[intSp];
                            int id = intStack[1 + intSp];
                            int[] stack = intStack;
                            int target = intSp++;
                            ConfigArchive container = (ConfigArchive)ConfigArchive.table.get(containerId);
                            int result;
                            if(container == null) {
                                result = 0;
                            } else if(id == -1) {
                                result = 0;
                            } else {
                                // Opcode 3303 adds up the counts of every slot holding the id.
                                // Example: ids [5, 9, 5] with counts [10, 1, 3] give 13 for id 5.
                                // A missing container or an id of -1 gives 0 without scanning.
                                int total = 0;
                                for(int index = 0; index < container.counts.length; ++index) {
                                    if(id == container.ids[index]) {
                                        total += container.counts[index];
                                    }
                                }

                                result = total;
                            }

                            stack[target] = result;
                            continue;
                        }

                        if(3304 == opcode) {
                            int definitionId = intStack[--intSp];
                            int[] stack = intStack;
                            int target = intSp++;
                            // Opcode 3304 looks up a definition in the cache and otherwise reads
                            // it from SizeDefinition.archive. An empty definition is cached even
                            // when the archive returns no data, so a missing entry is not read
                            // again.
                            SizeDefinition cached = (SizeDefinition)SizeDefinition.cache.get(definitionId);
                            SizeDefinition definition;
                            if(null != cached) {
                                definition = cached;
                            } else {
                                byte[] data = SizeDefinition.archive.getFile(5, definitionId, -524967857);
                                SizeDefinition loaded = new SizeDefinition();
                                if(null != data) {
                                    loaded.decode(new PacketBuffer(data), 800213479);
                                }

                                SizeDefinition.cache.put(loaded, definitionId);
                                definition = loaded;
                            }

                            stack[target] = definition.size * -1387961561;
                            continue;
                        }

                        if(opcode == 3305) {
                            int index = intStack[--intSp];
                            // Opcodes 3305 to 3307 push the entry at the popped index of
                            // client.varpPrimary, varpSecondary or varpTertiary.
                            intStack[intSp++] = client.varpPrimary[index];
                            continue;
                        }

                        if(3306 == opcode) {
                            int index = intStack[--intSp];
                            intStack[intSp++] = client.varpSecondary[index];
                            continue;
                        }

                        if(3307 == opcode) {
                            int index = intStack[--intSp];
                            intStack[intSp++] = client.varpTertiary[index];
                            continue;
                        }

                        if(3308 == opcode) {
                            int plane = ModelLoader.plane * -877360235;
                            // Opcode 3308 packs the player's position: each world coordinate is
                            // shifted right by 7 and offset by the scene base. The packing is
                            // plane << 28, plus x << 14, plus y, so plane 1 at x 3200 and y 3200
                            // gives 268435456 + 52428800 + 3200 = 320867456.
                            int x = (CacheLoader.activePlayer.worldX * -1702449457 >> 7) + Resampler.sceneBaseX * 1461321483;
                            int y = RandomWordGenerator.sceneBaseY * 557528241 + (CacheLoader.activePlayer.worldY * 625822545 >> 7);
                            intStack[intSp++] = (x << 14) + (plane << 28) + y;
                            continue;
                        }

                        if(opcode == 3309) {
                            int packed = intStack[--intSp];
                            // Opcodes 3309 to 3311 unpack that value: 320867456 >> 14 & 16383
                            // gives x 3200, >> 28 gives plane 1, and & 16383 gives y 3200. x and y
                            // each occupy 14 bits, from 0 to 16383.
                            intStack[intSp++] = packed >> 14 & 16383;
                            continue;
                        }

                        if(opcode == 3310) {
                            int packed = intStack[--intSp];
                            intStack[intSp++] = packed >> 28;
                            continue;
                        }

                        if(3311 == opcode) {
                            int packed = intStack[--intSp];
                            intStack[intSp++] = packed & 16383;
                            continue;
                        }

                        if(3312 == opcode) {
                            // Opcode 3312 pushes the members flag as 1 or 0.
                            intStack[intSp++] = client.membersFlag?1:0;
                            continue;
                        }

                        if(3313 == opcode) {
                            intSp -= 2;
                            // Opcodes 3313 to 3315 repeat 3301 to 3303 on containers numbered from
                            // 32768, so container 0 here means id 32768.
                            int containerId = intStack[intSp] + 32768;
                            int slot = intStack[intSp + 1];
                            int[] stack = intStack;
                            int target = intSp++;
                            ConfigArchive container = (ConfigArchive)ConfigArchive.table.get(containerId);
                            int result;
                            if(container == null) {
                                result = -1;
                            } else if(slot >= 0 && slot < container.ids.length) {
                                result = container.ids[slot];
                            } else {
                                result = -1;
                            }

                            stack[target] = result;
                            continue;
                        }

                        if(opcode == 3314) {
                            intSp -= 2;
                            int containerId = intStack[intSp] + 32768;
                            int slot = intStack[intSp + 1];
                            intStack[intSp++] = MiscUtils.getCachedValue(containerId, slot, (byte)77);
                            continue;
                        }

                        if(3315 == opcode) {
                            intSp -= 2;
                            int containerId = 32768 + intStack[intSp];
                            int id = intStack[1 + intSp];
                            int[] stack = intStack;
                            int target = intSp++;
                            ConfigArchive container = (ConfigArchive)ConfigArchive.table.get(containerId);
                            int result;
                            if(container == null) {
                                result = 0;
                            } else if(-1 == id) {
                                result = 0;
                            } else {
                                int total = 0;
                                for(int index = 0; index < container.counts.length; ++index) {
                                    if(id == container.ids[index]) {
                                        total += container.counts[index];
                                    }
                                }

                                result = total;
                            }

                            stack[target] = result;
                            continue;
                        }

                        if(opcode == 3316) {
                            // Opcode 3316 pushes ignoreCount only when it is at least 2; values of
                            // 0 and 1 both push 0.
                            if(client.ignoreCount * -1489353835 >= 2) {
                                intStack[intSp++] = client.ignoreCount * -1489353835;
                                continue;
                            }

                            intStack[intSp++] = 0;
                            continue;
                        }

                        if(opcode == 3317) {
                            intStack[intSp++] = 698922595 * client.energy;
                            continue;
                        }

                        if(opcode == 3318) {
                            intStack[intSp++] = -131075795 * client.weight;
                            continue;
                        }

                        if(opcode == 3321) {
                            intStack[intSp++] = 1954460471 * client.expGained;
                            continue;
                        }

                        if(3322 == opcode) {
                            intStack[intSp++] = 375097119 * client.expTotal;
                            continue;
                        }

                        if(3323 == opcode) {
                            // Opcode 3323 pushes the input focus flag as 1 or 0.
                            if(client.inputFocus) {
                                intStack[intSp++] = 1;
                                continue;
                            }

                            intStack[intSp++] = 0;
                            continue;
                        }
                    } else if(opcode < 3500) {
                        if(opcode == 3400) {
                            intSp -= 2;
                            int tableId = intStack[intSp];
                            int key = intStack[1 + intSp];
                            // Opcode 3400 pops a table id and a key, loads the table from the
                            // cache or from KeyValueDefinition.archive, caching even an empty one,
                            // and pushes the label for the key, or the table's name when no key
                            // matches.
                            KeyValueDefinition cached = (KeyValueDefinition)KeyValueDefinition.cache.get(tableId);
                            KeyValueDefinition loadedTable;
                            if(cached != null) {
                                loadedTable = cached;
                            } else {
                                byte[] data = KeyValueDefinition.archive.getFile(8, tableId, -524967857);
                                KeyValueDefinition loaded = new KeyValueDefinition();
                                if(data != null) {
                                    loaded.decode(new PacketBuffer(data), (byte)37);
                                }

                                KeyValueDefinition.cache.put(loaded, tableId);
                                loadedTable = loaded;
                            }

                            KeyValueDefinition table = loadedTable;
                            if('s' != table.separator) {}

                            for(int index = 0; index < table.count * -36063537; ++index) {
                                if(table.keys[index] == key) {
                                    stringStack[stringSp++] = table.labels[index];
                                    // Setting table to null marks a hit so that the default below
                                    // is skipped; exactly one string is pushed either way.
                                    table = null;
                                    break;
                                }
                            }

                            if(table != null) {
                                stringStack[stringSp++] = table.name;
                            }
                            continue;
                        }

                        if(opcode == 3408) {
                            intSp -= 4;
                            int keyType = intStack[intSp];
                            int valueType = intStack[intSp + 1];
                            int tableId = intStack[intSp + 2];
                            int key = intStack[3 + intSp];
                            KeyValueDefinition cached = (KeyValueDefinition)KeyValueDefinition.cache.get(tableId);
                            KeyValueDefinition loadedTable;
                            if(null != cached) {
                                loadedTable = cached;
                            } else {
                                byte[] data = KeyValueDefinition.archive.getFile(8, tableId, -524967857);
                                KeyValueDefinition loaded = new KeyValueDefinition();
                                if(data != null) {
                                    loaded.decode(new PacketBuffer(data), (byte)16);
                                }

                                KeyValueDefinition.cache.put(loaded, tableId);
                                loadedTable = loaded;
                            }

                            KeyValueDefinition table = loadedTable;
                            // Opcode 3408 reads the table only when both requested types match the
                            // table's own; a mismatch pushes "null" or 0, depending on whether
                            // valueType is 115. In a matching table a found key pushes
                            // labels[index] for 115 or values[index] otherwise, and a missing key
                            // pushes the name or flags.
                            if(keyType == table.versionNumber * -1799105515 && valueType == table.separator) {
                                int index = 0;
                                while(index < table.count * -36063537) {
                                    if(table.keys[index] != key) {
                                        ++index;
                                        continue;
                                    }

                                    if(valueType == 115) {
                                        stringStack[stringSp++] = table.labels[index];
                                    } else {
                                        intStack[intSp++] = table.values[index];
                                    }

                                    table = null;
                                    break;
                                }

                                if(table != null) {
                                    if(valueType == 115) {
                                        stringStack[stringSp++] = table.name;
                                        continue;
                                    }

                                    intStack[intSp++] = table.flags * -1836389163;
                                }
                                continue;
                            }

                            if(valueType == 115) {
                                stringStack[stringSp++] = "null";
                                continue;
                            }

                            intStack[intSp++] = 0;
                            continue;
                        }
                    } else if(opcode < 3700) {
                        if(opcode == 3600) {
                            // Opcode 3600 pushes -2 while friendStatus is 0, -1 while it is 1, and
                            // the friend count otherwise; the per-friend opcodes below need status
                            // 2.
                            if(0 == client.friendStatus * -1653223099) {
                                intStack[intSp++] = -2;
                                continue;
                            }

                            if(-1653223099 * client.friendStatus == 1) {
                                intStack[intSp++] = -1;
                                continue;
                            }

                            intStack[intSp++] = client.friendCount * -2105111657;
                            continue;
                        }

                        if(3601 == opcode) {
                            int index = intStack[--intSp];
                            // Opcodes 3601 to 3603 push a field of the friend at the popped index,
                            // or "" or 0 when the list is not at status 2 or the index is not
                            // below the count.
                            if(-1653223099 * client.friendStatus == 2 && index < -2105111657 * client.friendCount) {
                                stringStack[stringSp++] = client.friends[index].cacheKey;
                                continue;
                            }

                            stringStack[stringSp++] = "";
                            continue;
                        }

                        if(opcode == 3602) {
                            int index = intStack[--intSp];
                            if(-1653223099 * client.friendStatus == 2 && index < -2105111657 * client.friendCount) {
                                intStack[intSp++] = 348230213 * client.friends[index].slotIndex;
                                continue;
                            }

                            intStack[intSp++] = 0;
                            continue;
                        }

                        if(3603 == opcode) {
                            int index = intStack[--intSp];
                            if(2 == -1653223099 * client.friendStatus && index < client.friendCount * -2105111657) {
                                intStack[intSp++] = -359013957 * client.friends[index].sizeX;
                                continue;
                            }

                            intStack[intSp++] = 0;
                            continue;
                        }

                        if(opcode == 3604) {
                            // Opcode 3604 pops one string and one int from their separate stacks
                            // and passes both to DevCommands.sendCommand.
                            DevCommands.sendCommand(stringStack[--stringSp], intStack[--intSp], -1800484400);
                            continue;
                        }

                        if(opcode == 3605) {
                            String name = stringStack[--stringSp];
                            // Opcode 3605 adds a friend after several local checks, each of which
                            // shows a message and sends nothing: a full list, a name already on
                            // the list, a name on the ignore list, or the player's own name.
                            if(name == null) {
                                continue;
                            }

                            // The list counts as full at 200 friends unless memberState is 1, and
                            // at 400 in every case; with memberState 1 and 250 friends the add
                            // goes ahead.
                            if(client.friendCount * -2105111657 >= 200 && 1245136655 * client.memberState != 1 || client.friendCount * -2105111657 >= 400) {
                                AudioEffect.sendMessage(0, "", GameText.friendListFullMessage, -23605139);
                                continue;
                            }

                            // Names are compared through their Sampler.toSlug keys, so two
                            // spellings that reduce to the same key count as one name; a name that
                            // yields no key is dropped without a message.
                            String key = Sampler.toSlug(name, ThreadSleeper.charsetKey, (byte)51);
                            if(null == key) {
                                continue;
                            }

                            for(int index = 0; index < -2105111657 * client.friendCount; ++index) {
                                CacheLoader friend = client.friends[index];
                                String friendKey = Sampler.toSlug(friend.cacheKey, ThreadSleeper.charsetKey, (byte)76);
                                if(friendKey != null && friendKey.equals(key)) {
                                    AudioEffect.sendMessage(0, "", name + GameText.alreadyFriendSuffix, -23605139);
                                    // continue scriptLoop is needed here because a plain continue
                                    // would only advance this inner loop over friends.
                                    continue scriptLoop;
                                }

                                // A friend's label is compared as well, so the name is also
                                // refused when it matches that second stored name.
                                if(friend.label != null) {
                                    String previousKey = Sampler.toSlug(friend.label, ThreadSleeper.charsetKey, (byte)24);
                                    if(previousKey != null && previousKey.equals(key)) {
                                        AudioEffect.sendMessage(0, "", name + GameText.alreadyFriendSuffix, -23605139);
                                        continue scriptLoop;
                                    }
                                }
                            }

                            for(int index = 0; index < client.ignoreTotal * 1635979677; ++index) {
                                ResourceLoader2 ignored = client.ignores[index];
                                String ignoredKey = Sampler.toSlug(ignored.path, ThreadSleeper.charsetKey, (byte)25);
                                if(ignoredKey != null && ignoredKey.equals(key)) {
                                    AudioEffect.sendMessage(0, "", GameText.friendIsIgnoredPrefix + name + GameText.friendIsIgnoredSuffix, -23605139);
                                    continue scriptLoop;
                                }

                                if(null != ignored.name) {
                                    String previousKey = Sampler.toSlug(ignored.name, ThreadSleeper.charsetKey, (byte)101);
                                    if(previousKey != null && previousKey.equals(key)) {
                                        AudioEffect.sendMessage(0, "", GameText.friendIsIgnoredPrefix + name + GameText.friendIsIgnoredSuffix, -23605139);
                                        continue scriptLoop;
                                    }
                                }
                            }

                            if(Sampler.toSlug(CacheLoader.activePlayer.cacheKey, ThreadSleeper.charsetKey, (byte)94).equals(key)) {
                                AudioEffect.sendMessage(0, "", GameText.addSelfAsFriendMessage, -23605139);
                                continue;
                            }

                            // Packet 109 carries InputHandler.nameHash of the name as a byte, then
                            // the name as a NUL-terminated string; opcodes 3606, 3607, 3608 and
                            // 3619 use the same layout under other packet ids.
                            client.outBuffer.beginPacket(109, (short)78);
                            client.outBuffer.writeByte(InputHandler.nameHash(name, -294815444), -520126905);
                            client.outBuffer.writeStringNul(name, 1907044746);
                            continue;
                        }

                        if(3606 == opcode) {
                            String name = stringStack[--stringSp];
                            if(null == name) {
                                continue;
                            }

                            String key = Sampler.toSlug(name, ThreadSleeper.charsetKey, (byte)87);
                            if(key == null) {
                                continue;
                            }

                            for(int index = 0; index < client.friendCount * -2105111657; ++index) {
                                String friendName = client.friends[index].cacheKey;
                                // Opcode 3606 removes the first friend that
                                // Synthesizer.matchesPattern pairs with the name, shifts the later
                                // entries down one place, marks the list changed with the current
                                // friendsTick and sends packet 25; if nothing matches, nothing is
                                // sent.
                                if(Synthesizer.matchesPattern(name, key, friendName, Sampler.toSlug(friendName, ThreadSleeper.charsetKey, (byte)103), (short)-1695)) {
                                    client.friendCount -= -955472857;

                                    // The count is lowered first, so the shift copies the entries
                                    // from index + 1 through the old last entry one place down.
                                    for(int shift = index; shift < -2105111657 * client.friendCount; ++shift) {
                                        client.friends[shift] = client.friends[shift + 1];
                                    }

                                    client.friendsDirty = -673759205 * client.friendsTick;
                                    client.outBuffer.beginPacket(25, (short)-22010);
                                    client.outBuffer.writeByte(InputHandler.nameHash(name, -649534223), -520126905);
                                    client.outBuffer.writeStringNul(name, 2022552431);
                                    break;
                                }
                            }
                            continue;
                        }

                        if(3607 == opcode) {
                            String name = stringStack[--stringSp];
                            if(null == name) {
                                continue;
                            }

                            // Opcode 3607 mirrors 3605 for the ignore list: it is full at 100
                            // unless memberState is 1 and at 400 in every case, and it checks for
                            // an existing ignore, an existing friend and the player's own name
                            // before sending packet 1.
                            if(client.ignoreTotal * 1635979677 >= 100 && client.memberState * 1245136655 != 1 || 1635979677 * client.ignoreTotal >= 400) {
                                AudioEffect.sendMessage(0, "", GameText.ignoreListFullMessage, -23605139);
                                continue;
                            }

                            String key = Sampler.toSlug(name, ThreadSleeper.charsetKey, (byte)119);
                            if(key == null) {
                                continue;
                            }

                            for(int index = 0; index < client.ignoreTotal * 1635979677; ++index) {
                                ResourceLoader2 ignored = client.ignores[index];
                                String ignoredKey = Sampler.toSlug(ignored.path, ThreadSleeper.charsetKey, (byte)36);
                                if(null != ignoredKey && ignoredKey.equals(key)) {
                                    AudioEffect.sendMessage(0, "", name + GameText.alreadyIgnoredSuffix, -23605139);
                                    continue scriptLoop;
                                }

                                if(null != ignored.name) {
                                    String previousKey = Sampler.toSlug(ignored.name, ThreadSleeper.charsetKey, (byte)109);
                                    if(null != previousKey && previousKey.equals(key)) {
                                        AudioEffect.sendMessage(0, "", name + GameText.alreadyIgnoredSuffix, -23605139);
                                        continue scriptLoop;
                                    }
                                }
                            }

                            for(int index = 0; index < -2105111657 * client.friendCount; ++index) {
                                CacheLoader friend = client.friends[index];
                                String friendKey = Sampler.toSlug(friend.cacheKey, ThreadSleeper.charsetKey, (byte)61);
                                if(null != friendKey && friendKey.equals(key)) {
                                    AudioEffect.sendMessage(0, "", GameText.ignoredIsFriendPrefix + name + GameText.ignoredIsFriendSuffix, -23605139);
                                    continue scriptLoop;
                                }

                                if(null != friend.label) {
                                    String previousKey = Sampler.toSlug(friend.label, ThreadSleeper.charsetKey, (byte)114);
                                    if(previousKey != null && previousKey.equals(key)) {
                                        AudioEffect.sendMessage(0, "", GameText.ignoredIsFriendPrefix + name + GameText.ignoredIsFriendSuffix, -23605139);
                                        continue scriptLoop;
                                    }
                                }
                            }

                            if(Sampler.toSlug(CacheLoader.activePlayer.cacheKey, ThreadSleeper.charsetKey, (byte)87).equals(key)) {
                                AudioEffect.sendMessage(0, "", GameText.ignoreSelfMessage, -23605139);
                                continue;
                            }

                            client.outBuffer.beginPacket(1, (short)-13767);
                            client.outBuffer.writeByte(InputHandler.nameHash(name, 1546214651), -520126905);
                            client.outBuffer.writeStringNul(name, 1919901845);
                            continue;
                        }

                        if(opcode == 3608) {
                            String name = stringStack[--stringSp];
                            if(null == name) {
                                continue;
                            }

                            String key = Sampler.toSlug(name, ThreadSleeper.charsetKey, (byte)36);
                            if(null == key) {
                                continue;
                            }

                            // Opcode 3608 mirrors 3606 for the ignore list, shifting the later
                            // entries down and sending packet 86 only on a match.
                            for(int index = 0; index < client.ignoreTotal * 1635979677; ++index) {
                                String ignoredName = client.ignores[index].path;
                                if(Synthesizer.matchesPattern(name, key, ignoredName, Sampler.toSlug(ignoredName, ThreadSleeper.charsetKey, (byte)62), (short)-26492)) {
                                    client.ignoreTotal -= 1670839477;
                                    for(int shift = index; shift < client.ignoreTotal * 1635979677; ++shift) {
                                        client.ignores[shift] = client.ignores[shift + 1];
                                    }

                                    client.friendsDirty = -673759205 * client.friendsTick;
                                    client.outBuffer.beginPacket(86, (short)-27803);
                                    client.outBuffer.writeByte(InputHandler.nameHash(name, -163989721), -520126905);
                                    client.outBuffer.writeStringNul(name, 1853123787);
                                    break;
                                }
                            }
                            continue;
                        }

                        if(3609 == opcode) {
                            String name = stringStack[--stringSp];
                            // Opcodes 3609 and 3623 drop the first seven characters when the name
                            // starts with either prefix from AsyncLoader.getPrefix, then push 1 or
                            // 0 from the friend or ignore check.
                            if(name.startsWith(AsyncLoader.getPrefix(0, (byte)1)) || name.startsWith(AsyncLoader.getPrefix(1, (byte)1))) {
                                name = name.substring(7);
                            }

                            intStack[intSp++] = ObjectDefinition5.isFriend(name, 542534389)?1:0;
                            continue;
                        }

                        if(3611 == opcode) {
                            if(client.pendingName != null) {
                                // Opcodes 3611 to 3615 read the entry list only while
                                // client.pendingName is set; otherwise they push "" or 0.
                                stringStack[stringSp++] = ArchiveEntry.decodeText(client.pendingName, -1828422021);
                                continue;
                            }

                            stringStack[stringSp++] = "";
                            continue;
                        }

                        if(opcode == 3612) {
                            if(client.pendingName != null) {
                                intStack[intSp++] = MapScene.regionCount * 1343178283;
                                continue;
                            }

                            intStack[intSp++] = 0;
                            continue;
                        }

                        if(3613 == opcode) {
                            int index = intStack[--intSp];
                            if(null != client.pendingName && index < MapScene.regionCount * 1343178283) {
                                // The popped index must be below MapScene.regionCount before
                                // EntryList.entries is read.
                                stringStack[stringSp++] = EntryList.entries[index].entryName;
                                continue;
                            }

                            stringStack[stringSp++] = "";
                            continue;
                        }

                        if(3614 == opcode) {
                            int index = intStack[--intSp];
                            if(null != client.pendingName && index < MapScene.regionCount * 1343178283) {
                                intStack[intSp++] = EntryList.entries[index].entryValue * -1597086571;
                                continue;
                            }

                            intStack[intSp++] = 0;
                            continue;
                        }

                        if(3615 == opcode) {
                            int index = intStack[--intSp];
                            if(null != client.pendingName && index < 1343178283 * MapScene.regionCount) {
                                intStack[intSp++] = EntryList.entries[index].entryFlag;
                                continue;
                            }

                            intStack[intSp++] = 0;
                            continue;
                        }

                        if(3616 == opcode) {
                            // Opcodes 3616 and 3618 push shared values as they stand, and opcode
                            // 3617 hands the popped text to ClientUi.sendChatCommand.
                            intStack[intSp++] = SampleState.sampleCursor;
                            continue;
                        }

                        if(3617 == opcode) {
                            ClientUi.sendChatCommand(stringStack[--stringSp], -514410689);
                            continue;
                        }

                        if(opcode == 3618) {
                            intStack[intSp++] = Resampler.scratchByte;
                            continue;
                        }

                        if(opcode == 3619) {
                            String name = stringStack[--stringSp];
                            // Opcode 3619 does nothing for an empty name.
                            if(name.equals("")) {
                                continue;
                            }

                            client.outBuffer.beginPacket(120, (short)-3719);
                            client.outBuffer.writeByte(InputHandler.nameHash(name, 788668268), -520126905);
                            client.outBuffer.writeStringNul(name, 1906167615);
                            continue;
                        }

                        if(3620 == opcode) {
                            Player.resetPlayers(-1113212752);
                            continue;
                        }

                        if(3621 == opcode) {
                            // Opcode 3621 pushes -1 while friendStatus is 0 and the ignore count
                            // otherwise; opcode 3622 pushes the ignored name at an index under the
                            // same condition.
                            if(0 == -1653223099 * client.friendStatus) {
                                intStack[intSp++] = -1;
                                continue;
                            }

                            intStack[intSp++] = client.ignoreTotal * 1635979677;
                            continue;
                        }

                        if(opcode == 3622) {
                            int index = intStack[--intSp];
                            if(0 != -1653223099 * client.friendStatus && index < 1635979677 * client.ignoreTotal) {
                                stringStack[stringSp++] = client.ignores[index].path;
                                continue;
                            }

                            stringStack[stringSp++] = "";
                            continue;
                        }

                        if(3623 == opcode) {
                            String name = stringStack[--stringSp];
                            if(name.startsWith(AsyncLoader.getPrefix(0, (byte)1)) || name.startsWith(AsyncLoader.getPrefix(1, (byte)1))) {
                                name = name.substring(7);
                            }

                            intStack[intSp++] = ArrayUtil2.isIgnored(name, (byte)2)?1:0;
                            continue;
                        }

                        if(3624 == opcode) {
                            int index = intStack[--intSp];
                            // Opcode 3624 pushes 1 when the entry at the index carries the
                            // player's own name, compared without regard to case.
                            if(null != EntryList.entries && index < 1343178283 * MapScene.regionCount && EntryList.entries[index].entryName.equalsIgnoreCase(CacheLoader.activePlayer.cacheKey)) {
                                intStack[intSp++] = 1;
                                continue;
                            }

                            intStack[intSp++] = 0;
                            continue;
                        }

                        if(3625 == opcode) {
                            if(client.pendingMessage != null) {
                                stringStack[stringSp++] = ArchiveEntry.decodeText(client.pendingMessage, 415288052);
                                continue;
                            }

                            stringStack[stringSp++] = "";
                            continue;
                        }
                    } else if(opcode < 4100) {
                        if(opcode == 4000) {
                            intSp -= 2;
                            int left = intStack[intSp];
                            int right = intStack[intSp + 1];
                            // Opcodes 4000 to 4015 pop two ints, with the earlier-pushed one as
                            // left, and push one result. Arithmetic wraps on overflow as Java int
                            // math does; 4003 and 4011 with a zero right operand throw
                            // ArithmeticException, which the catch reports.
                            intStack[intSp++] = right + left;
                            continue;
                        }

                        if(4001 == opcode) {
                            intSp -= 2;
                            int left = intStack[intSp];
                            int right = intStack[intSp + 1];
                            intStack[intSp++] = left - right;
                            continue;
                        }

                        if(4002 == opcode) {
                            intSp -= 2;
                            int left = intStack[intSp];
                            int right = intStack[1 + intSp];
                            intStack[intSp++] = left * right;
                            continue;
                        }

                        if(4003 == opcode) {
                            // Division truncates toward zero: -7 / 2 gives -3, and opcode 4011
                            // gives -7 % 2 = -1.
                            intSp -= 2;
                            int left = intStack[intSp];
                            int right = intStack[1 + intSp];
                            intStack[intSp++] = left / right;
                            continue;
                        }

                        if(opcode == 4004) {
                            int bound = intStack[--intSp];
                            // Opcode 4004 pushes a random int from 0 to bound - 1, and 4005 from 0
                            // to bound inclusive; a bound of 0 with 4004 always gives 0.
                            intStack[intSp++] = (int)(Math.random() * (double)bound);
                            continue;
                        }

                        if(4005 == opcode) {
                            int bound = intStack[--intSp];
                            intStack[intSp++] = (int)(Math.random() * (double)(bound + 1));
                            continue;
                        }

                        if(opcode == 4006) {
                            intSp -= 5;
                            int fromStart = intStack[intSp];
                            int fromEnd = intStack[intSp + 1];
                            int toStart = intStack[intSp + 2];
                            int toEnd = intStack[3 + intSp];
                            int value = intStack[4 + intSp];
                            // Opcode 4006 interpolates linearly, using the names as they stand:
                            // fromStart 0, fromEnd 100, toStart 10, toEnd 20 and value 15 give 100
                            // * 5 / 10 + 0 = 50. Equal toStart and toEnd divide by zero and throw.
                            intStack[intSp++] = (fromEnd - fromStart) * (value - toStart) / (toEnd - toStart) + fromStart;
                            continue;
                        }

                        if(opcode == 4007) {
                            intSp -= 2;
                            int value = intStack[intSp];
                            int percent = intStack[1 + intSp];
                            // Opcode 4007 adds a percentage: value 200 at 15 percent gives 200 *
                            // 15 / 100 + 200 = 230. Multiplying before dividing keeps small values
                            // exact, but a large product can wrap.
                            intStack[intSp++] = value * percent / 100 + value;
                            continue;
                        }

                        if(opcode == 4008) {
                            intSp -= 2;
                            int value = intStack[intSp];
                            int bit = intStack[1 + intSp];
                            // Opcodes 4008 to 4010 work on one bit: 4008 sets it (5 with bit 1
                            // gives 7), 4009 clears it, since -1 - (1 << bit) equals ~(1 << bit)
                            // (7 with bit 1 gives 5), and 4010 pushes 1 when it is set. Java uses
                            // only the low five bits of the shift count.
                            intStack[intSp++] = value | 1 << bit;
                            continue;
                        }

                        if(4009 == opcode) {
                            intSp -= 2;
                            int value = intStack[intSp];
                            int bit = intStack[1 + intSp];
                            intStack[intSp++] = value & -1 - (1 << bit);
                            continue;
                        }

                        if(4010 == opcode) {
                            intSp -= 2;
                            int value = intStack[intSp];
                            int bit = intStack[intSp + 1];
                            intStack[intSp++] = (value & 1 << bit) != 0?1:0;
                            continue;
                        }

                        if(4011 == opcode) {
                            intSp -= 2;
                            int left = intStack[intSp];
                            int right = intStack[1 + intSp];
                            intStack[intSp++] = left % right;
                            continue;
                        }

                        if(4012 == opcode) {
                            intSp -= 2;
                            int base = intStack[intSp];
                            int exponent = intStack[intSp + 1];
                            // Opcode 4012 returns 0 for base 0 before calling Math.pow, so 0 to
                            // the power 0 gives 0, not 1. The double result is truncated toward
                            // zero, so 2 to the power -1 gives 0, and results beyond the int range
                            // clamp to its limits.
                            if(0 == base) {
                                intStack[intSp++] = 0;
                                continue;
                            }

                            intStack[intSp++] = (int)Math.pow((double)base, (double)exponent);
                            continue;
                        }

                        if(opcode == 4013) {
                            intSp -= 2;
                            int base = intStack[intSp];
                            int root = intStack[1 + intSp];
                            // Opcode 4013 takes the root-th root: 16 with root 2 gives 4. Base 0
                            // gives 0 and root 0 gives Integer.MAX_VALUE; the result is truncated,
                            // so an inexact value just under a whole number drops to the integer
                            // below, and a negative base with root 2 gives NaN, which the cast
                            // turns into 0.
                            if(0 == base) {
                                intStack[intSp++] = 0;
                                continue;
                            }

                            if(0 == root) {
                                intStack[intSp++] = Integer.MAX_VALUE;
                                continue;
                            }

                            intStack[intSp++] = (int)Math.pow((double)base, 1.0D / (double)root);
                            continue;
                        }

                        if(opcode == 4014) {
                            intSp -= 2;
                            int left = intStack[intSp];
                            int right = intStack[intSp + 1];
                            // Opcodes 4014 and 4015 are bitwise AND and OR.
                            intStack[intSp++] = left & right;
                            continue;
                        }

                        if(opcode == 4015) {
                            intSp -= 2;
                            int left = intStack[intSp];
                            int right = intStack[1 + intSp];
                            intStack[intSp++] = left | right;
                            continue;
                        }
                    } else if(opcode < 4200) {
                        if(4100 == opcode) {
                            String text = stringStack[--stringSp];
                            // Opcode 4100 appends the popped int in decimal to the popped string,
                            // so "Lv" with 5 gives "Lv5".
                            int value = intStack[--intSp];
                            stringStack[stringSp++] = text + value;
                            continue;
                        }

                        if(4101 == opcode) {
                            stringSp -= 2;
                            String left = stringStack[stringSp];
                            String right = stringStack[1 + stringSp];
                            // Opcode 4101 puts the earlier-pushed string before the later one.
                            stringStack[stringSp++] = left + right;
                            continue;
                        }

                        if(opcode == 4102) {
                            String text = stringStack[--stringSp];
                            int value = intStack[--intSp];
                            String[] strings = stringStack;
                            int target = stringSp++;
                            // Example: "Lv" with 5 gives "Lv+5", with 0 gives "Lv+0", and with -3
                            // gives "Lv-3".
                            String prefix = text;
                            String formatted;
                            // A negative value is formatted with Integer.toString. Zero and
                            // positive values get a leading '+' in base 10.
                            if(value < 0) {
                                formatted = Integer.toString(value);
                            } else {
                                formatted = "+" + Integer.toString(value);
                            }

                            strings[target] = prefix + formatted;
                            continue;
                        }

                        if(4103 == opcode) {
                            String text = stringStack[--stringSp];
                            stringStack[stringSp++] = text.toLowerCase();
                            continue;
                        }

                        if(4104 == opcode) {
                            // The argument counts days from a fixed epoch offset.
                            long time = 86400000L * (11745L + (long)intStack[--intSp]);
                            calendar.setTime(new Date(time));
                            int day = calendar.get(5);
                            int month = calendar.get(2);
                            int year = calendar.get(1);
                            // The result reads day-Mon-year with no zero padding on the day, for
                            // example a day of 3 in month index 0 prints "3-Jan-" followed by the
                            // year.
                            stringStack[stringSp++] = day + "-" + MONTH_NAMES[month] + "-" + year;
                            continue;
                        }

                        if(4105 == opcode) {
                            stringSp -= 2;
                            String first = stringStack[stringSp];
                            String second = stringStack[1 + stringSp];
                            // Opcode 4105 pushes the second string when the active player has a
                            // label that is ready, otherwise the first.
                            if(null != CacheLoader.activePlayer.label && CacheLoader.activePlayer.label.ready) {
                                stringStack[stringSp++] = second;
                                continue;
                            }

                            stringStack[stringSp++] = first;
                            continue;
                        }

                        if(opcode == 4106) {
                            int value = intStack[--intSp];
                            stringStack[stringSp++] = Integer.toString(value);
                            continue;
                        }

                        if(4107 == opcode) {
                            stringSp -= 2;
                            // Opcode 4107 pops two strings, combines them with
                            // Cp1252Table.concatEncoded using the world flags, and pushes
                            // ConnectionConfig.hashValue of the result.
                            intStack[intSp++] = ConnectionConfig.hashValue(Cp1252Table.concatEncoded(stringStack[stringSp], stringStack[1 + stringSp], client.worldFlags * -376151971, (byte)-60), 1183072771);
                            continue;
                        }

                        if(4108 == opcode) {
                            String text = stringStack[--stringSp];
                            intSp -= 2;
                            int limit = intStack[intSp];
                            int fontId = intStack[1 + intSp];
                            // Opcodes 4108 and 4109 load the font file and build a new
                            // ClippedSpriteDraw on every call, then measure the text within limit;
                            // nothing is kept between calls.
                            byte[] data = ViewportState.fontArchive.getFile(fontId, 0, -524967857);
                            ClippedSpriteDraw font = new ClippedSpriteDraw(data);
                            intStack[intSp++] = font.measureWidth(text, limit);
                            continue;
                        }

                        if(opcode == 4109) {
                            String text = stringStack[--stringSp];
                            intSp -= 2;
                            int limit = intStack[intSp];
                            int fontId = intStack[1 + intSp];
                            byte[] data = ViewportState.fontArchive.getFile(fontId, 0, -524967857);
                            ClippedSpriteDraw font = new ClippedSpriteDraw(data);
                            intStack[intSp++] = font.measureHeight(text, limit);
                            continue;
                        }

                        if(opcode == 4110) {
                            stringSp -= 2;
                            String first = stringStack[stringSp];
                            String second = stringStack[stringSp + 1];
                            // Opcode 4110 pushes the earlier-pushed string when the popped int is
                            // exactly 1, and the later one for any other value.
                            if(intStack[--intSp] == 1) {
                                stringStack[stringSp++] = first;
                                continue;
                            }

                            stringStack[stringSp++] = second;
                            continue;
                        }

                        if(4111 == opcode) {
                            String text = stringStack[--stringSp];
                            // Opcode 4111 replaces the popped text with the result of
                            // HeadIconHolder.formatText.
                            stringStack[stringSp++] = HeadIconHolder.formatText(text);
                            continue;
                        }

                        if(4112 == opcode) {
                            String text = stringStack[--stringSp];
                            int character = intStack[--intSp];
                            // Opcode 4112 appends the low 16 bits of the popped int as one char,
                            // so "ab" with 99 gives "abc".
                            stringStack[stringSp++] = text + (char)character;
                            continue;
                        }

                        if(opcode == 4113) {
                            int character = intStack[--intSp];
                            int[] stack = intStack;
                            int target = intSp++;
                            char value = (char)character;
                            byte printable;
                            // Opcode 4113 pushes 1 for chars 32 to 126, 160 to 255 and the five
                            // further code points listed below, and 0 for the rest. The int is cut
                            // to a char first, so 65601 is tested as 65.
                            if(value >= 32 && value <= 126) {
                                printable = 1;
                            } else if(value >= 160 && value <= 255) {
                                printable = 1;
                            } else if(value != 8364 && value != 338 && '\u2014' != value && value != 339 && 376 != value) {
                                printable = 0;
                            } else {
                                printable = 1;
                            }

                            stack[target] = printable != 0?1:0;
                            continue;
                        }

                        if(4114 == opcode) {
                            int character = intStack[--intSp];
                            int[] stack = intStack;
                            int target = intSp++;
                            char value = (char)character;
                            byte alphanumeric;
                            // Opcodes 4114 to 4116 test ASCII only: 4114 accepts digits and
                            // letters, 4115 letters and 4116 digits, so accented letters above 127
                            // give 0.
                            if(value >= 48 && value <= 57) {
                                alphanumeric = 1;
                            } else if(value >= 65 && value <= 90) {
                                alphanumeric = 1;
                            } else if(value >= 97 && value <= 122) {
                                alphanumeric = 1;
                            } else {
                                alphanumeric = 0;
                            }

                            stack[target] = alphanumeric != 0?1:0;
                            continue;
                        }

                        if(opcode == 4115) {
                            int character = intStack[--intSp];
                            int[] stack = intStack;
                            int target = intSp++;
                            char value = (char)character;
                            byte alphabetic;
                            if(value >= 65 && value <= 90) {
                                alphabetic = 1;
                            } else if(value >= 97 && value <= 122) {
                                alphabetic = 1;
                            } else {
                                alphabetic = 0;
                            }

                            stack[target] = alphabetic != 0?1:0;
                            continue;
                        }

                        if(4116 == opcode) {
                            int character = intStack[--intSp];
                            int[] stack = intStack;
                            int target = intSp++;
                            char value = (char)character;
                            byte numeric;
                            if(value >= 48 && value <= 57) {
                                numeric = 1;
                            } else {
                                numeric = 0;
                            }

                            stack[target] = numeric != 0?1:0;
                            continue;
                        }

                        if(opcode == 4117) {
                            String text = stringStack[--stringSp];
                            // Opcode 4117 treats a null string as having length 0.
                            if(text != null) {
                                intStack[intSp++] = text.length();
                                continue;
                            }

                            intStack[intSp++] = 0;
                            continue;
                        }

                        if(opcode == 4118) {
                            String text = stringStack[--stringSp];
                            intSp -= 2;
                            int start = intStack[intSp];
                            int end = intStack[1 + intSp];
                            // Opcode 4118 pops the string, then start and end in push order; end
                            // is exclusive, so "hello" with 1 and 3 gives "el". Out-of-range
                            // bounds throw StringIndexOutOfBoundsException, which the catch
                            // reports.
                            stringStack[stringSp++] = text.substring(start, end);
                            continue;
                        }

                        if(opcode == 4119) {
                            // Strips everything between '<' and '>'.
                            String text = stringStack[--stringSp];
                            StringBuilder builder = new StringBuilder(text.length());
                            // Example: "a<x>b</x>c" gives "abc". Tags do not nest: any '>' ends
                            // the tag, a stray '>' outside a tag is dropped, and an unclosed '<'
                            // drops the rest of the text.
                            int insideTag = 0;

                            for(int index = 0; index < text.length(); ++index) {
                                char character = text.charAt(index);
                                if('<' == character) {
                                    insideTag = 1;
                                } else if(character == '>') {
                                    insideTag = 0;
                                } else if(insideTag == 0) {
                                    builder.append(character);
                                }
                            }

                            stringStack[stringSp++] = builder.toString();
                            continue;
                        }

                        if(opcode == 4120) {
                            String text = stringStack[--stringSp];
                            int character = intStack[--intSp];
                            // Opcode 4120 pushes the first index of the char in the text, or -1
                            // when it does not occur.
                            intStack[intSp++] = text.indexOf(character);
                            continue;
                        }
                    } else if(opcode < 4300) {
                        if(opcode == 4200) {
                            int id = intStack[--intSp];
                            // Opcode 4200 pushes the display name of the definition loaded for the
                            // popped id.
                            stringStack[stringSp++] = ObjectDefinition2.loadItemDefinition(id, 1972114793).displayName;
                            continue;
                        }

                        if(4201 == opcode) {
                            intSp -= 2;
                            int id = intStack[intSp];
                            int option = intStack[intSp + 1];
                            HolderAlias sequence = ObjectDefinition2.loadItemDefinition(id, -745326554);
                            // Opcodes 4201 and 4202 take a 1-based option from 1 to 5 and push the
                            // matching operations or actionNames entry, or "" when the option is
                            // out of range or the entry is null.
                            if(option >= 1 && option <= 5 && null != sequence.operations[option - 1]) {
                                stringStack[stringSp++] = sequence.operations[option - 1];
                                continue;
                            }

                            stringStack[stringSp++] = "";
                            continue;
                        }

                        if(opcode == 4202) {
                            intSp -= 2;
                            int id = intStack[intSp];
                            int option = intStack[1 + intSp];
                            HolderAlias sequence = ObjectDefinition2.loadItemDefinition(id, -802748199);
                            if(option >= 1 && option <= 5 && null != sequence.actionNames[option - 1]) {
                                stringStack[stringSp++] = sequence.actionNames[option - 1];
                                continue;
                            }

                            stringStack[stringSp++] = "";
                            continue;
                        }

                        if(4203 == opcode) {
                            int id = intStack[--intSp];
                            // Opcode 4203 pushes rowCount, and 4204 pushes 1 only when groupSize
                            // is exactly 1.
                            intStack[intSp++] = ObjectDefinition2.loadItemDefinition(id, 561070833).rowCount * -1432318017;
                            continue;
                        }

                        if(opcode == 4204) {
                            int id = intStack[--intSp];
                            intStack[intSp++] = ObjectDefinition2.loadItemDefinition(id, 286974527).groupSize * 1913451549 == 1?1:0;
                            continue;
                        }

                        if(4205 == opcode) {
                            int id = intStack[--intSp];
                            HolderAlias sequence = ObjectDefinition2.loadItemDefinition(id, -1760554392);
                            // Opcodes 4205 and 4206 map an id to the definition's targetIndex when
                            // that is not negative: 4205 only when sourceIndex is -1, and 4206
                            // only when sourceIndex is not negative. Otherwise the popped id is
                            // pushed back unchanged.
                            if(-1 == 1192780035 * sequence.sourceIndex && -1392293451 * sequence.targetIndex >= 0) {
                                intStack[intSp++] = sequence.targetIndex * -1392293451;
                                continue;
                            }

                            intStack[intSp++] = id;
                            continue;
                        }

                        if(4206 == opcode) {
                            int id = intStack[--intSp];
                            HolderAlias sequence = ObjectDefinition2.loadItemDefinition(id, -1326976337);
                            if(1192780035 * sequence.sourceIndex >= 0 && -1392293451 * sequence.targetIndex >= 0) {
                                intStack[intSp++] = -1392293451 * sequence.targetIndex;
                                continue;
                            }

                            intStack[intSp++] = id;
                            continue;
                        }

                        if(opcode == 4207) {
                            int id = intStack[--intSp];
                            // Opcode 4207 pushes the definition's flagged field as 1 or 0.
                            intStack[intSp++] = ObjectDefinition2.loadItemDefinition(id, -1370900430).flagged?1:0;
                            continue;
                        }
                    } else if(opcode < 5100) {
                        if(opcode == 5000) {
                            // Opcode 5000 pushes client.loginState.
                            intStack[intSp++] = client.loginState * -43186427;
                            continue;
                        }

                        if(5001 == opcode) {
                            intSp -= 3;
                            // Opcode 5001 pops three values: loginState, a zone id and loginValue.
                            // The zone is found among the three ConfigZone constants by id, an
                            // unknown id falls back to TERTIARY, and all three values are then
                            // sent as bytes in packet 209.
                            client.loginState = -1500009011 * intStack[intSp];
                            int zoneId = intStack[intSp + 1];
                            ConfigZone[] zones = new ConfigZone[] {ConfigZone.PRIMARY, ConfigZone.SECONDARY, ConfigZone.TERTIARY};
                            int index = 0;
                            ConfigZone found;
                            while(true) {
                                if(index >= zones.length) {
                                    found = null;
                                    break;
                                }

                                ConfigZone zone = zones[index];
                                if(zoneId == 1737850161 * zone.id) {
                                    found = zone;
                                    break;
                                }

                                ++index;
                            }

                            ViewportState.sharedStore = found;
                            if(ViewportState.sharedStore == null) {
                                ViewportState.sharedStore = ConfigZone.TERTIARY;
                            }

                            // loginValue is read from the third pushed value directly, since intSp
                            // was already lowered by 3 and is not raised again.
                            client.loginValue = intStack[2 + intSp] * -1105187569;
                            client.outBuffer.beginPacket(209, (short)-26591);
                            client.outBuffer.writeByte(-43186427 * client.loginState, -520126905);
                            client.outBuffer.writeByte(1737850161 * ViewportState.sharedStore.id, -520126905);
                            client.outBuffer.writeByte(828973551 * client.loginValue, -520126905);
                            continue;
                        }

                        if(opcode == 5002) {
                            String text = stringStack[--stringSp];
                            intSp -= 2;
                            int first = intStack[intSp];
                            int second = intStack[intSp + 1];
                            client.outBuffer.beginPacket(254, (short)-26850);
                            // Opcode 5002 sends packet 254: a byte of the name hash plus 2, the
                            // text, then first - 1 and second as bytes, so a first value of 1 goes
                            // out as 0.
                            client.outBuffer.writeByte(InputHandler.nameHash(text, 1525673195) + 2, -520126905);
                            client.outBuffer.writeStringNul(text, 2108961171);
                            client.outBuffer.writeByte(first - 1, -520126905);
                            client.outBuffer.writeByte(second, -520126905);
                            continue;
                        }

                        if(opcode == 5003) {
                            int index = intStack[--intSp];
                            String text = null;
                            // Opcodes 5003, 5010 and 5011 read slots 0 to 99 and push "" for a
                            // higher index or an empty slot.
                            if(index < 100) {
                                text = client.hintNames[index];
                            }

                            if(text == null) {
                                text = "";
                            }

                            stringStack[stringSp++] = text;
                            continue;
                        }

                        if(5004 == opcode) {
                            int index = intStack[--intSp];
                            int hintId = -1;
                            // Opcode 5004 pushes the hint id only for a slot that has a name, and
                            // -1 otherwise.
                            if(index < 100 && null != client.hintNames[index]) {
                                hintId = client.hintIds[index];
                            }

                            intStack[intSp++] = hintId;
                            continue;
                        }

                        if(5005 == opcode) {
                            // Opcode 5005 pushes -1 when no zone is set, otherwise the zone's id.
                            if(null == ViewportState.sharedStore) {
                                intStack[intSp++] = -1;
                                continue;
                            }

                            intStack[intSp++] = ViewportState.sharedStore.id * 1737850161;
                            continue;
                        }

                        if(5008 == opcode) {
                            String message = stringStack[--stringSp];
                            // Opcode 5008 sends a public chat line. Text starting with "::" goes
                            // to Encodable.handleCommand instead and is never sent as chat.
                            if(message.startsWith("::")) {
                                Encodable.handleCommand(message, (byte)112);
                                continue;
                            }

                            // Leading prefixes select the two style values sent with the message.
                            String lower = message.toLowerCase();
                            int style = 0;
                            // Matching uses the lowercase copy but cuts the prefix from the
                            // original message, so the rest keeps its case. The first matching
                            // prefix wins, and the alternative prefixes are tried only when
                            // worldFlags is non-zero and no primary prefix matched; with no match
                            // style stays 0.
                            if(lower.startsWith(GameText.stylePrefix0)) {
                                style = 0;
                                message = message.substring(GameText.stylePrefix0.length());
                            } else if(lower.startsWith(GameText.stylePrefix1)) {
                                style = 1;
                                message = message.substring(GameText.stylePrefix1.length());
                            } else if(lower.startsWith(GameText.stylePrefix2)) {
                                style = 2;
                                message = message.substring(GameText.stylePrefix2.length());
                            } else if(lower.startsWith(GameText.stylePrefix3)) {
                                style = 3;
                                message = message.substring(GameText.stylePrefix3.length());
                            } else if(lower.startsWith(GameText.stylePrefix4)) {
                                style = 4;
                                message = message.substring(GameText.stylePrefix4.length());
                            } else if(lower.startsWith(GameText.stylePrefix5)) {
                                style = 5;
                                message = message.substring(GameText.stylePrefix5.length());
                            } else if(lower.startsWith(GameText.stylePrefix6)) {
                                style = 6;
                                message = message.substring(GameText.stylePrefix6.length());
                            } else if(lower.startsWith(GameText.stylePrefix7)) {
                                style = 7;
                                message = message.substring(GameText.stylePrefix7.length());
                            } else if(lower.startsWith(GameText.stylePrefix8)) {
                                style = 8;
                                message = message.substring(GameText.stylePrefix8.length());
                            } else if(lower.startsWith(GameText.stylePrefix9)) {
                                style = 9;
                                message = message.substring(GameText.stylePrefix9.length());
                            } else if(lower.startsWith(GameText.stylePrefix10)) {
                                style = 10;
                                message = message.substring(GameText.stylePrefix10.length());
                            } else if(lower.startsWith(GameText.stylePrefix11)) {
                                style = 11;
                                message = message.substring(GameText.stylePrefix11.length());
                            } else if(0 != client.worldFlags * -376151971) {
                                if(lower.startsWith(GameText.altStylePrefix0)) {
                                    style = 0;
                                    message = message.substring(GameText.altStylePrefix0.length());
                                } else if(lower.startsWith(GameText.altStylePrefix1)) {
                                    style = 1;
                                    message = message.substring(GameText.altStylePrefix1.length());
                                } else if(lower.startsWith(GameText.altStylePrefix2)) {
                                    style = 2;
                                    message = message.substring(GameText.altStylePrefix2.length());
                                } else if(lower.startsWith(GameText.altStylePrefix3)) {
                                    style = 3;
                                    message = message.substring(GameText.altStylePrefix3.length());
                                } else if(lower.startsWith(GameText.altStylePrefix4)) {
                                    style = 4;
                                    message = message.substring(GameText.altStylePrefix4.length());
                                } else if(lower.startsWith(GameText.altStylePrefix5)) {
                                    style = 5;
                                    message = message.substring(GameText.altStylePrefix5.length());
                                } else if(lower.startsWith(GameText.altStylePrefix6)) {
                                    style = 6;
                                    message = message.substring(GameText.altStylePrefix6.length());
                                } else if(lower.startsWith(GameText.altStylePrefix7)) {
                                    style = 7;
                                    message = message.substring(GameText.altStylePrefix7.length());
                                } else if(lower.startsWith(GameText.altStylePrefix8)) {
                                    style = 8;
                                    message = message.substring(GameText.altStylePrefix8.length());
                                } else if(lower.startsWith(GameText.altStylePrefix9)) {
                                    style = 9;
                                    message = message.substring(GameText.altStylePrefix9.length());
                                } else if(lower.startsWith(GameText.altStylePrefix10)) {
                                    style = 10;
                                    message = message.substring(GameText.altStylePrefix10.length());
                                } else if(lower.startsWith(GameText.altStylePrefix11)) {
                                    style = 11;
                                    message = message.substring(GameText.altStylePrefix11.length());
                                }
                            }

                            // The effect prefix is looked for after any style prefix has been
                            // removed, so a style prefix must come first; with no match effect
                            // stays 0.
                            String lowerRest = message.toLowerCase();
                            int effect = 0;
                            if(lowerRest.startsWith(GameText.effectPrefix1)) {
                                effect = 1;
                                message = message.substring(GameText.effectPrefix1.length());
                            } else if(lowerRest.startsWith(GameText.effectPrefix2)) {
                                effect = 2;
                                message = message.substring(GameText.effectPrefix2.length());
                            } else if(lowerRest.startsWith(GameText.effectPrefix3)) {
                                effect = 3;
                                message = message.substring(GameText.effectPrefix3.length());
                            } else if(lowerRest.startsWith(GameText.effectPrefix4)) {
                                effect = 4;
                                message = message.substring(GameText.effectPrefix4.length());
                            } else if(lowerRest.startsWith(GameText.effectPrefix5)) {
                                effect = 5;
                                message = message.substring(GameText.effectPrefix5.length());
                            } else if(0 != client.worldFlags * -376151971) {
                                if(lowerRest.startsWith(GameText.altEffectPrefix1)) {
                                    effect = 1;
                                    message = message.substring(GameText.altEffectPrefix1.length());
                                } else if(lowerRest.startsWith(GameText.altEffectPrefix2)) {
                                    effect = 2;
                                    message = message.substring(GameText.altEffectPrefix2.length());
                                } else if(lowerRest.startsWith(GameText.altEffectPrefix3)) {
                                    effect = 3;
                                    message = message.substring(GameText.altEffectPrefix3.length());
                                } else if(lowerRest.startsWith(GameText.altEffectPrefix4)) {
                                    effect = 4;
                                    message = message.substring(GameText.altEffectPrefix4.length());
                                } else if(lowerRest.startsWith(GameText.altEffectPrefix5)) {
                                    effect = 5;
                                    message = message.substring(GameText.altEffectPrefix5.length());
                                }
                            }

                            client.outBuffer.beginPacket(164, (short)-19906);
                            // The zero byte is a size placeholder. packetStart marks the position
                            // just after it, and writeByteBackref later stores the number of bytes
                            // written since then.
                            client.outBuffer.writeByte(0, -520126905);
                            int packetStart = -930214899 * client.outBuffer.position;
                            client.outBuffer.writeByte(style, -520126905);
                            client.outBuffer.writeByte(effect, -520126905);
                            PacketBuffer buffer = client.outBuffer;
                            int textStart = buffer.position * -930214899;
                            int length = message.length();
                            byte[] encoded = new byte[length];

                            // Encodes the text as Windows-1252, with '?' for unmapped characters.
                            for(int index = 0; index < length; ++index) {
                                char character = message.charAt(index);
                                // Chars 1 to 127 and 160 to 255 map to the same byte value; the
                                // branches below map the code points that Windows-1252 places in
                                // 128 to 159, and NUL and everything else become 63.
                                if(character > 0 && character < 128 || character >= 160 && character <= 255) {
                                    encoded[index] = (byte)character;
                                } else if(8364 == character) {
                                    encoded[index] = -128;
                                } else if(character == 8218) {
                                    encoded[index] = -126;
                                } else if(402 == character) {
                                    encoded[index] = -125;
                                } else if(character == 8222) {
                                    encoded[index] = -124;
                                } else if(8230 == character) {
                                    encoded[index] = -123;
                                } else if(8224 == character) {
                                    encoded[index] = -122;
                                } else if(8225 == character) {
                                    encoded[index] = -121;
                                } else if(character == 710) {
                                    encoded[index] = -120;
                                } else if(8240 == character) {
                                    encoded[index] = -119;
                                } else if(352 == character) {
                                    encoded[index] = -118;
                                } else if(8249 == character) {
                                    encoded[index] = -117;
                                } else if(character == 338) {
                                    encoded[index] = -116;
                                } else if(381 == character) {
                                    encoded[index] = -114;
                                } else if(character == 8216) {
                                    encoded[index] = -111;
                                } else if(character == 8217) {
                                    encoded[index] = -110;
                                } else if(character == 8220) {
                                    encoded[index] = -109;
                                } else if(8221 == character) {
                                    encoded[index] = -108;
                                } else if(8226 == character) {
                                    encoded[index] = -107;
                                } else if(character == 8211) {
                                    encoded[index] = -106;
                                } else if(character == 8212) {
                                    encoded[index] = -105;
                                } else if(732 == character) {
                                    encoded[index] = -104;
                                } else if(8482 == character) {
                                    encoded[index] = -103;
                                } else if(353 == character) {
                                    encoded[index] = -102;
                                } else if(8250 == character) {
                                    encoded[index] = -101;
                                } else if(character == 339) {
                                    encoded[index] = -100;
                                } else if(382 == character) {
                                    encoded[index] = -98;
                                } else if(376 == character) {
                                    encoded[index] = -97;
                                } else {
                                    encoded[index] = 63;
                                }
                            }

                            byte[] bytes = encoded;
                            // The plain byte count is written first with writeSmart, then
                            // HuffmanHolder.codec compresses the bytes straight into buffer.data,
                            // and the position advances by the amount the encoder returns.
                            buffer.writeSmart(bytes.length, -14208799);
                            buffer.position += HuffmanHolder.codec.encode(bytes, 0, bytes.length, buffer.data, -930214899 * buffer.position, (short)16485) * -525131067;
                            // The difference between the current position and packetStart is the
                            // size of style, effect, length and compressed text, and it is written
                            // back into the placeholder byte.
                            client.outBuffer.writeByteBackref(-930214899 * client.outBuffer.position - packetStart, 1792708650);
                            continue;
                        }

                        if(5009 == opcode) {
                            // Opcode 5009 sends a private message: the recipient as a
                            // NUL-terminated string, then the text encoded and compressed as in
                            // opcode 5008, inside a packet whose size goes into a two-byte
                            // placeholder patched by writeShortBackref.
                            stringSp -= 2;
                            String recipient = stringStack[stringSp];
                            String message = stringStack[1 + stringSp];
                            client.outBuffer.beginPacket(202, (short)-26368);
                            client.outBuffer.writeShort(0, -16711936);
                            int packetStart = client.outBuffer.position * -930214899;
                            client.outBuffer.writeStringNul(recipient, 2047961902);
                            PacketBuffer buffer = client.outBuffer;
                            int textStart = buffer.position * -930214899;
                            int length = message.length();
                            byte[] encoded = new byte[length];

                            // Encodes the text as Windows-1252, with '?' for unmapped characters.
                            for(int index = 0; index < length; ++index) {
                                char character = message.charAt(index);
                                if(character > 0 && character < 128 || character >= 160 && character <= 255) {
                                    encoded[index] = (byte)character;
                                } else if(character == 8364) {
                                    encoded[index] = -128;
                                } else if(character == 8218) {
                                    encoded[index] = -126;
                                } else if(402 == character) {
                                    encoded[index] = -125;
                                } else if(character == 8222) {
                                    encoded[index] = -124;
                                } else if(8230 == character) {
                                    encoded[index] = -123;
                                } else if(8224 == character) {
                                    encoded[index] = -122;
                                } else if(8225 == character) {
                                    encoded[index] = -121;
                                } else if(710 == character) {
                                    encoded[index] = -120;
                                } else if(character == 8240) {
                                    encoded[index] = -119;
                                } else if(character == 352) {
                                    encoded[index] = -118;
                                } else if(character == 8249) {
                                    encoded[index] = -117;
                                } else if(character == 338) {
                                    encoded[index] = -116;
                                } else if(character == 381) {
                                    encoded[index] = -114;
                                } else if(8216 == character) {
                                    encoded[index] = -111;
                                } else if(character == 8217) {
                                    encoded[index] = -110;
                                } else if(8220 == character) {
                                    encoded[index] = -109;
                                } else if(8221 == character) {
                                    encoded[index] = -108;
                                } else if(character == 8226) {
                                    encoded[index] = -107;
                                } else if(character == 8211) {
                                    encoded[index] = -106;
                                } else if(character == 8212) {
                                    encoded[index] = -105;
                                } else if(character == 732) {
                                    encoded[index] = -104;
                                } else if(8482 == character) {
                                    encoded[index] = -103;
                                } else if(character == 353) {
                                    encoded[index] = -102;
                                } else if(8250 == character) {
                                    encoded[index] = -101;
                                } else if(character == 339) {
                                    encoded[index] = -100;
                                } else if(382 == character) {
                                    encoded[index] = -98;
                                } else if(character == 376) {
                                    encoded[index] = -97;
                                } else {
                                    encoded[index] = 63;
                                }
                            }

                            byte[] bytes = encoded;
                            buffer.writeSmart(bytes.length, 345419534);
                            buffer.position += HuffmanHolder.codec.encode(bytes, 0, bytes.length, buffer.data, buffer.position * -930214899, (short)19449) * -525131067;
                            client.outBuffer.writeShortBackref(client.outBuffer.position * -930214899 - packetStart, -1092349965);
                            continue;
                        }

                        if(5010 == opcode) {
                            int index = intStack[--intSp];
                            String text = null;
                            if(index < 100) {
                                text = client.messageNames[index];
                            }

                            if(null == text) {
                                text = "";
                            }

                            stringStack[stringSp++] = text;
                            continue;
                        }

                        if(5011 == opcode) {
                            int index = intStack[--intSp];
                            String text = null;
                            if(index < 100) {
                                text = client.messageValues[index];
                            }

                            if(null == text) {
                                text = "";
                            }

                            stringStack[stringSp++] = text;
                            continue;
                        }

                        if(opcode == 5015) {
                            String playerName;
                            // Opcode 5015 pushes "" when there is no active player or when it has
                            // no name.
                            if(CacheLoader.activePlayer != null && null != CacheLoader.activePlayer.cacheKey) {
                                playerName = CacheLoader.activePlayer.cacheKey;
                            } else {
                                playerName = "";
                            }

                            stringStack[stringSp++] = playerName;
                            continue;
                        }

                        if(opcode == 5016) {
                            // Opcodes 5016 and 5017 push loginValue and sendTicks.
                            intStack[intSp++] = 828973551 * client.loginValue;
                            continue;
                        }

                        if(5017 == opcode) {
                            intStack[intSp++] = client.sendTicks * 1146713567;
                            continue;
                        }
                    }
                }

                // Reached by an opcode that its range handler has no case for, or that falls in no
                // range; the catch reports it with the opcode number.
                throw new IllegalStateException();
            }
        } catch (Exception exception) {
            // The report lists the failing script's debugName, then each suspended caller from
            // innermost to outermost, then the opcode being run. Example: a failure in script B
            // called from A reads "B A 4003".
            StringBuilder builder = new StringBuilder(30);
            builder.append("").append(script.debugName).append(" ");

            // frameCount is not reset here; the next executeScript call resets it at its start.
            for(int index = 237619151 * frameCount - 1; index >= 0; --index) {
                builder.append("").append(frameStack[index].scene.debugName).append(" ");
            }

            builder.append("").append(opcode);
            ErrorReporter.reportError(builder.toString(), exception, -1334917348);
            // The exception is not rethrown, so the caller sees a normal return, and any changes
            // made before the failure stay in place.
            return;
        }
    }
}
