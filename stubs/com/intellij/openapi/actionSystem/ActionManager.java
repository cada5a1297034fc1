// IntelliJ Platform stand-in.
package com.intellij.openapi.actionSystem;
import com.intellij.openapi.application.ApplicationManager;
public final class ActionManager {
  /**
   * A new manager each call, unlike IntelliJ's single application service.
   */
  public static ActionManager getInstance() { return new ActionManager(); }
  public AnAction getAction(String id) { return (AnAction)ApplicationManager.createFromPluginXml(id, "class"); }
}
