// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.actionSystem;
import com.intellij.openapi.project.Project;
public record AnActionEvent(Project getProject, Presentation getPresentation) {}
