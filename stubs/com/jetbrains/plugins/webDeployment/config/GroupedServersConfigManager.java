// Web Deployment plugin stand-in.
package com.jetbrains.plugins.webDeployment.config;
import com.intellij.openapi.project.Project;
import java.util.*;
import java.util.concurrent.*;
public class GroupedServersConfigManager {
  private static final GroupedServersConfigManager INSTANCE = new GroupedServersConfigManager();
  private final Map<String, List<WebServerConfig>> myGroups = new ConcurrentHashMap<>();
  /**
   * The project is ignored, so all projects share one static instance, unlike the platform, where
   * each project has its own manager.
   */
  public static GroupedServersConfigManager getInstance(Project project) { return INSTANCE; }
  public void addServerToPredefinedGroup(WebServerConfig server, String group, boolean select) { myGroups.computeIfAbsent(group, g -> new CopyOnWriteArrayList<>()).add(server); }
  public List<WebServerGroupingWrap> getGroupedServers() { return myGroups.values().stream().map(WebServerGroupingWrap::new).toList(); }
  public WebServerConfig findServer(String id) { return myGroups.values().stream().flatMap(List::stream).filter(s -> s.getId().equals(id)).findFirst().orElse(null); }
  public boolean removeServer(String id) { return myGroups.values().stream().map(l -> l.removeIf(s -> s.getId().equals(id))).toList().contains(true); }
}
