/**
 * The drawable (lit) model: vertices, faces with lit colours (faceColors3 -1 marks a flat face,
 * -2 a hidden one), alphas, textures and the vertex/face label groups animation frames move.
 * It is a scene renderable: the scene draws it through applyLayout, widgets through render and
 * renderOrtho, and while picking is on every model drawn under the pick point records its uid.
 * boundsMask (from SpriteSource) carries the height encoded like every renderable's.
 */
public class ChildSource extends SpriteSource {
	/** Mouse picking, set up by the scene drawer around each frame. */
	public static boolean pickingEnabled = false;
	public static int pickX = 0;
	public static int pickY = 0;
	public static int pickedCount = 0;
	public static int[] pickedUids = new int[1000];

	// Scratch for one draw.
	static int[] screenX = new int[4096];
	static int[] screenY = new int[4096];
	static int[] viewZ = new int[4096];
	static int[] viewXs = new int[4096];
	static int[] viewYs = new int[4096];

	int vertexCount = 0;
	int[] verticesX;
	int[] verticesY;
	int[] verticesZ;
	int faceCount = 0;
	int[] indices1;
	int[] indices2;
	int[] indices3;
	int[] faceColors1;
	int[] faceColors2;
	int[] faceColors3;
	byte[] faceAlphas;
	byte[] facePriorities;
	short[] faceTextures;
	byte[] textureCoords;
	int[] vertexLabels;
	int[] faceLabels;
	/** Vertex indices per label, and face indices per label. */
	int[][] vertexGroups;
	int[][] faceGroups;
	/** A model standing on one tile (an item, a small NPC): picked by its screen bounds. */
	public boolean marked = false;
	/** Height above the origin (the model's top is at -height), bottom below it, xz radius. */
	public int height;
	int bottomY;
	int radius;
	int diameter;
	boolean boundsValid = false;

	ChildSource() {
	}

	/** The model shell lit from data: vertices copied, faces shared, colours filled by the lighter. */
	ChildSource(CompositeModel data) {
		this.vertexCount = data.vertexCount;
		this.verticesX = data.vertexX.clone();
		this.verticesY = data.vertexY.clone();
		this.verticesZ = data.vertexZ.clone();
		this.faceCount = data.faceCount;
		this.indices1 = data.faceA;
		this.indices2 = data.faceB;
		this.indices3 = data.faceC;
		this.faceColors1 = new int[this.faceCount];
		this.faceColors2 = new int[this.faceCount];
		this.faceColors3 = new int[this.faceCount];
		this.faceAlphas = data.faceAlphas;
		this.facePriorities = data.facePriorities;
		this.faceTextures = data.faceTextures;
		this.textureCoords = data.textureCoords;
		this.vertexLabels = data.vertexLabels;
		this.faceLabels = data.faceLabels;
		this.vertexGroups = groups(this.vertexLabels, this.vertexCount);
		this.faceGroups = groups(this.faceLabels, this.faceCount);
	}

