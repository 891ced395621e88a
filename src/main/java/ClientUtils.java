/**
 * Provides static helpers: three predicates that decide whether two keyed names match, and a
 * rotation that maps an object's position inside an 8-wide chunk after the chunk and the object
 * are rotated. Runtime failures in the rotation are rewrapped with a method tag. The constructor
 * always throws, so the class is used only through its static members.
 */
public final class ClientUtils {
   final static int CHAR_LIMIT = 89;
   final static String HASH_PREFIX = "#";
   final static int HASH_CHAR_CODE = 35;
   static ChunkRef backgroundRight;
   public static final int MAGIC_KEY = 19661280;
   public static final int CODE_VERSION = 203;
   
   /**
    * Returns false if either key is null. If neither key starts with '#', the names decide;
    * otherwise the keys must be equal. For example, keys "a" and "b" with names "x" and "x" match,
    * while keys "#1" and "a" do not.
    */
   public static final boolean matchesKeys(String key, String name, String otherKey, String otherName) {
       boolean result = false;
       if(null != key && null != otherKey){
           if(!key.startsWith(HASH_PREFIX) && !otherKey.startsWith(HASH_PREFIX)){
               result |= name.equals(otherName);
           }else{
               result |= key.equals(otherKey);
           }
       }
       return result;
   }

   public static final boolean matchesPair(String key, String name, String otherKey, String otherName) {
       boolean result = false;
       if(null != key && null != otherKey){
           if(!key.startsWith(HASH_PREFIX) && !otherKey.startsWith(HASH_PREFIX)){
               result |= name.equals(otherName);
           }else{
               result |= key.equals(otherKey);
           }
       }
       return result;
   }
   
   public static final boolean matchesEntry(String key, String name, String otherKey, String otherName) {
       boolean result = false;
       if(null != key && null != otherKey){
           if(!key.startsWith(HASH_PREFIX) && !otherKey.startsWith(HASH_PREFIX)){
               result |= name.equals(otherName);
           }else{
               result |= key.equals(otherKey);
           }
       }
       return result;
   }

   public static int rotateOrientation(int x, int y, int chunkRotation, int sizeX, int sizeY, int objectRotation, byte guard) {
      try {
    	  // Odd object rotations swap the footprint dimensions
    	  if(1 == (objectRotation & 1)) {
    		if(guard != 0)
      		  throw new IllegalStateException();
    		int swap = sizeX;
    		sizeX = sizeY;
    		sizeY = swap;
    	  }

    	  // Only the low two bits are used, so a chunk rotation of 5 behaves like 1.
    	  int rotation = chunkRotation & 3;
    	  if(0 == rotation){
      		  if(guard != 0)
      			  throw new IllegalStateException();
    		  return y;
    	  }
    	  if(rotation == 1) {
      		  if(guard != 0)
      			  throw new IllegalStateException();
      		  // Mirrors the footprint across the chunk: x 2 with width 2 gives 7 - 2 - 1 = 4.
      		  return 7 - x - (sizeX - 1);
    	  }
    	  if(rotation == 2){
      		  if(guard != 0)
      			  throw new IllegalStateException();
      		  return 7 - y - (sizeY - 1);
    	  }
    	  return x;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "ei.k(" + ')');
      }
   }
   
	 ClientUtils() throws Throwable {
		try {
		throw new Error();
		} catch (RuntimeException e) {
		throw ConfigDefinition.wrapException(e, "ei.<init>(" + ')');
		}
	 }
}
