// IntelliJ Platform stand-in.
package com.intellij.openapi.actionSystem;
public final class Presentation {
  private boolean myEnabledAndVisible = true;
  public void setEnabledAndVisible(boolean enabled) { myEnabledAndVisible = enabled; }
}
