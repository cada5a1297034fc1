// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.actionSystem;
import java.awt.Component;
import javax.swing.JComponent;
public final class DataKey<T> {
  private final String myName;
  public DataKey(String name) { myName = name; }
  @SuppressWarnings("unchecked")
  public T getData(Component context) {
    for (Component c = context; c != null; c = c.getParent()) {
      Object data = c instanceof JComponent ? ((JComponent)c).getClientProperty(myName) : null;
      if (data != null) return (T)data;
    }
    return null;
  }
}
