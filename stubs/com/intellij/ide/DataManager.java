// IntelliJ Platform stand-in.
package com.intellij.ide;
import java.awt.Component;
public final class DataManager {
  public static DataManager getInstance() { return new DataManager(); }
  /**
   * Returns the component itself, unlike IntelliJ, which gives a DataContext.
   */
  public Component getDataContext(Component component) { return component; }
}
