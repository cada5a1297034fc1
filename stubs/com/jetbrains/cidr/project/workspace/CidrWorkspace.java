// CLion core stand-in.
package com.jetbrains.cidr.project.workspace;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import java.util.List;
public class CidrWorkspace implements WorkspaceWithEnvironment, ReloadableWorkspace<Object> {
  private volatile List<CidrToolEnvironment> myEnvironment = List.of();
  private volatile int myReloads;
  public List<CidrToolEnvironment> getEnvironment() { return myEnvironment; }
  public void setEnvironment(List<CidrToolEnvironment> environment) { myEnvironment = environment; }
  public int getReloadCount() { return myReloads; }
  /**
   * This stub only counts calls and nothing reloads, unlike a real workspace.
   */
  public synchronized void scheduleReload() { myReloads++; }
}
