import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;

/**
 * Fallback frame buffer used when CanvasImage cannot be set up: the image is an AWT image made by
 * the component from this producer, and every draw pushes the current pixels to its consumer first.
 */
public final class Cache extends ViewRenderer implements ImageProducer, ImageObserver {
	/** The pressed interface item's widget, marked for redraw at the end of a menu action. */
	static ObjectDefinition4 pressedItemWidget;
	ColorModel colorModel;
	ImageConsumer consumer;

	Cache() {
	}

	@Override final void init(int newWidth, int newHeight, Component component, int dummy) {
		this.width = newWidth * -263609329;
		this.height = newHeight * 794144173;
		this.pixels = new int[1 + newHeight * newWidth];
		this.colorModel = new DirectColorModel(32, 16711680, '\uff00', 255);
		this.image = component.createImage(this);
		this.sendPixels();
		component.prepareImage(this.image, this);
		this.sendPixels();
		component.prepareImage(this.image, this);
		this.sendPixels();
		component.prepareImage(this.image, this);
		this.flushPixels(1667515483);
	}

	@Override final void initLarge(int newWidth, int newHeight, Component component) {
		this.init(newWidth, newHeight, component, 0);
	}

	@Override final void initSmall(int newWidth, int newHeight, Component component) {
		this.init(newWidth, newHeight, component, 0);
	}

	@Override final void initMedium(int newWidth, int newHeight, Component component) {
		this.init(newWidth, newHeight, component, 0);
	}

	/** Hands the whole pixel array to the consumer, if one is attached. */
	final synchronized void sendPixels() {
		if (this.consumer != null) {
			int w = this.width * 930401007;
			int h = this.height * -2138685915;
			this.consumer.setPixels(0, 0, w, h, this.colorModel, this.pixels, 0, w);
			this.consumer.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
		}
	}

	/** Hands one rectangle of the pixel array to the consumer, if one is attached. */
	final synchronized void sendPixels(int x, int y, int w, int h) {
		if (this.consumer != null) {
			int stride = this.width * 930401007;
			this.consumer.setPixels(x, y, w, h, this.colorModel, this.pixels, x + y * stride, stride);
			this.consumer.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
		}
	}

	@Override public final void drawBorder(Graphics graphics, int x, int y, byte dummy) {
		this.sendPixels();
		graphics.drawImage(this.image, x, y, this);
	}

	@Override public final void drawFrame(Graphics graphics, int x, int y) {
		this.drawBorder(graphics, x, y, (byte) 0);
	}

	@Override public final void drawOverlay(Graphics graphics, int x, int y) {
		this.drawBorder(graphics, x, y, (byte) 0);
	}

	@Override public final void drawAt(Graphics graphics, int x, int y) {
		this.drawBorder(graphics, x, y, (byte) 0);
	}

	@Override public final void drawBack(Graphics graphics, int x, int y) {
		this.drawBorder(graphics, x, y, (byte) 0);
	}

	/** Draws at 0,0 under a clip, so only the given region of the image shows. */
	@Override public final void drawClipped(Graphics graphics, int x, int y, int clipWidth, int clipHeight) {
		this.sendPixels(x, y, clipWidth, clipHeight);
		Shape clip = graphics.getClip();
		graphics.clipRect(x, y, clipWidth, clipHeight);
		graphics.drawImage(this.image, 0, 0, this);
		graphics.setClip(clip);
	}

	@Override public final void drawScaled(Graphics graphics, int x, int y, int clipWidth, int clipHeight, int dummy) {
		this.drawClipped(graphics, x, y, clipWidth, clipHeight);
	}

	@Override public final synchronized void addConsumer(ImageConsumer imageConsumer) {
		this.consumer = imageConsumer;
		int w = this.width * 930401007;
		int h = this.height * -2138685915;
		imageConsumer.setDimensions(w, h);
		imageConsumer.setProperties(null);
		imageConsumer.setColorModel(this.colorModel);
		imageConsumer.setHints(ImageConsumer.TOPDOWNLEFTRIGHT | ImageConsumer.COMPLETESCANLINES | ImageConsumer.SINGLEFRAME | ImageConsumer.SINGLEPASS);
	}

	@Override public final synchronized boolean isConsumer(ImageConsumer imageConsumer) {
		return this.consumer == imageConsumer;
	}

	@Override public final synchronized void removeConsumer(ImageConsumer imageConsumer) {
		if (this.consumer == imageConsumer) {
			this.consumer = null;
		}
	}

	@Override public final void startProduction(ImageConsumer imageConsumer) {
		this.addConsumer(imageConsumer);
	}

	@Override public final void requestTopDownLeftRightResend(ImageConsumer imageConsumer) {
		if (this.consumer == imageConsumer) {
			this.sendPixels();
		}
	}

	/** Keeps receiving updates until the image is fully loaded. */
	@Override public final boolean imageUpdate(java.awt.Image img, int flags, int x, int y, int w, int h) {
		return (flags & (ImageObserver.ALLBITS | ImageObserver.ERROR | ImageObserver.ABORT)) == 0;
	}
}
