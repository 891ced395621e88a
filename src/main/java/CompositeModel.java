/**
 * Unlit model data as loaded from the model archive (group = model id, file 0): vertices, faces
 * with HSL colours, optional per-face render type, alpha, priority and texture, and the vertex
 * and face labels animations move. It is merged, recoloured, retextured and reshaped, then lit
 * into a ChildSource (the drawable model).
 *
 * Byte layout read by the decoder (big-endian):
 * <pre>
 * u16 vertexCount, u16 faceCount, u8 flags
 *   (1 face alphas, 2 face priorities, 4 face textures, 8 vertex labels, 16 face labels,
 *    32 face render types)
 * vertexCount x (s16 x, s16 y, s16 z)           y grows downwards
 * faceCount x (u16 a, u16 b, u16 c)             vertex indices, clockwise seen from the front
 * faceCount x u16 colour                       HSL: 6 bits hue, 3 saturation, 7 lightness
 * [32] faceCount x u8 render type              0 smooth shaded, 1 flat
 * [1]  faceCount x u8 alpha                    0 opaque .. 255 invisible
 * [2]  faceCount x u8 priority
 * [4]  faceCount x u16 (texture id + 1, 0 none), then for each textured face
 *      6 x u8 (u, v of a, b, c; 128 = one texture width)
 * [8]  vertexCount x u8 label
 * [16] faceCount x u8 label
 * </pre>
 */
public class CompositeModel extends LinkedNode {
	int vertexCount = 0;
	int[] vertexX;
	int[] vertexY;
	int[] vertexZ;
	int faceCount = 0;
	int[] faceA;
	int[] faceB;
	int[] faceC;
	short[] faceColors;
	byte[] faceTypes;
	byte[] faceAlphas;
	byte[] facePriorities;
	short[] faceTextures;
	byte[] textureCoords;
	int[] vertexLabels;
	int[] faceLabels;

	CompositeModel() {
	}

	/** Decodes the byte layout described on the class. */
	public CompositeModel(byte[] data) {
		int[] pos = new int[1];
		this.vertexCount = u16(data, pos);
		this.faceCount = u16(data, pos);
		int flags = data[pos[0]++] & 0xff;
		this.vertexX = new int[this.vertexCount];
		this.vertexY = new int[this.vertexCount];
		this.vertexZ = new int[this.vertexCount];
		for (int i = 0; i < this.vertexCount; ++i) {
			this.vertexX[i] = (short) u16(data, pos);
			this.vertexY[i] = (short) u16(data, pos);
			this.vertexZ[i] = (short) u16(data, pos);
		}
		this.faceA = new int[this.faceCount];
		this.faceB = new int[this.faceCount];
		this.faceC = new int[this.faceCount];
		for (int i = 0; i < this.faceCount; ++i) {
			this.faceA[i] = u16(data, pos);
			this.faceB[i] = u16(data, pos);
			this.faceC[i] = u16(data, pos);
		}
		this.faceColors = new short[this.faceCount];
		for (int i = 0; i < this.faceCount; ++i) {
			this.faceColors[i] = (short) u16(data, pos);
		}
		if ((flags & 32) != 0) {
			this.faceTypes = new byte[this.faceCount];
			System.arraycopy(data, pos[0], this.faceTypes, 0, this.faceCount);
			pos[0] += this.faceCount;
		}
		if ((flags & 1) != 0) {
			this.faceAlphas = new byte[this.faceCount];
			System.arraycopy(data, pos[0], this.faceAlphas, 0, this.faceCount);
			pos[0] += this.faceCount;
		}
		if ((flags & 2) != 0) {
			this.facePriorities = new byte[this.faceCount];
			System.arraycopy(data, pos[0], this.facePriorities, 0, this.faceCount);
			pos[0] += this.faceCount;
		}
		if ((flags & 4) != 0) {
			this.faceTextures = new short[this.faceCount];
			this.textureCoords = new byte[this.faceCount * 6];
			for (int i = 0; i < this.faceCount; ++i) {
				this.faceTextures[i] = (short) (u16(data, pos) - 1);
			}
			for (int i = 0; i < this.faceCount; ++i) {
				if (this.faceTextures[i] != -1) {
					System.arraycopy(data, pos[0], this.textureCoords, i * 6, 6);
					pos[0] += 6;
				}
			}
		}
		if ((flags & 8) != 0) {
			this.vertexLabels = new int[this.vertexCount];
			for (int i = 0; i < this.vertexCount; ++i) {
				this.vertexLabels[i] = data[pos[0]++] & 0xff;
			}
		}
		if ((flags & 16) != 0) {
			this.faceLabels = new int[this.faceCount];
			for (int i = 0; i < this.faceCount; ++i) {
				this.faceLabels[i] = data[pos[0]++] & 0xff;
			}
		}
	}

	private static int u16(byte[] data, int[] pos) {
		int value = (data[pos[0]] & 0xff) << 8 | data[pos[0] + 1] & 0xff;
		pos[0] += 2;
		return value;
	}

