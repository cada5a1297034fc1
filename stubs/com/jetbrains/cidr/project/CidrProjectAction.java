// CLion core stand-in.
package com.jetbrains.cidr.project;
import com.intellij.openapi.actionSystem.*;
import com.jetbrains.cidr.project.workspace.CidrWorkspace;
import java.util.List;
public abstract class CidrProjectAction extends AnAction {
  protected List<CidrWorkspace> getActionWorkspaces(AnActionEvent e) { return List.of(e.getProject().getService(CidrWorkspace.class)); }
}
