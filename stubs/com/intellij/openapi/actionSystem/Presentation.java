// IntelliJ Platform stand-in.
package com.intellij.openapi.actionSystem;
public final class Presentation {
  private boolean myEnabledAndVisible = true;
  public boolean isEnabledAndVisible() { return myEnabledAndVisible; }
  public void setEnabledAndVisible(boolean enabled) { myEnabledAndVisible = enabled; }
}
