// Web Deployment plugin stand-in.
package com.jetbrains.plugins.webDeployment.config;
import com.intellij.openapi.project.Project;
import java.util.*;
import java.util.concurrent.*;
public class PublishConfig implements Cloneable {
  private final Map<String, List<DeploymentPathMapping>> myPathMappings = new ConcurrentHashMap<>();
  private final Map<String, List<ExcludedPath>> myExcludedPaths = new ConcurrentHashMap<>();
  private String myExcludeMask = ".svn;.idea;.git;*.pyc";
  private boolean myDeleteMissingItems;
  public PublishConfig(Project project) {}
  public static PublishConfig getInstance(Project project) { return project.getService(PublishConfig.class); }
  public PublishConfig clone() {
    try { return (PublishConfig)super.clone(); }
    catch (CloneNotSupportedException e) { throw new AssertionError(e); }
  }
  public List<DeploymentPathMapping> getPathMappings(String id) { return myPathMappings.getOrDefault(id, List.of()); }
  public void setPathMappingsSilently(String id, List<DeploymentPathMapping> mappings) { myPathMappings.put(id, List.copyOf(mappings)); }
  public List<ExcludedPath> getExcludedPaths(String id) { return myExcludedPaths.getOrDefault(id, List.of()); }
  public void setExcludedPaths(String id, List<ExcludedPath> paths) { myExcludedPaths.put(id, List.copyOf(paths)); }
  public String getExcludeMask() { return myExcludeMask; }
  public void setExcludeMask(String mask) { myExcludeMask = mask; }
  // ';'-separated names, '*' for any characters
  public boolean isExcludedName(String name) {
    return Arrays.stream(myExcludeMask.split(";")).anyMatch(m -> !m.isEmpty() && name.matches(("\\Q" + m + "\\E").replace("*", "\\E.*\\Q")));
  }
  public boolean isDeleteMissingItems() { return myDeleteMissingItems; }
  public void setDeleteMissingItems(boolean delete) { myDeleteMissingItems = delete; }
  /**
   * Ignored here, though the Web Deployment plugin stores this flag.
   */
  public void setConfirmBeforeDeletion(boolean confirm) {}
}
