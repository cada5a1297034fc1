// IntelliJ Platform stand-in.
package com.intellij.ui;
import com.intellij.openapi.project.Project;
import javax.swing.SwingUtilities;
public final class AppUIUtil {
  /**
   * Runs even after disposal, unlike IntelliJ.
   */
  public static void invokeLaterIfProjectAlive(Project project, Runnable runnable) { SwingUtilities.invokeLater(runnable); }
}
