// SSH plugin stand-in.
package com.intellij.ssh.config.unified;
public class SshConfig {
  private String myHost;
  /**
   * Ignores withId, unlike the SSH plugin.
   */
  public SshConfig(boolean withId) {}
  public String getHost() { return myHost; }
  public void setHost(String host) { myHost = host; }
}
