/*
 * Tests RemoteDeployment against this machine, where a host is reachable only when it resolves to
 * a loopback address and remote paths are plain local folders under a temporary directory. The
 * helpers build a host that maps the project folder onto the remote folder, and an environment
 * built on a RemoteHost. They also run an action the way the IDE does, checking it first and
 * performing it only when shown, and poll until a Swing dialog with a given title appears. The
 * tests cover host configuration, rsync, mappings, exclusions, uploads, downloads, automatic
 * upload, the browse dialog, and the terminal and resync actions.
 */
package com.jetbrains.cidr.system

import com.intellij.openapi.actionSystem.*
import com.intellij.openapi.progress.*
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.*
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.remote.RemoteCredentials
import com.intellij.ssh.config.unified.SshConfig
import com.intellij.util.*
import com.intellij.util.PathMappingSettings.PathMapping
import com.jetbrains.cidr.cpp.toolchains.*
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import com.jetbrains.plugins.webDeployment.config.AccessType
import kotlinx.coroutines.*
import org.jetbrains.plugins.terminal.TerminalToolWindowManager
import org.junit.Assert.*
import org.junit.*
import org.junit.rules.*
import java.awt.*
import java.io.*
import java.util.concurrent.*
import javax.swing.*

class RemoteDeploymentTest {
  // JUnit creates a new test instance for each test, so the lazy folders below are fresh in each
  // test and are deleted after it.
  @get:Rule val temp = TemporaryFolder()
  // The polling loops in dialog() and openRemoteHostTerminal have no limit of their own, so this
  // rule is what ends a test that never sees its window.
  @get:Rule val timeout = Timeout.seconds(60)
  private val deployment = RemoteDeployment.getInstance()
  private val local by lazy { temp.newFolder("project") }
  // Only the path is fixed here; the folder is created when a transfer first writes into it.
  private val remote by lazy { File(temp.root, "remote") }
  private val project by lazy { Project(local.path) }

  private fun ssh(host: String) = SshConfig(true).apply { setHost(host) }

  // Each file holds its own relative name as its text, so a copy shows which file it came from;
  // for example, "a/b.txt" contains "a/b.txt".
  private fun file(folder: File, name: String) = File(folder, name).apply { parentFile.mkdirs(); writeText(name) }

  // a host mapping the project folder on the remote folder
  private fun mappedHost(hostName: String) = deployment.addRemoteHost("local", ssh(hostName)).also {
    // With this mapping, "$local/x" corresponds to "$remote/x" for any x below the project folder.
    deployment.setPathMapping(it, project, listOf(PathMapping(local.path, remote.path)))
  }

  // a remote environment whose host maps localRoot on the remote folder
  private fun environment(localRoot: String = local.path, wsl: Boolean = false) =
    CPPEnvironment(RemoteHost({ "localhost" }, PathMappingSettings(listOf(PathMapping(localRoot, remote.path))), hashMapOf("os" to 1)), CPPToolSet(wsl))

  // updates the action from plugin.xml and, when it shows, performs it, as the IDE does
  private fun run(actionId: String, environment: CPPEnvironment) = AnActionEvent(project, Presentation()).let { event ->
    project.getService(CidrWorkspace::class.java).environment = listOf(environment)
    // update runs before the check below, so the presentation, which starts out enabled, reflects
    // the environment that was just set.
    val action = ActionManager.getInstance().getAction(actionId).apply { update(event) }
    if (event.presentation.isEnabledAndVisible) action.actionPerformed(event)
    // The result tells whether the action was shown, so a test can assert both that it ran and
    // that it was hidden.
    event.presentation.isEnabledAndVisible
  }

  // the content of the dialog of that title, once it shows
  private fun dialog(title: String): Component {
    while (true) {
      // The first child of the content pane is the JOptionPane of an error dialog or the
      // JFileChooser of a chooser, and the callers cast it to that type.
      Window.getWindows().filterIsInstance<JDialog>().firstOrNull { it.isShowing && it.title == title }?.let { return it.contentPane.getComponent(0) }
      Thread.sleep(50)
    }
  }

  @Test
  fun hostConfiguration() {
    val config = ssh("localhost")
    val id = deployment.addRemoteHost("local", config)
    // A new host uses SFTP access, the default in FileTransferConfig.
    assertTrue(deployment.isDeploymentConfigSFTP(id))
    // The stored SshConfig is the very object that was passed in, not a copy.
    assertSame(config, deployment.getSshConfig(id))

    deployment.updateRemoteHost(id, "renamed", ssh("127.0.0.1"))
    // The host's name gets its id appended in parentheses.
    assertEquals("renamed ($id)", RemoteDeploymentUtil.getHost(id)!!.name)
    assertEquals("127.0.0.1", deployment.getSshConfig(id)!!.host)
    // Updating an id that does not exist creates a host under that id.
    deployment.updateRemoteHost("given-id", "new", config)
    assertSame(config, deployment.getSshConfig("given-id"))

    assertTrue(deployment.deleteRemoteHost(id))
    // A second delete of the same id finds nothing and returns false.
    assertFalse(deployment.deleteRemoteHost(id))
    assertFalse(deployment.isDeploymentConfigAvailable(id))
  }

