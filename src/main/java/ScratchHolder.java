/**
 * The local player's rank in the current clan channel (-1 when not a member), set by the clan
 * packets.
 */
public class ScratchHolder {

	static byte localRank = -1;
}
