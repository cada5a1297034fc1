// IntelliJ Platform stand-in.
package com.intellij.openapi.progress;
public class ProgressIndicator {
  private volatile boolean myCanceled;
  public void cancel() { myCanceled = true; }
  public boolean isCanceled() { return myCanceled; }
  public void checkCanceled() { if (myCanceled) throw new ProcessCanceledException(); }
}
