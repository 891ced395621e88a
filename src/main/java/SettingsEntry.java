/**
 * Holds a rectangle (origin and extent), a zoom, a timeout and an enabled flag, and stores each
 * int field multiplied by a fixed constant. Its static setter loads playback settings into shared
 * static fields of other classes. Both methods rethrow runtime failures through
 * ConfigDefinition.wrapException, tagged with the method.
 */
public final class SettingsEntry {

   public static final int LIMIT_HIGH = 170;
   int originY;
   boolean enabled;
   static final int ITEM_SIZE = 14;
   int zoom;
   public static final int LIMIT_LOW = 110;
   int timeout;
   static int[] savedStates;
   public static final int MAX_SLOTS = 43;
   int extentY;
   static final int ICON_SIZE = 14;
   int originX;
   int extentX;
   static ChunkRef mapEdge;
   
   SettingsEntry(int originX, int originY, int extentX, int extentY, int zoom, int timeout, boolean enabled) {
      try {
         // enabled is set to true first and is then overwritten by the argument, so the value
         // passed in is the one that is kept.
         this.enabled = true;
         this.originX = 1904711137 * originX;
         this.originY = -1896730125 * originY;
         this.extentX = extentX * -178211983;
         this.extentY = -354598059 * extentY;
         this.zoom = zoom * 2109887735;
         this.timeout = -796251585 * timeout;
         this.enabled = enabled;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "cx.<init>(" + ')');
      }
   }
   
   public static void setGlobalState(int delay, IndexedArchive archive, int bank, int level, int volume, boolean loaded, int guard) {
      try {
         // The playback state is set to one fixed value whatever the arguments are, and the other
         // settings are then copied into their static homes.
         PlaybackControl.state = 1430757269;
         CacheEntry.songArchive = archive;
         PlaybackControl.bank = 869892063 * bank;
         AudioConfig.songFile = -100251105 * level;
         PlaybackControl.volume = volume * 1768705437;
         WidgetHelper.musicLooping = loaded;
         PlaybackControl.delay = delay * -800436359;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "cx.k(" + ')');
      }
   }
   
}
