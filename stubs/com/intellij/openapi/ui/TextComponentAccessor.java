// IntelliJ Platform stand-in.
package com.intellij.openapi.ui;
import java.awt.Component;
import javax.swing.JTextField;
public interface TextComponentAccessor<T extends Component> {
  TextComponentAccessor<JTextField> TEXT_FIELD_WHOLE_TEXT = new TextComponentAccessor<>() {
    public String getText(JTextField component) { return component.getText(); }
    public void setText(JTextField component, String text) { component.setText(text); }
  };
  String getText(T component);
  void setText(T component, String text);
}
