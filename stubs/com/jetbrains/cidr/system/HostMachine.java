// CLion core stand-in.
package com.jetbrains.cidr.system;
public interface HostMachine {
  boolean isRemote();
  void invalidateCache();
}
