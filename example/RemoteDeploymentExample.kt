// The start, as the host: uploads the project folder (first argument) to the remote folder (second) on localhost.
import com.intellij.openapi.project.Project
import com.intellij.ssh.config.unified.SshConfig
import com.intellij.util.PathMappingSettings.PathMapping
import com.jetbrains.cidr.system.RemoteDeployment
import java.io.File

fun main(args: Array<String>) {
  val project = Project(File(args[0]).absolutePath)
  val remote = File(args[1]).absoluteFile
  val deployment = RemoteDeployment.getInstance()
  val hostId = deployment.addRemoteHost("localhost", SshConfig(true).apply { host = "localhost" })
  deployment.setPathMapping(hostId, project, listOf(PathMapping(project.basePath, remote.path)))
  // get() waits for the background copy, so the listing below sees the uploaded files; a failed
  // upload throws here instead.
  deployment.upload(hostId, project, true).get()
  remote.walk().filter { it.isFile }.forEach { println(it) }
}
