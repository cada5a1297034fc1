// CLion core stand-in.
package com.jetbrains.cidr.system;
import com.intellij.remote.RemoteCredentials;
import com.intellij.util.PathMappingSettings;
import java.util.Map;
public record RemoteHost(RemoteCredentials getCredentials, PathMappingSettings getPathMapper, Map<String, ?> getCache) implements MappedHost {
  public boolean isRemote() { return true; }
  public void invalidateCache() { getCache.clear(); }
}
