// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.vfs.newvfs.events;
public record VFileEvent(String getPath) {}
