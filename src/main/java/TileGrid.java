/**
 * Holds a grid of per-tile collision bit flags and answers step and reach questions against it.
 * The public placement methods turn a position into array indices by subtracting an origin
 * product. They then OR wall, corner and area bits into that tile and its neighbours through
 * addTileBits, and the removal methods take bits out through clearTileBits. The canMove family and
 * isAdjacentToRect with its siblings read the bit on the standing tile that faces the target. The
 * static findRoute runs a breadth-first search over one grid from client.collisionMaps and uses
 * those checks as goal tests. Its scratch and route arrays are static and shared, so a search must
 * finish, and its route be read, before another starts.
 */
public class TileGrid {
	/**
	 * Value 2 is the bit the movement checks test on the standing tile for a step to its y+1
	 * neighbour, and the bit addEdgeWalls sets on the tile itself for shape 0 rotation 1.
	 */
	static final int WALL_NORTH = 2;
	/**
	 * Value 32 is the bit tested on the standing tile for a step to its y-1 neighbour;
	 * addEdgeWalls sets it on the tile for shape 0 rotation 3 and on the tile at ly+1 for rotation
	 * 1.
	 */
	static final int WALL_SOUTH = 32;
	static final int WALL_EAST = 4;
	/**
	 * Value 8 is the bit tested on the standing tile for a step to its x+1 neighbour; shape 0
	 * rotation 0 sets it on the tile at lx-1, and rotation 2 sets it on the tile itself.
	 */
	static final int WALL_WEST = 8;
	/**
	 * Each incoming y has this field, times a fixed factor, subtracted to get the array index; the
	 * constructor sets it to 0, so the product is 0 and indices equal the passed y values.
	 */
	int originY;
	/**
	 * Stored as sizeY times -474935297; the array length and the loop bounds read it back as
	 * height times -78712833.
	 */
	int height;
	/**
	 * Equals 2 shifted left by 9, the extended counterpart of the y+1 edge bit, set only when the
	 * extended flag is passed to a placement method.
	 */
	static final int DOOR_FLAG = 1024;
	public static final int WALL_SIDES_MASK = WALL_EAST | WALL_WEST;
	static final int ZONE_FLAG = 524288;
	/**
	 * Equals 128 shifted left by 9, the extended counterpart of the bit tested for a step toward
	 * x-1.
	 */
	static final int ITEM_FLAG = 65536;
	static final int LINK_FLAG = 2097152;
	/**
	 * Each incoming x has this field, times a fixed factor, subtracted to get the array index; the
	 * constructor sets it to 0, which makes the product 0 whatever the factor.
	 */
	int originX;
	public static final int DIAGONAL_MASK = 171;
	/**
	 * Stored as sizeX times 1703368989; the array length and the loop bounds read it back as width
	 * times 383529269.
	 */
	int width;
	static final int CORNER_FLAG = 16;
	// Collision flags per tile, indexed [x][y] relative to the grid origin.
	public int[][] tileFlags;
	static final int OPEN_MASK = 47;
	/**
	 * Equals 8 shifted left by 9, the extended counterpart of the x+1 edge bit.
	 */
	static final int BLOCK_FLAG = 4096;
	public static final int SPECIAL_MASK = 139;
	static final int FLOOR_FLAG = 1;

	/**
	 * Decides whether a mover standing on (srcX, srcY) can touch a wall-like object of the given
	 * shape and rotation at (dstX, dstY). Each accepted case pairs one neighbouring position with
	 * a bit test on the standing tile's flags, never on the target's. With a 0x12c0100 part in the
	 * mask, a standing tile blocked for any reason also fails. Shapes other than 0, 2 and 9 fall
	 * through to false unless the positions are equal. findRoute calls this as a goal test with
	 * shape locType - 1.
	 */
	public boolean canMove(final int srcX, final int srcY, final int dstX, final int dstY, final int shape, final int rotation) {
		// Standing on the target counts as reached before any conversion, so no array index is
		// read for that case.
		if (srcX == dstX && srcY == dstY)
			return true;
		// Both ends are turned into array indices with the same origin products; with the
		// constructor's zero origins the indices equal the passed coordinates.
		final int fromX = srcX - 2082787509 * originX;
		final int fromY = srcY - -34806697 * originY;
		final int toX = dstX - originX * 2082787509;
		final int toY = dstY - originY * -34806697;
		// Shape 0 is the single straight edge. For rotation 0, addEdgeWalls puts it on the x-1
		// side of the tile, so the mover may stand at x-1 freely or on either tile along the
		// wall's line.
		if (shape == 0) {
			if (0 == rotation) {
				// Standing at (toX-1, toY) is accepted without reading any flag, since that tile
				// faces the wall directly.
				if (fromX == toX - 1 && toY == fromY)
					return true;
				// 0x12c0120 is 0x12c0100 (the blocking mask findRoute calls MOVE_BLOCKED) plus
				// 0x20, the bit tested for a step toward y-1; the standing tile at toY+1 must
				// carry neither.
				if (toX == fromX && toY + 1 == fromY && 0 == (tileFlags[fromX][fromY] & 0x12c0120))
					return true;
				// From below, the step goes toward y+1, so the mask adds 0x02 instead of 0x20.
				if (fromX == toX && fromY == toY - 1 && 0 == (tileFlags[fromX][fromY] & 0x12c0102))
					return true;
			} else if (rotation == 1) {
				if (fromX == toX && toY + 1 == fromY)
					return true;
				if (fromX == toX - 1 && fromY == toY && 0 == (tileFlags[fromX][fromY] & 0x12c0108))
					return true;
				if (fromX == 1 + toX && toY == fromY && 0 == (tileFlags[fromX][fromY] & 0x12c0180))
					return true;
			} else if (2 == rotation) {
				if (fromX == toX + 1 && toY == fromY)
					return true;
				if (fromX == toX && (fromY == toY + 1 && (tileFlags[fromX][fromY] & 0x12c0120) == 0))
					return true;
				if (fromX == toX && fromY == toY - 1 && 0 == (tileFlags[fromX][fromY] & 0x12c0102))
					return true;
			} else if (rotation == 3) {
				if (toX == fromX && fromY == toY - 1)
					return true;
				if (toX - 1 == fromX && toY == fromY && (tileFlags[fromX][fromY] & 0x12c0108) == 0)
					return true;
				if (fromX == 1 + toX && (fromY == toY && (tileFlags[fromX][fromY] & 0x12c0180) == 0))
					return true;
			}
		}
		// Shape 2 covers two edges of the tile. For rotation 0, addEdgeWalls marks its x-1 and y+1
		// sides, so the tiles at toX-1 and toY+1 are accepted outright and the other two sides
		// need their facing bits clear.
		if (2 == shape) {
			if (0 == rotation) {
				if (fromX == toX - 1 && toY == fromY)
					return true;
				if (fromX == toX && toY + 1 == fromY)
					return true;
				if (1 + toX == fromX && toY == fromY && 0 == (tileFlags[fromX][fromY] & 0x12c0180))
					return true;
				if (toX == fromX && fromY == toY - 1 && 0 == (tileFlags[fromX][fromY] & 0x12c0102))
					return true;
			} else if (rotation == 1) {
				if (fromX == toX - 1 && fromY == toY && 0 == (tileFlags[fromX][fromY] & 0x12c0108))
					return true;
				if (toX == fromX && fromY == toY + 1)
					return true;
				if (toX + 1 == fromX && toY == fromY)
					return true;
				if (fromX == toX && toY - 1 == fromY && 0 == (tileFlags[fromX][fromY] & 0x12c0102))
					return true;
			} else if (2 == rotation) {
				if (fromX == toX - 1 && fromY == toY && (tileFlags[fromX][fromY] & 0x12c0108) == 0)
					return true;
				if (fromX == toX && (fromY == 1 + toY && (tileFlags[fromX][fromY] & 0x12c0120) == 0))
					return true;
				if (toX + 1 == fromX && fromY == toY)
					return true;
				if (fromX == toX && toY - 1 == fromY)
					return true;
			} else if (rotation == 3) {
				if (fromX == toX - 1 && fromY == toY)
					return true;
				if (fromX == toX && (fromY == 1 + toY && 0 == (tileFlags[fromX][fromY] & 0x12c0120)))
					return true;
				if (toX + 1 == fromX && (fromY == toY && (tileFlags[fromX][fromY] & 0x12c0180) == 0))
					return true;
				if (toX == fromX && fromY == toY - 1)
					return true;
			}
		}
		// Shape 9 accepts any of the four side neighbours but tests only the single facing bit
		// (0x20, 0x02, 0x08 or 0x80) without the blocking part of the mask. The else-if chain
		// stops at the first position that matches even when its bit test fails.
		if (shape == 9) {
			if (toX == fromX && fromY == toY + 1) {
				if (0 == (tileFlags[fromX][fromY] & 0x20))
					return true;
			} else if (fromX == toX && toY - 1 == fromY) {
				if (0 == (tileFlags[fromX][fromY] & 2))
					return true;
			} else if (fromX == toX - 1 && fromY == toY) {
				if ((tileFlags[fromX][fromY] & 8) == 0)
					return true;
			} else if (toX + 1 == fromX && toY == fromY)
				if (0 == (tileFlags[fromX][fromY] & 0x80))
					return true;
		}
		// Reached for a non-adjacent source, for a blocked facing bit, or for a shape with no
		// branch here, such as 1 or 3.
		return false;
	}

	/**
	 * Resets the whole grid: a border ring gets 0xFFFFFF and the interior gets 0x1000000. Both
	 * values carry bits inside 0x12c0100, so after this every tile blocks movement until other
	 * calls clear those bits.
	 */
	public void initTiles(int check) {
		try {
			for (int x = 0; x < width * 383529269; x++) {
				// Any check at or below 1439965610 throws on the first column, and the catch wraps
				// it; the constructor passes 1990598881, which passes.
				if (check <= 1439965610)
					throw new IllegalStateException();
				for (int y = 0; y < height * -78712833; y++) {
					// Column 0, row 0 and the last five columns and rows form the border. For a
					// bound of 104 that is columns 0 and 99 through 103, and the same for rows.
					if (x == 0 || (check <= 1439965610) || y == 0 || (check <= 1439965610) || x >= 383529269 * width - 5
							|| (check <= 1439965610) || y >= height * -78712833 - 5) {
						tileFlags[x][y] = 16777215;
					} else
						tileFlags[x][y] = 16777216;
				}
			}
		} catch (final RuntimeException runtimeexception) {
			// Any runtime failure, including an index past the array, leaves through
			// ConfigDefinition.wrapException with a label naming this method.
			throw ConfigDefinition.wrapException(runtimeexception, "fm.b(" + ')');
		}
	}

	/**
	 * Sets 0x40000 on one tile. That bit lies inside 0x12c0100, so findRoute will not step onto
	 * the tile, and canMove from it fails wherever the mask is tested.
	 */
	public void setOccupied(int x, int y) {
		final int lx = x - 2082787509 * originX;
		final int ly = y - originY * -34806697;
		tileFlags[lx][ly] |= 0x40000;
	}