	/** Joins the first count models into one (for example an NPC and its spot animation). */
	public ChildSource(ChildSource[] parts, int count) {
		boolean alphas = false;
		boolean priorities = false;
		boolean textures = false;
		boolean vertexLabels = false;
		boolean faceLabels = false;
		for (int p = 0; p < count; ++p) {
			ChildSource part = parts[p];
			if (part != null) {
				this.vertexCount += part.vertexCount;
				this.faceCount += part.faceCount;
				alphas |= part.faceAlphas != null;
				priorities |= part.facePriorities != null;
				textures |= part.faceTextures != null;
				vertexLabels |= part.vertexLabels != null;
				faceLabels |= part.faceLabels != null;
			}
		}
		this.verticesX = new int[this.vertexCount];
		this.verticesY = new int[this.vertexCount];
		this.verticesZ = new int[this.vertexCount];
		this.indices1 = new int[this.faceCount];
		this.indices2 = new int[this.faceCount];
		this.indices3 = new int[this.faceCount];
		this.faceColors1 = new int[this.faceCount];
		this.faceColors2 = new int[this.faceCount];
		this.faceColors3 = new int[this.faceCount];
		this.faceAlphas = alphas ? new byte[this.faceCount] : null;
		this.facePriorities = priorities ? new byte[this.faceCount] : null;
		if (textures) {
			this.faceTextures = new short[this.faceCount];
			this.textureCoords = new byte[this.faceCount * 6];
		}
		this.vertexLabels = vertexLabels ? new int[this.vertexCount] : null;
		this.faceLabels = faceLabels ? new int[this.faceCount] : null;
		int vertexBase = 0;
		int faceBase = 0;
		for (int p = 0; p < count; ++p) {
			ChildSource part = parts[p];
			if (part == null) {
				continue;
			}
			System.arraycopy(part.verticesX, 0, this.verticesX, vertexBase, part.vertexCount);
			System.arraycopy(part.verticesY, 0, this.verticesY, vertexBase, part.vertexCount);
			System.arraycopy(part.verticesZ, 0, this.verticesZ, vertexBase, part.vertexCount);
			if (part.vertexLabels != null) {
				System.arraycopy(part.vertexLabels, 0, this.vertexLabels, vertexBase, part.vertexCount);
			}
			for (int f = 0; f < part.faceCount; ++f) {
				int face = faceBase + f;
				this.indices1[face] = part.indices1[f] + vertexBase;
				this.indices2[face] = part.indices2[f] + vertexBase;
				this.indices3[face] = part.indices3[f] + vertexBase;
				this.faceColors1[face] = part.faceColors1[f];
				this.faceColors2[face] = part.faceColors2[f];
				this.faceColors3[face] = part.faceColors3[f];
				if (alphas && part.faceAlphas != null) {
					this.faceAlphas[face] = part.faceAlphas[f];
				}
				if (priorities && part.facePriorities != null) {
					this.facePriorities[face] = part.facePriorities[f];
				}
				if (textures) {
					this.faceTextures[face] = part.faceTextures != null ? part.faceTextures[f] : -1;
					if (part.textureCoords != null) {
						System.arraycopy(part.textureCoords, f * 6, this.textureCoords, face * 6, 6);
					}
				}
				if (faceLabels && part.faceLabels != null) {
					this.faceLabels[face] = part.faceLabels[f];
				}
			}
			vertexBase += part.vertexCount;
			faceBase += part.faceCount;
		}
		this.vertexGroups = groups(this.vertexLabels, this.vertexCount);
		this.faceGroups = groups(this.faceLabels, this.faceCount);
		this.computeBounds();
	}

	/** Indices per label value. */
	static int[][] groups(int[] labels, int count) {
		if (labels == null) {
			return null;
		}
		int max = -1;
		for (int i = 0; i < count; ++i) {
			max = Math.max(max, labels[i]);
		}
		int[] sizes = new int[max + 1];
		for (int i = 0; i < count; ++i) {
			++sizes[labels[i]];
		}
		int[][] result = new int[max + 1][];
		for (int label = 0; label <= max; ++label) {
			result[label] = new int[sizes[label]];
			sizes[label] = 0;
		}
		for (int i = 0; i < count; ++i) {
			int label = labels[i];
			result[label][sizes[label]++] = i;
		}
		return result;
	}

	@Override
	protected ChildSource getChildHandle(int guard) {
		return this;
	}

