/*
 * Wraps an int pixel array in an AWT BufferedImage so that pixels written into the array can be
 * drawn onto a Graphics, with the stored Component acting as the image observer. One of the init
 * variants must run first, because each one builds the array, raster and image together and
 * records the component. The draw methods then only copy the image, either at an offset or through
 * a temporary clip rectangle.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

public final class CanvasImage extends ViewRenderer {
   /**
    * Passed to every drawImage call as the ImageObserver; only the init methods set it.
    */
   Component canvas;

   /**
    * Draws the whole image at the origin, but first narrows the clip to the given rectangle so
    * only that region of the target changes. The previous clip is saved and put back afterwards so
    * that later drawing on the same Graphics is not confined.
    */
   @Override public final void drawClipped(Graphics graphics, int x, int y, int clipWidth, int clipHeight) {
      Shape clip = graphics.getClip();
      graphics.clipRect(x, y, clipWidth, clipHeight);
      graphics.drawImage(image, 0, 0, this.canvas);
      graphics.setClip(clip);
   }

   @Override final void initLarge(int newWidth, int newHeight, Component component) {
      this.width = newWidth * -263609329;
      this.height = newHeight * 794144173;
      // Holds one int per pixel in 0xRRGGBB form, plus one spare trailing element. The data buffer
      // below uses this array as its backing store, so later writes to pixels show up in the
      // image.
      this.pixels = new int[1 + newHeight * newWidth];
      DataBufferInt buffer = new DataBufferInt(this.pixels, this.pixels.length);
      // Red, green and blue masks over 32-bit pixels with no alpha mask, so the top byte of each
      // pixel is ignored and the image is opaque.
      ColorModel model = new DirectColorModel(32, 16711680, '\uff00', 255);
      WritableRaster raster = Raster.createWritableRaster(model.createCompatibleSampleModel(this.width * 930401007, this.height * -2138685915), buffer, null);
      this.image = new BufferedImage(model, raster, false, new Hashtable());
      this.canvas = component;
      this.flushPixels(1767537773);
   }

   /**
    * Copies the whole image unclipped at (x, y); the byte parameter is not read.
    */
   @Override public final void drawBorder(Graphics graphics, int x, int y, byte dummy) {
      try {
         graphics.drawImage(this.image, x, y, this.canvas);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "cd.h(" + ')');
      }
   }

   /**
    * Runs the same save, narrow, draw and restore sequence as drawClipped, and rethrows any
    * RuntimeException through ConfigDefinition.wrapException.
    */
   @Override public final void drawScaled(Graphics graphics, int x, int y, int clipWidth, int clipHeight, int dummy) {
      try {
         Shape clip = graphics.getClip();
         graphics.clipRect(x, y, clipWidth, clipHeight);
         graphics.drawImage(this.image, 0, 0, this.canvas);
         graphics.setClip(clip);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "cd.k(" + ')');
      }
   }

   /**
    * Builds the same array, raster and image as initLarge; only the value handed to flushPixels
    * differs.
    */
   @Override final void initMedium(int newWidth, int newHeight, Component component) {
      this.width = newWidth * -263609329;
      this.height = newHeight * 794144173;
      this.pixels = new int[1 + newHeight * newWidth];
      DataBufferInt buffer = new DataBufferInt(this.pixels, this.pixels.length);
      ColorModel model = new DirectColorModel(32, 16711680, '\uff00', 255);
      WritableRaster raster = Raster.createWritableRaster(model.createCompatibleSampleModel(this.width * 930401007, this.height * -2138685915), buffer, null);
      this.image = new BufferedImage(model, raster, false, new Hashtable());
      this.canvas = component;
      this.flushPixels(1882792519);
   }

   /**
    * Performs the same setup as initLarge and initMedium, with its own flushPixels argument.
    */
   @Override final void initSmall(int newWidth, int newHeight, Component component) {
      this.width = newWidth * -263609329;
      this.height = newHeight * 794144173;
      this.pixels = new int[1 + newHeight * newWidth];
      DataBufferInt buffer = new DataBufferInt(this.pixels, this.pixels.length);
      ColorModel model = new DirectColorModel(32, 16711680, '\uff00', 255);
      WritableRaster raster = Raster.createWritableRaster(model.createCompatibleSampleModel(this.width * 930401007, this.height * -2138685915), buffer, null);
      this.image = new BufferedImage(model, raster, false, new Hashtable());
      this.canvas = component;
      this.flushPixels(1931213304);
   }

   /**
    * A plain unclipped copy at (x, y), as are drawOverlay, drawAt and drawBack.
    */
   @Override public final void drawFrame(Graphics graphics, int x, int y) {
      graphics.drawImage(this.image, x, y, this.canvas);
   }

   @Override public final void drawOverlay(Graphics graphics, int x, int y) {
      graphics.drawImage(this.image, x, y, this.canvas);
   }

   @Override public final void drawAt(Graphics graphics, int x, int y) {
      graphics.drawImage(this.image, x, y, this.canvas);
   }

   /**
    * Performs the same setup as the other init variants, but rethrows any RuntimeException through
    * ConfigDefinition.wrapException with a label for this method.
    */
   @Override final void init(int newWidth, int newHeight, Component component, int dummy) {
      try {
         this.width = newWidth * -263609329;
         this.height = newHeight * 794144173;
         this.pixels = new int[1 + newHeight * newWidth];
         DataBufferInt buffer = new DataBufferInt(this.pixels, this.pixels.length);
         ColorModel model = new DirectColorModel(32, 16711680, '\uff00', 255);
         WritableRaster raster = Raster.createWritableRaster(model.createCompatibleSampleModel(this.width * 930401007, this.height * -2138685915), buffer, null);
         this.image = new BufferedImage(model, raster, false, new Hashtable());
         this.canvas = component;
         this.flushPixels(1667515483);
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "cd.b(" + ')');
      }
   }

   @Override public final void drawBack(Graphics graphics, int x, int y) {
      graphics.drawImage(this.image, x, y, this.canvas);
   }

   CanvasImage() {
      try {
         ;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "cd.<init>(" + ')');
      }
   }
}