	/**
	 * Builds an empty grid at origin 0 and fills it through initTiles, whose check argument must
	 * exceed 1439965610 or construction fails with a wrapped exception.
	 */
	public TileGrid(int sizeX, int sizeY) {
		try {
			originX = 0;
			originY = 0;
			// The fields keep the products with fixed factors; the array and loop bounds multiply
			// them by other fixed factors, so all size reads go through those products.
			width = 1703368989 * sizeX;
			height = -474935297 * sizeY;
			// The array dimensions use the same products as the loop bounds in initTiles and the
			// bounds tests in the fill methods, keeping those loops inside the array.
			tileFlags = new int[383529269 * width][-78712833 * height];
			// Run last so the array exists before it is filled.
			initTiles(1990598881);
		} catch (final RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "fm.<init>(" + ')');
		}
	}

	/**
	 * Removes bits from the tile at the local position and from one or two neighbours. The
	 * positions are the ones addEdgeWalls writes for the same shape and rotation, and each write
	 * goes through clearTileBits. With the constructor's zero origins, lx and ly equal x and y
	 * whatever the factors.
	 */
	public void clearEdgeWallsA(int x, int y, int shape, int rotation, boolean extended) {
		int lx = x - originX * 454540946;
		int ly = y - -1199641876 * originY;
		if (shape == 0) {
			if (rotation == 0) {
				clearTileBits(lx, ly, 128, -403667651);
				clearTileBits(lx - 1, ly, WALL_WEST, -1051404698);
			}
			if (1 == rotation) {
				clearTileBits(lx, ly, WALL_NORTH, -109538944);
				clearTileBits(lx, 1 + ly, 1273609465, -420114496);
			}
			if (2 == rotation) {
				clearTileBits(lx, ly, WALL_WEST, 474588509);
				clearTileBits(lx + 1, ly, -1896042796, -259121283);
			}
			if (rotation == 3) {
				clearTileBits(lx, ly, WALL_SOUTH, -379960839);
				clearTileBits(lx, ly - 1, WALL_NORTH, 775795750);
			}
		}
		if (shape == 1 || 3 == shape) {
			if (rotation == 0) {
				clearTileBits(lx, ly, 1, -1820132094);
				clearTileBits(lx - 1, 1 + ly, 16, -704028400);
			}
			if (1 == rotation) {
				clearTileBits(lx, ly, 4, 821256659);
				clearTileBits(lx + 1, 1 + ly, 64, -1029890481);
			}
			if (2 == rotation) {
				clearTileBits(lx, ly, 16, 296891067);
				clearTileBits(1 + lx, ly - 1, 1, 614976628);
			}
			if (3 == rotation) {
				clearTileBits(lx, ly, 64, -863014183);
				clearTileBits(lx - 1, ly - 1, 4, -1579457289);
			}
		}
		if (shape == 2) {
			if (rotation == 0) {
				clearTileBits(lx, ly, 130, -582429839);
				clearTileBits(lx - 1, ly, WALL_WEST, 872469905);
				clearTileBits(lx, ly + 1, -979840660, -137096376);
			}
			if (rotation == 1) {
				clearTileBits(lx, ly, 10, -1795194936);
				clearTileBits(lx, ly + 1, 1186582665, -976593821);
				clearTileBits(1 + lx, ly, 128, 862681940);
			}
			if (2 == rotation) {
				clearTileBits(lx, ly, 40, -924809572);
				clearTileBits(lx + 1, ly, -1833306345, 722144291);
				clearTileBits(lx, ly - 1, WALL_NORTH, -1956865745);
			}
			if (rotation == 3) {
				clearTileBits(lx, ly, 160, -2006374394);
				clearTileBits(lx, ly - 1, WALL_NORTH, -1125290908);
				clearTileBits(lx - 1, ly, WALL_WEST, -1158900702);
			}
		}
		if (extended) {
			if (0 == shape) {
				if (0 == rotation) {
					clearTileBits(lx, ly, -1410311129, -1678343876);
					clearTileBits(lx - 1, ly, BLOCK_FLAG, -1010475505);
				}
				if (1 == rotation) {
					clearTileBits(lx, ly, DOOR_FLAG, -532728648);
					clearTileBits(lx, 1 + ly, 16384, 926511863);
				}
				if (rotation == 2) {
					clearTileBits(lx, ly, BLOCK_FLAG, -603394011);
					clearTileBits(lx + 1, ly, -1736588543, -486773510);
				}
				if (3 == rotation) {
					clearTileBits(lx, ly, -1278880925, -446667710);
					clearTileBits(lx, ly - 1, DOOR_FLAG, -1316003720);
				}
			}
			if (shape == 1 || shape == 3) {
				if (rotation == 0) {
					clearTileBits(lx, ly, -2078822723, 984073716);
					clearTileBits(lx - 1, ly + 1, 1013870629, 353216565);
				}
				if (rotation == 1) {
					clearTileBits(lx, ly, 1818326338, -608913006);
					clearTileBits(lx + 1, ly + 1, -1312489531, -786971951);
				}
				if (2 == rotation) {
					clearTileBits(lx, ly, -811305409, 741568858);
					clearTileBits(1 + lx, ly - 1, 512, 23521910);
				}
				if (rotation == 3) {
					clearTileBits(lx, ly, 32768, -1099538144);
					clearTileBits(lx - 1, ly - 1, 2048, -775493045);
				}
			}
			if (2 == shape) {
				if (0 == rotation) {
					clearTileBits(lx, ly, 1342407430, -1917367726);
					clearTileBits(lx - 1, ly, BLOCK_FLAG, -1911848336);
					clearTileBits(lx, ly + 1, -1122834168, 194306278);
				}
				if (rotation == 1) {
					clearTileBits(lx, ly, 5120, 57234803);
					clearTileBits(lx, ly + 1, -2109510104, 697517910);
					clearTileBits(lx + 1, ly, ITEM_FLAG, -1560995957);
				}
				if (2 == rotation) {
					clearTileBits(lx, ly, 20480, -1213692864);
					clearTileBits(lx + 1, ly, 1665593892, 186533967);
					clearTileBits(lx, ly - 1, 249797101, -1694803524);
				}
				if (rotation == 3) {
					clearTileBits(lx, ly, 81920, 640035841);
					clearTileBits(lx, ly - 1, -200253176, -444979763);
					clearTileBits(lx - 1, ly, BLOCK_FLAG, -1958353627);
				}
			}
		}
	}

	/**
	 * ORs bits into one tile by raw array index, with no origin conversion and no bounds test. An
	 * index outside tileFlags raises an exception that is rethrown through
	 * ConfigDefinition.wrapException. The tag byte plays no part in the result.
	 */
	void addTileBits(int x, int y, int bits, byte tag) {
		try {
			tileFlags[x][y] |= bits;
		} catch (final RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "fm.d(" + ')');
		}
	}

	/**
	 * ORs 0x200000 into one tile, which equals LINK_FLAG and lies inside 0x12c0100, so the tile
	 * then blocks findRoute steps onto it.
	 */
	public void setLinkFlag(int x, int y) {
		int lx = x - 2082787509 * originX;
		int ly = y - -34806697 * originY;
		tileFlags[lx][ly] |= 0x200000;
	}

	/**
	 * Clears the bits that addEdgeWalls sets for the same shape, rotation and extended flag. With
	 * any check other than 1564255440 it clears exactly what clearEdgeWalls clears. Failures,
	 * including the check throws, come out wrapped by ConfigDefinition.wrapException.
	 */
	public void clearEdgeWallsChecked(int x, int y, int shape, int rotation, boolean extended, int check) {
		try {
			int lx = x - originX * 2082787509;
			int ly = y - -34806697 * originY;
			if (shape == 0) {
				if (rotation == 0) {
					// Every check test in this method compares against 1564255440, so any other
					// value skips all the early returns and throws.
					if (check == 1564255440)
						throw new IllegalStateException();
					clearTileBits(lx, ly, 128, -2013938250);
					clearTileBits(lx - 1, ly, WALL_WEST, -792089531);
				}
				if (1 == rotation) {
					clearTileBits(lx, ly, WALL_NORTH, -923505303);
					clearTileBits(lx, 1 + ly, WALL_SOUTH, -496315902);
				}
				if (2 == rotation) {
					clearTileBits(lx, ly, WALL_WEST, -1575055947);
					clearTileBits(lx + 1, ly, 128, -1235890627);
				}
				if (rotation == 3) {
					clearTileBits(lx, ly, WALL_SOUTH, 351656630);
					clearTileBits(lx, ly - 1, WALL_NORTH, -531190842);
				}
			}
			// With check not equal to 1564255440 the middle test is false, and the condition
			// reduces to shape 1 or 3, the diagonal corner shapes.
			if (shape == 1 || check == 1564255440 || 3 == shape) {
				if (shape != 1 && check == 1564255440)
					return;
				if (rotation == 0) {
					if (check == 1564255440)
						return;
					clearTileBits(lx, ly, 1, 806923547);
					clearTileBits(lx - 1, 1 + ly, 16, -1993004122);
				}
				if (1 == rotation) {
					if (check == 1564255440)
						return;
					clearTileBits(lx, ly, 4, -951259512);
					clearTileBits(lx + 1, 1 + ly, 64, -1412391927);
				}
				if (2 == rotation) {
					if (check == 1564255440)
						throw new IllegalStateException();
					clearTileBits(lx, ly, 16, -895918167);
					clearTileBits(1 + lx, ly - 1, 1, -315101827);
				}
				if (3 == rotation) {
					if (check == 1564255440)
						throw new IllegalStateException();
					clearTileBits(lx, ly, 64, 1008479430);
					clearTileBits(lx - 1, ly - 1, 4, -1564988634);
				}
			}
			if (shape == 2) {
				if (check == 1564255440)
					throw new IllegalStateException();
				if (rotation == 0) {
					if (check == 1564255440)
						return;
					clearTileBits(lx, ly, 130, 542042328);
					clearTileBits(lx - 1, ly, WALL_WEST, -912201198);
					clearTileBits(lx, ly + 1, WALL_SOUTH, 1016202278);
				}
				if (rotation == 1) {
					clearTileBits(lx, ly, 10, -1505929943);
					clearTileBits(lx, ly + 1, WALL_SOUTH, 106444263);
					clearTileBits(1 + lx, ly, 128, -1999976464);
				}
				if (2 == rotation) {
					if (check == 1564255440)
						throw new IllegalStateException();
					clearTileBits(lx, ly, 40, -1227866782);
					clearTileBits(lx + 1, ly, 128, -2027292843);
					clearTileBits(lx, ly - 1, WALL_NORTH, 754638710);
				}
				if (3 == rotation) {
					clearTileBits(lx, ly, 160, -333456251);
					clearTileBits(lx, ly - 1, WALL_NORTH, -1985136452);
					clearTileBits(lx - 1, ly, WALL_WEST, 245826111);
				}
			}
			if (extended) {
				if (0 == shape) {
					if (check == 1564255440)
						throw new IllegalStateException();
					if (0 == rotation) {
						if (check == 1564255440)
							throw new IllegalStateException();
						clearTileBits(lx, ly, ITEM_FLAG, -1228778293);
						clearTileBits(lx - 1, ly, BLOCK_FLAG, -1553875988);
					}
					if (1 == rotation) {
						if (check == 1564255440)
							throw new IllegalStateException();
						clearTileBits(lx, ly, DOOR_FLAG, -904709168);
						clearTileBits(lx, 1 + ly, 16384, -289123184);
					}
					if (rotation == 2) {
						if (check == 1564255440)
							return;
						clearTileBits(lx, ly, BLOCK_FLAG, -268014181);
						clearTileBits(lx + 1, ly, ITEM_FLAG, 125379216);
					}
					if (3 == rotation) {
						clearTileBits(lx, ly, 16384, -2095252628);
						clearTileBits(lx, ly - 1, DOOR_FLAG, 80374471);
					}
				}
				if (shape == 1 || check == 1564255440 || shape == 3) {
					if (shape != 1 && check == 1564255440)
						throw new IllegalStateException();
					if (rotation == 0) {
						if (check == 1564255440)
							throw new IllegalStateException();
						clearTileBits(lx, ly, 512, 191198512);
						clearTileBits(lx - 1, ly + 1, 8192, 476262589);
					}
					if (rotation == 1) {
						if (check == 1564255440)
							throw new IllegalStateException();
						clearTileBits(lx, ly, 2048, -878280866);
						clearTileBits(lx + 1, ly + 1, 32768, -1444192044);
					}
					if (2 == rotation) {
						if (check == 1564255440)
							throw new IllegalStateException();
						clearTileBits(lx, ly, 8192, -2077935139);
						clearTileBits(1 + lx, ly - 1, 512, 117465366);
					}
					if (rotation == 3) {
						if (check == 1564255440)
							throw new IllegalStateException();
						clearTileBits(lx, ly, 32768, 622248957);
						clearTileBits(lx - 1, ly - 1, 2048, 129981612);
					}
				}
				if (2 == shape) {
					if (check == 1564255440)
						throw new IllegalStateException();
					if (0 == rotation) {
						if (check == 1564255440)
							throw new IllegalStateException();
						clearTileBits(lx, ly, 66560, -388624927);
						clearTileBits(lx - 1, ly, 4096, -1011151285);
						clearTileBits(lx, ly + 1, 16384, -1448514481);
					}
					if (rotation == 1) {
						if (check == 1564255440)
							throw new IllegalStateException();
						clearTileBits(lx, ly, 5120, -1795963070);
						clearTileBits(lx, ly + 1, 16384, -1930880705);
						clearTileBits(lx + 1, ly, ITEM_FLAG, -768066262);
					}
					if (2 == rotation) {
						if (check == 1564255440)
							throw new IllegalStateException();
						clearTileBits(lx, ly, 20480, -437444303);
						clearTileBits(lx + 1, ly, ITEM_FLAG, -217571014);
						clearTileBits(lx, ly - 1, 1024, 920834238);
					}
					if (rotation == 3) {
						clearTileBits(lx, ly, 81920, 61007406);
						clearTileBits(lx, ly - 1, 1024, -1954343725);
						clearTileBits(lx - 1, ly, BLOCK_FLAG, -228603803);
					}
				}
			}
		} catch (final RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "fm.l(" + ')');
		}
	}

	/**
	 * Clears the area bit 256 (plus 131072 when extended) from each in-range tile of a sizeX by
	 * sizeY block. Rotations 1 and 3 swap the two sizes first. Only check 1433453521 does any
	 * work; any other value returns or throws before the first clear, and throws are wrapped by
	 * ConfigDefinition.wrapException.
	 */
	public void clearRegion(int x, int y, int sizeX, int sizeY, int rotation, boolean extended, int check) {
		try {
			// 256 is 0x100, part of the 0x12c0100 blocking mask; 131072 is 256 shifted left by 9,
			// matching how the extended edge bits relate to the plain ones.
			int flag = 256;
			if (extended)
				flag += 131072;
			int baseX = x - 2082787509 * originX;
			int baseY = y - originY * -34806697;
			int tmp;
			// With the matching check, rotation 0 or 2 keeps the sizes, while 1 and 3 swap them.
			// For sizeX 2 and sizeY 3 at rotation 1, the cleared block is 3 columns wide and 2
			// rows tall.
			if (1 != rotation) {
				if (check != 1433453521)
					return;
				if (rotation == 3) {
					if (check != 1433453521)
						return;
					tmp = sizeX;
					sizeX = sizeY;
					sizeY = tmp;
				}
			} else {
				tmp = sizeX;
				sizeX = sizeY;
				sizeY = tmp;
			}
			// Columns and rows outside 0 up to the width or height bound are skipped one by one,
			// so a block hanging off the grid edge clears only its inside part instead of failing.
			for (int tx = baseX; tx < sizeX + baseX; tx++) {
				if (check != 1433453521)
					throw new IllegalStateException();
				if (tx >= 0 && tx < 383529269 * width) {
					if (check != 1433453521)
						throw new IllegalStateException();
					for (int ty = baseY; ty < sizeY + baseY; ty++) {
						if (check != 1433453521)
							throw new IllegalStateException();
						if (ty >= 0) {
							if (check != 1433453521)
								throw new IllegalStateException();
							if (ty < height * -78712833) {
								if (check != 1433453521)
									return;
								clearTileBits(tx, ty, flag, 525627825);
							}
						}
					}
				}
			}
		} catch (final RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "fm.f(" + ')');
		}
	}

	/**
	 * ORs the area bit 256, plus 131072 when extended, into each tile of a sizeX by sizeY block,
	 * with no rotation swap. The caller supplies sizes already oriented. Tiles beyond the grid
	 * bounds are skipped.
	 */
	public void fillFloorRegion(int x, int y, int sizeX, int sizeY, boolean extended, int check) {
		try {
			int flag = 256;
			if (extended) {
				// Any check at or below -853851781 throws at the first test reached, which the
				// catch wraps; above that value no test fires.
				if (check <= -853851781)
					throw new IllegalStateException();
				flag += 131072;
			}
			int baseX = x - 2082787509 * originX;
			int baseY = y - -34806697 * originY;
			for (int tx = baseX; tx < sizeX + baseX; tx++) {
				if (tx >= 0) {
					if (check <= -853851781)
						throw new IllegalStateException();
					if (tx < 383529269 * width) {
						if (check <= -853851781)
							throw new IllegalStateException();
						for (int ty = baseY; ty < baseY + sizeY; ty++) {
							if (check <= -853851781)
								throw new IllegalStateException();
							if (ty >= 0) {
								if (check <= -853851781)
									throw new IllegalStateException();
								if (ty < height * -78712833) {
									if (check <= -853851781)
										throw new IllegalStateException();
									// Writes go through addTileBits, so bits are only added; tiles
									// already carrying other flags keep them.
									addTileBits(tx, ty, flag, (byte) 14);
								}
							}
						}
					}
				}
			}
		} catch (final RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "fm.k(" + ')');
		}
	}

	/**
	 * Removes 0x40000 from one tile, undoing setOccupied or markOccupied for that position; other
	 * bits stay as they are.
	 */
	public void clearOccupied(int x, int y, byte tag) {
		try {
			int lx = x - originX * 2082787509;
			int ly = y - originY * -34806697;
			tileFlags[lx][ly] &= ~0x40000;
		} catch (final RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "fm.j(" + ')');
		}
	}

	/**
	 * Gives the same boolean as canMove for the same positions, shape and rotation when guard is
	 * negative. With guard 0 or more, nearly every branch throws at its first guard test, and the
	 * catch rethrows through ConfigDefinition.wrapException.
	 */
	public boolean canMoveChecked(int srcX, int srcY, int dstX, int dstY, int shape, int rotation, byte guard) {
		try {
			if (srcX == dstX) {
				// Each guard test throws for any guard of 0 or more, so only a negative guard lets
				// a result come back.
				if (guard >= 0)
					throw new IllegalStateException();
				if (srcY == dstY) {
					if (guard >= 0)
						throw new IllegalStateException();
					return true;
				}
			}
			// Coordinates are converted after the same-tile test, as in canMove, so that case
			// never reads the array.
			final int fromX = srcX - 2082787509 * originX;
			final int fromY = srcY - -34806697 * originY;
			final int toX = dstX - originX * 2082787509;
			final int toY = dstY - originY * -34806697;
			if (shape == 0) {
				if (guard >= 0)
					throw new IllegalStateException();
				if (0 == rotation) {
					if (fromX == toX - 1) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (toY == fromY) {
							if (guard >= 0)
								throw new IllegalStateException();
							return true;
						}
					}
					if (toX == fromX) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (toY + 1 == fromY) {
							if (guard >= 0)
								throw new IllegalStateException();
							if (0 == (tileFlags[fromX][fromY] & 0x12c0120)) {
								if (guard >= 0)
									throw new IllegalStateException();
								return true;
							}
						}
					}
					if (fromX == toX && fromY == toY - 1) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (0 == (tileFlags[fromX][fromY] & 0x12c0102))
							return true;
					}
				} else if (rotation == 1) {
					if (guard >= 0)
						throw new IllegalStateException();
					if (fromX == toX) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (toY + 1 == fromY)
							return true;
					}
					if (fromX == toX - 1 && fromY == toY) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (0 == (tileFlags[fromX][fromY] & 0x12c0108)) {
							if (guard >= 0)
								throw new IllegalStateException();
							return true;
						}
					}
					if (fromX == 1 + toX) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (toY == fromY) {
							if (0 == (tileFlags[fromX][fromY] & 0x12c0180)) {
								if (guard >= 0)
									throw new IllegalStateException();
								return true;
							}
						}
					}
				} else if (2 == rotation) {
					if (fromX == toX + 1) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (toY == fromY) {
							if (guard >= 0)
								throw new IllegalStateException();
							return true;
						}
					}
					if (fromX == toX) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (fromY == toY + 1) {
							if (guard >= 0)
								throw new IllegalStateException();
							if ((tileFlags[fromX][fromY] & 0x12c0120) == 0) {
								if (guard >= 0)
									throw new IllegalStateException();
								return true;
							}
						}
					}
					if (fromX == toX && fromY == toY - 1) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (0 == (tileFlags[fromX][fromY] & 0x12c0102)) {
							if (guard >= 0)
								throw new IllegalStateException();
							return true;
						}
					}
				} else if (rotation == 3) {
					if (guard >= 0)
						throw new IllegalStateException();
					if (toX == fromX) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (fromY == toY - 1)
							return true;
					}
					if (toX - 1 == fromX && toY == fromY) {
						if (guard >= 0)
							throw new IllegalStateException();
						if ((tileFlags[fromX][fromY] & 0x12c0108) == 0)
							return true;
					}
					if (fromX == 1 + toX) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (fromY == toY) {
							if (guard >= 0)
								throw new IllegalStateException();
							if ((tileFlags[fromX][fromY] & 0x12c0180) == 0)
								return true;
						}
					}
				}
			}
			if (2 == shape) {
				if (guard >= 0)
					throw new IllegalStateException();
				if (0 == rotation) {
					if (guard >= 0)
						throw new IllegalStateException();
					if (fromX == toX - 1 && toY == fromY)
						return true;
					if (fromX == toX) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (toY + 1 == fromY)
							return true;
					}
					if (1 + toX == fromX) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (toY == fromY) {
							if (guard >= 0)
								throw new IllegalStateException();
							if (0 == (tileFlags[fromX][fromY] & 0x12c0180))
								return true;
						}
					}
					if (toX == fromX) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (fromY == toY - 1 && 0 == (tileFlags[fromX][fromY] & 0x12c0102)) {
							if (guard >= 0)
								throw new IllegalStateException();
							return true;
						}
					}
				} else if (rotation == 1) {
					if (guard >= 0)
						throw new IllegalStateException();
					if (fromX == toX - 1) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (fromY == toY) {
							if (guard >= 0)
								throw new IllegalStateException();
							if (0 == (tileFlags[fromX][fromY] & 0x12c0108)) {
								if (guard >= 0)
									throw new IllegalStateException();
								return true;
							}
						}
					}
					if (toX == fromX) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (fromY == toY + 1) {
							if (guard >= 0)
								throw new IllegalStateException();
							return true;
						}
					}
					if (toX + 1 == fromX && toY == fromY) {
						if (guard >= 0)
							throw new IllegalStateException();
						return true;
					}
					if (toX == fromX) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (toY - 1 == fromY) {
							if (guard >= 0)
								throw new IllegalStateException();
							if (0 == (tileFlags[fromX][fromY] & 0x12c0102)) {
								if (guard >= 0)
									throw new IllegalStateException();
								return true;
							}
						}
					}
				} else if (2 == rotation) {
					if (guard >= 0)
						throw new IllegalStateException();
					if (fromX == toX - 1) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (fromY == toY && (tileFlags[fromX][fromY] & 0x12c0108) == 0)
							return true;
					}
					if (fromX == toX && fromY == 1 + toY) {
						if (guard >= 0)
							throw new IllegalStateException();
						if ((tileFlags[fromX][fromY] & 0x12c0120) == 0) {
							if (guard >= 0)
								throw new IllegalStateException();
							return true;
						}
					}
					if (toX + 1 == fromX) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (fromY == toY)
							return true;
					}
					if (toX == fromX) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (toY - 1 == fromY)
							return true;
					}
				} else if (rotation == 3) {
					if (guard >= 0)
						throw new IllegalStateException();
					if (fromX == toX - 1) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (fromY == toY) {
							if (guard >= 0)
								throw new IllegalStateException();
							return true;
						}
					}
					if (fromX == toX) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (fromY == 1 + toY) {
							if (guard >= 0)
								throw new IllegalStateException();
							if (0 == (tileFlags[fromX][fromY] & 0x12c0120)) {
								if (guard >= 0)
									throw new IllegalStateException();
								return true;
							}
						}
					}
					if (toX + 1 == fromX) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (fromY == toY) {
							if (guard >= 0)
								throw new IllegalStateException();
							if ((tileFlags[fromX][fromY] & 0x12c0180) == 0) {
								if (guard >= 0)
									throw new IllegalStateException();
								return true;
							}
						}
					}
					if (toX == fromX && fromY == toY - 1) {
						if (guard >= 0)
							throw new IllegalStateException();
						return true;
					}
				}
			}
			if (shape == 9) {
				if (guard >= 0)
					throw new IllegalStateException();
				if (toX == fromX) {
					if (guard >= 0)
						throw new IllegalStateException();
					if (fromY == toY + 1) {
						if (guard >= 0)
							throw new IllegalStateException();
						if (0 == (tileFlags[fromX][fromY] & 0x20)) {
							if (guard >= 0)
								throw new IllegalStateException();
							return true;
						}
					}
				}
				if (fromX == toX) {
					if (guard >= 0)
						throw new IllegalStateException();
					if (toY - 1 == fromY)
						if (0 == (tileFlags[fromX][fromY] & 2)) {
							if (guard >= 0)
								throw new IllegalStateException();
							return true;
						}
				}
				if (fromX == toX - 1) {
					if (guard >= 0)
						throw new IllegalStateException();
					if (fromY == toY) {
						if (guard >= 0)
							throw new IllegalStateException();
						if ((tileFlags[fromX][fromY] & 8) == 0)
							return true;
					}
				}
				if (toX + 1 == fromX && toY == fromY) {
					if (guard >= 0)
						throw new IllegalStateException();
					if (0 == (tileFlags[fromX][fromY] & 0x80)) {
						return true;
					}
				}
			}
			// Reached when no branch accepted the step, including every shape other than 0, 2 and
			// 9.
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "fm.x(" + ')');
		}
	}

	/**
	 * Answers the goal test for shapes 6, 7 and 8, which canMove does not handle. Each accepted
	 * case names one neighbour position and one facing bit on the standing tile, with no 0x12c0100
	 * blocking part. The source and target use different origin factors, which give the same
	 * indices only when both origins are 0.
	 */
	public boolean canMoveType(int srcX, int srcY, int dstX, int dstY, int shape, int rotation) {
		if (srcX == dstX && srcY == dstY)
			return true;
		final int fromX = srcX - -298130209 * originX;
		final int fromY = srcY - 372396506 * originY;
		final int toX = dstX - originX * 2082787509;
		final int toY = dstY - originY * -34806697;
		// Shapes 6 and 7 share one table; shape 7 is read at the rotation two quarters on.
		if (shape == 6 || 7 == shape) {
			if (7 == shape)
				rotation = 2 + rotation & 3;
			// Rotation 0 accepts a mover at toX+1 whose 0x80 bit is clear or at toY-1 whose 0x02
			// bit is clear; each later rotation turns the two accepted sides a quarter.
			if (0 == rotation) {
				if (1 + toX == fromX && (fromY == toY && 0 == (tileFlags[fromX][fromY] & 0x80)))
					return true;
				if (fromX == toX && fromY == toY - 1 && (tileFlags[fromX][fromY] & WALL_NORTH) == 0)
					return true;
			} else if (1 == rotation) {
				if (toX - 1 == fromX && (fromY == toY && 0 == (tileFlags[fromX][fromY] & WALL_WEST)))
					return true;
				if (toX == fromX && fromY == toY - 1 && (tileFlags[fromX][fromY] & WALL_NORTH) == 0)
					return true;
			} else if (rotation == 2) {
				if (toX - 1 == fromX && (toY == fromY && (tileFlags[fromX][fromY] & WALL_WEST) == 0))
					return true;
				if (toX == fromX && fromY == toY + 1 && 0 == (tileFlags[fromX][fromY] & WALL_SOUTH))
					return true;
			} else if (3 == rotation) {
				if (toX + 1 == fromX && toY == fromY && 0 == (tileFlags[fromX][fromY] & 0x80))
					return true;
				if (toX == fromX && 1 + toY == fromY && 0 == (tileFlags[fromX][fromY] & WALL_SOUTH))
					return true;
			}
		}
		// Shape 8 accepts any of the four side neighbours, each tested on the bit for a step
		// toward the target; diagonal neighbours never match.
		if (shape == 8) {
			if (fromX == toX && fromY == toY + 1) {
				if (0 == (tileFlags[fromX][fromY] & WALL_SOUTH))
					return true;
			} else if (toX == fromX && (toY - 1 == fromY && (tileFlags[fromX][fromY] & WALL_NORTH) == 0))
				return true;
			else if (toX - 1 == fromX && fromY == toY) {
				if (0 == (tileFlags[fromX][fromY] & WALL_WEST))
					return true;
			} else if (1 + toX == fromX && fromY == toY && 0 == (tileFlags[fromX][fromY] & 0x80))
				return true;
		}
		// Also reached for shapes other than 6, 7 and 8.
		return false;
	}

	/**
	 * Tests whether (x, y) is inside the rectangle or on one of its four sides with a free step
	 * inward. A side counts only when the tile's facing bit is clear and that side is open in
	 * flags. Corner diagonals never count. Any check at or below 368486312 throws at the first
	 * test reached, and failures are wrapped by ConfigDefinition.wrapException.
	 */
	public boolean isAdjacentToRect(int x, int y, int rectX, int rectY, int rectW, int rectH, int flags, int check) {
		try {
			// Inclusive far corner. For rectX 10, rectY 20, rectW 2 and rectH 3, maxX is 11 and
			// maxY is 22.
			int maxX = rectW + rectX - 1;
			int maxY = rectH + rectY - 1;
			// Inside the rectangle is accepted without reading any flag; with the sizes above,
			// (11, 22) returns here.
			if (x >= rectX) {
				if (check <= 368486312)
					throw new IllegalStateException();
				if (x <= maxX) {
					if (check <= 368486312)
						throw new IllegalStateException();
					if (y >= rectY && y <= maxY) {
						if (check <= 368486312)
							throw new IllegalStateException();
						return true;
					}
				}
			}
			// The column just left of the rectangle, such as (9, 21): the tile's 0x08 bit, the one
			// tested for a step toward x+1, must be clear, and flags bit 8 closes this side.
			if (x == rectX - 1 && y >= rectY) {
				if (check <= 368486312)
					throw new IllegalStateException();
				if (y <= maxY) {
					if (check <= 368486312)
						throw new IllegalStateException();
					if (0 == (tileFlags[x - originX * 2082787509][y - -34806697 * originY] & WALL_WEST)) {
						if (check <= 368486312)
							throw new IllegalStateException();
						if (0 == (flags & WALL_WEST)) {
							if (check <= 368486312)
								throw new IllegalStateException();
							return true;
						}
					}
				}
			}
			// The column just right: the tile's 0x80 bit must be clear, and flags bit 2 closes
			// this side.
			if (x == maxX + 1) {
				if (check <= 368486312)
					throw new IllegalStateException();
				if (y >= rectY) {
					if (check <= 368486312)
						throw new IllegalStateException();
					if (y <= maxY) {
						if (check <= 368486312)
							throw new IllegalStateException();
						if ((tileFlags[x - originX * 2082787509][y - -34806697 * originY] & 0x80) == 0) {
							if (check <= 368486312)
								throw new IllegalStateException();
							if ((flags & 2) == 0) {
								if (check <= 368486312)
									throw new IllegalStateException();
								return true;
							}
						}
					}
				}
			}
			// The row just below: the tile's 0x02 bit must be clear, and flags bit 4 closes this
			// side.
			if (y == rectY - 1) {
				if (check <= 368486312)
					throw new IllegalStateException();
				if (x >= rectX) {
					if (check <= 368486312)
						throw new IllegalStateException();
					if (x <= maxX)
						if ((tileFlags[x - 2082787509 * originX][y - originY * -34806697] & WALL_NORTH) == 0) {
							if (check <= 368486312)
								throw new IllegalStateException();
							if (0 == (flags & 4)) {
								if (check <= 368486312)
									throw new IllegalStateException();
								return true;
							}
						}
				}
			}
			// The row just above: the tile's 0x20 bit must be clear, and flags bit 1 closes this
			// side.
			if (1 + maxY == y) {
				if (check <= 368486312)
					throw new IllegalStateException();
				if (x >= rectX) {
					if (check <= 368486312)
						throw new IllegalStateException();
					if (x <= maxX && 0 == (tileFlags[x - originX * 2082787509][y - -34806697 * originY] & WALL_SOUTH)) {
						if (check <= 368486312)
							throw new IllegalStateException();
						if (0 == (flags & 1)) {
							return true;
						}
					}
				}
			}
			// Corner positions such as (12, 23) for the sizes above match no side range and end
			// here, as do tiles farther away.
			return false;
		} catch (final RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "fm.o(" + ')');
		}
	}

	/**
	 * Rewrites each tile the loops reach with the border value 0xFFFFFF or an interior constant,
	 * using the same border rule as initTiles. There is no check argument and no exception
	 * wrapper.
	 */
	public void resetWithPattern() {
		for (int x = 0; x < width * 383529269; x++) {
			for (int y = 0; y < height * -1468762168; y++) {
				if (x == 0 || y == 0 || x >= 383529269 * width - 5
						|| y >= height * -78712833 - 5)
					tileFlags[x][y] = 16777215;
				else
					tileFlags[x][y] = -30651948;
			}
		}
	}

	/**
	 * Does the same writes as initTiles, with 0xFFFFFF on the border ring and 0x1000000 inside,
	 * but has no check argument or exception wrapper.
	 */
	public void resetWithBorders() {
		for (int x = 0; x < width * 383529269; x++) {
			for (int y = 0; y < height * -78712833; y++) {
				if (x == 0 || y == 0 || x >= 383529269 * width - 5
						|| y >= height * -78712833 - 5)
					tileFlags[x][y] = 16777215;
				else
					tileFlags[x][y] = 16777216;
			}
		}
	}

	/**
	 * Rewrites each tile the loops reach with 0xFFFFFF on the border ring or an interior constant;
	 * the loop and border bounds use their own height factors.
	 */
	public void resetWithScaled() {
		for (int x = 0; x < width * 383529269; x++) {
			for (int y = 0; y < height * -868678561; y++) {
				if (x == 0 || y == 0 || x >= 383529269 * width - 5
						|| y >= height * 1075544539 - 5)
					tileFlags[x][y] = 16777215;
				else
					tileFlags[x][y] = 730527990;
			}
		}
	}

	/**
	 * Sets the same 0x40000 bit as setOccupied; the only difference is that an out-of-range index
	 * comes out wrapped by ConfigDefinition.wrapException.
	 */
	public void markOccupied(int x, int y, int check) {
		try {
			int lx = x - 2082787509 * originX;
			int ly = y - originY * -34806697;
			tileFlags[lx][ly] |= 0x40000;
		} catch (final RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "fm.t(" + ')');
		}
	}

	/**
	 * Removes 0x40000 from one tile; the y index uses its own origin factor, which gives the same
	 * index as the others while originY is 0.
	 */
	public void unmarkOccupied(int x, int y) {
		int lx = x - originX * 2082787509;
		int ly = y - originY * 1568493967;
		tileFlags[lx][ly] &= ~0x40000;
	}

	/**
	 * Places the bits for a wall-like object at a tile and mirrors each edge onto the neighbour
	 * that shares it, so steps across the edge fail from either side. Bits are ORed, so two
	 * objects can share a bit, and clearEdgeWalls later removes it for both. The extended flag
	 * adds the same pattern shifted left by 9 on top of the plain bits.
	 */
	public void addEdgeWalls(int x, int y, int shape, int rotation, boolean extended) {
		int lx = x - originX * 2082787509;
		int ly = y - -34806697 * originY;
		// Shape 0, a single edge: rotation 0 uses the x-1 side, 1 the y+1 side, 2 the x+1 side and
		// 3 the y-1 side.
		if (0 == shape) {
			// For a tile at (5, 5): (5, 5) gets 128, the bit tested for a step toward x-1, and (4,
			// 5) gets 8, the bit tested for a step toward x+1.
			if (0 == rotation) {
				addTileBits(lx, ly, 128, (byte) 127);
				addTileBits(lx - 1, ly, WALL_WEST, (byte) 99);
			}
			if (rotation == 1) {
				addTileBits(lx, ly, WALL_NORTH, (byte) 60);
				addTileBits(lx, ly + 1, WALL_SOUTH, (byte) 37);
			}
			if (2 == rotation) {
				addTileBits(lx, ly, WALL_WEST, (byte) 98);
				addTileBits(lx + 1, ly, 128, (byte) 30);
			}
			if (rotation == 3) {
				addTileBits(lx, ly, WALL_SOUTH, (byte) 32);
				addTileBits(lx, ly - 1, WALL_NORTH, (byte) 117);
			}
		}
		// Shapes 1 and 3 mark a corner with a pair of bits on diagonal neighbours. The pairings
		// are 1 with 16 and 4 with 64, and the partner sits at (-1, +1), (+1, +1), (+1, -1) or
		// (-1, -1) for rotations 0 to 3.
		if (1 == shape || 3 == shape) {
			if (rotation == 0) {
				addTileBits(lx, ly, 1, (byte) 44);
				addTileBits(lx - 1, ly + 1, 16, (byte) 36);
			}
			if (1 == rotation) {
				addTileBits(lx, ly, 4, (byte) 109);
				addTileBits(lx + 1, ly + 1, 64, (byte) 52);
			}
			if (2 == rotation) {
				addTileBits(lx, ly, 16, (byte) 83);
				addTileBits(lx + 1, ly - 1, 1, (byte) 32);
			}
			if (3 == rotation) {
				addTileBits(lx, ly, 64, (byte) 5);
				addTileBits(lx - 1, ly - 1, 4, (byte) 5);
			}
		}
		// Shape 2 marks two edges of the tile at once, so three tiles are written: the tile itself
		// and the neighbour across each edge.
		if (2 == shape) {
			if (0 == rotation) {
				// 130 is 128 | 2, the x-1 and y+1 edge bits together; 10 is 8 | 2, 40 is 32 | 8
				// and 160 is 128 | 32 for the later rotations.
				addTileBits(lx, ly, 130, (byte) 120);
				addTileBits(lx - 1, ly, WALL_WEST, (byte) 27);
				addTileBits(lx, ly + 1, WALL_SOUTH, (byte) 20);
			}
			if (rotation == 1) {
				addTileBits(lx, ly, 10, (byte) 105);
				addTileBits(lx, 1 + ly, WALL_SOUTH, (byte) 89);
				addTileBits(lx + 1, ly, 128, (byte) 78);
			}
			if (2 == rotation) {
				addTileBits(lx, ly, 40, (byte) 90);
				addTileBits(lx + 1, ly, 128, (byte) 40);
				addTileBits(lx, ly - 1, WALL_NORTH, (byte) 17);
			}
			if (rotation == 3) {
				addTileBits(lx, ly, 160, (byte) 6);
				addTileBits(lx, ly - 1, WALL_NORTH, (byte) 117);
				addTileBits(lx - 1, ly, WALL_WEST, (byte) 89);
			}
		}
		// Each extended value is the plain value shifted left by 9. For example, 128 becomes
		// 65536, 8 becomes 4096, 2 becomes 1024, 32 becomes 16384 and 130 becomes 66560.
		if (extended) {
			if (0 == shape) {
				if (rotation == 0) {
					addTileBits(lx, ly, ITEM_FLAG, (byte) 50);
					addTileBits(lx - 1, ly, BLOCK_FLAG, (byte) 50);
				}
				if (rotation == 1) {
					addTileBits(lx, ly, DOOR_FLAG, (byte) 80);
					addTileBits(lx, 1 + ly, 16384, (byte) 110);
				}
				if (rotation == 2) {
					addTileBits(lx, ly, BLOCK_FLAG, (byte) 103);
					addTileBits(lx + 1, ly, ITEM_FLAG, (byte) 97);
				}
				if (rotation == 3) {
					addTileBits(lx, ly, 16384, (byte) 101);
					addTileBits(lx, ly - 1, DOOR_FLAG, (byte) 46);
				}
			}
			if (1 == shape || 3 == shape) {
				if (rotation == 0) {
					addTileBits(lx, ly, 512, (byte) 69);
					addTileBits(lx - 1, 1 + ly, 8192, (byte) 77);
				}
				if (1 == rotation) {
					addTileBits(lx, ly, 2048, (byte) 88);
					addTileBits(lx + 1, ly + 1, 32768, (byte) 86);
				}
				if (rotation == 2) {
					addTileBits(lx, ly, 8192, (byte) 118);
					addTileBits(lx + 1, ly - 1, 512, (byte) 22);
				}
				if (rotation == 3) {
					addTileBits(lx, ly, 32768, (byte) 15);
					addTileBits(lx - 1, ly - 1, 2048, (byte) 98);
				}
			}
			if (shape == 2) {
				if (rotation == 0) {
					addTileBits(lx, ly, 66560, (byte) 73);
					addTileBits(lx - 1, ly, BLOCK_FLAG, (byte) 87);
					addTileBits(lx, ly + 1, 16384, (byte) 48);
				}
				if (1 == rotation) {
					addTileBits(lx, ly, 5120, (byte) 117);
					addTileBits(lx, ly + 1, 16384, (byte) 41);
					addTileBits(1 + lx, ly, ITEM_FLAG, (byte) 115);
				}
				if (rotation == 2) {
					addTileBits(lx, ly, 20480, (byte) 88);
					addTileBits(1 + lx, ly, ITEM_FLAG, (byte) 106);
					addTileBits(lx, ly - 1, 1024, (byte) 23);
				}
				if (3 == rotation) {
					addTileBits(lx, ly, 81920, (byte) 89);
					addTileBits(lx, ly - 1, 1024, (byte) 52);
					addTileBits(lx - 1, ly, BLOCK_FLAG, (byte) 76);
				}
			}
		}
	}

	/**
	 * Sets the same bits at the same positions as addEdgeWalls for the same arguments; only the
	 * tag bytes passed to addTileBits differ, and addTileBits does not read them.
	 */
	public void addEdgeWallsAlt(int x, int y, int shape, int rotation, boolean extended) {
		int lx = x - originX * 2082787509;
		int ly = y - -34806697 * originY;
		if (0 == shape) {
			if (0 == rotation) {
				addTileBits(lx, ly, 128, (byte) 8);
				addTileBits(lx - 1, ly, WALL_WEST, (byte) 43);
			}
			if (rotation == 1) {
				addTileBits(lx, ly, WALL_NORTH, (byte) 125);
				addTileBits(lx, ly + 1, WALL_SOUTH, (byte) 46);
			}
			if (2 == rotation) {
				addTileBits(lx, ly, WALL_WEST, (byte) 81);
				addTileBits(lx + 1, ly, 128, (byte) 87);
			}
			if (rotation == 3) {
				addTileBits(lx, ly, WALL_SOUTH, (byte) 9);
				addTileBits(lx, ly - 1, WALL_NORTH, (byte) 22);
			}
		}
		if (1 == shape || 3 == shape) {
			if (rotation == 0) {
				addTileBits(lx, ly, 1, (byte) 122);
				addTileBits(lx - 1, ly + 1, 16, (byte) 21);
			}
			if (1 == rotation) {
				addTileBits(lx, ly, 4, (byte) 126);
				addTileBits(lx + 1, ly + 1, 64, (byte) 109);
			}
			if (2 == rotation) {
				addTileBits(lx, ly, 16, (byte) 100);
				addTileBits(lx + 1, ly - 1, 1, (byte) 78);
			}
			if (3 == rotation) {
				addTileBits(lx, ly, 64, (byte) 6);
				addTileBits(lx - 1, ly - 1, 4, (byte) 41);
			}
		}
		if (2 == shape) {
			if (0 == rotation) {
				addTileBits(lx, ly, 130, (byte) 120);
				addTileBits(lx - 1, ly, WALL_WEST, (byte) 41);
				addTileBits(lx, ly + 1, WALL_SOUTH, (byte) 15);
			}
			if (rotation == 1) {
				addTileBits(lx, ly, 10, (byte) 85);
				addTileBits(lx, 1 + ly, WALL_SOUTH, (byte) 72);
				addTileBits(lx + 1, ly, 128, (byte) 44);
			}
			if (2 == rotation) {
				addTileBits(lx, ly, 40, (byte) 104);
				addTileBits(lx + 1, ly, 128, (byte) 71);
				addTileBits(lx, ly - 1, WALL_NORTH, (byte) 46);
			}
			if (rotation == 3) {
				addTileBits(lx, ly, 160, (byte) 94);
				addTileBits(lx, ly - 1, WALL_NORTH, (byte) 110);
				addTileBits(lx - 1, ly, WALL_WEST, (byte) 49);
			}
		}
		if (extended) {
			if (0 == shape) {
				if (rotation == 0) {
					addTileBits(lx, ly, ITEM_FLAG, (byte) 87);
					addTileBits(lx - 1, ly, BLOCK_FLAG, (byte) 46);
				}
				if (rotation == 1) {
					addTileBits(lx, ly, DOOR_FLAG, (byte) 99);
					addTileBits(lx, 1 + ly, 16384, (byte) 86);
				}
				if (rotation == 2) {
					addTileBits(lx, ly, BLOCK_FLAG, (byte) 17);
					addTileBits(lx + 1, ly, ITEM_FLAG, (byte) 60);
				}
				if (rotation == 3) {
					addTileBits(lx, ly, 16384, (byte) 126);
					addTileBits(lx, ly - 1, DOOR_FLAG, (byte) 47);
				}
			}
			if (1 == shape || 3 == shape) {
				if (rotation == 0) {
					addTileBits(lx, ly, 512, (byte) 21);
					addTileBits(lx - 1, 1 + ly, 8192, (byte) 91);
				}
				if (1 == rotation) {
					addTileBits(lx, ly, 2048, (byte) 62);
					addTileBits(lx + 1, ly + 1, 32768, (byte) 16);
				}
				if (rotation == 2) {
					addTileBits(lx, ly, 8192, (byte) 77);
					addTileBits(lx + 1, ly - 1, 512, (byte) 27);
				}
				if (rotation == 3) {
					addTileBits(lx, ly, 32768, (byte) 99);
					addTileBits(lx - 1, ly - 1, 2048, (byte) 72);
				}
			}
			if (shape == 2) {
				if (rotation == 0) {
					addTileBits(lx, ly, 66560, (byte) 121);
					addTileBits(lx - 1, ly, BLOCK_FLAG, (byte) 88);
					addTileBits(lx, ly + 1, 16384, (byte) 7);
				}
				if (1 == rotation) {
					addTileBits(lx, ly, 5120, (byte) 105);
					addTileBits(lx, ly + 1, 16384, (byte) 46);
					addTileBits(1 + lx, ly, ITEM_FLAG, (byte) 97);
				}
				if (rotation == 2) {
					addTileBits(lx, ly, 20480, (byte) 45);
					addTileBits(1 + lx, ly, ITEM_FLAG, (byte) 21);
					addTileBits(lx, ly - 1, 1024, (byte) 118);
				}
				if (3 == rotation) {
					addTileBits(lx, ly, 81920, (byte) 99);
					addTileBits(lx, ly - 1, 1024, (byte) 93);
					addTileBits(lx - 1, ly, BLOCK_FLAG, (byte) 18);
				}
			}
		}
	}

	/**
	 * ORs its flag value into each tile of a sizeX by sizeY block whose indices pass both bounds
	 * tests; tiles outside are skipped one by one instead of failing.
	 */
	public void fillRegionDefault(int x, int y, int sizeX, int sizeY, boolean extended) {
		int flag = -1008371086;
		if (extended)
			flag += 131072;
		int baseX = x - 2082787509 * originX;
		int baseY = y - 1311824529 * originY;
		for (int tx = baseX; tx < sizeX + baseX; tx++) {
			if (tx >= 0 && tx < -2127885079 * width)
				for (int ty = baseY; ty < baseY + sizeY; ty++) {
					if (ty >= 0) {
						if (ty < height * 274713975)
							addTileBits(tx, ty, flag, (byte) 42);
					}
				}
		}
	}

	/**
	 * Unwrapped form of fillFloorRegion: ORs 256, plus 131072 when extended, into the block's
	 * in-range tiles. Placing at x 100 with sizeX 10 on a grid whose bound is 104 writes only
	 * columns 100 to 103.
	 */
	public void fillFloorRect(int x, int y, int sizeX, int sizeY, boolean extended) {
		int flag = 256;
		if (extended)
			flag += 131072;
		int baseX = x - 2082787509 * originX;
		int baseY = y - -34806697 * originY;
		for (int tx = baseX; tx < sizeX + baseX; tx++) {
			// The width test is made once per column, so a whole out-of-range column is skipped
			// before any row is visited.
			if (tx >= 0 && tx < 383529269 * width)
				for (int ty = baseY; ty < baseY + sizeY; ty++)
					if (ty >= 0)
						if (ty < height * -78712833)
							addTileBits(tx, ty, flag, (byte) 35);
		}
	}

	/**
	 * Sets the same 0x200000 bit as setLinkFlag at the same index.
	 */
	public void setLinkFlagAlt(int x, int y) {
		int lx = x - 2082787509 * originX;
		int ly = y - -34806697 * originY;
		tileFlags[lx][ly] |= 0x200000;
	}

	/**
	 * Unwrapped form of clearRegion without the check: clears 256, plus 131072 when extended, from
	 * the in-range tiles of the block, swapping sizes for rotations 1 and 3.
	 */
	public void clearRectRotated(int x, int y, int sizeX, int sizeY, int rotation, boolean extended) {
		int flag = 256;
		if (extended)
			flag += 131072;
		int baseX = x - 2082787509 * originX;
		int baseY = y - originY * -34806697;
		// A 2 by 3 object turned to rotation 1 or 3 covers 3 columns and 2 rows, so the sizes are
		// swapped before the loops.
		if (1 == rotation || rotation == 3) {
			int tmp = sizeX;
			sizeX = sizeY;
			sizeY = tmp;
		}
		for (int tx = baseX; tx < sizeX + baseX; tx++) {
			if (tx >= 0 && tx < 383529269 * width)
				for (int ty = baseY; ty < sizeY + baseY; ty++) {
					if (ty >= 0)
						if (ty < height * -78712833)
							clearTileBits(tx, ty, flag, -1683324629);
				}
		}
	}

	/**
	 * ORs 0x200000 into one tile; the origin factors differ from setLinkFlag's, which gives the
	 * same index while both origins are 0.
	 */
	public void setLinkFlagOffset(int x, int y) {
		int lx = x - -1318271364 * originX;
		int ly = y - -1297754044 * originY;
		tileFlags[lx][ly] |= 0x200000;
	}

	/**
	 * Removes exactly the bits addEdgeWalls sets for the same shape, rotation and extended flag,
	 * at the same positions. The bits are not counted, so clearing one object also removes any bit
	 * another overlapping object set on those tiles.
	 */
	public void clearEdgeWalls(int x, int y, int shape, int rotation, boolean extended) {
		int lx = x - originX * 2082787509;
		int ly = y - -34806697 * originY;
		if (shape == 0) {
			if (rotation == 0) {
				clearTileBits(lx, ly, 128, -360153105);
				clearTileBits(lx - 1, ly, WALL_WEST, 21980553);
			}
			if (1 == rotation) {
				clearTileBits(lx, ly, WALL_NORTH, -1199217388);
				clearTileBits(lx, 1 + ly, WALL_SOUTH, 201031044);
			}
			if (2 == rotation) {
				clearTileBits(lx, ly, WALL_WEST, -1890554866);
				clearTileBits(lx + 1, ly, 128, -1929179820);
			}
			if (rotation == 3) {
				clearTileBits(lx, ly, WALL_SOUTH, -1438568113);
				clearTileBits(lx, ly - 1, WALL_NORTH, -1158198157);
			}
		}
		if (shape == 1 || 3 == shape) {
			if (rotation == 0) {
				clearTileBits(lx, ly, 1, -245315176);
				clearTileBits(lx - 1, 1 + ly, 16, -1828106083);
			}
			if (1 == rotation) {
				clearTileBits(lx, ly, 4, -853006489);
				clearTileBits(lx + 1, 1 + ly, 64, 816016047);
			}
			if (2 == rotation) {
				clearTileBits(lx, ly, 16, -1979743659);
				clearTileBits(1 + lx, ly - 1, 1, -721103964);
			}
			if (3 == rotation) {
				clearTileBits(lx, ly, 64, 668832817);
				clearTileBits(lx - 1, ly - 1, 4, -463230179);
			}
		}
		if (shape == 2) {
			if (rotation == 0) {
				clearTileBits(lx, ly, 130, -2127648020);
				clearTileBits(lx - 1, ly, WALL_WEST, -825368277);
				clearTileBits(lx, ly + 1, WALL_SOUTH, -1145489543);
			}
			if (rotation == 1) {
				clearTileBits(lx, ly, 10, -1032604306);
				clearTileBits(lx, ly + 1, WALL_SOUTH, -1601392520);
				clearTileBits(1 + lx, ly, 128, -1315375779);
			}
			if (2 == rotation) {
				clearTileBits(lx, ly, 40, 522770188);
				clearTileBits(lx + 1, ly, 128, 947386573);
				clearTileBits(lx, ly - 1, WALL_NORTH, -1386993782);
			}
			if (rotation == 3) {
				clearTileBits(lx, ly, 160, 143612617);
				clearTileBits(lx, ly - 1, WALL_NORTH, -366769825);
				clearTileBits(lx - 1, ly, WALL_WEST, -432604671);
			}
		}
		// Clears the extended bits, the plain values shifted left by 9, at the same positions;
		// pass the same extended flag used when placing, or those bits stay set.
		if (extended) {
			if (0 == shape) {
				if (0 == rotation) {
					clearTileBits(lx, ly, ITEM_FLAG, -67289440);
					clearTileBits(lx - 1, ly, BLOCK_FLAG, -114084545);
				}
				if (1 == rotation) {
					clearTileBits(lx, ly, DOOR_FLAG, -1025341569);
					clearTileBits(lx, 1 + ly, 16384, -2108762745);
				}
				if (rotation == 2) {
					clearTileBits(lx, ly, BLOCK_FLAG, -917581800);
					clearTileBits(lx + 1, ly, ITEM_FLAG, 881019356);
				}
				if (3 == rotation) {
					clearTileBits(lx, ly, 16384, -2026512877);
					clearTileBits(lx, ly - 1, DOOR_FLAG, 790379189);
				}
			}
			if (shape == 1 || shape == 3) {
				if (rotation == 0) {
					clearTileBits(lx, ly, 512, -343516664);
					clearTileBits(lx - 1, ly + 1, 8192, 293838166);
				}
				if (rotation == 1) {
					clearTileBits(lx, ly, 2048, -1584018944);
					clearTileBits(lx + 1, ly + 1, 32768, -1031242452);
				}
				if (2 == rotation) {
					clearTileBits(lx, ly, 8192, 107464329);
					clearTileBits(1 + lx, ly - 1, 512, -1504034446);
				}
				if (rotation == 3) {
					clearTileBits(lx, ly, 32768, -1600898259);
					clearTileBits(lx - 1, ly - 1, 2048, -1465464780);
				}
			}
			if (2 == shape) {
				if (0 == rotation) {
					clearTileBits(lx, ly, 66560, -1906462864);
					clearTileBits(lx - 1, ly, BLOCK_FLAG, -720609530);
					clearTileBits(lx, ly + 1, 16384, -1735266053);
				}
				if (1 == rotation) {
					clearTileBits(lx, ly, 5120, 305565046);
					clearTileBits(lx, ly + 1, 16384, -630906601);
					clearTileBits(lx + 1, ly, ITEM_FLAG, -613271243);
				}
				if (2 == rotation) {
					clearTileBits(lx, ly, 20480, -1175852819);
					clearTileBits(lx + 1, ly, ITEM_FLAG, -1118534530);
					clearTileBits(lx, ly - 1, 1024, -2061668169);
				}
				if (rotation == 3) {
					clearTileBits(lx, ly, 81920, -833059270);
					clearTileBits(lx, ly - 1, 1024, -740629605);
					clearTileBits(lx - 1, ly, BLOCK_FLAG, -380058224);
				}
			}
		}
	}

	public void clearOccupiedAlt(int x, int y) {
		int lx = x - 2082787509 * originX;
		int ly = y - originY * -34806697;
		tileFlags[lx][ly] |= 0x40000;
	}

	/**
	 * ORs its flag value, plus 131072 when extended, into the in-range tiles of a sizeX by sizeY
	 * block, with bounds tests like those in fillFloorRect.
	 */
	public void fillRegionOther(int x, int y, int sizeX, int sizeY, boolean extended) {
		int flag = 445359945;
		if (extended)
			flag += 131072;
		int baseX = x - 2082787509 * originX;
		int baseY = y - -34806697 * originY;
		for (int tx = baseX; tx < sizeX + baseX; tx++) {
			if (tx >= 0 && tx < 383529269 * width)
				for (int ty = baseY; ty < baseY + sizeY; ty++) {
					if (ty >= 0) {
						if (ty < height * -1397159360)
							addTileBits(tx, ty, flag, (byte) 100);
					}
				}
		}
	}

	/**
	 * Clears bits through clearTileBits at the same tile positions addEdgeWalls uses for each
	 * shape and rotation, with its own origin factors, which agree with the others while both
	 * origins are 0.
	 */
	public void clearEdgeWallsMixed(int x, int y, int shape, int rotation, boolean extended) {
		int lx = x - originX * 542331937;
		int ly = y - 2095349140 * originY;
		if (shape == 0) {
			if (rotation == 0) {
				clearTileBits(lx, ly, 128, -1642188379);
				clearTileBits(lx - 1, ly, WALL_WEST, 917217381);
			}
			if (1 == rotation) {
				clearTileBits(lx, ly, WALL_NORTH, -1327371977);
				clearTileBits(lx, 1 + ly, WALL_SOUTH, -1540900100);
			}
			if (2 == rotation) {
				clearTileBits(lx, ly, WALL_WEST, -1674627497);
				clearTileBits(lx + 1, ly, 128, 324867207);
			}
			if (rotation == 3) {
				clearTileBits(lx, ly, -113949954, -279963231);
				clearTileBits(lx, ly - 1, WALL_NORTH, 242616778);
			}
		}
		if (shape == 1 || 3 == shape) {
			if (rotation == 0) {
				clearTileBits(lx, ly, 1, -1309117800);
				clearTileBits(lx - 1, 1 + ly, 16, 864972351);
			}
			if (1 == rotation) {
				clearTileBits(lx, ly, 4, -2013143686);
				clearTileBits(lx + 1, 1 + ly, 64, -1738976763);
			}
			if (2 == rotation) {
				clearTileBits(lx, ly, 16, -1346013483);
				clearTileBits(1 + lx, ly - 1, 1, 945348184);
			}
			if (3 == rotation) {
				clearTileBits(lx, ly, 64, -1344544360);
				clearTileBits(lx - 1, ly - 1, 4, -815847357);
			}
		}
		if (shape == 2) {
			if (rotation == 0) {
				clearTileBits(lx, ly, 655059081, -648148414);
				clearTileBits(lx - 1, ly, WALL_WEST, -241835186);
				clearTileBits(lx, ly + 1, WALL_SOUTH, 444326260);
			}
			if (rotation == 1) {
				clearTileBits(lx, ly, 10, -2087356023);
				clearTileBits(lx, ly + 1, WALL_SOUTH, -1797153202);
				clearTileBits(1 + lx, ly, 128, -1605379773);
			}
			if (2 == rotation) {
				clearTileBits(lx, ly, 40, 833802417);
				clearTileBits(lx + 1, ly, 128, 423938656);
				clearTileBits(lx, ly - 1, WALL_NORTH, -1391406067);
			}
			if (rotation == 3) {
				clearTileBits(lx, ly, 160, -1967861258);
				clearTileBits(lx, ly - 1, WALL_NORTH, 467117889);
				clearTileBits(lx - 1, ly, WALL_WEST, -467698390);
			}
		}
		if (extended) {
			if (0 == shape) {
				if (0 == rotation) {
					clearTileBits(lx, ly, ITEM_FLAG, 212462953);
					clearTileBits(lx - 1, ly, -2017277520, -777870615);
				}
				if (1 == rotation) {
					clearTileBits(lx, ly, DOOR_FLAG, -2097303801);
					clearTileBits(lx, 1 + ly, -631503656, -720385119);
				}
				if (rotation == 2) {
					clearTileBits(lx, ly, -1736474161, -1938914562);
					clearTileBits(lx + 1, ly, -959590948, -142132599);
				}
				if (3 == rotation) {
					clearTileBits(lx, ly, 2022321725, -1291855800);
					clearTileBits(lx, ly - 1, 761518172, -804156634);
				}
			}
			if (shape == 1 || shape == 3) {
				if (rotation == 0) {
					clearTileBits(lx, ly, 1114300024, -235638623);
					clearTileBits(lx - 1, ly + 1, -1525069618, -2055520317);
				}
				if (rotation == 1) {
					clearTileBits(lx, ly, -1948344791, -1186421380);
					clearTileBits(lx + 1, ly + 1, 32768, 523320903);
				}
				if (2 == rotation) {
					clearTileBits(lx, ly, 8192, 293959846);
					clearTileBits(1 + lx, ly - 1, 512, -149357666);
				}
				if (rotation == 3) {
					clearTileBits(lx, ly, 32768, -1356775761);
					clearTileBits(lx - 1, ly - 1, 2048, -45715006);
				}
			}
			if (2 == shape) {
				if (0 == rotation) {
					clearTileBits(lx, ly, -738326823, -1598936561);
					clearTileBits(lx - 1, ly, 1342927353, -803159491);
					clearTileBits(lx, ly + 1, 16384, -1986035985);
				}
				if (rotation == 1) {
					clearTileBits(lx, ly, 361503495, -1854111514);
					clearTileBits(lx, ly + 1, 16384, 965055924);
					clearTileBits(lx + 1, ly, 65536, -218041787);
				}
				if (2 == rotation) {
					clearTileBits(lx, ly, 20480, -1529946288);
					clearTileBits(lx + 1, ly, 249482761, -188428973);
					clearTileBits(lx, ly - 1, 1024, -922206589);
				}
				if (rotation == 3) {
					clearTileBits(lx, ly, 28024595, -910442650);
					clearTileBits(lx, ly - 1, -1353082540, 199207724);
					clearTileBits(lx - 1, ly, -1057191452, -164703128);
				}
			}
		}
	}

	/**
	 * Removes 0x40000 from one tile, using its own origin factors.
	 */
	public void clearOccupiedAltTwo(int x, int y) {
		int lx = x - -846168297 * originX;
		int ly = y - 986130777 * originY;
		tileFlags[lx][ly] &= ~0x40000;
	}

	/**
	 * ORs bits through addTileBits at the same tile positions addEdgeWalls uses for each shape and
	 * rotation, with its own y origin factor.
	 */
	public void addEdgeWallsMixed(int x, int y, int shape, int rotation, boolean extended) {
		int lx = x - originX * 2082787509;
		int ly = y - 190138615 * originY;
		if (0 == shape) {
			if (0 == rotation) {
				addTileBits(lx, ly, 128, (byte) 5);
				addTileBits(lx - 1, ly, WALL_WEST, (byte) 97);
			}
			if (rotation == 1) {
				addTileBits(lx, ly, WALL_NORTH, (byte) 15);
				addTileBits(lx, ly + 1, WALL_SOUTH, (byte) 34);
			}
			if (2 == rotation) {
				addTileBits(lx, ly, WALL_WEST, (byte) 93);
				addTileBits(lx + 1, ly, 128, (byte) 20);
			}
			if (rotation == 3) {
				addTileBits(lx, ly, -1985531291, (byte) 62);
				addTileBits(lx, ly - 1, WALL_NORTH, (byte) 24);
			}
		}
		if (1 == shape || 3 == shape) {
			if (rotation == 0) {
				addTileBits(lx, ly, 1, (byte) 44);
				addTileBits(lx - 1, ly + 1, 16, (byte) 105);
			}
			if (1 == rotation) {
				addTileBits(lx, ly, 4, (byte) 84);
				addTileBits(lx + 1, ly + 1, -1737548212, (byte) 64);
			}
			if (2 == rotation) {
				addTileBits(lx, ly, 16, (byte) 75);
				addTileBits(lx + 1, ly - 1, 1, (byte) 10);
			}
			if (3 == rotation) {
				addTileBits(lx, ly, 64, (byte) 48);
				addTileBits(lx - 1, ly - 1, 4, (byte) 5);
			}
		}
		if (2 == shape) {
			if (0 == rotation) {
				addTileBits(lx, ly, 603341753, (byte) 127);
				addTileBits(lx - 1, ly, WALL_WEST, (byte) 21);
				addTileBits(lx, ly + 1, WALL_SOUTH, (byte) 55);
			}
			if (rotation == 1) {
				addTileBits(lx, ly, 10, (byte) 64);
				addTileBits(lx, 1 + ly, -573782587, (byte) 115);
				addTileBits(lx + 1, ly, 1299941069, (byte) 84);
			}
			if (2 == rotation) {
				addTileBits(lx, ly, 711219265, (byte) 57);
				addTileBits(lx + 1, ly, -554278598, (byte) 39);
				addTileBits(lx, ly - 1, WALL_NORTH, (byte) 116);
			}
			if (rotation == 3) {
				addTileBits(lx, ly, 160, (byte) 38);
				addTileBits(lx, ly - 1, WALL_NORTH, (byte) 27);
				addTileBits(lx - 1, ly, WALL_WEST, (byte) 16);
			}
		}
		if (extended) {
			if (0 == shape) {
				if (rotation == 0) {
					addTileBits(lx, ly, ITEM_FLAG, (byte) 100);
					addTileBits(lx - 1, ly, -189268372, (byte) 80);
				}
				if (rotation == 1) {
					addTileBits(lx, ly, DOOR_FLAG, (byte) 79);
					addTileBits(lx, 1 + ly, 16384, (byte) 83);
				}
				if (rotation == 2) {
					addTileBits(lx, ly, BLOCK_FLAG, (byte) 45);
					addTileBits(lx + 1, ly, ITEM_FLAG, (byte) 60);
				}
				if (rotation == 3) {
					addTileBits(lx, ly, 16384, (byte) 90);
					addTileBits(lx, ly - 1, DOOR_FLAG, (byte) 11);
				}
			}
			if (1 == shape || 3 == shape) {
				if (rotation == 0) {
					addTileBits(lx, ly, -1008458699, (byte) 12);
					addTileBits(lx - 1, 1 + ly, -1974226018, (byte) 36);
				}
				if (1 == rotation) {
					addTileBits(lx, ly, 2048, (byte) 68);
					addTileBits(lx + 1, ly + 1, 1650349270, (byte) 44);
				}
				if (rotation == 2) {
					addTileBits(lx, ly, -843540005, (byte) 67);
					addTileBits(lx + 1, ly - 1, 512, (byte) 13);
				}
				if (rotation == 3) {
					addTileBits(lx, ly, -1513251007, (byte) 19);
					addTileBits(lx - 1, ly - 1, 2048, (byte) 76);
				}
			}
			if (shape == 2) {
				if (rotation == 0) {
					addTileBits(lx, ly, 524616769, (byte) 34);
					addTileBits(lx - 1, ly, 1961329608, (byte) 101);
					addTileBits(lx, ly + 1, 2112621351, (byte) 46);
				}
				if (1 == rotation) {
					addTileBits(lx, ly, 325834952, (byte) 83);
					addTileBits(lx, ly + 1, 16384, (byte) 50);
					addTileBits(1 + lx, ly, ITEM_FLAG, (byte) 24);
				}
				if (rotation == 2) {
					addTileBits(lx, ly, 20480, (byte) 67);
					addTileBits(1 + lx, ly, 838918738, (byte) 34);
					addTileBits(lx, ly - 1, 840096231, (byte) 58);
				}
				if (3 == rotation) {
					addTileBits(lx, ly, -350783737, (byte) 71);
					addTileBits(lx, ly - 1, 1364089336, (byte) 68);
					addTileBits(lx - 1, ly, BLOCK_FLAG, (byte) 31);
				}
			}
		}
	}

	/**
	 * Removes 0x40000 from one tile, using its own y origin factor.
	 */
	public void clearOccupiedAlt2(int x, int y) {
		int lx = x - 2082787509 * originX;
		int ly = y - originY * 1523986802;
		tileFlags[lx][ly] &= ~0x40000;
	}

	/**
	 * Does the same clearing as clearRectRotated; only the argument handed to clearTileBits as
	 * salt differs, and that method does not read it.
	 */
	public void clearRectRotatedAlt(int x, int y, int sizeX, int sizeY, int rotation, boolean extended) {
		int flag = 256;
		if (extended)
			flag += 131072;
		int baseX = x - 2082787509 * originX;
		int baseY = y - originY * -34806697;
		if (1 == rotation || rotation == 3) {
			int tmp = sizeX;
			sizeX = sizeY;
			sizeY = tmp;
		}
		for (int tx = baseX; tx < sizeX + baseX; tx++) {
			if (tx >= 0 && tx < 383529269 * width)
				for (int ty = baseY; ty < sizeY + baseY; ty++) {
					if (ty >= 0)
						if (ty < height * -78712833)
							clearTileBits(tx, ty, flag, 642347522);
				}
		}
	}

	/**
	 * Clears bits by raw array index with no origin conversion and no wrapper, so an index past
	 * the array throws unchanged.
	 */
	void clearBits(int x, int y, int bits) {
		tileFlags[x][y] &= ~bits;
	}

	void clearBitsAlt(int x, int y, int bits) {
		tileFlags[x][y] &= ~bits;
	}

	/**
	 * The goal test findRoute uses for shapes 6, 7 and 8, with the same positions and facing bits
	 * as canMoveType. Any check at or below -971729866 throws at the first test reached; findRoute
	 * passes 0, which passes every test. Failures are rethrown through
	 * ConfigDefinition.wrapException.
	 */
	public boolean canMoveAlt(int srcX, int srcY, int dstX, int dstY, int shape, int rotation, int check) {
		try {
			if (srcX == dstX && srcY == dstY) {
				// Standing on the target returns true before any index is computed, as in canMove.
				if (check <= -971729866)
					throw new IllegalStateException();
				return true;
			}
			final int fromX = srcX - 2082787509 * originX;
			final int fromY = srcY - -34806697 * originY;
			final int toX = dstX - originX * 2082787509;
			final int toY = dstY - originY * -34806697;
			// For a check above -971729866 the middle test is false, so the block runs only for
			// shapes 6 and 7.
			if (shape == 6 || check <= -971729866 || 7 == shape) {
				if (shape != 6 && check <= -971729866)
					throw new IllegalStateException();
				if (7 == shape) {
					if (check <= -971729866)
						throw new IllegalStateException();
					// A shape 7 at rotation 0 is tested as rotation 2, accepting a mover at toX-1
					// with 0x08 clear or at toY+1 with 0x20 clear.
					rotation = 2 + rotation & 3;
				}
				// Rotation 0 accepts the x+1 side with its 0x80 bit clear and the y-1 side with
				// its 0x02 bit clear; the other rotations turn this pair a quarter each.
				if (0 == rotation) {
					if (check <= -971729866)
						throw new IllegalStateException();
					if (1 + toX == fromX) {
						if (check <= -971729866)
							throw new IllegalStateException();
						if (fromY == toY) {
							if (check <= -971729866)
								throw new IllegalStateException();
							if (0 == (tileFlags[fromX][fromY] & 0x80)) {
								return true;
							}
						}
					}
					if (fromX == toX) {
						if (check <= -971729866)
							throw new IllegalStateException();
						if (fromY == toY - 1) {
							if (check <= -971729866)
								throw new IllegalStateException();
							if ((tileFlags[fromX][fromY] & WALL_NORTH) == 0) {
								if (check <= -971729866)
									throw new IllegalStateException();
								return true;
							}
						}
					}
				} else if (1 == rotation) {
					if (check <= -971729866)
						throw new IllegalStateException();
					if (toX - 1 == fromX && fromY == toY) {
						if (check <= -971729866)
							throw new IllegalStateException();
						if (0 == (tileFlags[fromX][fromY] & WALL_WEST)) {
							if (check <= -971729866)
								throw new IllegalStateException();
							return true;
						}
					}
					if (fromX == toX && fromY == toY - 1) {
						if (check <= -971729866)
							throw new IllegalStateException();
						if ((tileFlags[fromX][fromY] & WALL_NORTH) == 0) {
							if (check <= -971729866)
								throw new IllegalStateException();
							return true;
						}
					}
				} else if (rotation == 2) {
					if (check <= -971729866)
						throw new IllegalStateException();
					if (toX - 1 == fromX) {
						if (check <= -971729866)
							throw new IllegalStateException();
						if (toY == fromY && (tileFlags[fromX][fromY] & WALL_WEST) == 0) {
							if (check <= -971729866)
								throw new IllegalStateException();
							return true;
						}
					}
					if (fromX == toX) {
						if (check <= -971729866)
							throw new IllegalStateException();
						if (fromY == toY + 1) {
							if (check <= -971729866)
								throw new IllegalStateException();
							if (0 == (tileFlags[fromX][fromY] & WALL_SOUTH)) {
								return true;
							}
						}
					}
				} else if (3 == rotation) {
					if (check <= -971729866)
						throw new IllegalStateException();
					if (toX + 1 == fromX) {
						if (check <= -971729866)
							throw new IllegalStateException();
						if (toY == fromY && 0 == (tileFlags[fromX][fromY] & 0x80)) {
							return true;
						}
					}
					if (fromX == toX) {
						if (check <= -971729866)
							throw new IllegalStateException();
						if (1 + toY == fromY) {
							if (check <= -971729866)
								throw new IllegalStateException();
							if (0 == (tileFlags[fromX][fromY] & WALL_SOUTH)) {
								if (check <= -971729866)
									throw new IllegalStateException();
								return true;
							}
						}
					}
				}
			}
			// Shape 8 is reached from any side neighbour whose bit for the step toward the target
			// is clear; the four position tests are mutually exclusive.
			if (shape == 8) {
				if (fromX == toX) {
					if (check <= -971729866)
						throw new IllegalStateException();
					if (fromY == toY + 1) {
						if (check <= -971729866)
							throw new IllegalStateException();
						if (0 == (tileFlags[fromX][fromY] & WALL_SOUTH)) {
							if (check <= -971729866)
								throw new IllegalStateException();
							return true;
						}
					}
				}
				if (toX == fromX && toY - 1 == fromY) {
					if (check <= -971729866)
						throw new IllegalStateException();
					if ((tileFlags[fromX][fromY] & WALL_NORTH) == 0) {
						if (check <= -971729866)
							throw new IllegalStateException();
						return true;
					}
				}
				if (toX - 1 == fromX) {
					if (check <= -971729866)
						throw new IllegalStateException();
					if (fromY == toY) {
						if (check <= -971729866)
							throw new IllegalStateException();
						if (0 == (tileFlags[fromX][fromY] & WALL_WEST)) {
							if (check <= -971729866)
								throw new IllegalStateException();
							return true;
						}
					}
				}
				if (1 + toX == fromX) {
					if (check <= -971729866)
						throw new IllegalStateException();
					if (fromY == toY) {
						if (check <= -971729866)
							throw new IllegalStateException();
						if (0 == (tileFlags[fromX][fromY] & 0x80)) {
							if (check <= -971729866)
								throw new IllegalStateException();
							return true;
						}
					}
				}
			}
			// Also the result for shapes other than 6, 7 and 8 when source and target differ.
			return false;
		} catch (RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "fm.g(" + ')');
		}
	}

	/**
	 * With a positive guard, sets the same bits at the same positions as addEdgeWalls. With guard
	 * 0 or below, no tile changes: each path throws or returns before its first write, and any
	 * throw comes out wrapped by ConfigDefinition.wrapException.
	 */
	public void addEdgeWallsChecked(int x, int y, int shape, int rotation, boolean extended, byte guard) {
		try {
			int lx = x - originX * 2082787509;
			int ly = y - -34806697 * originY;
			if (0 == shape) {
				// A shape 0 call with guard 0 or below throws here, before either tile is written.
				if (guard <= 0)
					throw new IllegalStateException();
				if (0 == rotation) {
					if (guard <= 0)
						throw new IllegalStateException();
					addTileBits(lx, ly, 128, (byte) 24);
					addTileBits(lx - 1, ly, WALL_WEST, (byte) 77);
				}
				if (rotation == 1) {
					if (guard <= 0)
						return;
					addTileBits(lx, ly, WALL_NORTH, (byte) 105);
					addTileBits(lx, ly + 1, WALL_SOUTH, (byte) 42);
				}
				if (2 == rotation) {
					if (guard <= 0)
						throw new IllegalStateException();
					addTileBits(lx, ly, WALL_WEST, (byte) 23);
					addTileBits(lx + 1, ly, 128, (byte) 40);
				}
				if (rotation == 3) {
					if (guard <= 0)
						return;
					addTileBits(lx, ly, WALL_SOUTH, (byte) 7);
					addTileBits(lx, ly - 1, WALL_NORTH, (byte) 8);
				}
			}
			// For a positive guard the middle test is false, so this block runs only for the
			// corner shapes 1 and 3.
			if (1 == shape || guard <= 0 || 3 == shape) {
				if (1 != shape && guard <= 0)
					throw new IllegalStateException();
				if (rotation == 0) {
					if (guard <= 0)
						return;
					addTileBits(lx, ly, 1, (byte) 45);
					addTileBits(lx - 1, ly + 1, 16, (byte) 121);
				}
				if (1 == rotation) {
					if (guard <= 0)
						throw new IllegalStateException();
					addTileBits(lx, ly, 4, (byte) 92);
					addTileBits(lx + 1, ly + 1, 64, (byte) 42);
				}
				if (2 == rotation) {
					if (guard <= 0)
						throw new IllegalStateException();
					addTileBits(lx, ly, 16, (byte) 19);
					addTileBits(lx + 1, ly - 1, 1, (byte) 42);
				}
				if (3 == rotation) {
					if (guard <= 0)
						throw new IllegalStateException();
					addTileBits(lx, ly, 64, (byte) 14);
					addTileBits(lx - 1, ly - 1, 4, (byte) 82);
				}
			}
			if (2 == shape) {
				if (guard <= 0)
					return;
				if (0 == rotation) {
					if (guard <= 0)
						return;
					addTileBits(lx, ly, 130, (byte) 98);
					addTileBits(lx - 1, ly, WALL_WEST, (byte) 26);
					addTileBits(lx, ly + 1, WALL_SOUTH, (byte) 61);
				}
				if (rotation == 1) {
					if (guard <= 0)
						throw new IllegalStateException();
					addTileBits(lx, ly, 10, (byte) 27);
					addTileBits(lx, 1 + ly, WALL_SOUTH, (byte) 24);
					addTileBits(lx + 1, ly, 128, (byte) 55);
				}
				if (2 == rotation) {
					addTileBits(lx, ly, 40, (byte) 43);
					addTileBits(lx + 1, ly, 128, (byte) 5);
					addTileBits(lx, ly - 1, WALL_NORTH, (byte) 87);
				}
				if (rotation == 3) {
					if (guard <= 0)
						return;
					addTileBits(lx, ly, 160, (byte) 113);
					addTileBits(lx, ly - 1, WALL_NORTH, (byte) 19);
					addTileBits(lx - 1, ly, WALL_WEST, (byte) 98);
				}
			}
			// With a positive guard the extended bits, each plain value shifted left by 9, are
			// added after the plain ones.
			if (extended) {
				if (guard <= 0)
					throw new IllegalStateException();
				if (0 == shape) {
					if (guard <= 0)
						throw new IllegalStateException();
					if (rotation == 0) {
						if (guard <= 0)
							throw new IllegalStateException();
						addTileBits(lx, ly, ITEM_FLAG, (byte) 109);
						addTileBits(lx - 1, ly, BLOCK_FLAG, (byte) 122);
					}
					if (rotation == 1) {
						if (guard <= 0)
							return;
						addTileBits(lx, ly, DOOR_FLAG, (byte) 107);
						addTileBits(lx, 1 + ly, 16384, (byte) 12);
					}
					if (rotation == 2) {
						if (guard <= 0)
							throw new IllegalStateException();
						addTileBits(lx, ly, BLOCK_FLAG, (byte) 18);
						addTileBits(lx + 1, ly, ITEM_FLAG, (byte) 30);
					}
					if (rotation == 3) {
						if (guard <= 0)
							throw new IllegalStateException();
						addTileBits(lx, ly, 16384, (byte) 75);
						addTileBits(lx, ly - 1, DOOR_FLAG, (byte) 58);
					}
				}
				if (1 == shape || 3 == shape) {
					if (guard <= 0)
						throw new IllegalStateException();
					if (rotation == 0) {
						addTileBits(lx, ly, 512, (byte) 48);
						addTileBits(lx - 1, 1 + ly, 8192, (byte) 23);
					}
					if (1 == rotation) {
						if (guard <= 0)
							throw new IllegalStateException();
						addTileBits(lx, ly, 2048, (byte) 51);
						addTileBits(lx + 1, ly + 1, 32768, (byte) 99);
					}
					if (rotation == 2) {
						if (guard <= 0)
							throw new IllegalStateException();
						addTileBits(lx, ly, 8192, (byte) 61);
						addTileBits(lx + 1, ly - 1, 512, (byte) 71);
					}
					if (rotation == 3) {
						if (guard <= 0)
							return;
						addTileBits(lx, ly, 32768, (byte) 114);
						addTileBits(lx - 1, ly - 1, 2048, (byte) 65);
					}
				}
				if (shape == 2) {
					if (guard <= 0)
						throw new IllegalStateException();
					if (rotation == 0) {
						if (guard <= 0)
							throw new IllegalStateException();
						addTileBits(lx, ly, 66560, (byte) 76);
						addTileBits(lx - 1, ly, BLOCK_FLAG, (byte) 21);
						addTileBits(lx, ly + 1, 16384, (byte) 87);
					}
					if (1 == rotation) {
						if (guard <= 0)
							throw new IllegalStateException();
						addTileBits(lx, ly, 5120, (byte) 92);
						addTileBits(lx, ly + 1, 16384, (byte) 98);
						addTileBits(1 + lx, ly, ITEM_FLAG, (byte) 96);
					}
					if (rotation == 2) {
						if (guard <= 0)
							throw new IllegalStateException();
						addTileBits(lx, ly, 20480, (byte) 114);
						addTileBits(1 + lx, ly, ITEM_FLAG, (byte) 65);
						addTileBits(lx, ly - 1, 1024, (byte) 10);
					}
					if (3 == rotation) {
						if (guard <= 0)
							throw new IllegalStateException();
						addTileBits(lx, ly, 81920, (byte) 28);
						addTileBits(lx, ly - 1, 1024, (byte) 81);
						addTileBits(lx - 1, ly, BLOCK_FLAG, (byte) 56);
					}
				}
			}
		} catch (final RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "fm.h(" + ')');
		}
	}

	/**
	 * The removal counterpart of addTileBits, by raw index with no bounds test. Failures are
	 * rethrown through ConfigDefinition.wrapException, and the salt argument does not change what
	 * is cleared.
	 */
	void clearTileBits(int x, int y, int bits, int salt) {
		try {
			tileFlags[x][y] &= ~bits;
		} catch (final RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "fm.s(" + ')');
		}
	}

	/**
	 * ORs 0x40000 into one tile with its own origin factors, giving the same index as setOccupied
	 * while both origins are 0.
	 */
	public void setOccupiedAltTwo(int x, int y) {
		int lx = x - 1952538707 * originX;
		int ly = y - originY * 247434653;
		tileFlags[lx][ly] |= 0x40000;
	}

	/**
	 * Sets 0x200000 like setLinkFlag, but an out-of-range index comes out wrapped by
	 * ConfigDefinition.wrapException.
	 */
	public void setLinkFlagChecked(int x, int y, int check) {
		try {
			int lx = x - 2082787509 * originX;
			int ly = y - -34806697 * originY;
			tileFlags[lx][ly] |= 0x200000;
		} catch (final RuntimeException runtimeexception) {
			throw ConfigDefinition.wrapException(runtimeexception, "fm.w(" + ')');
		}
	}

	/**
	 * Gives the same answer as isAdjacentToRect, with no check and no wrapper. A side tile whose
	 * index falls outside tileFlags throws an unwrapped ArrayIndexOutOfBoundsException, while
	 * positions inside the rectangle never read the array.
	 */
	public boolean canEnterRect(int x, int y, int rectX, int rectY, int rectW, int rectH, int flags) {
		int maxX = rectW + rectX - 1;
		int maxY = rectH + rectY - 1;
		if (x >= rectX && x <= maxX && y >= rectY && y <= maxY) {
			return true;
		}
		if (x == rectX - 1 && y >= rectY && y <= maxY
				&& (0 == (tileFlags[x - originX * 2082787509][y - -34806697 * originY] & WALL_WEST)
				&& 0 == (flags & WALL_WEST))) {
			return true;
		}
		if (x == maxX + 1 && y >= rectY
				&& (y <= maxY && (tileFlags[x - originX * 2082787509][y - -34806697 * originY] & 0x80) == 0
				&& (flags & 2) == 0)) {
			return true;
		}
		if (y == rectY - 1 && x >= rectX && x <= maxX
				&& (tileFlags[x - 2082787509 * originX][y - originY * -34806697] & WALL_NORTH) == 0
				&& 0 == (flags & 4)) {
			return true;
		}
		if (1 + maxY == y
				&& (x >= rectX
				&& (x <= maxX && ((tileFlags[x - originX * 2082787509][y - -34806697 * originY] & WALL_SOUTH) == 0
				&& (flags & 1) == 0)))) {
			return true;
		}
		return false;
	}

	/**
	 * Applies the same five tests as canEnterRect, in the same order, and gives the same result
	 * for the same arguments.
	 */
	public boolean canEnterArea(int x, int y, int rectX, int rectY, int rectW, int rectH, int flags) {
		int maxX = rectW + rectX - 1;
		int maxY = rectH + rectY - 1;
		if (x >= rectX && x <= maxX && y >= rectY && y <= maxY) {
			return true;
		}
		if (x == rectX - 1 && y >= rectY && y <= maxY
				&& (0 == (tileFlags[x - originX * 2082787509][y - -34806697 * originY] & WALL_WEST)
				&& 0 == (flags & WALL_WEST))) {
			return true;
		}
		if (x == maxX + 1
				&& (y >= rectY && y <= maxY)
				&& (tileFlags[x - originX * 2082787509][y - -34806697 * originY] & 0x80) == 0
				&& (flags & 2) == 0) {
			return true;
		}
		if (y == rectY - 1 && x >= rectX && x <= maxX
				&& (tileFlags[x - 2082787509 * originX][y - originY * -34806697] & WALL_NORTH) == 0
				&& 0 == (flags & 4)) {
			return true;
		}
		if (1 + maxY == y
				&& (x >= rectX
				&& (x <= maxX && ((tileFlags[x - originX * 2082787509][y - -34806697 * originY] & WALL_SOUTH) == 0
				&& (flags & 1) == 0)))) {
			return true;
		}
		return false;
	}

	/**
	 * Applies the same inside test and the same four side tests as canEnterRect, so the result is
	 * the same; only the grouping of the conditions differs.
	 */
	public boolean canExitArea(int x, int y, int rectX, int rectY, int rectW, int rectH, int flags) {
		int maxX = rectW + rectX - 1;
		int maxY = rectH + rectY - 1;
		if (x >= rectX && x <= maxX && y >= rectY && y <= maxY) {
			return true;
		}
		if (x == rectX - 1 && y >= rectY && y <= maxY
				&& (0 == (tileFlags[x - originX * 2082787509][y - -34806697 * originY] & WALL_WEST)
				&& 0 == (flags & WALL_WEST))) {
			return true;
		}
		if (x == maxX + 1 && y >= rectY && y <= maxY
				&& (tileFlags[x - originX * 2082787509][y - -34806697 * originY] & 0x80) == 0
				&& (flags & 2) == 0) {
			return true;
		}
		if (y == rectY - 1 && x >= rectX && x <= maxX
				&& (tileFlags[x - 2082787509 * originX][y - originY * -34806697] & WALL_NORTH) == 0
				&& 0 == (flags & 4)) {
			return true;
		}
		if (1 + maxY == y
				&& (x >= rectX
				&& x <= maxX
				&& (tileFlags[x - originX * 2082787509][y - -34806697 * originY] & WALL_SOUTH) == 0
				&& (flags & 1) == 0)) {
			return true;
		}
		return false;
	}

	/** Steps of the last route found by findRoute, oldest first (routeLength entries). */
	static int[] routeX = new int[25];
	/**
	 * Filled together with routeX, so index i of both arrays is one turning point.
	 */
	static int[] routeY = new int[25];
	/**
	 * 0 after a successful search means the mover already stands on the target or the best
	 * reachable tile.
	 */
	static int routeLength = 0;
	/** Breadth-first search scratch: the direction each tile was entered by (0 = unvisited) and its cost. */
	static int[][] searchDirections = new int[104][104];
	static int[][] searchCosts = new int[104][104];
	/**
	 * Ring buffer for the search frontier; indices wrap with & 4095, so 4095 plus one becomes 0.
	 */
	static int[] searchQueueX = new int[4096];
	static int[] searchQueueY = new int[4096];
	/** Flags that block entering a tile whatever the direction: object, floor blocks and unloaded tiles. */
	static final int MOVE_BLOCKED = 0x12c0100;

	/**
	 * Breadth-first path search on the collision map of the current plane from (srcX, srcY) to
	 * the target: the tile (destX, destY) itself, or, when locType is not 0, a spot from which the
	 * wall (shape locType - 1, rotation) or wall decoration there is reached, or, with sizeX and
	 * sizeY, a tile beside the sizeX x sizeY loc at (destX, destY) on a side its reachMask allows.
	 * When the target is not reached and nearest is set, the reachable tile closest to the target
	 * (within 10 tiles) is used. On success the route's turning points (at most 25) are left in
	 * routeX/routeY/routeLength, the first being the first step taken, and true is returned.
	 */
	static boolean findRoute(int srcX, int srcY, int destX, int destY, boolean nearest, int locType, int rotation,
			int sizeX, int sizeY, int reachMask, int type) {
		// The search indexes tileFlags directly with its own coordinates and never subtracts the
		// origin. Coordinates must therefore already be array indices from 0 to 103, and the grid
		// must be at least 104 tiles on each side.
		TileGrid grid = client.collisionMaps[ModelLoader.plane * -877360235];
		// Every search starts from a clean slate. Direction 0 means not yet visited, and 99999999
		// keeps unvisited tiles out of the nearest-tile scan, which accepts costs below 100 only.
		for (int x = 0; x < 104; x++) {
			for (int y = 0; y < 104; y++) {
				searchDirections[x][y] = 0;
				searchCosts[x][y] = 99999999;
			}
		}
		int x = srcX;
		int y = srcY;
		// 99 is a nonzero marker, so the source is never queued again; the walk back stops at the
		// source before this value would be read as a direction.
		searchDirections[x][y] = 99;
		searchCosts[x][y] = 0;
		int head = 0;
		int tail = 0;
		searchQueueX[tail] = x;
		searchQueueY[tail++] = y;
		boolean reached = false;
		int[][] flags = grid.tileFlags;
		// The queue is empty when head catches up with tail; tiles leave in order of cost, so the
		// first one to meet a goal test has the lowest cost.
		while (head != tail) {
			x = searchQueueX[head];
			y = searchQueueY[head];
			head = head + 1 & 4095;
			// The goal is tested when a tile leaves the queue, not when it is entered, so x and y
			// hold the reached tile when the loop breaks.
			if (x == destX && y == destY) {
				reached = true;
				break;
			}
			if (locType != 0) {
				// locType 1 to 4 map to canMove shapes 0 to 3, and locType 10 maps to shape 9;
				// canMove itself accepts only shapes 0, 2 and 9.
				if ((locType < 5 || locType == 10) && grid.canMove(x, y, destX, destY, locType - 1, rotation)) {
					reached = true;
					break;
				}
				// locType 7 to 9 map to shapes 6 to 8, which canMoveAlt handles. The check 0 is
				// above -971729866, so none of its guard throws fire.
				if (locType < 10 && grid.canMoveAlt(x, y, destX, destY, locType - 1, rotation, 0)) {
					reached = true;
					break;
				}
			}
			// Only when both sizes are nonzero; 400000000 is above isAdjacentToRect's threshold of
			// 368486312, so its guards pass and reachMask decides which sides are open.
			if (sizeX != 0 && sizeY != 0
					&& grid.isAdjacentToRect(x, y, destX, destY, sizeX, sizeY, reachMask, 400000000)) {
				reached = true;
				break;
			}
			// Every step, straight or diagonal, adds 1, so cost is the number of steps from the
			// source.
			int cost = searchCosts[x][y] + 1;
			// West, east, south and north: the tile entered must not carry the wall facing back.
			if (x > 0 && searchDirections[x - 1][y] == 0 && (flags[x - 1][y] & (MOVE_BLOCKED | 0x08)) == 0) {
				// Direction 2 records a step toward x-1. The neighbours are tried west, east,
				// south and north, then diagonally, and the first to claim a tile sets its
				// direction, which shapes the route when costs tie.
				tail = visit(x - 1, y, 2, cost, tail);
			}
			if (x < 103 && searchDirections[x + 1][y] == 0 && (flags[x + 1][y] & (MOVE_BLOCKED | 0x80)) == 0) {
				tail = visit(x + 1, y, 8, cost, tail);
			}
			if (y > 0 && searchDirections[x][y - 1] == 0 && (flags[x][y - 1] & (MOVE_BLOCKED | 0x02)) == 0) {
				tail = visit(x, y - 1, 1, cost, tail);
			}
			if (y < 103 && searchDirections[x][y + 1] == 0 && (flags[x][y + 1] & (MOVE_BLOCKED | 0x20)) == 0) {
				tail = visit(x, y + 1, 4, cost, tail);
			}
			// Diagonals also need both tiles beside the corner to be passable.
			if (x > 0 && y > 0 && searchDirections[x - 1][y - 1] == 0
					&& (flags[x - 1][y - 1] & (MOVE_BLOCKED | 0x0e)) == 0
					&& (flags[x - 1][y] & (MOVE_BLOCKED | 0x08)) == 0 && (flags[x][y - 1] & (MOVE_BLOCKED | 0x02)) == 0) {
				// Direction 3 is 1 | 2, a step toward both x-1 and y-1. The target tile must also
				// be clear of 0x04, and both tiles beside the corner must be passable.
				tail = visit(x - 1, y - 1, 3, cost, tail);
			}
			if (x < 103 && y > 0 && searchDirections[x + 1][y - 1] == 0
					&& (flags[x + 1][y - 1] & (MOVE_BLOCKED | 0x83)) == 0
					&& (flags[x + 1][y] & (MOVE_BLOCKED | 0x80)) == 0 && (flags[x][y - 1] & (MOVE_BLOCKED | 0x02)) == 0) {
				// Direction 9 is 8 | 1, toward x+1 and y-1, with 0x83 combining the two facing
				// bits and 0x01 on the target.
				tail = visit(x + 1, y - 1, 9, cost, tail);
			}
			if (x > 0 && y < 103 && searchDirections[x - 1][y + 1] == 0
					&& (flags[x - 1][y + 1] & (MOVE_BLOCKED | 0x38)) == 0
					&& (flags[x - 1][y] & (MOVE_BLOCKED | 0x08)) == 0 && (flags[x][y + 1] & (MOVE_BLOCKED | 0x20)) == 0) {
				// Direction 6 is 2 | 4, toward x-1 and y+1, with 0x38 combining 0x08, 0x20 and
				// 0x10.
				tail = visit(x - 1, y + 1, 6, cost, tail);
			}
			if (x < 103 && y < 103 && searchDirections[x + 1][y + 1] == 0
					&& (flags[x + 1][y + 1] & (MOVE_BLOCKED | 0xe0)) == 0
					&& (flags[x + 1][y] & (MOVE_BLOCKED | 0x80)) == 0 && (flags[x][y + 1] & (MOVE_BLOCKED | 0x20)) == 0) {
				// Direction 12 is 8 | 4, toward x+1 and y+1, with 0xe0 combining 0x80, 0x20 and
				// 0x40.
				tail = visit(x + 1, y + 1, 12, cost, tail);
			}
		}
		if (!reached) {
			if (!nearest) {
				return false;
			}
			// The visited tile nearest the target area, then the cheapest among equals.
			int bestDistance = Integer.MAX_VALUE;
			int bestCost = Integer.MAX_VALUE;
			// A zero size is treated as a single tile, so a point target becomes a 1 by 1 area.
			int w = sizeX == 0 ? 1 : sizeX;
			int h = sizeY == 0 ? 1 : sizeY;
			for (int cx = destX - 10; cx <= destX + 10; cx++) {
				for (int cy = destY - 10; cy <= destY + 10; cy++) {
					// Only tiles inside the 21 by 21 window around the target count, and only
					// those reached within 99 steps.
					if (cx < 0 || cy < 0 || cx >= 104 || cy >= 104 || searchCosts[cx][cy] >= 100) {
						continue;
					}
					// The gap to the target area along x. For destX 50 and w 2 the area is columns
					// 50 and 51, so column 47 gives 3, 53 gives 2 and 51 gives 0.
					int dx = cx < destX ? destX - cx : cx > destX + w - 1 ? cx - (destX + w - 1) : 0;
					int dy = cy < destY ? destY - cy : cy > destY + h - 1 ? cy - (destY + h - 1) : 0;
					// The squared distance is enough for comparison. A gap of 2 and 1 scores 5,
					// which beats a gap of 3 and 0 at 9.
					int distance = dx * dx + dy * dy;
					// Equal distances keep the cheaper tile, and full ties keep the first found,
					// which is the lowest cx, then the lowest cy.
					if (distance < bestDistance || distance == bestDistance && searchCosts[cx][cy] < bestCost) {
						bestDistance = distance;
						bestCost = searchCosts[cx][cy];
						x = cx;
						y = cy;
					}
				}
			}
			// No visited tile lay in the window, so there is nothing to walk toward.
			if (bestDistance == Integer.MAX_VALUE) {
				return false;
			}
		}
		// The end tile is the source itself, so the route is empty but the search still succeeds.
		if (x == srcX && y == srcY) {
			routeLength = 0;
			return true;
		}
		// Walk back along the entry directions, keeping the tiles where the direction changes.
		int count = 0;
		// Sized like the queue because the walk back can record far more points than the 25 kept.
		int[] backX = new int[4096];
		int[] backY = new int[4096];
		// The end tile is always stored first, so it becomes the last route step unless the cap
		// removes it.
		backX[count] = x;
		backY[count++] = y;
		int direction = searchDirections[x][y];
		int last = direction;
		// Each step reverses the stored direction. For example, a tile entered with 3 came from
		// x+1, y+1, so both are incremented. The source is never stored.
		while (x != srcX || y != srcY) {
			// A tile is stored when its entry direction differs from the tile after it. Tiles
			// entered with 4, 4 and then 8 on the way back store the end tile and the tile where
			// the path turned.
			if (direction != last) {
				last = direction;
				backX[count] = x;
				backY[count++] = y;
			}
			if ((direction & 2) != 0) {
				x++;
			} else if ((direction & 8) != 0) {
				x--;
			}
			if ((direction & 1) != 0) {
				y++;
			} else if ((direction & 4) != 0) {
				y--;
			}
			direction = searchDirections[x][y];
		}
		// Only the 25 points nearest the source are copied. With 30 points, routeX[0] through
		// routeX[24] take backX[29] down to backX[5], and the end tile is dropped.
		int steps = count > 25 ? 25 : count;
		routeLength = steps;
		for (int i = 0; i < steps; i++) {
			// Reverses the order so index 0 is the first turning point after the source. A
			// straight eastward path from (10, 10) to (13, 10) gives routeLength 1 with (13, 10)
			// alone.
			routeX[i] = backX[count - 1 - i];
			routeY[i] = backY[count - 1 - i];
		}
		return true;
	}

	/** Marks (x, y) as entered by direction (bits 1 south-going, 2 west-going, 4 north, 8 east) and queues it. */
	static int visit(int x, int y, int direction, int cost, int tail) {
		// Direction and cost are set before queueing, so the visited tests in findRoute stop a
		// tile from being queued twice. Returns the advanced tail, wrapping at 4096.
		searchDirections[x][y] = direction;
		searchCosts[x][y] = cost;
		searchQueueX[tail] = x;
		searchQueueY[tail] = y;
		return tail + 1 & 4095;
	}
}
