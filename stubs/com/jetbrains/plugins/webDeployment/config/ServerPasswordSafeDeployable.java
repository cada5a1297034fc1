// Web Deployment plugin stand-in.
package com.jetbrains.plugins.webDeployment.config;
import com.intellij.ssh.ui.unified.SshUiData;
public class ServerPasswordSafeDeployable extends Deployable {
  private final SshUiData mySshUiData;
  public ServerPasswordSafeDeployable(WebServerConfig server, SshUiData sshUiData) {
    super(server);
    mySshUiData = sshUiData;
  }
  public SshUiData getSshUiData() { return mySshUiData; }
}
