// IntelliJ Platform stand-in.
package com.intellij.openapi.actionSystem;
import com.intellij.openapi.project.Project;
/**
 * The project is fixed at construction here, unlike the platform event, which reads it from its
 * data context.
 */
public record AnActionEvent(Project getProject, Presentation getPresentation) {}
