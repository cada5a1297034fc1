// Stand-in for the Remote SDK plugin.
package com.jetbrains.plugins.remotesdk.console;
import com.intellij.openapi.project.Project;
import com.intellij.remote.*;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import java.io.IOException;
import java.nio.charset.Charset;
public class SshTerminalCachingRunner {
  private final RemoteCredentials myCredentials;
  public SshTerminalCachingRunner(Project project, RemoteCredentials credentials, Charset charset) { myCredentials = credentials; }
  public void connect() throws RemoteSdkException {
    try {
      RemoteConnection.checkReachable(myCredentials.getHost());
    }
    catch (IOException e) { throw new RemoteSdkException(e.getMessage()); }
  }
}
