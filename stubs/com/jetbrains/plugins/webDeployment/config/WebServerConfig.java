// Web Deployment plugin stand-in.
package com.jetbrains.plugins.webDeployment.config;
import com.intellij.openapi.project.Project;
import com.intellij.ssh.config.unified.SshConfig;
public class WebServerConfig implements Cloneable {
  private String myId;
  private String myName;
  private FileTransferConfig myFileTransferConfig = new FileTransferConfig();
  public static class RemotePath {
    public final String path;
    public RemotePath(String path) { this.path = path; }
  }
  public WebServerConfig clone() {
    try {
      WebServerConfig clone = (WebServerConfig)super.clone();
      clone.myFileTransferConfig = myFileTransferConfig.clone();
      return clone;
    }
    catch (CloneNotSupportedException e) { throw new AssertionError(e); }
  }
  public String getId() { return myId; }
  public void setId(String id) { myId = id; }
  public String getName() { return myName; }
  public void setName(String name) { myName = name; }
  /**
   * Ignored here, though the Web Deployment plugin keeps this flag.
   */
  public void setIsProjectLevel(boolean isProjectLevel) {}
  public FileTransferConfig getFileTransferConfig() { return myFileTransferConfig; }
  public void setFileTransferConfig(FileTransferConfig config) { myFileTransferConfig = config; }
  public AccessType getAccessType() { return myFileTransferConfig.getAccessType(); }
  public boolean isUseRsync() { return myFileTransferConfig.getAdvancedOptions().isUseRsync(); }
  public SshConfig findSshConfig(Project project) { return myFileTransferConfig.getSshConfig(); }
}