  @Test
  fun rsyncIsEnabledForTheGivenHosts() {
    val id = deployment.addRemoteHost("local", ssh("localhost"))
    val other = deployment.addRemoteHost("other", ssh("localhost"))
    // Only the hosts in the list get rsync, so the other host stays off.
    deployment.enableRsyncForConfigs(listOf(id))
    assertTrue(deployment.isUseRsync(id))
    assertFalse(deployment.isUseRsync(other))
  }

  @Test
  fun pathMappingAndTransfer() {
    val id = mappedHost("localhost")
    assertEquals(listOf(PathMapping(local.path, remote.path)), deployment.getPathMapping(id, project))
    // Over SFTP, even a remote path that is the mapped image of the local one still needs a
    // transfer.
    assertTrue(deployment.isTransferNeeded(id, project, "$remote/a", "$local/a"))

    RemoteDeploymentUtil.getHost(id)!!.fileTransferConfig.accessType = AccessType.MOUNT
    // With MOUNT access, a remote path that equals the mapped local path needs no transfer, while
    // a path outside the mapping (next line) still does.
    assertFalse(deployment.isTransferNeeded(id, project, "$remote/a", "$local/a"))
    assertTrue(deployment.isTransferNeeded(id, project, "/elsewhere/a", "$local/a"))
  }

  @Test
  fun excludedPaths() {
    val id = mappedHost("localhost")
    deployment.addExcludedPaths(id, project, listOf("/a", "/b"))
    // Adds /c and removes /a, which leaves /b from the earlier call.
    deployment.updatedExcludePaths(id, project, listOf("/c"), listOf("/a"))
    assertEquals(setOf("/b", "/c"), deployment.getExcludedPaths(id, project).toSet())
  }

  @Test
  fun projectUploadHonoursExclusions() {
    val id = mappedHost("localhost")
    listOf("src/main.cpp", ".git/HEAD", "build/out").forEach { file(local, it) }
    // Exclusions are full local paths, so "$local/build" keeps build/out from being uploaded.
    deployment.addExcludedPaths(id, project, listOf("$local/build"))

    // With false, .git is left out as well, so only src/main.cpp arrives; the later upload with
    // true copies .git/HEAD.
    deployment.upload(id, project, false).get()
    assertEquals(listOf("src/main.cpp"), remote.walk().filter { it.isFile }.map { it.relativeTo(remote).path }.toList())

    deployment.upload(id, project, true).get()
    assertTrue(File(remote, ".git/HEAD").exists())
  }

  @Test
  fun onePathUpload() {
    val id = mappedHost("localhost")
    // The file still lands under the mapped remote folder, not under this root folder; getRootPath
    // at the end only reports the root folder back.
    RemoteDeploymentUtil.getHost(id)!!.fileTransferConfig.rootFolder = "/deep/root"
    deployment.upload(id, project, file(local, "a/b.txt").path).get()
    assertEquals("a/b.txt", File(remote, "a/b.txt").readText())
    // A path outside the mapping throws right away instead of failing through the future.
    assertThrows(IOException::class.java) { deployment.upload(id, project, "${temp.root}/unmapped") }

    val stale = file(remote, "a/stale.txt")
    // The last argument decides whether remote files that are missing locally get deleted: false
    // keeps stale.txt, and true removes it.
    deployment.upload(id, project, "$local/a", "$remote/a", false).get()
    assertTrue(stale.exists())
    deployment.upload(id, project, "$local/a", "$remote/a", true).get()
    assertFalse(stale.exists())
    assertEquals("/deep/root", deployment.getRootPath(id))
  }

  @Test
  fun downloadAndUnreachableHost() {
    // remote.invalid is not a loopback address, so every SFTP connection to this host fails.
    val id = mappedHost("remote.invalid")
    file(remote, "c.txt")
    val copy = File(local, "c.txt").apply { writeText("old") }
    // Over SFTP, the download uses the host's own SshConfig, so it fails even though the config
    // passed in names localhost; the error is thrown at once, not through a future.
    assertThrows(IOException::class.java) { deployment.download(id, ssh("localhost"), project, "$remote/c.txt", copy.path) }
    // A failed upload comes back through the future, where get wraps it in an ExecutionException.
    assertThrows(ExecutionException::class.java) { deployment.upload(id, project, true).get() }

    // a non-SFTP host goes through the given SshConfig
    RemoteDeploymentUtil.getHost(id)!!.fileTransferConfig.accessType = AccessType.MOUNT
    // With MOUNT access, the SshConfig passed in is used, so localhost works and "old" is replaced
    // by the remote text "c.txt".
    deployment.download(id, ssh("localhost"), project, "$remote/c.txt", copy.path).get()
    assertEquals("c.txt", copy.readText())
  }

