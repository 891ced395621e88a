/**
 * A linked node recording a request's owning Archive, a type byte and a timer.
 */
public class CacheEntry extends LinkedNode {
   public byte type;
   public int timer;
   static Archive skeletonArchive;
   public Archive owner;
   public static IndexedArchive songArchive;
   
   CacheEntry() {
	   super();
   }
}
