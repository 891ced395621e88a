/*
 * Calls a named JavaScript function with no arguments on the browser window that holds an applet,
 * through the LiveConnect JSObject API, and returns what the call yields. Each call looks the
 * window up again.
 */
import java.applet.Applet;

import netscape.javascript.JSObject;

public class JsBridge {

   public static Object callWindow(Applet applet, String methodName) throws Throwable {
      JSObject window = JSObject.getWindow(applet);
      return window.call(methodName, (Object[])null);
   }

   /**
    * Makes the same call, but a RuntimeException from the lookup or the call comes back wrapped by
    * ConfigDefinition.wrapException with the bp.b() tag. option is not read.
    */
   public static Object callWindowChecked(Applet applet, String methodName, int option) throws Throwable {
      try {
         JSObject window = JSObject.getWindow(applet);
         return window.call(methodName, (Object[])null);
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "bp.b(" + ')');
      }
   }

   public static Object callWindowSimple(Applet applet, String methodName) throws Throwable {
      JSObject window = JSObject.getWindow(applet);
      return window.call(methodName, (Object[])null);
   }

   JsBridge() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "bp.<init>(" + ')');
      }
   }
}