  @Test
  fun autoUpload() {
    val id = mappedHost("localhost")
    deployment.subscribeForUploading(project, setOf(id))
    val events = listOf(VFileEvent(file(local, "changed.txt").path))
    // Publishing the change on the bus lets the subscribed host upload changed.txt without any
    // direct call.
    project.messageBus.syncPublisher(VirtualFileManager.VFS_CHANGES).after(events)
    assertTrue(deployment.waitForFilesSync(project, id))
    assertTrue(File(remote, "changed.txt").exists())

    // The second batch is waited for from a task whose indicator is cancelled first, so
    // waitForFilesSync must return false instead of waiting for the sync.
    project.messageBus.syncPublisher(VirtualFileManager.VFS_CHANGES).after(events)
    val synced = CompletableFuture<Boolean>()
    ProgressManager.getInstance().run(object : Task.Backgroundable(project, "wait", true) {
      override fun run(indicator: ProgressIndicator) {
        indicator.cancel()
        synced.complete(deployment.waitForFilesSync(project, id))
      }
    })
    assertFalse(synced.get())
  }

  @Test
  fun browseRemoteHost() {
    // The credentials lambda reads this variable on each click, so the second click targets
    // localhost.
    var host = "remote.invalid"
    val chosen = CompletableFuture<String>()
    val field = JTextField(local.path)
    val browse = ComponentWithBrowseButton(field)
    deployment.addBrowseRemoteHostAction("Remote folder", browse, field, TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT,
                                         { it.accept(RemoteCredentials { host }) }, { chosen.complete(it) })
    // an unreachable host: the reason, and the field stays as it was
    SwingUtilities.invokeLater(browse.button::doClick)
    val error = dialog("Connection failed") as JOptionPane
    assertTrue((error.message as String).contains(host))
    // Setting the value on the event thread answers the error dialog so that it closes.
    SwingUtilities.invokeAndWait { error.value = 0 }
    SwingUtilities.invokeAndWait { assertFalse(Window.getWindows().any { it.isShowing }) }
    // After a failed connection, the field keeps its text.
    assertEquals(local.path, field.text)

    host = "localhost"
    SwingUtilities.invokeLater(browse.button::doClick)
    val chooser = dialog("Remote folder") as JFileChooser
    SwingUtilities.invokeAndWait {
      // The chooser opens at the folder already in the field.
      assertEquals(local, chooser.currentDirectory)
      chooser.selectedFile = remote
      chooser.approveSelection()
    }
    // The chosen path goes both to the callback and into the field.
    assertEquals(remote.path, chosen.get())
    assertEquals(remote.path, field.text)
  }

  @Test
  fun openRemoteHostTerminal() {
    assertTrue(run("CLion.OpenRemoteHostTerminal", environment()))
    val tabs = TerminalToolWindowManager.getInstance(project).tabs
    // The tab opens asynchronously, so the test polls until one exists.
    while (tabs.isEmpty()) Thread.sleep(50)
    // The working directory is the project folder translated through the host's mapping.
    assertEquals(remote.path, tabs[0].myWorkingDirectory)
    // A mapping rooted at /elsewhere does not cover the project folder, so the action stays
    // hidden.
    assertFalse(run("CLion.OpenRemoteHostTerminal", environment("/elsewhere")))
  }

  @Test
  fun reSyncRemoteProject() {
    val environment = environment()
    assertTrue(run("CLion.ReSyncRemoteProject", environment))
    // Joins every coroutine the action started in actionScope, so the checks below see its
    // finished work.
    runBlocking { actionScope.coroutineContext.job.children.forEach { it.join() } }
    // The resync clears the host's cache and schedules exactly one workspace reload.
    assertTrue((environment.hostMachine as RemoteHost).cache.isEmpty())
    assertEquals(1, project.getService(CidrWorkspace::class.java).reloadCount)

    // A WSL tool set hides the action, and so does the system property set on the next line.
    assertFalse(run("CLion.ReSyncRemoteProject", environment(wsl = true)))
    System.setProperty("clion.remote.resync.system.cache", "true")
    assertFalse(run("CLion.ReSyncRemoteProject", environment()))
    // Clearing the property keeps later tests on the default behaviour.
    System.clearProperty("clion.remote.resync.system.cache")
  }
}
