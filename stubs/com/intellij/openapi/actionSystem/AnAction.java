// IntelliJ Platform stand-in.
package com.intellij.openapi.actionSystem;
import com.intellij.openapi.project.Project;
public abstract class AnAction {
  /**
   * A null event throws here, whereas IntelliJ returns null.
   */
  public static Project getEventProject(AnActionEvent e) { return e.getProject(); }
  public abstract void actionPerformed(AnActionEvent e);
  public abstract void update(AnActionEvent e);
  public abstract ActionUpdateThread getActionUpdateThread();
}
