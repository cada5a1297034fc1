/*
 * Wraps a set of remote credentials as a password-safe deployable so they can be used wherever a
 * Deployable is expected. The constructor starts from a new server config and new SSH UI data,
 * then loads the credentials if any are given. Loading copies the SSH settings into the server's
 * file transfer config, and the setters adjust the server's name, id and project level on the same
 * config.
 */
package com.jetbrains.cidr.system.remote;

import com.intellij.openapi.util.NlsSafe;
import com.intellij.remote.RemoteCredentials;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.ui.unified.SshUiData;
import com.jetbrains.plugins.webDeployment.config.ServerPasswordSafeDeployable;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CredentialsDeployable extends ServerPasswordSafeDeployable {
  /**
   * A null argument leaves the deployable with the default server and SSH settings.
   */
  public CredentialsDeployable(@Nullable RemoteCredentials data) {
    super(new WebServerConfig(), new SshUiData(new SshConfig(true), false));
    if (data != null) {
      initFrom(data);
    }
  }

  private void initFrom(@NotNull RemoteCredentials data) {
    // Throws a NullPointerException rather than continuing if the superclass has no SSH UI data.
    SshUiData sshUiData = Objects.requireNonNull(getSshUiData());
    sshUiData.loadFromCredentials(data);
    // Points the server's file transfer at the SSH config just loaded, so later transfers use
    // these credentials.
    myServer.getFileTransferConfig().setSshConfig(sshUiData.getConfig());
  }

  @Override
  public String toString() {
    return "CredentialsDeployable" +
           "{" + "myServer.name=" + myServer.getName() + "myServer.id=" + myServer.getId() + "}";
  }

  public void setName(@NlsSafe String name) {
    myServer.setName(name);
  }

  public void setId(String id) {
    myServer.setId(id);
  }

  /**
   * Reloads the SSH settings only; the server's name, id and project level stay as they were.
   */
  public void resetCredentials(@NotNull RemoteCredentials credentials) {
    initFrom(credentials);
  }

  public void setIsProjectLevel(boolean isProjectLevel) {
    myServer.setIsProjectLevel(isProjectLevel);
  }
}
