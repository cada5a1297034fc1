// Stand-in for CLion core.
package com.jetbrains.cidr.cpp.toolchains;
public record CPPToolSet(boolean isWSL) {}
