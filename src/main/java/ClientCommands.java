/**
 * Holds shared constants and per-region tile settings, and sends a client command as opcode 115
 * followed by an int and a short; construction always fails.
 */
public final class ClientCommands {
   public static final int MAX_LEVEL = 14;
   public static final int FLAG_ONE = 1;
   public static final int FLAG_FOUR = 4;
   public static final int FLAG_THREE = 3;
   public static final int FLAG_EIGHT = 8;
   public static final int FLAG_FIVE = 5;
   static int secondLoginPort;
   static final int MAP_REGION_COUNT = 38;
   static byte[][][] tileSettings;
   
   // Writes packet 115 followed by the two given values; the third argument is not used.
   static void sendCommand(int firstValue, int secondValue, int dummy) {
	   try {
		   client.outBuffer.writeOpcode(115, (short)-25506);
		   client.outBuffer.writeInt(firstValue, 1916424308);
		   client.outBuffer.writeShort(secondValue, (byte)-20);
	   } catch (RuntimeException e) {
		   // Rewraps failures from the buffer writes with this method's tag.
		   throw ConfigDefinition.wrapException(e, "ef.bg(" + ')');
	   }
   }

   /**
    * Error is not a RuntimeException, so it escapes the catch and any attempt to instantiate
    * fails.
    */
   ClientCommands() throws Throwable {
	   try {
		   throw new Error();
	   } catch (RuntimeException e) {
		   throw ConfigDefinition.wrapException(e, "ef.<init>(" + ')');
	   }
   }
}
