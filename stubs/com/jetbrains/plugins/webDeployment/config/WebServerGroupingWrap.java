// Stand-in for the Web Deployment plugin.
package com.jetbrains.plugins.webDeployment.config;
import java.util.List;
public record WebServerGroupingWrap(List<WebServerConfig> getServers) {
  public boolean isSingleServer() { return false; }
  public WebServerConfig getAsSingleServer() { return getServers.get(0); }
}
