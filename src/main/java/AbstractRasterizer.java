/**
 * Either draws a run of pixels into an int array or, when disabled, only advances by the run's
 * length without drawing. The volatile enabled flag is true from construction, and every
 * drawPixels or renderPixels call checks it to choose the path. Subclasses supply the drawing,
 * skipping and size methods, plus several factory methods that each return another rasterizer.
 */
public abstract class AbstractRasterizer extends Node {

    /**
     * Bucket priority given by the mixer walk (AudioMixer.insertNodeChecked).
     */
    int offset;
    AbstractRasterizer nextRasterizer;
    /**
     * The sample this stream plays, if any; the mixer walk counts draws per slot through it.
     */
    AbstractSlot pixelSource;
    /**
     * Read on each drawPixels and renderPixels call. Being volatile, a write made on another
     * thread is seen by the next call without any locking.
     */
    volatile boolean enabled;

    int getDefaultFlags() {
        return 1214409633;
    }

    protected abstract AbstractRasterizer createTransposed();

    protected abstract void fillLine(int length);

    protected abstract int getDrawHeight();

    protected abstract void drawScanline(int[] pixels, int offset, int length);

    int getStride() {
        return -1563090721;
    }

    /**
     * Package-private defaults of 255, here and in getCoverage. A subclass in the same package may
     * override them, while the abstract methods must always be supplied.
     */
    int getOpacity() {
        return 255;
    }

    protected abstract AbstractRasterizer copyInverted();

    protected abstract int getDrawWidth();

    protected abstract void drawScanlineBlended(int[] pixels, int offset, int length);

    protected AbstractRasterizer() {
        // A new instance therefore draws on its first call, and keeps drawing until something
        // clears the flag.
        this.enabled = true;
    }

    protected abstract AbstractRasterizer createScaled();

    protected abstract int getStrideWidth();

    protected abstract int getPixelStride();

    protected abstract void readPixels(int[] pixels, int offset, int length);

    int getCoverage() {
        return 255;
    }

    protected abstract int getSourceOffset();

    // Draws when enabled, otherwise only advances by the given length
    final void drawPixels(int[] pixels, int offset, int length) {
        if (this.enabled) {
            this.drawScanline(pixels, offset, length);
        } else {
            this.fillLine(length);
        }

    }

    protected abstract AbstractRasterizer cloneRasterizer();

    protected abstract AbstractRasterizer createClipped();

    /**
     * Uses the same branch as drawPixels, so both entry points give the same result. When
     * disabled, fillLine receives only the length and the pixel array is left untouched.
     */
    final void renderPixels(int[] pixels, int offset, int length) {
        if (this.enabled) {
            this.drawScanline(pixels, offset, length);
        } else {
            this.fillLine(length);
        }

    }

    protected abstract void skipLines(int length);

    protected abstract AbstractRasterizer copyWithOffset();

    protected abstract AbstractRasterizer createFlipped();

    protected abstract void skipLinesBlended(int length);
}
