/**
 * The 3D rasterizer: sine and cosine tables (2048 steps a turn, 16.16 fixed point), the
 * projection centre inside the current 2D clip (the viewport), the HSL colour palette with its
 * brightness, the texture loader, and the flat, Gouraud-shaded and perspective-textured triangle
 * fillers the models draw with. Triangles use absolute raster coordinates and are clipped to the
 * BaseSprite clip rectangle; faces are painted back to front by their callers (no depth buffer).
 */
public final class Interfaces {
	public static final int[] sine = new int[2048];
	public static final int[] cosine = new int[2048];
	/** HSL (6 bits hue, 3 saturation, 7 lightness) to RGB, built by setBrightness. */
	public static final int[] colorPalette = new int[65536];
	/** The texture loader: pixels, size, average colour and transparency of each texture. */
	public static ScenePathing textureLoader;
	/** Projection centre, absolute raster coordinates. */
	public static int centerX;
	public static int centerY;
	/** The viewport (clip rectangle when prepareViewport ran). */
	public static int viewportLeft;
	public static int viewportTop;
	public static int viewportWidth;
	public static int viewportHeight;
	/** 0 opaque .. 255 invisible, for the next triangles. */
	public static int alpha = 0;
	/** Set by checkTriangleBounds when a triangle leaves the clip horizontally. */
	public static boolean clipX = false;
	static double brightness = 0.8;

	static {
		for (int i = 0; i < 2048; ++i) {
			sine[i] = (int) (65536.0 * Math.sin(i * Math.PI / 1024.0));
			cosine[i] = (int) (65536.0 * Math.cos(i * Math.PI / 1024.0));
		}
		setBrightness(0.8);
	}

	private Interfaces() {
	}

	/** Takes the current 2D clip rectangle as the viewport, centring the projection in it. */
	public static void prepareViewport() {
		viewportLeft = BaseSprite.clipLeft;
		viewportTop = BaseSprite.clipTop;
		viewportWidth = BaseSprite.clipRight - BaseSprite.clipLeft;
		viewportHeight = BaseSprite.clipBottom - BaseSprite.clipTop;
		restoreCenter();
	}

	public static void setCenter(int x, int y) {
		centerX = x;
		centerY = y;
	}

	public static void restoreCenter() {
		centerX = viewportLeft + viewportWidth / 2;
		centerY = viewportTop + viewportHeight / 2;
	}

	/** Notes whether any x lies outside the clip, so the fillers clip columns. */
	public static void checkTriangleBounds(int x1, int x2, int x3) {
		int right = BaseSprite.clipRight;
		int left = BaseSprite.clipLeft;
		clipX = x1 < left || x2 < left || x3 < left || x1 >= right || x2 >= right || x3 >= right;
	}

	/** Rebuilds the palette with the brightness (gamma exponent, 0.6 bright .. 0.9 dark). */
	public static void setBrightness(double value) {
		brightness = value;
		int index = 0;
		for (int hueSat = 0; hueSat < 512; ++hueSat) {
			double hue = (hueSat >> 3) / 64.0 + 0.0078125;
			double saturation = (hueSat & 7) / 8.0 + 0.0625;
			for (int light = 0; light < 128; ++light) {
				double lightness = light / 128.0;
				double red = lightness;
				double green = lightness;
				double blue = lightness;
				if (saturation != 0.0) {
					double q = lightness < 0.5 ? lightness * (1.0 + saturation) : lightness + saturation - lightness * saturation;
					double p = 2.0 * lightness - q;
					red = hueToChannel(p, q, hue + 1.0 / 3.0);
					green = hueToChannel(p, q, hue);
					blue = hueToChannel(p, q, hue - 1.0 / 3.0);
				}
				int rgb = ((int) (red * 256.0) << 16) + ((int) (green * 256.0) << 8) + (int) (blue * 256.0);
				rgb = adjustBrightness(rgb, value);
				if (rgb == 0) {
					rgb = 1;
				}
				colorPalette[index++] = rgb;
			}
		}
	}

	private static double hueToChannel(double p, double q, double t) {
		if (t < 0.0) {
			t += 1.0;
		}
		if (t > 1.0) {
			t -= 1.0;
		}
		if (6.0 * t < 1.0) {
			return p + (q - p) * 6.0 * t;
		}
		if (2.0 * t < 1.0) {
			return q;
		}
		if (3.0 * t < 2.0) {
			return p + (q - p) * (2.0 / 3.0 - t) * 6.0;
		}
		return p;
	}

