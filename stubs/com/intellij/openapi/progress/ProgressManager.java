// IntelliJ Platform stand-in.
package com.intellij.openapi.progress;
public final class ProgressManager {
  public static ProgressManager getInstance() { return new ProgressManager(); }
  /**
   * Bare new thread with no progress UI, unlike IntelliJ.
   */
  public void run(Task.Backgroundable task) {
    new Thread(() -> {
      ProgressIndicatorProvider.CURRENT.set(new ProgressIndicator());
      task.run(ProgressIndicatorProvider.CURRENT.get());
    }).start();
  }
}
