/**
 * Defines a fixed set of shared constants, each created once in the static initializer with a
 * numeric code and a name that getName and toString return.
 */
public class TokenType {
   static final TokenType SMALL;
   static final TokenType MEDIUM;
   static final TokenType LARGE;
   static final TokenType HUGE;
   static final TokenType TINY;
   static final TokenType GIANT;
   public static final TokenType ALL;
   final String name;
   public static final TokenType NONE;
   /**
    * Holds the constructor's code multiplied by a fixed constant, not the raw value passed in.
    */
   public final int code;

   TokenType(int code, int ordinal, String key, String name, boolean combined, TokenType[] members) {
      try {
         // The code is scaled here, so the code field never holds the argument unchanged.
         this.code = code * -1049624319;
         this.name = name;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "gx.<init>(" + ')');
      }
   }

   @Override
   public String toString() {
      try {
         return this.name;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "gx.toString(" + ')');
      }
   }

   TokenType(int code, int ordinal, String key, String name) {
      try {
         this.code = code * -1049624319;
         this.name = name;
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "gx.<init>(" + ')');
      }
   }

   public String getName() {
      return this.name;
   }

   static {
      HUGE = new TokenType(4, 4, "", "");
      SMALL = new TokenType(6, 1, "", "");
      MEDIUM = new TokenType(1, 2, "", "");
      LARGE = new TokenType(2, 5, "", "");
      NONE = new TokenType(5, 0, "", "");
      GIANT = new TokenType(0, 3, "", "");
      TINY = new TokenType(7, 6, "", "");
      // ALL is created last because its array reads NONE, SMALL, MEDIUM, HUGE and GIANT, which
      // would still be null if it ran earlier.
      ALL = new TokenType(3, -1, "", "", true, new TokenType[]{NONE, SMALL, MEDIUM, HUGE, GIANT});
   }
}
