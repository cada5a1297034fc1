// IntelliJ Platform stand-in.
package com.intellij.util;
import java.util.List;
public record PathMappingSettings(List<PathMapping> mappings) {
  public String convertToRemote(String path) {
    return mappings.stream().filter(m -> m.canReplaceLocal(path)).findFirst().map(m -> m.mapToRemote(path)).orElse(null);
  }
  public record PathMapping(String getLocalRoot, String getRemoteRoot) {
    public boolean canReplaceLocal(String path) { return isUnder(path, getLocalRoot); }
    public String mapToRemote(String path) { return getRemoteRoot + path.substring(getLocalRoot.length()); }
    public String mapToLocal(String path) { return isUnder(path, getRemoteRoot) ? getLocalRoot + path.substring(getRemoteRoot.length()) : path; }
    private static boolean isUnder(String path, String root) { return path.equals(root) || path.startsWith(root + "/"); }
  }
}
