/*
 * Stand-in for the browser's script bridge (the applet's host is a browser, which is gone).
 * The launcher's page holds no script, so the window it returns defines no function and every
 * call fails as a browser's bridge fails for an undefined function.
 */
package netscape.javascript;

import java.applet.Applet;

public class JSObject {

   private final Applet applet;

   private JSObject(Applet applet) {
      this.applet = applet;
   }

   public static JSObject getWindow(Applet applet) {
      return new JSObject(applet);
   }

   public Object call(String methodName, Object[] args) {
      throw new RuntimeException("No function " + methodName + " on the page of " + applet.getClass().getName());
   }
}
