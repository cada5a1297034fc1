// CLion core stand-in.
package com.jetbrains.cidr.system;
import com.intellij.util.PathMappingSettings;
public interface MappedHost extends HostMachine {
  PathMappingSettings getPathMapper();
}