	/**
	 * A copy that can be posed: its own vertex arrays, the rest shared; the face alphas are shared
	 * when shareAlphas is set and copied otherwise (an animation may change them).
	 */
	public ChildSource copy(boolean shareAlphas) {
		ChildSource copy = new ChildSource();
		copy.vertexCount = this.vertexCount;
		copy.verticesX = this.verticesX.clone();
		copy.verticesY = this.verticesY.clone();
		copy.verticesZ = this.verticesZ.clone();
		copy.faceCount = this.faceCount;
		copy.indices1 = this.indices1;
		copy.indices2 = this.indices2;
		copy.indices3 = this.indices3;
		copy.faceColors1 = this.faceColors1;
		copy.faceColors2 = this.faceColors2;
		copy.faceColors3 = this.faceColors3;
		copy.faceAlphas = shareAlphas || this.faceAlphas == null ? this.faceAlphas : this.faceAlphas.clone();
		copy.facePriorities = this.facePriorities;
		copy.faceTextures = this.faceTextures;
		copy.textureCoords = this.textureCoords;
		copy.vertexLabels = this.vertexLabels;
		copy.faceLabels = this.faceLabels;
		copy.vertexGroups = this.vertexGroups;
		copy.faceGroups = this.faceGroups;
		copy.marked = this.marked;
		copy.height = this.height;
		copy.bottomY = this.bottomY;
		copy.radius = this.radius;
		copy.diameter = this.diameter;
		copy.boundsMask = this.boundsMask;
		copy.boundsValid = this.boundsValid;
		return copy;
	}

	/** Height, bottom and radius from the vertices; boundsMask gets the encoded height. */
	public void computeBounds() {
		int top = 0;
		int bottom = 0;
		int radiusSq = 0;
		for (int i = 0; i < this.vertexCount; ++i) {
			int y = this.verticesY[i];
			if (-y > top) {
				top = -y;
			}
			if (y > bottom) {
				bottom = y;
			}
			int r = this.verticesX[i] * this.verticesX[i] + this.verticesZ[i] * this.verticesZ[i];
			if (r > radiusSq) {
				radiusSq = r;
			}
		}
		this.height = top;
		this.bottomY = bottom;
		this.radius = (int) (Math.sqrt((double) radiusSq) + 0.99);
		this.diameter = (int) (Math.sqrt((double) (this.radius * this.radius + top * top)) + 0.99)
				+ (int) (Math.sqrt((double) (this.radius * this.radius + bottom * bottom)) + 0.99);
		this.boundsMask = top * 1439217499;
		this.boundsValid = true;
	}

	public int getModelHeight() {
		if (!this.boundsValid) {
			this.computeBounds();
		}
		return this.height;
	}

	public void translate(int x, int y, int z) {
		for (int i = 0; i < this.vertexCount; ++i) {
			this.verticesX[i] += x;
			this.verticesY[i] += y;
			this.verticesZ[i] += z;
		}
		this.boundsValid = false;
	}

	/** Scales by x / 128, y / 128, z / 128. */
	public void scale(int x, int y, int z) {
		for (int i = 0; i < this.vertexCount; ++i) {
			this.verticesX[i] = this.verticesX[i] * x / 128;
			this.verticesY[i] = this.verticesY[i] * y / 128;
			this.verticesZ[i] = this.verticesZ[i] * z / 128;
		}
		this.boundsValid = false;
	}

	/** A quarter turn about the vertical axis. */
	public void rotate90() {
		for (int i = 0; i < this.vertexCount; ++i) {
			int x = this.verticesX[i];
			this.verticesX[i] = this.verticesZ[i];
			this.verticesZ[i] = -x;
		}
	}

	/** Turns about the x axis by angle (2048 a turn), for example to tilt a projectile. */
	public void rotatePitch(int angle) {
		int sin = Interfaces.sine[angle & 2047];
		int cos = Interfaces.cosine[angle & 2047];
		for (int i = 0; i < this.vertexCount; ++i) {
			int y = this.verticesY[i];
			int z = this.verticesZ[i];
			this.verticesY[i] = y * cos - z * sin >> 16;
			this.verticesZ[i] = y * sin + z * cos >> 16;
		}
		this.boundsValid = false;
	}

