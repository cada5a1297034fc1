// Web Deployment plugin stand-in.
package com.jetbrains.plugins.webDeployment.config;
public class DeploymentPathMapping {
  private String myLocalPath;
  private String myDeployPath;
  public String getLocalPath() { return myLocalPath; }
  public void setLocalPath(String localPath) { myLocalPath = localPath; }
  public String getDeployPath() { return myDeployPath; }
  public void setDeployPath(String deployPath) { myDeployPath = deployPath; }
}
