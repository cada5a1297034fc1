/*
 * Uploads each changed project file to every subscribed remote host and lets callers wait until
 * one host's uploads finish. The constructor registers the instance on the project message bus for
 * VFS changes. As a result, after runs once per batch of file events and starts one
 * RemoteDeployment upload per event and host. The resulting futures are kept per host in
 * myUploads, which waitForSync drains. Hosts must be subscribed before the edits happen, because
 * changes seen earlier are never queued for them.
 */
package com.jetbrains.cidr.system;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AutoUploadManager implements BulkFileListener {
  private final Project myProject;
  private final Set<String> myHostIds = ConcurrentHashMap.newKeySet();
  /**
   * Pending uploads per host. The copy-on-write lists let after append while waitForSync iterates
   * over a snapshot and removes finished entries.
   */
  private final Map<String, List<CompletableFuture<Void>>> myUploads = new ConcurrentHashMap<>();

  public AutoUploadManager(@NotNull Project project) {
    myProject = project;
    project.getMessageBus().connect().subscribe(VirtualFileManager.VFS_CHANGES, this);
  }

  public static @NotNull AutoUploadManager getInstance(@NotNull Project project) {
    return project.getService(AutoUploadManager.class);
  }

  public void subscribe(@NotNull Set<String> hostIds) {
    myHostIds.addAll(hostIds);
  }

  @Override
  public void after(@NotNull List<? extends VFileEvent> events) {
    RemoteDeployment deployment = RemoteDeployment.getInstance();
    for (VFileEvent event : events) {
      for (String hostId : myHostIds) {
        try {
          myUploads.computeIfAbsent(hostId, id -> new CopyOnWriteArrayList<>()).add(deployment.upload(hostId, myProject, event.getPath()));
        }
        catch (IOException ignore) { // the host's mappings don't cover the file
        }
      }
    }
  }

  public boolean waitForSync(@NotNull String hostId, @Nullable ProgressIndicator indicator) {
    List<CompletableFuture<Void>> uploads = myUploads.getOrDefault(hostId, List.of());
    boolean succeeded = true;
    for (CompletableFuture<Void> upload : uploads) {
      do {
        // This check sits outside the try, so a cancelled indicator ends the wait and leaves the
        // remaining futures in the list.
        if (indicator != null) indicator.checkCanceled();
        try {
          upload.get(100, TimeUnit.MILLISECONDS);
        }
        catch (Exception ignore) {
        }
      }
      while (!upload.isDone());
      // Example: for three futures where the second fails, succeeded becomes false and stays
      // false. A host with no uploads yields true.
      succeeded &= !upload.isCompletedExceptionally();
      uploads.remove(upload);
    }
    return succeeded;
  }
}