	/**
	 * Fits the model to the ground: each vertex is moved by the ground height under it (heights
	 * per 128-unit tile corner, interpolated) less height, the ground height at the origin. With
	 * contourHeight > 0 only vertices within that height of the base move fully; higher ones move
	 * less, down to none at twice that height. With copy the change goes to a copy, else to this model.
	 */
	public ChildSource contour(int[][] heights, int x, int height, int y, boolean copy, int contourHeight) {
		ChildSource model = copy ? this.copy(true) : this;
		for (int i = 0; i < model.vertexCount; ++i) {
			int worldX = x + model.verticesX[i];
			int worldY = y + model.verticesZ[i];
			int offset = groundHeight(heights, worldX, worldY) - height;
			if (contourHeight > 0) {
				int above = -model.verticesY[i];
				if (above > contourHeight) {
					int rest = 2 * contourHeight - above;
					offset = rest <= 0 ? 0 : offset * rest / contourHeight;
				}
			}
			model.verticesY[i] += offset;
		}
		model.boundsValid = false;
		return model;
	}

	static int groundHeight(int[][] heights, int x, int y) {
		int tileX = x >> 7;
		int tileY = y >> 7;
		if (tileX < 0 || tileY < 0 || tileX + 1 >= heights.length || tileY + 1 >= heights[0].length) {
			tileX = Math.max(0, Math.min(heights.length - 1, tileX));
			tileY = Math.max(0, Math.min(heights[0].length - 1, tileY));
			return heights[tileX][tileY];
		}
		int fx = x & 127;
		int fy = y & 127;
		int south = heights[tileX][tileY] * (128 - fx) + heights[tileX + 1][tileY] * fx >> 7;
		int north = heights[tileX][tileY + 1] * (128 - fx) + heights[tileX + 1][tileY + 1] * fx >> 7;
		return south * (128 - fy) + north * fy >> 7;
	}

	// Origin of the current animation frame (transform type 0).
	static int originX;
	static int originY;
	static int originZ;

	/**
	 * One animation transform over the vertex groups (or, for type 5, face groups) named in labels:
	 * 0 sets the origin to their centre plus (dx, dy, dz); 1 moves them; 2 turns them about the
	 * origin (angles in 256ths of a turn, applied z, x, then y); 3 scales them about the origin by
	 * d / 128; 5 adds dx * 8 to the face alphas.
	 */
	public void transform(int type, int[] labels, int dx, int dy, int dz) {
		if (labels == null) {
			return;
		}
		if (type == 5) {
			if (this.faceGroups == null || this.faceAlphas == null) {
				return;
			}
			for (int label : labels) {
				if (label < 0 || label >= this.faceGroups.length) {
					continue;
				}
				for (int face : this.faceGroups[label]) {
					int value = (this.faceAlphas[face] & 0xff) + dx * 8;
					this.faceAlphas[face] = (byte) (value < 0 ? 0 : (value > 255 ? 255 : value));
				}
			}
			return;
		}
		if (this.vertexGroups == null) {
			return;
		}
		if (type == 0) {
			int count = 0;
			originX = 0;
			originY = 0;
			originZ = 0;
			for (int label : labels) {
				if (label < 0 || label >= this.vertexGroups.length) {
					continue;
				}
				for (int v : this.vertexGroups[label]) {
					originX += this.verticesX[v];
					originY += this.verticesY[v];
					originZ += this.verticesZ[v];
					++count;
				}
			}
			if (count > 0) {
				originX = originX / count + dx;
				originY = originY / count + dy;
				originZ = originZ / count + dz;
			} else {
				originX = dx;
				originY = dy;
				originZ = dz;
			}
			return;
		}
		for (int label : labels) {
			if (label < 0 || label >= this.vertexGroups.length) {
				continue;
			}
			for (int v : this.vertexGroups[label]) {
				if (type == 1) {
					this.verticesX[v] += dx;
					this.verticesY[v] += dy;
					this.verticesZ[v] += dz;
				} else if (type == 2) {
					int x = this.verticesX[v] - originX;
					int y = this.verticesY[v] - originY;
					int z = this.verticesZ[v] - originZ;
					int roll = (dz & 255) * 8;
					int pitch = (dx & 255) * 8;
					int yaw = (dy & 255) * 8;
					if (roll != 0) {
						int sin = Interfaces.sine[roll];
						int cos = Interfaces.cosine[roll];
						int nx = y * sin + x * cos >> 16;
						y = y * cos - x * sin >> 16;
						x = nx;
					}
					if (pitch != 0) {
						int sin = Interfaces.sine[pitch];
						int cos = Interfaces.cosine[pitch];
						int ny = y * cos - z * sin >> 16;
						z = y * sin + z * cos >> 16;
						y = ny;
					}
					if (yaw != 0) {
						int sin = Interfaces.sine[yaw];
						int cos = Interfaces.cosine[yaw];
						int nx = z * sin + x * cos >> 16;
						z = z * cos - x * sin >> 16;
						x = nx;
					}
					this.verticesX[v] = x + originX;
					this.verticesY[v] = y + originY;
					this.verticesZ[v] = z + originZ;
				} else if (type == 3) {
					this.verticesX[v] = (this.verticesX[v] - originX) * dx / 128 + originX;
					this.verticesY[v] = (this.verticesY[v] - originY) * dy / 128 + originY;
					this.verticesZ[v] = (this.verticesZ[v] - originZ) * dz / 128 + originZ;
				}
			}
		}
		this.boundsValid = false;
	}

