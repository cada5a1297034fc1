/*
 * Opens an SSH terminal tab on a remote build host, starting in the remote copy of the local
 * project directory. `update` and `actionPerformed` use the same lookup chain: the first workspace
 * that has environments, then its first environment on a remote host, then the project base path
 * mapped through that host's path mapper. If any step yields null, the action is hidden and does
 * nothing. The connection runs in a cancellable background task; the tab is then created on the UI
 * thread, or an error dialog is shown on failure.
 */
package com.jetbrains.cidr.system.remote.actions

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.remote.RemoteSdkException
import com.intellij.ui.AppUIUtil
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.project.CidrProjectAction
import com.jetbrains.cidr.project.workspace.WorkspaceWithEnvironment
import com.jetbrains.cidr.system.CLionWebDeploymentBundle
import com.jetbrains.cidr.system.HostMachine
import com.jetbrains.cidr.system.MappedHost
import com.jetbrains.cidr.system.RemoteUtil
import com.jetbrains.plugins.remotesdk.console.SshConsoleOptionsProvider
import com.jetbrains.plugins.remotesdk.console.SshTerminalCachingRunner
import org.jetbrains.plugins.terminal.TerminalTabState
import org.jetbrains.plugins.terminal.TerminalToolWindowManager

private class OpenRemoteHostTerminalAction : CidrProjectAction() {
  override fun actionPerformed(e: AnActionEvent) {
    // Each lookup returns silently on null, mirroring the conditions `update` checks before
    // enabling the action.
    val project = getEventProject(e) ?: return
    val projectDir = project.basePath ?: return
    val remoteProjectEnvironment = getRemoteEnvironment(e) ?: return
    val remoteProjectDir = getRemoteProjectDir(remoteProjectEnvironment, projectDir) ?: return
    runSshConsole(project, remoteProjectEnvironment.hostMachine, remoteProjectDir)
  }

  override fun update(e: AnActionEvent) {
    // The action is enabled only when the base path, the remote environment and the mapped remote
    // directory are all non-null.
    val enabled: Boolean = getEventProject(e)?.basePath?.let { projectDir ->
      getRemoteEnvironment(e)?.let {
        getRemoteProjectDir(it, projectDir)
      }
    } != null
    e.presentation.setEnabledAndVisible(enabled)
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  private fun getRemoteEnvironment(e: AnActionEvent): CidrToolEnvironment? {
    // Only the first WorkspaceWithEnvironment is checked, so remote environments in later
    // workspaces are ignored here.
    val workspace = getActionWorkspaces(e).firstOrNull { it is WorkspaceWithEnvironment } as? WorkspaceWithEnvironment ?: return null
    // The `== true` comparison treats a null host machine as not remote.
    return workspace.environment.firstOrNull { it.hostMachine?.isRemote == true }
  }

  /**
   * Hosts that are not a MappedHost give null, which keeps the action disabled for them.
   */
  private fun getRemoteProjectDir(env: CidrToolEnvironment, projectDir: String): String? =
    (env.hostMachine as? MappedHost)?.pathMapper?.convertToRemote(projectDir)

  private fun runSshConsole(project: Project, host: HostMachine, dir: String) {
    val optionsProvider = SshConsoleOptionsProvider.getInstance(project)
    // Without credentials the action stops before any progress task or runner is created.
    val credentials = RemoteUtil.getCredentials(host) ?: return
    val runner = SshTerminalCachingRunner(project, credentials, optionsProvider.charset)

    // The final `true` makes the background task cancellable by the user.
    ProgressManager.getInstance().run(object : Task.Backgroundable(
      project,
      CLionWebDeploymentBundle.message("progress.title.connecting.to.remote.host"),
      true
    ) {
      override fun run(indicator: ProgressIndicator) {
        createTerminalSession(indicator, runner, project, dir)
      }
    })
  }

  fun createTerminalSession(indicator: ProgressIndicator, runner: SshTerminalCachingRunner, project: Project, dir: String?) {
    try {
      // Connecting blocks, which is why it runs inside the background task rather than on the UI
      // thread.
      runner.connect() //Blocking, may throw
      // Terminal creation is handed to the UI thread and skipped if the project has been closed
      // meanwhile.
      AppUIUtil.invokeLaterIfProjectAlive(project) {
        val terminal = TerminalToolWindowManager.getInstance(project)
        val tabState = TerminalTabState()
        tabState.myWorkingDirectory = dir
        terminal.createNewSession(runner, tabState)
      }
    } catch (e: RemoteSdkException) {
      // A failure after the user cancelled shows no dialog, because the exception is then
      // expected.
      if (!indicator.isCanceled()) {
        AppUIUtil.invokeLaterIfProjectAlive(project) {
          Messages.showErrorDialog(
            project,
            e.message,
            CLionWebDeploymentBundle.message("dialog.title.connection.failed")
          )
        }
      }
    }
  }
}
