/**
 * The player's saved preferences (ClientUi.preferences): title music muted and roofs hidden.
 * encode gives the bytes written to the preferences file.
 */
public final class ClientSettings {
	static final int VERSION = 1;
	/** Title music off; toggled by the mute button of the title screen. */
	boolean muted;
	/** Roofs are never drawn when set. */
	boolean hideRoofs;

	ClientSettings() {
	}

	/** The version byte, then one byte per flag (1 = set). */
	PacketBuffer encode(byte guard) {
		PacketBuffer buffer = new PacketBuffer(100);
		buffer.writeByte(VERSION, -520126905);
		buffer.writeByte(this.muted ? 1 : 0, -520126905);
		buffer.writeByte(this.hideRoofs ? 1 : 0, -520126905);
		return buffer;
	}
}
