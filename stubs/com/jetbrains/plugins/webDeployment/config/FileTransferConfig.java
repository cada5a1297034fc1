// Web Deployment plugin stand-in.
package com.jetbrains.plugins.webDeployment.config;
import com.intellij.ssh.config.unified.SshConfig;
public class FileTransferConfig implements Cloneable {
  public enum Origin { Default }
  private AccessType myAccessType = AccessType.SFTP;
  private SshConfig mySshConfig;
  private String myRootFolder = "";
  private final AdvancedOptionsConfig myAdvancedOptions = new AdvancedOptionsConfig();
  public FileTransferConfig clone() {
    try { return (FileTransferConfig)super.clone(); }
    catch (CloneNotSupportedException e) { throw new AssertionError(e); }
  }
  public AccessType getAccessType() { return myAccessType; }
  public void setAccessType(AccessType accessType) { myAccessType = accessType; }
  public SshConfig getSshConfig() { return mySshConfig; }
  public void setSshConfig(SshConfig sshConfig) { mySshConfig = sshConfig; }
  public String getRootFolder() { return myRootFolder; }
  public void setRootFolder(String rootFolder) { myRootFolder = rootFolder; }
  public AdvancedOptionsConfig getAdvancedOptions() { return myAdvancedOptions; }
}
