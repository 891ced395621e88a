/**
 * Zone state set by the zone packets: the base tile y of the 8x8 zone the following zone updates
 * refer to (stored x1493638521, read x1571667145; the base x is RsaConfig.baseX), and the clan
 * channel's minimum rank to kick members.
 */
public class RegionState {

	static int baseY;
	static byte kickRank;
}
