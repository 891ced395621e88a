public class CallbackDispatcher {

   static final int MAX_INSTRUCTIONS = 200000;
   static int[] intStack;


   static void fireHandlers(int groupId) {
      if(groupId == -1) {
         return;
      }
      // Returns without running anything if the group's definition is not loaded.
      if(!ArrayDefinition.loadDefinition(groupId, (byte) 99)) {
         return;
      }
      ObjectDefinition4[] components = ObjectDefinition4.instanceGrid[groupId];

      for(int index = 0; index < components.length; ++index) {
         ObjectDefinition4 component = components[index];
         // Only components with paramsCz set get a script run, each with its own new entry.
         if(component.paramsCz != null) {
            TitleScreen entry = new TitleScreen();
            entry.titleBox = component;
            entry.cachedObjects = component.paramsCz;
            ScriptRunner.runScript(entry, -368475287);
         }
      }

   }

   static void fireHandlersDelayed(int groupId) {
      if(groupId == -1) {
         return;
      }
      if(!ArrayDefinition.loadDefinition(groupId, (byte) 29)) {
         return;
      }
      ObjectDefinition4[] components = ObjectDefinition4.instanceGrid[groupId];

      for(int index = 0; index < components.length; ++index) {
         ObjectDefinition4 component = components[index];
         if(component.paramsCz != null) {
            TitleScreen entry = new TitleScreen();
            entry.titleBox = component;
            entry.cachedObjects = component.paramsCz;
            ScriptRunner.runScript(entry, 1186399190);
         }
      }

   }

   /**
    * Always throws an Error, which the RuntimeException catch does not intercept.
    */
   CallbackDispatcher() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw ErrorReporter.wrap(e, new StringBuilder().append("v.<init>(").append(')').toString());
      }
   }

   // Formats value in the given radix; with signed set, non-negative values get a leading '+'.
   // The check argument is a guard value: -2134806888 is rejected.
   public static String formatInRadix(int value, int radix, boolean signed, int check) {
      try {
         if(radix >= 2) {
            if(check == -2134806888) {
               throw new IllegalStateException();
            }
            if(radix <= 36) {
               if(signed) {
                  if(check == -2134806888) {
                     throw new IllegalStateException();
                  }
                  if(value >= 0) {
                     // One slot for the leading '+' and one for the lowest digit; each further
                     // nonzero quotient adds one. For example, 255 in radix 16 gives length 3 and
                     // "+ff".
                     int length = 2;

                     int remaining = value / radix;
                     while(0 != remaining) {
                        if(check == -2134806888) {
                           throw new IllegalStateException();
                        }
                        remaining /= radix;
                        ++length;
                     }

                     char[] chars = new char[length];
                     chars[0] = '+';

                     for(int pos = length - 1; pos > 0; --pos) {
                        if(check == -2134806888) {
                           throw new IllegalStateException();
                        }

                        int previous = value;
                        value = value / radix;
                        // Remainder of this division step; digits are filled from the right end
                        // towards index 0, which keeps the '+'.
                        int digit = previous - value * radix;
                        if(digit >= 10) {
                           if(check == -2134806888) {
                              throw new IllegalStateException();
                           }

                           // digit + 87 maps 10 to 'a' and up, so digits above 9 come out in lower
                           // case.
                           chars[pos] = (char)(digit + 87);
                        } else {
                           chars[pos] = (char)(digit + 48);
                        }
                     }

                     return new String(chars);
                  }
                  if(check == -2134806888) {
                     throw new IllegalStateException();
                  }
               }
               // Negative values, and any value when signed is false, get no '+' here.
               return Integer.toString(value, radix);
            }
            if(check == -2134806888) {
               throw new IllegalStateException();
            }
         }
         // Reached only for a radix outside 2 to 36.
         throw new IllegalArgumentException("");
      } catch (RuntimeException e) {
         throw ErrorReporter.wrap(e, new StringBuilder().append("v.d(").append(')').toString());
      }
   }
}
