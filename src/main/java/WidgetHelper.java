/**
 * Builds menu entry text from parallel action and target arrays, and walks a widget tree to run
 * per-widget scripts for an event kind. fireWidgetEvents recurses into static children of type-0
 * containers and into any loaded sub-interface group attached to them before it handles the
 * container itself, so descendants' scripts run before their parent's. The musicLooping field is
 * written by SettingsEntry.setGlobalState.
 */
public class WidgetHelper {
   
   public static final int WIDGET_FLAG = 101;
   public static BufferedDataStream[] handlers;
   public static boolean musicLooping;
      
   /**
    * An empty target gives the action alone. Otherwise the result is action, separator and target,
    * for example "Use" + separator + "Rope", and in that case token must be 798787566 or an
    * exception is thrown.
    */
   static String formatEntryName(int index, int token) {
      try {
         if (client.menuTargets[index].length() > 0) {
            if (token != 798787566) {
               throw new IllegalStateException();
            }
            return client.menuActions[index] + LoadingStrings.separator + client.menuTargets[index];
         } else {
            return client.menuActions[index];
         }
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "cw.bd(" + ')');
      }
   }
   
   WidgetHelper() {
      try {}
      catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "cw.<init>(" + ')');
      }
   }
   
   static final void fireWidgetEvents(ObjectDefinition4[] defs, int kind, int debug) {
      try {
         for (int i = 0; i < defs.length; i++) {
            ObjectDefinition4 def = defs[i];
            // Null slots are skipped.
            if (null == def) {
               if (debug != -900397303) {
                  throw new IllegalStateException();
               }
               continue;
            }
            if (def.type * 1366532541 == 0) {
               if (null != def.childDefs) {
                  fireWidgetEvents(def.childDefs, kind, -900397303);
               }
               // A sub-interface attached to this widget's id is followed only if
               // ArrayDefinition.loadInterfaceGroup reports that its group is available.
               UiWidget subWidget = (UiWidget) client.subInterfaces.get(844942489 * def.id);
               if (null != subWidget) {
                  if (debug != -900397303) {
                     return;
                  }
                  int groupId = subWidget.groupId * -1169441409;
                  if (ArrayDefinition.loadInterfaceGroup(groupId, (byte) -85)) {
                     fireWidgetEvents(ObjectDefinition4.interfaceComponents[groupId], kind, -900397303);
                  }
               }
            }
            // For kind 0, a widget with paramsDi runs one script whose event points back at the
            // widget.
            if (kind == 0) {
               if (debug != -900397303) {
                  throw new IllegalStateException();
               }
               if (def.paramsDi != null) {
                  if (debug != -900397303) {
                     throw new IllegalStateException();
                  }
                  TitleScreen event = new TitleScreen();
                  event.titleBox = def;
                  event.cachedObjects = def.paramsDi;
                  ScriptRunner.runScript(event, 2052005324);
               }
            }
            if (1 == kind && def.paramsDf != null) {
               if (debug != -900397303) {
                  return;
               }
               // For kind 1, a dynamic child (childIndex 0 or more) runs its paramsDf script only
               // if it is still the same object at that slot of the base widget's childDefs. If
               // the base widget is missing, has no children or the index is out of range, the
               // widget is skipped.
               if (1440827151 * def.childIndex >= 0) {
                  if (debug != -900397303) {
                     throw new IllegalStateException();
                  }
                  ObjectDefinition4 base = ObjectDefinition4.lookupWidget(844942489 * def.id);
                  if (null == base) {
                     continue;
                  }
                  if (debug != -900397303) {
                     throw new IllegalStateException();
                  }
                  if (base.childDefs == null) {
                     continue;
                  }
                  if (debug != -900397303) {
                     throw new IllegalStateException();
                  }
                  if (1440827151 * def.childIndex >= base.childDefs.length) {
                     continue;
                  }
                  if (debug != -900397303) {
                     throw new IllegalStateException();
                  }
                  if (def != base.childDefs[def.childIndex * 1440827151]) {
                     if (debug != -900397303) {
                        return;
                     }
                     continue;
                  }
               }
               TitleScreen event = new TitleScreen();
               event.titleBox = def;
               event.cachedObjects = def.paramsDf;
               ScriptRunner.runScript(event, -309784068);
            }
         }
      } catch (RuntimeException e) {
         throw ConfigDefinition.wrapException(e, "cw.cl(" + ')');
      }
   }
   
}
