// IntelliJ Platform stand-in.
package com.intellij.openapi.progress;
public final class ProgressIndicatorProvider {
  static final ThreadLocal<ProgressIndicator> CURRENT = new ThreadLocal<>();
  public static ProgressIndicator getGlobalProgressIndicator() { return CURRENT.get(); }
}
