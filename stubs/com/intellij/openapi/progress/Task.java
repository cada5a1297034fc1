// IntelliJ Platform stand-in.
package com.intellij.openapi.progress;
import com.intellij.openapi.project.Project;
public abstract class Task {
  public abstract void run(ProgressIndicator indicator);
  public abstract static class Backgroundable extends Task {
    /**
     * Ignores all arguments, which IntelliJ keeps.
     */
    protected Backgroundable(Project project, String title, boolean canBeCancelled) {}
  }
}
