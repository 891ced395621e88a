/*
 * Static helpers for cache files: openCacheFile resolves a name under CacheUtil.cacheDir, checks
 * that the file opens for reading and writing, and keeps the File in CacheUtil.fileCache so later
 * calls skip the disk. setCacheSize only stores a scaled value into MouseInputHandler.seed.
 */
import java.io.File;
import java.io.RandomAccessFile;

public class FileCacheUtil {
  public static final int BLOCK_SIZE = 512;
  
  static final int HASH_SEED = 32;
  
  static final int PAGE_SIZE = 512;
  
  public static final int SLOT_COUNT = 38;
  
  public static final int TIMEOUT_MS = 150;
  
  public static final int VERSION = 6;
  
  /**
   * Always throws, so the class is used only through its static methods.
   */
  FileCacheUtil() throws Throwable {
    try {
      throw new Error();
    } catch (RuntimeException runtimeexception) {
      throw ConfigDefinition.wrapException(runtimeexception, "bc.<init>(" + ')');
    } 
  }

  
  /**
   * Needs CacheUtil.initialized and an existing parent directory, or throws RuntimeException; with
   * page 65535 or below, those exits and a cache hit throw IllegalStateException instead.
   */
  static File openCacheFile(String filename, int page) {
    try {
      if (!CacheUtil.initialized) {
        if (page <= 65535) throw new IllegalStateException(); 
        throw new RuntimeException(""); 
      } 
      File file = (File)CacheUtil.fileCache.get(filename);
      if (null != file) {
        if (page <= 65535) throw new IllegalStateException(); 
        return file;
      } 
      File file1 = new File(CacheUtil.cacheDir, filename);
      RandomAccessFile raf = null;
      try {
        if (!(new File(file1.getParent())).exists()) {
          if (page <= 65535) throw new IllegalStateException(); 
          throw new RuntimeException("");
        } 
        // rw mode creates the file if absent; reading the first byte and writing it back checks
        // both directions, and on an empty file read gives -1, whose low byte leaves one 0xFF
        // byte.
        raf = new RandomAccessFile(file1, "rw");
        int r = raf.read();
        raf.seek(0L);
        raf.write(r);
        raf.seek(0L);
        raf.close();
        CacheUtil.fileCache.put(filename, file1);
        return file1;
      } catch (Exception e) {
        try {
          if (null != raf) {
            raf.close();
            raf = null;
          } 
        } catch (Exception e2) {}
        throw new RuntimeException();
      } 
    } catch (RuntimeException runtimeexception) {
      throw ConfigDefinition.wrapException(runtimeexception, "bc.b(" + ')');
    } 
  }


  public static void setCacheSize(int size, byte page) {
    try {
      MouseInputHandler.seed = size * 480988403;
    } catch (RuntimeException runtimeexception) {
      throw ConfigDefinition.wrapException(runtimeexception, "bc.k(" + ')');
    } 
  }
}
