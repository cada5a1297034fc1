// Web Deployment plugin stand-in.
package com.jetbrains.plugins.webDeployment.config;
import java.util.List;
public record WebServerGroupingWrap(List<WebServerConfig> getServers) {
  /**
   * Always false, even for one server, unlike the plugin.
   */
  public boolean isSingleServer() { return false; }
  public WebServerConfig getAsSingleServer() { return getServers.get(0); }
}