	private static void ensureScratch(int count) {
		if (screenX.length < count) {
			int size = Math.max(count, screenX.length * 2);
			screenX = new int[size];
			screenY = new int[size];
			viewZ = new int[size];
			viewXs = new int[size];
			viewYs = new int[size];
		}
	}

	/**
	 * The scene draw. The model stands at (x, y, z) relative to the camera, turned by orientation
	 * (2048 a turn); the camera's yaw and pitch come as sines and cosines. uid is recorded when
	 * picking finds the model under the pick point.
	 */
	@Override
	void applyLayout(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, int uid) {
		if (!this.boundsValid) {
			this.computeBounds();
		}
		// Reject the model when its bounding sphere lies wholly behind the near plane.
		int tempZ = z * yawCos - x * yawSin >> 16;
		int centreDepth = y * pitchSin + tempZ * pitchCos >> 16;
		if (centreDepth + this.diameter < 50) {
			return;
		}
		int orientSin = Interfaces.sine[orientation & 2047];
		int orientCos = Interfaces.cosine[orientation & 2047];
		ensureScratch(this.vertexCount);
		for (int i = 0; i < this.vertexCount; ++i) {
			int vx = this.verticesX[i];
			int vy = this.verticesY[i];
			int vz = this.verticesZ[i];
			if (orientation != 0) {
				int nx = vz * orientSin + vx * orientCos >> 16;
				vz = vz * orientCos - vx * orientSin >> 16;
				vx = nx;
			}
			vx += x;
			vy += y;
			vz += z;
			int rx = vx * yawCos + vz * yawSin >> 16;
			int rz = vz * yawCos - vx * yawSin >> 16;
			int ry = vy * pitchCos - rz * pitchSin >> 16;
			int depth = vy * pitchSin + rz * pitchCos >> 16;
			project(i, rx, ry, depth);
		}
		this.drawFaces(uid, true);
	}

	/**
	 * The interface draw: turned by yaw, roll and pitch (2048 a turn) about the model origin, then
	 * moved by (offsetX, offsetY, offsetZ) in view space, and projected from the projection centre.
	 */
	public void render(int orientation, int yaw, int roll, int pitch, int offsetX, int offsetY, int offsetZ) {
		this.renderWith(orientation, yaw, roll, pitch, offsetX, offsetY, offsetZ, 0);
	}

	/** Like render, projected orthographically: zoom is the depth every vertex is divided by. */
	public void renderOrtho(int orientation, int yaw, int roll, int pitch, int offsetX, int offsetY, int offsetZ, int zoom) {
		this.renderWith(orientation, yaw, roll, pitch, offsetX, offsetY, offsetZ, zoom <= 0 ? 1 : zoom);
	}

