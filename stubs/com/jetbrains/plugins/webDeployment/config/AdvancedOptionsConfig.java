// Web Deployment plugin stand-in.
package com.jetbrains.plugins.webDeployment.config;
public class AdvancedOptionsConfig {
  private boolean myUseRsync;
  public boolean isUseRsync() { return myUseRsync; }
  public void setUseRsync(boolean useRsync) { myUseRsync = useRsync; }
}
