// IntelliJ Platform stand-in.
package com.intellij.openapi.vfs;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
public final class VirtualFileManager {
  /**
   * A Class, not IntelliJ's Topic.
   */
  public static final Class<BulkFileListener> VFS_CHANGES = BulkFileListener.class;
}
