// IntelliJ Platform stand-in.
package com.intellij.openapi.actionSystem;
import com.intellij.openapi.project.Project;
public final class CommonDataKeys {
  public static final DataKey<Project> PROJECT = new DataKey<>("project");
}
