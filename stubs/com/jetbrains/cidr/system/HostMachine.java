// Stand-in for CLion core.
package com.jetbrains.cidr.system;
public interface HostMachine {
  boolean isRemote();
  void invalidateCache();
}
