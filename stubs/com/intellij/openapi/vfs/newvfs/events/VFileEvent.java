// IntelliJ Platform stand-in.
package com.intellij.openapi.vfs.newvfs.events;
public record VFileEvent(String getPath) {}
