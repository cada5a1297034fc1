/*
 * Clears cached host data for every remote environment in the action's workspaces, then reloads
 * each workspace that supports reloading. The action is hidden when the registry flag is on or no
 * remote environment exists. Workspaces are handled one after another in a single coroutine, so
 * each workspace's caches are cleared on the IO dispatcher before its reload is scheduled.
 */
package com.jetbrains.cidr.system.remote.actions

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.progress.currentThreadCoroutineScope
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.project.CidrProjectAction
import com.jetbrains.cidr.project.workspace.ReloadableWorkspace
import com.jetbrains.cidr.project.workspace.WorkspaceWithEnvironment
import com.jetbrains.cidr.system.HostMachine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReSyncRemoteProjectAction : CidrProjectAction() {
  override fun update(e: AnActionEvent) {
    // Setting the registry key to true hides the action even when remote hosts exist.
    e.presentation.setEnabledAndVisible(!Registry.`is`("clion.remote.resync.system.cache", false) && getRemoteHosts(e).isNotEmpty())
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun actionPerformed(e: AnActionEvent) {
    currentThreadCoroutineScope().launch {
      getRemoteWorkspaces(e).forEach { (workspace, environment) ->
        withContext(Dispatchers.IO) {
          // Cache invalidation runs on the IO dispatcher because it may block.
          environment.forEach { it.hostMachine.invalidateCache() }
        }
        // Workspaces that cannot reload only have their host caches cleared.
        if (workspace is ReloadableWorkspace<*>) {
          workspace.scheduleReload()
        }
      }
    }
  }

  /**
   * The list may hold the same host more than once, but `update` only checks whether it is empty.
   */
  private fun getRemoteHosts(e: AnActionEvent): Collection<HostMachine> = getRemoteWorkspaces(e)
    .asSequence()
    .flatMap { it.second }
    .map { it.hostMachine }
    .toList()

  private fun getRemoteWorkspaces(e: AnActionEvent): List<Pair<WorkspaceWithEnvironment, List<CidrToolEnvironment>>> {
    return getActionWorkspaces(e)
      .asSequence()
      .filterIsInstance<WorkspaceWithEnvironment>()
      .map {
        // Each pair keeps only its remote environments, and workspaces left with none are removed
        // by the next filter.
        Pair(it, it.environment.filter { env -> isRemote(env) })
      }.filter { it.second.isNotEmpty() }
      .toList()
  }

  companion object {
    private fun isRemote(env: CidrToolEnvironment): Boolean {
      // A WSL toolset counts as local even if its host machine reports itself as remote.
      return if (env is CPPEnvironment && env.toolSet.isWSL) {
        // WSL is not remote
        false
      } else env.hostMachine?.isRemote == true
    }
  }
}
