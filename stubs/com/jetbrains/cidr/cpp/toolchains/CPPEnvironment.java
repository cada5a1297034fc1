// CLion core stand-in.
package com.jetbrains.cidr.cpp.toolchains;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import com.jetbrains.cidr.system.HostMachine;
public record CPPEnvironment(HostMachine getHostMachine, CPPToolSet getToolSet) implements CidrToolEnvironment {}
