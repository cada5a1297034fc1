// CLion core stand-in.
package com.jetbrains.cidr.cpp.toolchains;
public record CPPToolSet(boolean isWSL) {}
