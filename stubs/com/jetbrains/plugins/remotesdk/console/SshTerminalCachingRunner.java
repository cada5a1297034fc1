// Remote SDK plugin stand-in.
package com.jetbrains.plugins.remotesdk.console;
import com.intellij.openapi.project.Project;
import com.intellij.remote.*;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import java.io.IOException;
import java.nio.charset.Charset;
public record SshTerminalCachingRunner(Project project, RemoteCredentials credentials, Charset charset) {
  /**
   * This stub only checks that the host resolves to a loopback address and opens no SSH session,
   * unlike the real runner.
   */
  public void connect() throws RemoteSdkException {
    try {
      RemoteConnection.checkReachable(credentials.getHost());
    }
    catch (IOException e) { throw new RemoteSdkException(e.getMessage()); }
  }
}
