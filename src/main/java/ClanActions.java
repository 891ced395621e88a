/**
 * Clan-channel requests from client scripts. Joining sends packet 120 with the channel name
 * (script opcode 3619); leaving (opcode 3620) sends the same packet with an empty name. The
 * server answers with the channel update packet, which clears client.clanChannelName.
 */
public final class ClanActions {

	ClanActions() {
		throw new Error();
	}

	/** Asks the server to leave the current clan channel. The argument is an unused call marker. */
	static void leave(int marker) {
		String none = "";
		client.outBuffer.writeOpcode(120, (short) -1925);
		client.outBuffer.writeByte(PacketBuffer.cStringLength(none), -520126905);
		client.outBuffer.writeStringNul(none, 1479467056);
	}
}
