/**
 * The connection's packet buffer: a PacketBuffer whose opcode bytes are enciphered with an ISAAC
 * word stream (RandomWordGenerator), plus bit access for the player and NPC update packets.
 * One object is the inbound buffer (client.inBuffer) and another the outbound one
 * (client.outBuffer); beginPacket/startPacket are writeOpcode under other names.
 */
public final class IsaacBuffer extends PacketBuffer {

	// Words that encipher (outbound) or decipher (inbound) the opcode bytes; null until seeded.
	RandomWordGenerator cipher;

	// Read cursor in bits while bit access is on.
	int bitPosition;

	static final int[] BIT_MASKS = new int[33];

	static {
		for (int i = 0; i < 32; ++i) {
			BIT_MASKS[i] = (1 << i) - 1;
		}
		BIT_MASKS[32] = -1;
	}

	public IsaacBuffer(int size) {
		super(size);
	}

	/** Starts the opcode cipher from the session's seed words. */
	public void seedCipher(int[] seed) {
		this.cipher = new RandomWordGenerator(seed);
	}

	/** Writes an opcode byte, enciphered by the next word of the stream when a cipher is set. */
	public void writeOpcode(int opcode, short guard) {
		int key = null == this.cipher ? 0 : this.cipher.nextWord(-1015068024);
		this.data[(this.position += -525131067) * -930214899 - 1] = (byte)(opcode + key);
	}

	/** Reads the opcode byte at the cursor and deciphers it (0..255). */
	public int readOpcode(int guard) {
		int key = null == this.cipher ? 0 : this.cipher.nextWord(-1015068024);
		return this.data[(this.position += -525131067) * -930214899 - 1] - key & 255;
	}

	/** Switches to bit reading at the current byte. */
	public void startBitAccess(byte guard) {
		this.bitPosition = this.position * -930214899 * 8;
	}

	/** Reads count bits (1..32), most significant first. */
	public int readBits(int count, byte guard) {
		int byteIndex = this.bitPosition >> 3;
		int bitOffset = 8 - (this.bitPosition & 7);
		int value = 0;
		this.bitPosition += count;
		for (; count > bitOffset; bitOffset = 8) {
			value += (this.data[byteIndex++] & BIT_MASKS[bitOffset]) << count - bitOffset;
			count -= bitOffset;
		}
		if (count == bitOffset) {
			value += this.data[byteIndex] & BIT_MASKS[bitOffset];
		} else {
			value += this.data[byteIndex] >> bitOffset - count & BIT_MASKS[count];
		}
		return value;
	}

	/** Ends bit reading: the byte cursor moves to the first whole byte after the bits read. */
	public void endBitAccess(int guard) {
		this.position = (this.bitPosition + 7) / 8 * -525131067;
	}

	/** The bits left before byte length. */
	public int bitsRemaining(int length, int guard) {
		return length * 8 - this.bitPosition;
	}
}
