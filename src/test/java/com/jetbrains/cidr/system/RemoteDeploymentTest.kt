package com.jetbrains.cidr.system

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.ssh.config.unified.SshConfig
import com.intellij.util.PathMappingSettings.PathMapping
import com.jetbrains.plugins.webDeployment.config.AccessType
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException

class RemoteDeploymentTest {
  @get:Rule val temp = TemporaryFolder()
  private val deployment = RemoteDeployment.getInstance()
  private val local by lazy { temp.newFolder("project") }
  private val remote by lazy { File(temp.root, "remote") }
  private val project by lazy { Project(local.path) }

  private fun ssh(host: String) = SshConfig(true).apply { setHost(host) }

  private fun file(folder: File, name: String) = File(folder, name).apply { parentFile.mkdirs(); writeText(name) }

  // a host whose mapping puts the project folder on the remote folder
  private fun mappedHost(hostName: String) = deployment.addRemoteHost("local", ssh(hostName)).also {
    deployment.setPathMapping(it, project, listOf(PathMapping(local.path, remote.path)))
  }

  @Test
  fun hostConfiguration() {
    val config = ssh("localhost")
    val id = deployment.addRemoteHost("local", config)
    assertTrue(deployment.isDeploymentConfigSFTP(id))
    assertSame(config, deployment.getSshConfig(id))

    deployment.updateRemoteHost(id, "renamed", ssh("127.0.0.1"))
    assertEquals("renamed ($id)", RemoteDeploymentUtil.getHost(id)!!.name)
    assertEquals("127.0.0.1", deployment.getSshConfig(id)!!.host)
    deployment.updateRemoteHost("given-id", "new", config)
    assertSame(config, deployment.getSshConfig("given-id"))

    assertTrue(deployment.deleteRemoteHost(id))
    assertFalse(deployment.deleteRemoteHost(id))
    assertFalse(deployment.isDeploymentConfigAvailable(id))
  }

  @Test
  fun unknownHost() {
    assertFalse(deployment.isDeploymentConfigSFTP("unknown"))
    assertNull(deployment.getSshConfig("unknown"))
    assertTrue(deployment.getPathMapping("unknown", project).isEmpty())
    assertTrue(deployment.upload("unknown", project, true).isDone)
    assertTrue(deployment.download("unknown", ssh("localhost"), project, "/b", "/a").isDone)
  }

  @Test
  fun rsyncIsEnabledForTheGivenHosts() {
    val id = deployment.addRemoteHost("local", ssh("localhost"))
    val other = deployment.addRemoteHost("other", ssh("localhost"))
    deployment.enableRsyncForConfigs(listOf(id))
    assertTrue(deployment.isUseRsync(id))
    assertFalse(deployment.isUseRsync(other))
  }

  @Test
  fun pathMappingAndTransfer() {
    val id = mappedHost("localhost")
    assertEquals(listOf(PathMapping(local.path, remote.path)), deployment.getPathMapping(id, project))
    assertTrue(deployment.isTransferNeeded(id, project, "$remote/a", "$local/a"))

    RemoteDeploymentUtil.getHost(id)!!.fileTransferConfig.accessType = AccessType.MOUNT
    assertFalse(deployment.isTransferNeeded(id, project, "$remote/a", "$local/a"))
    assertTrue(deployment.isTransferNeeded(id, project, "/elsewhere/a", "$local/a"))
  }

  @Test
  fun excludedPaths() {
    val id = deployment.addRemoteHost("local", ssh("localhost"))
    deployment.addExcludedPaths(id, project, listOf("/a", "/b"))
    deployment.updatedExcludePaths(id, project, listOf("/c"), listOf("/a"))
    assertEquals(setOf("/b", "/c"), deployment.getExcludedPaths(id, project).toSet())
  }

  @Test
  fun projectUploadHonoursExclusions() {
    val id = mappedHost("localhost")
    listOf("src/main.cpp", "src/main.pyc", ".git/HEAD", "build/out").forEach { file(local, it) }
    deployment.addExcludedPaths(id, project, listOf("$local/build"))

    deployment.upload(id, project, false).get()
    assertEquals(listOf("src/main.cpp"), remote.walk().filter { it.isFile }.map { it.relativeTo(remote).path }.toList())

    deployment.upload(id, project, true).get()
    assertTrue(File(remote, ".git/HEAD").exists())
  }

  @Test
  fun onePathUpload() {
    val id = mappedHost("localhost")
    RemoteDeploymentUtil.getHost(id)!!.fileTransferConfig.rootFolder = "/deep/root"
    deployment.upload(id, project, file(local, "a/b.txt").path).get()
    assertEquals("a/b.txt", File(remote, "a/b.txt").readText())
    assertThrows(IOException::class.java) { deployment.upload(id, project, "${temp.root}/unmapped") }

    val stale = file(remote, "a/stale.txt")
    deployment.upload(id, project, "$local/a", "$remote/a", false).get()
    assertTrue(stale.exists())
    deployment.upload(id, project, "$local/a", "$remote/a", true).get()
    assertFalse(stale.exists())
    assertEquals("/deep/root", deployment.getRootPath(id))
  }

  @Test
  fun downloadAndUnreachableHost() {
    val id = mappedHost("remote.invalid")
    RemoteDeploymentUtil.getHost(id)!!.fileTransferConfig.rootFolder = "/deep/root"
    file(remote, "c.txt")
    val copy = File(local, "c.txt").apply { writeText("old") }
    assertThrows(IOException::class.java) { deployment.download(id, ssh("localhost"), project, "$remote/c.txt", copy.path) }
    assertThrows(ExecutionException::class.java) { deployment.upload(id, project, true).get() }

    // a non-SFTP host goes through the given SshConfig
    RemoteDeploymentUtil.getHost(id)!!.fileTransferConfig.accessType = AccessType.MOUNT
    deployment.download(id, ssh("localhost"), project, "$remote/c.txt", copy.path).get()
    assertEquals("c.txt", copy.readText())
    assertEquals("/deep/root", deployment.getRootPath(id))
  }

  @Test
  fun autoUpload() {
    val id = mappedHost("localhost")
    deployment.subscribeForUploading(project, setOf(id))
    val events = listOf(VFileEvent(file(local, "changed.txt").path))
    project.messageBus.syncPublisher(VirtualFileManager.VFS_CHANGES).after(events)
    assertTrue(deployment.waitForFilesSync(project, id))
    assertTrue(File(remote, "changed.txt").exists())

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
}
