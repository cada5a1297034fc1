// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.actionSystem;
import com.intellij.openapi.application.ApplicationManager;
public final class ActionManager {
  public static ActionManager getInstance() { return new ActionManager(); }
  public AnAction getAction(String id) { return (AnAction)ApplicationManager.createFromPluginXml(id, "class"); }
}