	/** Model id from the archive, or null while its file is not available. */
	public static CompositeModel load(IndexedArchive archive, int id, int file) {
		byte[] data = archive.getFileBytes(id, file, -524967857);
		return data == null ? null : new CompositeModel(data);
	}

	/** Joins the first count parts into one model; every array is a fresh copy. */
	public CompositeModel(CompositeModel[] parts, int count) {
		boolean types = false;
		boolean alphas = false;
		boolean priorities = false;
		boolean textures = false;
		boolean vertexLabels = false;
		boolean faceLabels = false;
		for (int p = 0; p < count; ++p) {
			CompositeModel part = parts[p];
			if (part == null) {
				continue;
			}
			this.vertexCount += part.vertexCount;
			this.faceCount += part.faceCount;
			types |= part.faceTypes != null;
			alphas |= part.faceAlphas != null;
			priorities |= part.facePriorities != null;
			textures |= part.faceTextures != null;
			vertexLabels |= part.vertexLabels != null;
			faceLabels |= part.faceLabels != null;
		}
		this.vertexX = new int[this.vertexCount];
		this.vertexY = new int[this.vertexCount];
		this.vertexZ = new int[this.vertexCount];
		this.faceA = new int[this.faceCount];
		this.faceB = new int[this.faceCount];
		this.faceC = new int[this.faceCount];
		this.faceColors = new short[this.faceCount];
		if (types) {
			this.faceTypes = new byte[this.faceCount];
		}
		if (alphas) {
			this.faceAlphas = new byte[this.faceCount];
		}
		if (priorities) {
			this.facePriorities = new byte[this.faceCount];
		}
		if (textures) {
			this.faceTextures = new short[this.faceCount];
			this.textureCoords = new byte[this.faceCount * 6];
		}
		if (vertexLabels) {
			this.vertexLabels = new int[this.vertexCount];
		}
		if (faceLabels) {
			this.faceLabels = new int[this.faceCount];
		}
		int vertexBase = 0;
		int faceBase = 0;
		for (int p = 0; p < count; ++p) {
			CompositeModel part = parts[p];
			if (part == null) {
				continue;
			}
			System.arraycopy(part.vertexX, 0, this.vertexX, vertexBase, part.vertexCount);
			System.arraycopy(part.vertexY, 0, this.vertexY, vertexBase, part.vertexCount);
			System.arraycopy(part.vertexZ, 0, this.vertexZ, vertexBase, part.vertexCount);
			if (part.vertexLabels != null) {
				System.arraycopy(part.vertexLabels, 0, this.vertexLabels, vertexBase, part.vertexCount);
			}
			for (int f = 0; f < part.faceCount; ++f) {
				int face = faceBase + f;
				this.faceA[face] = part.faceA[f] + vertexBase;
				this.faceB[face] = part.faceB[f] + vertexBase;
				this.faceC[face] = part.faceC[f] + vertexBase;
				this.faceColors[face] = part.faceColors[f];
				if (types && part.faceTypes != null) {
					this.faceTypes[face] = part.faceTypes[f];
				}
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
	}

	/** Every face coloured from becomes to (HSL). */
	public void recolor(int from, int to) {
		for (int i = 0; i < this.faceCount; ++i) {
			if (this.faceColors[i] == (short) from) {
				this.faceColors[i] = (short) to;
			}
		}
	}

	public void replaceColour(int from, int to) {
		this.recolor(from, to);
	}

	/** Every face textured from becomes textured to. */
	public void retexture(int from, int to) {
		if (this.faceTextures == null) {
			return;
		}
		for (int i = 0; i < this.faceCount; ++i) {
			if (this.faceTextures[i] == (short) from) {
				this.faceTextures[i] = (short) to;
			}
		}
	}

	/** Scales by x / 128, y / 128, z / 128. */
	public void scale(int x, int y, int z) {
		for (int i = 0; i < this.vertexCount; ++i) {
			this.vertexX[i] = this.vertexX[i] * x / 128;
			this.vertexY[i] = this.vertexY[i] * y / 128;
			this.vertexZ[i] = this.vertexZ[i] * z / 128;
		}
	}

	public void translate(int x, int y, int z) {
		for (int i = 0; i < this.vertexCount; ++i) {
			this.vertexX[i] += x;
			this.vertexY[i] += y;
			this.vertexZ[i] += z;
		}
	}

	/** A quarter turn about the vertical axis. */
	public void rotate90() {
		for (int i = 0; i < this.vertexCount; ++i) {
			int x = this.vertexX[i];
			this.vertexX[i] = this.vertexZ[i];
			this.vertexZ[i] = -x;
		}
	}

	/** Mirrors along z, keeping the faces facing outwards. */
	public void mirror() {
		for (int i = 0; i < this.vertexCount; ++i) {
			this.vertexZ[i] = -this.vertexZ[i];
		}
		for (int i = 0; i < this.faceCount; ++i) {
			int a = this.faceA[i];
			this.faceA[i] = this.faceC[i];
			this.faceC[i] = a;
			if (this.textureCoords != null) {
				for (int k = 0; k < 2; ++k) {
					byte t = this.textureCoords[i * 6 + k];
					this.textureCoords[i * 6 + k] = this.textureCoords[i * 6 + 4 + k];
					this.textureCoords[i * 6 + 4 + k] = t;
				}
			}
		}
	}

	/**
	 * Lights the model: each vertex (smooth faces) or face (flat faces) gets a brightness of
	 * ambient plus its normal's share of the light direction (x, y, z) divided by contrast, which
	 * scales the colour's lightness (64 = unchanged).
	 */
	public ChildSource light(int ambient, int contrast, int lightX, int lightY, int lightZ) {
		double lightLength = Math.sqrt((double) (lightX * lightX + lightY * lightY + lightZ * lightZ));
		if (lightLength == 0.0) {
			lightLength = 1.0;
		}
		if (contrast == 0) {
			contrast = 1;
		}
		double[] normalX = new double[this.vertexCount];
		double[] normalY = new double[this.vertexCount];
		double[] normalZ = new double[this.vertexCount];
		double[] faceNormalX = new double[this.faceCount];
		double[] faceNormalY = new double[this.faceCount];
		double[] faceNormalZ = new double[this.faceCount];
		for (int i = 0; i < this.faceCount; ++i) {
			int a = this.faceA[i];
			int b = this.faceB[i];
			int c = this.faceC[i];
			double ux = this.vertexX[b] - this.vertexX[a];
			double uy = this.vertexY[b] - this.vertexY[a];
			double uz = this.vertexZ[b] - this.vertexZ[a];
			double vx = this.vertexX[c] - this.vertexX[a];
			double vy = this.vertexY[c] - this.vertexY[a];
			double vz = this.vertexZ[c] - this.vertexZ[a];
			double nx = uy * vz - uz * vy;
			double ny = uz * vx - ux * vz;
			double nz = ux * vy - uy * vx;
			double length = Math.sqrt(nx * nx + ny * ny + nz * nz);
			if (length == 0.0) {
				length = 1.0;
			}
			nx /= length;
			ny /= length;
			nz /= length;
			faceNormalX[i] = nx;
			faceNormalY[i] = ny;
			faceNormalZ[i] = nz;
			if (this.faceTypes == null || this.faceTypes[i] == 0) {
				normalX[a] += nx;
				normalY[a] += ny;
				normalZ[a] += nz;
				normalX[b] += nx;
				normalY[b] += ny;
				normalZ[b] += nz;
				normalX[c] += nx;
				normalY[c] += ny;
				normalZ[c] += nz;
			}
		}
		ChildSource model = new ChildSource(this);
		for (int i = 0; i < this.faceCount; ++i) {
			int hsl = this.faceColors[i] & 0xffff;
			boolean textured = this.faceTextures != null && this.faceTextures[i] != -1;
			if (this.faceTypes == null || this.faceTypes[i] == 0) {
				model.faceColors1[i] = litColor(hsl, textured, ambient, contrast, lightX, lightY, lightZ, lightLength,
						normalX[this.faceA[i]], normalY[this.faceA[i]], normalZ[this.faceA[i]]);
				model.faceColors2[i] = litColor(hsl, textured, ambient, contrast, lightX, lightY, lightZ, lightLength,
						normalX[this.faceB[i]], normalY[this.faceB[i]], normalZ[this.faceB[i]]);
				model.faceColors3[i] = litColor(hsl, textured, ambient, contrast, lightX, lightY, lightZ, lightLength,
						normalX[this.faceC[i]], normalY[this.faceC[i]], normalZ[this.faceC[i]]);
			} else {
				model.faceColors1[i] = litColor(hsl, textured, ambient, contrast, lightX, lightY, lightZ, lightLength,
						faceNormalX[i], faceNormalY[i], faceNormalZ[i]);
				model.faceColors3[i] = -1;
			}
		}
		model.computeBounds();
		return model;
	}

	/**
	 * The lit colour: the HSL value with its lightness scaled by the brightness, or for a textured
	 * face the brightness itself (0..127).
	 */
	static int litColor(int hsl, boolean textured, int ambient, int contrast, int lightX, int lightY, int lightZ,
			double lightLength, double nx, double ny, double nz) {
		double length = Math.sqrt(nx * nx + ny * ny + nz * nz);
		double share = length == 0.0 ? 0.0 : (nx * lightX + ny * lightY + nz * lightZ) / (length * lightLength);
		int brightness = ambient + (int) (share * 32768.0 / contrast);
		if (brightness < 0) {
			brightness = 0;
		}
		if (textured) {
			return brightness > 127 ? 127 : brightness;
		}
		int lightness = (hsl & 127) * brightness >> 6;
		if (lightness < 2) {
			lightness = 2;
		} else if (lightness > 126) {
			lightness = 126;
		}
		return (hsl & 0xff80) + lightness;
	}
}
