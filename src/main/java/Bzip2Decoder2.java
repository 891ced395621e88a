/**
 * Holds the working tables of a decoder and also provides a static helper that sends one kind of
 * command packet. The constructor fixes the size limits and allocates every table up front:
 * 256-entry byte counts and symbol flags, a 257-entry cumulative table, 16 group flags and counts,
 * two 18002-byte block buffers, and 6 by 258 code-length, limit, base and permutation tables.
 * sendCommand uses none of this state and writes straight into the shared client.outBuffer.
 */
public final class Bzip2Decoder2 {

    boolean[] inUseGroups;
    int[] selectorCounts;
    final int maxMatch;
    final int maxGroups;
    final int groupSize;
    int blockLimit;
    static Archive spriteArchive;
    int codeIndex;
    int runCount;
    byte[] inputBuffer;
    int bitBuffer;
    int bitCount;
    final int blockCapacity;
    int tableIndex;
    int selector;
    int nSelectors;
    int[][] codeLengths;
    byte[] outputBuffer;
    int outputPos;
    int endOfBlock;
    int origPointer;
    int[] byteCounts;
    int previousByte;
    byte[] mtfSymbols;
    static int[] crcTable;
    final int rangeSize;
    boolean[] seenSymbol;
    int tableCount;
    int[] groupCounts;
    byte[] mtfBuffer;
    byte randomIndex;
    int[] cumulativeFreq;
    byte[] blockData;
    final int maxBlockSize;
    int currentGroup;
    int[][] limits;
    int[][] bases;
    byte[][] permutations;
    int lastSymbol;
    byte[] blockBuffer;

    /**
     * The final limits are assigned only here, and the new arrays start zeroed, so every count and
     * flag begins empty. Any RuntimeException is rethrown through ConfigDefinition.wrapException
     * with a tag naming this constructor.
     */
    Bzip2Decoder2() {
        try {
            blockCapacity = 4096;
            rangeSize = 16;
            maxMatch = 258;
            maxGroups = 6;
            groupSize = 50;
            maxBlockSize = 18000 + 2;
            codeIndex = 0;
            bitBuffer = 0;
            byteCounts = new int[256];
            cumulativeFreq = new int[257];
            seenSymbol = new boolean[256];
            inUseGroups = new boolean[16];
            mtfSymbols = new byte[256];
            mtfBuffer = new byte[4096];
            groupCounts = new int[16];
            blockBuffer = new byte[18002];
            blockData = new byte[18002];
            permutations = new byte[6][258];
            codeLengths = new int[6][258];
            limits = new int[6][258];
            bases = new int[6][258];
            selectorCounts = new int[6];
        } catch (RuntimeException exception) {
            throw ConfigDefinition.wrapException(exception, "dw.<init>(" + ')');
        }
    }

    /**
     * The opcode, size byte, 0-terminated command text and 4-byte value must go out in this order.
     * For the command "zoom" the size byte is 4 + 5 = 9.
     */
    static final void sendCommand(String command, int value, int guard) {
        try {
            // Packet 102: size byte, the command text, then the value
            client.outBuffer.writeOpcode(102, (short) -9799);
            // The size byte counts the command (one CP1252 byte a character), its 0 byte and the int.
            client.outBuffer.writeByte(command.length() + 5, -520126905);
            client.outBuffer.writeStringNul(command, 1989660186);
            client.outBuffer.writeInt(value, (byte) 51);
        } catch (RuntimeException exception) {
            throw ConfigDefinition.wrapException(exception, "dw.du(" + ')');
        }
    }
}
