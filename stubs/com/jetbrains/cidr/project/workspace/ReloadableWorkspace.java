// Stand-in for CLion core.
package com.jetbrains.cidr.project.workspace;
public interface ReloadableWorkspace<T> {
  void scheduleReload();
}
