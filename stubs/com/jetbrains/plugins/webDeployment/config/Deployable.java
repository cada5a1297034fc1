// Web Deployment plugin stand-in.
package com.jetbrains.plugins.webDeployment.config;
import com.intellij.openapi.project.Project;
public class Deployable {
  protected final WebServerConfig myServer;
  protected Deployable(WebServerConfig server) { myServer = server; }
  public static Deployable create(WebServerConfig server, Project project) { return new Deployable(server); }
  public WebServerConfig getServer() { return myServer; }
}
