/**
 * Holds named integer state constants; the constructor always throws an Error, which its
 * RuntimeException catch does not intercept, so the class is never instantiated.
 */
public class StateFlags {

   public static final int STATE_IDLE = 2;
   public static final int STATE_SWIM = 9;
   public static final int STATE_WALK = 3;
   public static final int STATE_RUN = 1;
   static final int STATE_ATTACK = 7;
   public static final int STATE_DEAD = 5;


   StateFlags() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, new StringBuilder().append("fn.<init>(").append(')').toString());
      }
   }

}
