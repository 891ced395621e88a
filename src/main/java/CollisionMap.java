/**
 * Scene-build state of the loaded map region: per-plane tile heights, tile settings flags
 * (bit 1 blocked, 2 bridge, 4 roof-removal, 8 draw below, 16 hidden), wall shading depth,
 * and the lookup tables the loc placer uses per rotation.
 */
public class CollisionMap {
	static int[][][] tileHeights = new int[4][105][105];
	static byte[][][] tileFlags = new byte[4][104][104];
	static byte[][][] shadeDepth = new byte[4][105][105];
	static int lowestPlane;
	static final int[] wallFlags = {1, 2, 4, 8};
	static final int[] cornerFlags = {16, 32, 64, 128};
	static final int[] decorOffsetX = {1, 0, -1, 0};
	static final int[] decorOffsetY = {0, -1, 0, 1};
	static final int[] diagonalOffsetX = {1, -1, -1, 1};
	static final int[] diagonalOffsetY = {-1, -1, 1, 1};
}
