// IntelliJ Platform stand-in.
package com.intellij.openapi.ui;
import com.intellij.openapi.project.Project;
import javax.swing.JOptionPane;
public final class Messages {
  /**
   * Ignores the project, which IntelliJ uses as the parent.
   */
  public static void showErrorDialog(Project project, String message, String title) {
    JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
  }
}
