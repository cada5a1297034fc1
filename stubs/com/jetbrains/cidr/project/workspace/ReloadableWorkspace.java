// CLion core stand-in.
package com.jetbrains.cidr.project.workspace;
public interface ReloadableWorkspace<T> {
  void scheduleReload();
}
