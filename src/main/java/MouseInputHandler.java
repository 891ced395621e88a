/*
 * Tracks mouse input for a game loop by registering one shared listener instance on a component
 * with attach. AWT handlers on the event thread write the pointer position, the pressed button,
 * its position and time, and the held button into volatile static fields, each scaled by a write
 * multiplier. poll copies these into per-cycle fields under the same lock the handlers use, then
 * clears the pending press. Every mouse event resets seed, which the step methods then advance and
 * return. buildTiles turns loaded sprite arrays into ChunkRef tiles, and interpolateHeight
 * combines the four tile-corner heights around a point.
 */
import java.awt.Canvas;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class MouseInputHandler implements MouseListener, MouseMotionListener, FocusListener {

   /**
    * The pointer fields mouseY and mouseX start at the same stored values that mouseExited writes,
    * so before any event they match the exited state.
    */
   public static volatile int mouseY = 631337493;
   /**
    * Stored syncedTimeMillis of the last press, scaled by a long multiplier; the press handlers
    * write it and poll does not copy it.
    */
   public static volatile long pressedTime = 0L;
   /**
    * Nonzero stored code while a button is down; releases and focus loss clear it, and poll copies
    * it into currentButton.
    */
   public static volatile int heldButton = 0;
   public static final int eventLimit = 111;
   /**
    * The shared listener that attach registers and that poll locks on; once disposeInstance or
    * releaseInstance sets it to null, the handlers skip every field update and poll returns at
    * once.
    */
   public static MouseInputHandler instance = new MouseInputHandler();
   // The per-cycle copies the game reads, made by poll() once each cycle, each with its own
   // multiplier: currentX/currentY the pointer (read -1565243297 / 153824211), currentButton
   // the held button (read 1567633119), lastPressedButton the button pressed since the last
   // cycle (0 for none; read 1054874555) and lastPressedX/lastPressedY where it was pressed (read
   // -23695331 / -1474916511).
   public static int currentButton = 0;
   public static int currentX = 0;
   public static int currentY = 0;
   /**
    * Set by a press and cleared only by poll.
    */
   public static volatile int pressedButton = 0;
   public static volatile int pressedX = 0;
   public static volatile int mouseX = 261579437;
   public static volatile int pressedY = 0;
   public static int lastPressedButton = 0;
   public static int lastPressedX = 0;
   public static int lastPressedY = 0;
   public static long lastPressedTime = 0L;
   // Cleared by every mouse event and advanced by the seed step methods.
   public static volatile int seed = 0;
   public static Canvas canvas;
   static final int noButton = 0;
   public static final int marginX = 34;
   public static final int marginY = 109;


   /**
    * Stores value times 480988403 in wrapping int arithmetic, which is the same step the seed
    * methods add before their output multiply.
    */
   public static void setSeed(int value) {
      seed = value * 480988403;
   }

   /**
    * Registers the mouse listener on the component.
    */
   public static void attach(Component component) {
      // All three listener kinds go to the shared instance, and its handlers are synchronized on
      // that same object, so poll's lock on it also orders them against each other.
      component.addMouseListener(instance);
      component.addMouseMotionListener(instance);
      component.addFocusListener(instance);
   }

   /**
    * Makes this cycle's copy of the listener fields; the main loop calls it once per cycle. A
    * press is reported in the one cycle that follows it.
    */
   public static void poll() {
      // Read once into a local so that a concurrent disposeInstance cannot null the lock target
      // between the check and the synchronized block.
      MouseInputHandler lock = instance;
      if(lock == null) {
         return;
      }

      // Holding the lock the handlers also hold keeps a press from landing between the copy of
      // pressedButton and its clearing, where it would be lost.
      synchronized(lock) {
         currentX = mouseX * -524177701 * 1347949471;
         currentY = mouseY * 742798019 * 1421042779;
         currentButton = heldButton * -552404083 * 420941087;
         lastPressedButton = pressedButton * -401017939 * 1860333939;
         lastPressedX = pressedX * 960495913 * 788517429;
         lastPressedY = pressedY * 711132187 * -314288991;
         // Clearing here limits a press to one cycle; later cycles see lastPressedButton as 0
         // until another press arrives.
         pressedButton = 0;
      }
   }

   @Override
   public final synchronized void mousePressed(MouseEvent event) {
      try {
         if(instance != null) {
            // Every mouse event resets seed to 0, so the seed step methods restart their sequence
            // after input.
            seed = 0;
            pressedX = event.getX() * 1339960089;
            pressedY = event.getY() * -907332077;
            pressedTime = SceneRenderer2.syncedTimeMillis((byte)-108) * 6201643146478759561L;
            // A right-button press (which older AWT reported as isMetaDown, and current AWT only
            // by its button) stores a different button code from a left press.
            if(event.isMetaDown() || event.getButton() == MouseEvent.BUTTON3) {
               pressedButton = 1336004682;
               heldButton = -804684150;
            } else {
               pressedButton = -1479481307;
               heldButton = -402342075;
            }
         }

         // In AWT the popup trigger comes with the press on some platforms and with the release on
         // others, so press, release and click all check for it and consume it.
         if(event.isPopupTrigger()) {
            event.consume();
         }

      } catch (RuntimeException ex) {
         // Runtime exceptions are rethrown through ConfigDefinition.wrapException with a method
         // label.
         throw ConfigDefinition.wrapException(ex, "bz.mousePressed(" + ')');
      }
   }

   @Override
   public final synchronized void mouseReleased(MouseEvent event) {
      try {
         if(instance != null) {
            seed = 0;
            // Only the held button is cleared; pressedButton stays set for poll, so a press and
            // release inside one cycle still reach lastPressedButton.
            heldButton = 0;
         }

         if(event.isPopupTrigger()) {
            event.consume();
         }

      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "bz.mouseReleased(" + ')');
      }
   }

   /**
    * Synchronizes on the old instance, so it waits for any handler or poll that holds it before
    * clearing the reference; the listeners are not removed from the component, but with instance
    * null they no longer change any field.
    */
   public static void disposeInstance() {
      if(null != instance) {
         synchronized(instance) {
            instance = null;
         }
      }

   }

   @Override
   public final synchronized void mouseEntered(MouseEvent event) {
      try {
         if(instance != null) {
            seed = 0;
            // Entering, dragging and moving all store the event position with the same write
            // multipliers, so the latest of these events sets the pointer.
            mouseX = event.getX() * -261579437;
            mouseY = event.getY() * -631337493;
         }

      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "bz.mouseEntered(" + ')');
      }
   }

   @Override
   public final synchronized void mouseExited(MouseEvent event) {
      try {
         if(instance != null) {
            seed = 0;
            // Leaving writes fixed stored values in place of a position; these equal the field
            // initializers.
            mouseX = 261579437;
            mouseY = 631337493;
         }

      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "bz.mouseExited(" + ')');
      }
   }

   @Override
   public final synchronized void mouseDragged(MouseEvent event) {
      try {
         if(null != instance) {
            seed = 0;
            mouseX = event.getX() * -261579437;
            mouseY = event.getY() * -631337493;
         }

      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "bz.mouseDragged(" + ')');
      }
   }

   @Override
   public final synchronized void mouseMoved(MouseEvent event) {
      try {
         if(null != instance) {
            seed = 0;
            mouseX = event.getX() * -261579437;
            mouseY = event.getY() * -631337493;
         }

      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "bz.mouseMoved(" + ')');
      }
   }

   @Override
   public final void mouseClicked(MouseEvent event) {
      try {
         if(event.isPopupTrigger()) {
            event.consume();
         }

      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "bz.mouseClicked(" + ')');
      }
   }

   @Override
   public final void focusGained(FocusEvent event) {
      try {
         ;
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "bz.focusGained(" + ')');
      }
   }

   @Override
   public final synchronized void focusLost(FocusEvent event) {
      try {
         if(null != instance) {
            // Clearing the held button when focus leaves keeps it from staying set if the release
            // does not come to this listener.
            heldButton = 0;
         }

      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "bz.focusLost(" + ')');
      }
   }

   public final void onFocusGained(FocusEvent event) {
   }

   public final synchronized void onFocusLost(FocusEvent event) {
      if(null != instance) {
         heldButton = 0;
      }
   }

   public final synchronized void handleFocusLost(FocusEvent event) {
      if(null != instance) {
         heldButton = 0;
      }
   }

   /**
    * This press handler is not an AWT override; it takes the second button code from isMetaDown
    * alone, without the BUTTON3 test that mousePressed adds.
    */
   public final synchronized void onMousePressed(MouseEvent event) {
      if(instance != null) {
         seed = 0;
         pressedX = event.getX() * 1339960089;
         pressedY = event.getY() * 1304139974;
         pressedTime = SceneRenderer2.syncedTimeMillis((byte)-34) * 6201643146478759561L;
         if(event.isMetaDown()) {
            pressedButton = 1336004682;
            heldButton = -804684150;
         } else {
            pressedButton = 83795451;
            heldButton = -402342075;
         }
      }

      if(event.isPopupTrigger()) {
         event.consume();
      }
   }

   public final synchronized void processFocusLost(FocusEvent event) {
      if(null != instance) {
         heldButton = 0;
      }
   }

   /**
    * Adds 480988403 to seed, then returns the new seed times -865686469 minus 1, all in wrapping
    * int arithmetic; right after a mouse event, seed goes from 0 to 480988403 and that product
    * less one is returned. advanceSeed, incrementSeed and tickSeed have the same body.
    */
   public static int nextSeed() {
      return (seed += 480988403) * -865686469 - 1;
   }

   public static int advanceSeed() {
      return (seed += 480988403) * -865686469 - 1;
   }

   public static int incrementSeed() {
      return (seed += 480988403) * -865686469 - 1;
   }

   public static int tickSeed() {
      return (seed += 480988403) * -865686469 - 1;
   }

   public final synchronized void onMouseEntered(MouseEvent event) {
      if(null != instance) {
         seed = 0;
         mouseX = event.getX() * -887940444;
         mouseY = event.getY() * -631337493;
      }
   }

   public final synchronized void onMouseDragged(MouseEvent event) {
      if(instance != null) {
         seed = 0;
         mouseX = event.getX() * -1254819482;
         mouseY = event.getY() * -631337493;
      }
   }

   /**
    * Same output as nextSeed, but each call adds 244488011 to seed.
    */
   public static int stepSeed() {
      return (seed += 244488011) * -865686469 - 1;
   }

   /**
    * Same store as setSeed.
    */
   public static void assignSeed(int value) {
      seed = value * 480988403;
   }

   /**
    * A press handler that is not an override and takes the button code from isMetaDown alone.
    */
   public final synchronized void handleMousePressed(MouseEvent event) {
      if(instance != null) {
         seed = 0;
         pressedX = event.getX() * 1339960089;
         pressedY = event.getY() * -907332077;
         pressedTime = SceneRenderer2.syncedTimeMillis((byte)-19) * 6201643146478759561L;
         if(event.isMetaDown()) {
            pressedButton = 1336004682;
            heldButton = -804684150;
         } else {
            pressedButton = -1479481307;
            heldButton = -402342075;
         }
      }

      if(event.isPopupTrigger()) {
         event.consume();
      }
   }

   /**
    * Package-private, so outside the package the listener is reached only through instance.
    */
   MouseInputHandler() {
      try {
         ;
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "bz.<init>(" + ')');
      }
   }

   /**
    * Works like mouseReleased: it clears the held button and leaves pressedButton for poll.
    */
   public final synchronized void onMouseReleased(MouseEvent event) {
      if(instance != null) {
         seed = 0;
         heldButton = 0;
      }

      if(event.isPopupTrigger()) {
         event.consume();
      }
   }

   public final synchronized void processMousePressed(MouseEvent event) {
      if(instance != null) {
         seed = 0;
         pressedX = event.getX() * 1339960089;
         pressedY = event.getY() * -907332077;
         pressedTime = SceneRenderer2.syncedTimeMillis((byte)45) * 6201643146478759561L;
         if(event.isMetaDown()) {
            pressedButton = 1336004682;
            heldButton = -804684150;
         } else {
            pressedButton = -1479481307;
            heldButton = -402342075;
         }
      }

      if(event.isPopupTrigger()) {
         event.consume();
      }
   }

   public final synchronized void recordMousePressed(MouseEvent event) {
      if(instance != null) {
         seed = 0;
         pressedX = event.getX() * 1339960089;
         pressedY = event.getY() * -907332077;
         pressedTime = SceneRenderer2.syncedTimeMillis((byte)-15) * 6201643146478759561L;
         if(event.isMetaDown()) {
            pressedButton = 1336004682;
            heldButton = -804684150;
         } else {
            pressedButton = 1997179017;
            heldButton = -1142841882;
         }
      }

      if(event.isPopupTrigger()) {
         event.consume();
      }
   }

   public final synchronized void handleMouseReleased(MouseEvent event) {
      if(instance != null) {
         seed = 0;
         heldButton = 0;
      }

      if(event.isPopupTrigger()) {
         event.consume();
      }
   }

   /**
    * Writes fixed stored values in place of a position.
    */
   public final synchronized void onMouseExited(MouseEvent event) {
      if(instance != null) {
         seed = 0;
         mouseX = 261579437;
         mouseY = 574500123;
      }
   }

   public final void onMouseClicked(MouseEvent event) {
      if(event.isPopupTrigger()) {
         event.consume();
      }
   }

   public final void handleMouseClicked(MouseEvent event) {
      if(event.isPopupTrigger()) {
         event.consume();
      }
   }

   public final synchronized void onMouseMoved(MouseEvent event) {
      if(instance != null) {
         seed = 0;
         mouseX = event.getX() * 1142640830;
         mouseY = event.getY() * -631337493;
      }
   }

   public final synchronized void storeMousePressed(MouseEvent event) {
      if(instance != null) {
         seed = 0;
         pressedX = event.getX() * 1806166734;
         pressedY = event.getY() * 1634144371;
         pressedTime = SceneRenderer2.syncedTimeMillis((byte)-115) * 6201643146478759561L;
         if(event.isMetaDown()) {
            pressedButton = 1641910490;
            heldButton = -804684150;
         } else {
            pressedButton = -1479481307;
            heldButton = -402342075;
         }
      }

      if(event.isPopupTrigger()) {
         event.consume();
      }
   }

   public final synchronized void handleMouseEntered(MouseEvent event) {
      if(instance != null) {
         seed = 0;
         mouseX = event.getX() * -261579437;
         mouseY = event.getY() * -631337493;
      }
   }

   public final synchronized void handleMouseDragged(MouseEvent event) {
      if(instance != null) {
         seed = 0;
         mouseX = event.getX() * -261579437;
         mouseY = event.getY() * -631337493;
      }
   }

   public final synchronized void handleMouseExited(MouseEvent event) {
      if(instance != null) {
         seed = 0;
         mouseX = 261579437;
         mouseY = 631337493;
      }
   }

   public final void handleFocusGained(FocusEvent event) {
   }

   public final synchronized void processMouseExited(MouseEvent event) {
      if(instance != null) {
         seed = 0;
         mouseX = 261579437;
         mouseY = 631337493;
      }
   }

   public final synchronized void handleMouseMoved(MouseEvent event) {
      if(null != instance) {
         seed = 0;
         mouseX = event.getX() * -261579437;
         mouseY = event.getY() * -631337493;
      }
   }

   public final synchronized void processMouseEntered(MouseEvent event) {
      if(null != instance) {
         seed = 0;
         mouseX = event.getX() * -261579437;
         mouseY = event.getY() * -631337493;
      }
   }

   public final synchronized void processMouseMoved(MouseEvent event) {
      if(null != instance) {
         seed = 0;
         mouseX = event.getX() * -261579437;
         mouseY = event.getY() * 406455699;
      }
   }

   /**
    * Same steps as disposeInstance.
    */
   public static void releaseInstance() {
      if(null != instance) {
         synchronized(instance) {
            instance = null;
         }
      }
   }

   /**
    * Builds one ChunkRef per loaded sprite from the ModelLoader, ObjectDefinition3, ConfigArchive
    * and client arrays, turning each byte pixel into an int through the palette, then releases
    * those arrays.
    */
   static ChunkRef[] buildTiles(int checkVal) {
      try {
         // The tile count is ModelLoader.count read through its multiplier; the loop reads it
         // again on each pass, so it must not change during the build.
         ChunkRef[] chunkRefIntermediate = new ChunkRef[ModelLoader.count * -426368419];

         for(int tileIndex = 0; tileIndex < ModelLoader.count * -426368419; ++tileIndex) {
            // A checkVal at or below -1448329328 throws IllegalStateException on the first pass;
            // with a count of 0 nothing throws and an empty array is returned.
            if(checkVal <= -1448329328) {
               throw new IllegalStateException();
            }

            ChunkRef newChunkRef = chunkRefIntermediate[tileIndex] = new ChunkRef();
            // Every tile gets the same base position; only the offsets, size and pixels come from
            // the per-index arrays.
            newChunkRef.baseX = -1543289439 * ModelLoader.baseX;
            newChunkRef.baseY = ModelLoader.baseY * 2051112735;
            newChunkRef.vertexX = ModelLoader.vertexX[tileIndex];
            newChunkRef.vertexY = ModelLoader.vertexY[tileIndex];
            newChunkRef.width = ObjectDefinition3.tempBuffer[tileIndex];
            newChunkRef.height = ConfigArchive.spriteHeights[tileIndex];
            // The pixel count is width times height; a 4 by 3 tile takes 12 palette lookups.
            int tileLength = newChunkRef.width * newChunkRef.height;
            byte[] currentTileMiniMapBytes = client.spritePixels[tileIndex];
            newChunkRef.pixels = new int[tileLength];

            for(int currentPixIndex = 0; currentPixIndex < tileLength; ++currentPixIndex) {
               if(checkVal <= -1448329328) {
                  throw new IllegalStateException();
               }

               // Each byte is masked to 0..255 before indexing the palette, so byte -1 reads entry
               // 255.
               newChunkRef.pixels[currentPixIndex] = ModelLoader.palette[currentTileMiniMapBytes[currentPixIndex] & 255];
            }
         }

         // The source arrays are released once every tile owns its own pixel array; they must be
         // loaded again before another build reads them.
         ModelLoader.vertexX = null;
         ModelLoader.vertexY = null;
         ObjectDefinition3.tempBuffer = null;
         ConfigArchive.spriteHeights = null;
         ModelLoader.palette = null;
         client.spritePixels = (byte[][])null;
         return chunkRefIntermediate;
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "bz.j(" + ')');
      }
   }

   /**
    * Returns a height between the four tile corners around point x, y, with tileSize as the tile
    * width in the same units.
    */
   static final int interpolateHeight(int x, int y, int tileSize, byte checkVal) {
      try {
         int tileX = x / tileSize;
         // The mask gives the remainder only when tileSize is a power of two: x 300 with tileSize
         // 128 gives tileX 2 and fracX 44.
         int fracX = x & tileSize - 1;
         int tileY = y / tileSize;
         int fracY = y & tileSize - 1;
         int height00 = HeightMap.getTileHeight(tileX, tileY, (byte)34);
         int height10 = HeightMap.getTileHeight(tileX + 1, tileY, (byte)51);
         int height01 = HeightMap.getTileHeight(tileX, tileY + 1, (byte)63);
         int height11 = HeightMap.getTileHeight(tileX + 1, tileY + 1, (byte)95);
         // Both rows are combined along x by fracX first, then the two row results along y by
         // fracY.
         int top = ConfigDefinition.interpolate(height00, height10, fracX, tileSize, 808077641);
         int bottom = ConfigDefinition.interpolate(height01, height11, fracX, tileSize, -76811005);
         return ConfigDefinition.interpolate(top, bottom, fracY, tileSize, 44184099);
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "bz.s(" + ')');
      }
   }

}