	/** Each channel c becomes 256 * (c / 256) ^ value. */
	public static int adjustBrightness(int rgb, double value) {
		double red = Math.pow((rgb >> 16 & 0xff) / 256.0, value);
		double green = Math.pow((rgb >> 8 & 0xff) / 256.0, value);
		double blue = Math.pow((rgb & 0xff) / 256.0, value);
		int r = Math.min(255, (int) (red * 256.0));
		int g = Math.min(255, (int) (green * 256.0));
		int b = Math.min(255, (int) (blue * 256.0));
		return (r << 16) + (g << 8) + b;
	}

	/** RGB of an HSL colour (brightness applied). */
	public static int hslToRgb(int hsl) {
		return colorPalette[hsl & 0xffff];
	}

	/** A flat triangle in one colour (alpha from the static alpha). */
	public static void fillTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int rgb) {
		rasterize(y1, y2, y3, x1, x2, x3, 0, 0, 0, rgb, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, false);
	}

	/** A Gouraud triangle interpolating the HSL colours of its corners. */
	public static void drawShadedTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int hsl1, int hsl2, int hsl3) {
		rasterize(y1, y2, y3, x1, x2, x3, hsl1, hsl2, hsl3, -1, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, false);
	}

	/**
	 * A textured triangle: shade (0..127, 64 = as is) per corner, texture coordinates (u, v in
	 * texels) and view depth z per corner for perspective-correct mapping. A texture that is not
	 * loaded is drawn flat in its average colour.
	 */
	public static void drawTexturedTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int shade1, int shade2,
			int shade3, float u1, float v1, int z1, float u2, float v2, int z2, float u3, float v3, int z3, int texture) {
		int[] texels = textureLoader == null ? null : textureLoader.getArrayT(texture);
		if (texels == null) {
			int average = textureLoader == null ? 0 : textureLoader.getFlagF(texture);
			int light = (shade1 + shade2 + shade3) / 3;
			int lightness = (average & 127) * light >> 6;
			lightness = lightness < 2 ? 2 : (lightness > 126 ? 126 : lightness);
			fillTriangle(y1, y2, y3, x1, x2, x3, colorPalette[(average & 0xff80) + lightness]);
			return;
		}
		int size = textureLoader.hasFlagO(texture) ? 64 : 128;
		boolean transparent = textureLoader.hasFlagX(texture);
		if (texels.length < size * size) {
			size = (int) Math.sqrt((double) texels.length);
		}
		float w1 = 1.0f / Math.max(z1, 1);
		float w2 = 1.0f / Math.max(z2, 1);
		float w3 = 1.0f / Math.max(z3, 1);
		rasterize(y1, y2, y3, x1, x2, x3, shade1, shade2, shade3, -2, texels, size, u1 * w1, v1 * w1, w1, u2 * w2,
				v2 * w2, w2, u3 * w3, v3 * w3, w3, transparent);
	}

	/**
	 * Scanline filler. Mode by rgb: >= 0 flat colour; -1 Gouraud over HSL a1..a3; -2 textured
	 * with shade a1..a3 and u/z, v/z, 1/z per corner.
	 */
	private static void rasterize(int y1, int y2, int y3, int x1, int x2, int x3, int a1, int a2, int a3, int rgb,
			int[] texels, int size, float p1, float q1, float w1, float p2, float q2, float w2, float p3, float q3,
			float w3, boolean transparentTexels) {
		int[] raster = BaseSprite.pixels;
		if (raster == null) {
			return;
		}
		long det = (long) (x2 - x1) * (y3 - y1) - (long) (x3 - x1) * (y2 - y1);
		if (det == 0) {
			return;
		}
		int top = Math.min(y1, Math.min(y2, y3));
		// Rows are half-open like columns, so faces sharing an edge paint its pixels once.
		int bottom = Math.max(y1, Math.max(y2, y3)) - 1;
		if (top < BaseSprite.clipTop) {
			top = BaseSprite.clipTop;
		}
		if (bottom >= BaseSprite.clipBottom) {
			bottom = BaseSprite.clipBottom - 1;
		}
		if (top > bottom) {
			return;
		}
		float invDet = 1.0f / det;
		float dy2 = y2 - y1;
		float dy3 = y3 - y1;
		float dx2 = x2 - x1;
		float dx3 = x3 - x1;
		// Plane gradients of every attribute in x and y.
		float aDx = ((a2 - a1) * dy3 - (a3 - a1) * dy2) * invDet;
		float aDy = ((a3 - a1) * dx2 - (a2 - a1) * dx3) * invDet;
		float pDx = ((p2 - p1) * dy3 - (p3 - p1) * dy2) * invDet;
		float pDy = ((p3 - p1) * dx2 - (p2 - p1) * dx3) * invDet;
		float qDx = ((q2 - q1) * dy3 - (q3 - q1) * dy2) * invDet;
		float qDy = ((q3 - q1) * dx2 - (q2 - q1) * dx3) * invDet;
		float wDx = ((w2 - w1) * dy3 - (w3 - w1) * dy2) * invDet;
		float wDy = ((w3 - w1) * dx2 - (w2 - w1) * dx3) * invDet;
		int alphaNow = alpha;
		int mask = size - 1;
		int width = BaseSprite.width;
		for (int y = top; y <= bottom; ++y) {
			float left = Float.MAX_VALUE;
			float right = -Float.MAX_VALUE;
			float crossing = edgeX(x1, y1, x2, y2, y);
			if (crossing == crossing) {
				left = Math.min(left, crossing);
				right = Math.max(right, crossing);
			}
			crossing = edgeX(x2, y2, x3, y3, y);
			if (crossing == crossing) {
				left = Math.min(left, crossing);
				right = Math.max(right, crossing);
			}
			crossing = edgeX(x3, y3, x1, y1, y);
			if (crossing == crossing) {
				left = Math.min(left, crossing);
				right = Math.max(right, crossing);
			}
			if (left > right) {
				continue;
			}
			int from = (int) Math.ceil(left);
			int to = (int) Math.ceil(right);
			if (from < BaseSprite.clipLeft) {
				from = BaseSprite.clipLeft;
			}
			if (to > BaseSprite.clipRight) {
				to = BaseSprite.clipRight;
			}
			if (from >= to) {
				continue;
			}
			float ox = from - x1;
			float oy = y - y1;
			float a = a1 + aDx * ox + aDy * oy;
			float p = p1 + pDx * ox + pDy * oy;
			float q = q1 + qDx * ox + qDy * oy;
			float w = w1 + wDx * ox + wDy * oy;
			int index = from + y * width;
			for (int x = from; x < to; ++x, ++index) {
				int color;
				if (rgb >= 0) {
					color = rgb;
				} else if (rgb == -1) {
					color = colorPalette[(int) (a + 0.5f) & 0xffff];
				} else {
					float z = 1.0f / w;
					int u = (int) (p * z) & mask;
					int v = (int) (q * z) & mask;
					int texel = texels[u + v * size];
					if (texel == 0 && transparentTexels) {
						a += aDx;
						p += pDx;
						q += qDx;
						w += wDx;
						continue;
					}
					int shade = (int) a;
					int r = (texel >> 16 & 0xff) * shade >> 6;
					int g = (texel >> 8 & 0xff) * shade >> 6;
					int b = (texel & 0xff) * shade >> 6;
					color = (r > 255 ? 255 : r) << 16 | (g > 255 ? 255 : g) << 8 | (b > 255 ? 255 : b);
					p += pDx;
					q += qDx;
					w += wDx;
				}
				if (alphaNow == 0) {
					raster[index] = color;
				} else {
					raster[index] = BaseSprite.blend(color, raster[index], alphaNow);
				}
				a += aDx;
			}
		}
	}

	/** Where the edge crosses row y, or NaN when it does not span it (half-open in y). */
	private static float edgeX(int xa, int ya, int xb, int yb, int y) {
		if (ya == yb) {
			return Float.NaN;
		}
		if (ya > yb) {
			int t = xa;
			xa = xb;
			xb = t;
			t = ya;
			ya = yb;
			yb = t;
		}
		if (y < ya || y > yb) {
			return Float.NaN;
		}
		return xa + (float) (xb - xa) * (y - ya) / (yb - ya);
	}
}
