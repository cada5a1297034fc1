// IntelliJ Platform stand-in.
package com.intellij.openapi.ui;
import java.awt.event.ActionListener;
import javax.swing.*;
public class ComponentWithBrowseButton extends JPanel {
  private final JButton myButton = new JButton("...");
  public ComponentWithBrowseButton(JComponent component) {
    add(component);
    add(myButton);
  }
  public JButton getButton() { return myButton; }
  public void addActionListener(ActionListener listener) { myButton.addActionListener(listener); }
}
