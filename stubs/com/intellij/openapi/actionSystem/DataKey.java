// IntelliJ Platform stand-in.
package com.intellij.openapi.actionSystem;
import java.awt.Component;
import javax.swing.JComponent;
public record DataKey<T>(String name) {
  @SuppressWarnings("unchecked")
  public T getData(Component context) {
    // Walks client properties up the parents; the platform's key reads a DataContext.
    for (Component c = context; c != null; c = c.getParent()) {
      Object data = c instanceof JComponent ? ((JComponent)c).getClientProperty(name) : null;
      if (data != null) return (T)data;
    }
    return null;
  }
}
