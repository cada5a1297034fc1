// CLion core stand-in.
package com.jetbrains.cidr.lang.toolchains;
import com.jetbrains.cidr.system.HostMachine;
public interface CidrToolEnvironment {
  HostMachine getHostMachine();
}
