// SSH plugin stand-in.
package com.intellij.ssh.ui.unified;
import com.intellij.remote.RemoteCredentials;
import com.intellij.ssh.config.unified.SshConfig;
public record SshUiData(SshConfig getConfig, boolean withPassword) {
  public void loadFromCredentials(RemoteCredentials credentials) { getConfig.setHost(credentials.getHost()); }
}
