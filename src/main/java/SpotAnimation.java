/**
 * Decodes a definition whose only handled field is size, read by opcode 2 from a byte stream of
 * opcodes ended by a zero byte. readBody, readStream and readLoop drive decodeOpcode with the
 * guard value it requires, and the decodeSize methods each set size from opcode 2 directly. The
 * static rotateIndex maps one coordinate of a footprint to its position under a quarter-turn
 * rotation, and updateSpotAnimations checks the loaded sub-interface groups and invalidates
 * widgets.
 */
public class SpotAnimation extends LinkedNode {
   static final int DEFAULT_ROTATION = 68;
   public static final int DEFAULT_HEIGHT_OFFSET = 59;
   public static final int DEFAULT_ALPHA = 43;
   public static final int DEFAULT_SCALE = 48;
   public int size = 0;
   public static LruCache cache = new LruCache(64);
   public static IndexedArchive archive;
   public static String name;

   void decodeSizeA(PacketBuffer buffer, int opcode) {
      if(opcode == 2) {
         this.size = buffer.readUnsignedShort(280417865) * 878435479;
      }

   }

   /**
    * Throws IllegalStateException at the terminator when guard is 758037656 or lower; opcode 2 is
    * still decoded before that.
    */
   public void readBody(PacketBuffer buffer, int guard) {
      try {
         while(true) {
            int opcode = buffer.readUnsignedByte((byte)28);
            if(opcode == 0) {
               if(guard <= 758037656) {
                  throw new IllegalStateException();
               }

               return;
            }

            this.decodeOpcode(buffer, opcode, -1040507281);
         }
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "am.b(" + ')');
      }
   }

   void decodeSizeB(PacketBuffer buffer, int opcode) {
      if(opcode == 2) {
         this.size = buffer.readUnsignedShort(1863929434) * 878435479;
      }

   }

   /**
    * Only opcode 2 reads a payload, and only when guard is -1040507281; any other opcode consumes
    * nothing beyond its own byte.
    */
   void decodeOpcode(PacketBuffer buffer, int opcode, int guard) {
      try {
         if(opcode == 2) {
        	 if(guard != -1040507281) { throw new IllegalStateException(); }
            this.size = buffer.readUnsignedShort(1567726140) * 878435479;
         }

      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "am.h(" + ')');
      }
   }

   void decodeSizeC(PacketBuffer buffer, int opcode) {
      if(opcode == 2) {
         this.size = buffer.readUnsignedShort(914149547) * 878435479;
      }

   }

   public void readStream(PacketBuffer buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte((byte)28);
         if(opcode == 0) {
            return;
         }

         this.decodeOpcode(buffer, opcode, -1040507281);
      }
   }

   void decodeSizeD(PacketBuffer buffer, int opcode) {
      if(opcode == 2) {
         this.size = buffer.readUnsignedShort(-573790527) * 878435479;
      }

   }

   public void readLoop(PacketBuffer buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte((byte)28);
         if(opcode == 0) {
            return;
         }

         this.decodeOpcode(buffer, opcode, -1040507281);
      }
   }

   void decodeSizeE(PacketBuffer buffer, int opcode) {
      if(opcode == 2) {
         this.size = buffer.readUnsignedShort(2119863572) * 878435479;
      }

   }

   /**
    * Rotation is reduced to its low two bits, so 5 acts as 1. Quarter-turns 0 and 1 return x and y
    * unchanged, while 2 and 3 mirror within an 8-wide span less the footprint extent. For example,
    * x=2, width=2 and rotation 2 give 7-2-1=4. An odd flags value swaps width and height first. A
    * mode of 1 throws on the swap and on rotations 1 and 2.
    */
   public static int rotateIndex(int x, int y, int rotation, int width, int height, int flags, byte mode) {
	   try {
		   // Odd flag values swap the footprint dimensions
		   if((flags & 1) == 1) {
			   if(mode == 1) { throw new IllegalStateException(); }
			   int temp = width;
			   width = height;
			   height = temp;
		   }

		   rotation &= 3;
		   if(0 == rotation) {
			   return x;
		   } else if(1 == rotation) {
			   if(mode == 1) { throw new IllegalStateException(); }
			   return y;
		   } else if(2 == rotation) {
			   if(mode == 1) { throw new IllegalStateException(); }
			   return 7 - x - (width - 1);
		   } else {
			   return 7 - y - (height - 1);
		   }
	   } catch (RuntimeException ex) {
		   throw ConfigDefinition.wrapException(ex, "am.h(" + ')');
	   }
   }

   /**
    * For each sub-interface whose group loads, the hasHeader flag is taken from the first non-null
    * component, defaulting to true when none exists. Only when it is false is the widget looked up
    * by key and passed to invalidateWidget. A value of 1505 throws or returns partway through.
    */
   static void updateSpotAnimations(short value) {
      try {
         for(UiWidget widget = (UiWidget)client.subInterfaces.first(); null != widget; widget = (UiWidget)client.subInterfaces.next()) {
            int groupId = -1169441409 * widget.groupId;
            if(ArrayDefinition.loadInterfaceGroup(groupId, (byte)-6)) {
            	if(value == 1505) throw new IllegalStateException();
               boolean hasHeader = true;
               ObjectDefinition4[] definitions = ObjectDefinition4.interfaceComponents[groupId];

               for(int index = 0; index < definitions.length; ++index) {
            	   if(value == 1505) return;
                  if(null != definitions[index]) { if(value == 1505) throw new IllegalStateException();
                     hasHeader = definitions[index].hasHeader;
                     break;
                  }
               }

               if(!hasHeader) {
            	  if(value == 1505) throw new IllegalStateException();
                  ObjectDefinition4 definition = ObjectDefinition4.lookupWidget((int) widget.key);
                  if(definition != null) {
                	  if(value == 1505) throw new IllegalStateException();
                     SpriteSource.invalidateWidget(definition, 2045960307);
                  }
               }
            }
         }

      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "am.ca(" + ')');
      }
   }
}