	private void renderWith(int orientation, int yaw, int roll, int pitch, int offsetX, int offsetY, int offsetZ, int orthoZoom) {
		ensureScratch(this.vertexCount);
		int orientSin = Interfaces.sine[orientation & 2047];
		int orientCos = Interfaces.cosine[orientation & 2047];
		int yawSin = Interfaces.sine[yaw & 2047];
		int yawCos = Interfaces.cosine[yaw & 2047];
		int rollSin = Interfaces.sine[roll & 2047];
		int rollCos = Interfaces.cosine[roll & 2047];
		int pitchSin = Interfaces.sine[pitch & 2047];
		int pitchCos = Interfaces.cosine[pitch & 2047];
		for (int i = 0; i < this.vertexCount; ++i) {
			int x = this.verticesX[i];
			int y = this.verticesY[i];
			int z = this.verticesZ[i];
			if (orientation != 0) {
				int nx = z * orientSin + x * orientCos >> 16;
				z = z * orientCos - x * orientSin >> 16;
				x = nx;
			}
			if (yaw != 0) {
				int nx = z * yawSin + x * yawCos >> 16;
				z = z * yawCos - x * yawSin >> 16;
				x = nx;
			}
			if (roll != 0) {
				int nx = y * rollSin + x * rollCos >> 16;
				y = y * rollCos - x * rollSin >> 16;
				x = nx;
			}
			if (pitch != 0) {
				int ny = y * pitchCos - z * pitchSin >> 16;
				z = y * pitchSin + z * pitchCos >> 16;
				y = ny;
			}
			x += offsetX;
			y += offsetY;
			z += offsetZ;
			if (orthoZoom > 0) {
				viewXs[i] = x;
				viewYs[i] = y;
				viewZ[i] = z;
				screenX[i] = Interfaces.centerX + (x << 9) / orthoZoom;
				screenY[i] = Interfaces.centerY + (y << 9) / orthoZoom;
			} else {
				project(i, x, y, z);
			}
		}
		this.drawFaces(-1, false);
	}

	private static void project(int i, int x, int y, int depth) {
		viewXs[i] = x;
		viewYs[i] = y;
		viewZ[i] = depth;
		if (depth >= 50) {
			screenX[i] = Interfaces.centerX + (x << 9) / depth;
			screenY[i] = Interfaces.centerY + (y << 9) / depth;
		} else {
			screenX[i] = Integer.MIN_VALUE;
		}
	}

	/** Paints the projected faces back to front; records uid if a face covers the pick point. */
	private void drawFaces(int uid, boolean pick) {
		// Sort key: far faces first, then by priority; the face index rides in the low 20 bits.
		long[] keys = new long[this.faceCount];
		int visible = 0;
		boolean picked = false;
		int pickAbsX = Interfaces.viewportLeft + pickX;
		int pickAbsY = Interfaces.viewportTop + pickY;
		int boundsLeft = Integer.MAX_VALUE;
		int boundsRight = Integer.MIN_VALUE;
		int boundsTop = Integer.MAX_VALUE;
		int boundsBottom = Integer.MIN_VALUE;
		for (int f = 0; f < this.faceCount; ++f) {
			if (this.faceColors3[f] == -2) {
				continue;
			}
			int a = this.indices1[f];
			int b = this.indices2[f];
			int c = this.indices3[f];
			if (screenX[a] == Integer.MIN_VALUE || screenX[b] == Integer.MIN_VALUE || screenX[c] == Integer.MIN_VALUE) {
				continue;
			}
			// Faces whose corners run clockwise on screen face the viewer; the others are culled.
			long area = (long) (screenX[b] - screenX[a]) * (screenY[c] - screenY[a])
					- (long) (screenY[b] - screenY[a]) * (screenX[c] - screenX[a]);
			if (area <= 0) {
				continue;
			}
			if (pick && pickingEnabled && !picked) {
				if (this.marked) {
					boundsLeft = Math.min(boundsLeft, Math.min(screenX[a], Math.min(screenX[b], screenX[c])));
					boundsRight = Math.max(boundsRight, Math.max(screenX[a], Math.max(screenX[b], screenX[c])));
					boundsTop = Math.min(boundsTop, Math.min(screenY[a], Math.min(screenY[b], screenY[c])));
					boundsBottom = Math.max(boundsBottom, Math.max(screenY[a], Math.max(screenY[b], screenY[c])));
				} else if (inside(pickAbsX, pickAbsY, a, b, c)) {
					picked = true;
				}
			}
			long depth = (long) viewZ[a] + viewZ[b] + viewZ[c];
			int priority = this.facePriorities == null ? 0 : this.facePriorities[f] & 0xff;
			keys[visible++] = ((-depth << 8) + priority << 20) + f;
		}
		if (this.marked && pickAbsX >= boundsLeft && pickAbsX <= boundsRight && pickAbsY >= boundsTop && pickAbsY <= boundsBottom) {
			picked = true;
		}
		if (picked && pickedCount < pickedUids.length) {
			boolean known = false;
			for (int i = 0; i < pickedCount; ++i) {
				if (pickedUids[i] == uid) {
					known = true;
					break;
				}
			}
			if (!known) {
				pickedUids[pickedCount++] = uid;
			}
		}
		java.util.Arrays.sort(keys, 0, visible);
		for (int i = 0; i < visible; ++i) {
			this.drawFace((int) (keys[i] & 0xfffff));
		}
		Interfaces.alpha = 0;
	}

	private static boolean inside(int px, int py, int a, int b, int c) {
		long d1 = (long) (screenX[b] - screenX[a]) * (py - screenY[a]) - (long) (screenY[b] - screenY[a]) * (px - screenX[a]);
		long d2 = (long) (screenX[c] - screenX[b]) * (py - screenY[b]) - (long) (screenY[c] - screenY[b]) * (px - screenX[b]);
		long d3 = (long) (screenX[a] - screenX[c]) * (py - screenY[c]) - (long) (screenY[a] - screenY[c]) * (px - screenX[c]);
		return d1 >= 0 && d2 >= 0 && d3 >= 0;
	}

	private void drawFace(int f) {
		int a = this.indices1[f];
		int b = this.indices2[f];
		int c = this.indices3[f];
		Interfaces.alpha = this.faceAlphas == null ? 0 : this.faceAlphas[f] & 0xff;
		Interfaces.checkTriangleBounds(screenX[a], screenX[b], screenX[c]);
		if (this.faceTextures != null && this.faceTextures[f] != -1) {
			int shadeA = this.faceColors1[f];
			int shadeB = this.faceColors3[f] == -1 ? shadeA : this.faceColors2[f];
			int shadeC = this.faceColors3[f] == -1 ? shadeA : this.faceColors3[f];
			int base = f * 6;
			int size = Interfaces.textureLoader != null && Interfaces.textureLoader.hasFlagO(this.faceTextures[f]) ? 64 : 128;
			float scale = size / 128.0f;
			Interfaces.drawTexturedTriangle(screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c], shadeA,
					shadeB, shadeC, (this.textureCoords[base] & 0xff) * scale, (this.textureCoords[base + 1] & 0xff) * scale,
					viewZ[a], (this.textureCoords[base + 2] & 0xff) * scale, (this.textureCoords[base + 3] & 0xff) * scale,
					viewZ[b], (this.textureCoords[base + 4] & 0xff) * scale, (this.textureCoords[base + 5] & 0xff) * scale,
					viewZ[c], this.faceTextures[f]);
		} else if (this.faceColors3[f] == -1) {
			Interfaces.fillTriangle(screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c],
					Interfaces.colorPalette[this.faceColors1[f] & 0xffff]);
		} else {
			Interfaces.drawShadedTriangle(screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c],
					this.faceColors1[f], this.faceColors2[f], this.faceColors3[f]);
		}
	}
}
