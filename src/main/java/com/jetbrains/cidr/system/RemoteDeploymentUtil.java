package com.jetbrains.cidr.system;

import com.intellij.openapi.project.Project;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.util.PathMappingSettings.PathMapping;
import com.jetbrains.plugins.webDeployment.AlwaysOverwrite;
import com.jetbrains.plugins.webDeployment.config.*;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteDeploymentUtil {
  /**
   * A fresh random UUID becomes the host id, so two hosts with the same name stay apart.
   */
  public static @NotNull WebServerConfig createSftpWebServerConfig(@NotNull String hostName, @NotNull SshConfig sshConfig) {
    return createSftpWebServerConfig(sshConfig, hostName, UUID.randomUUID().toString());
  }

  public static @NotNull WebServerConfig createSftpWebServerConfig(@NotNull SshConfig sshConfig, @NotNull String hostName, @NotNull String hostId) {
    WebServerConfig host = new WebServerConfig();
    host.setId(hostId);
    // The id goes into the display name: name "box" and id "x1" give "box (x1)".
    host.setName(hostName + " (" + hostId + ")");
    host.setFileTransferConfig(createTransferConfig(sshConfig));
    return host;
  }

  public static @NotNull FileTransferConfig createTransferConfig(@NotNull SshConfig sshConfig) {
    FileTransferConfig config = new FileTransferConfig();
    config.setAccessType(AccessType.SFTP);
    config.setSshConfig(sshConfig);
    return config;
  }

  public static @Nullable WebServerConfig getHost(@NotNull String hostId) {
    return GroupedServersConfigManager.getInstance(null).findServer(hostId);
  }

  public static @NotNull DeploymentPathMapping convert(@NotNull PathMapping mapping) {
    DeploymentPathMapping result = new DeploymentPathMapping();
    result.setLocalPath(mapping.getLocalRoot());
    result.setDeployPath(mapping.getRemoteRoot());
    return result;
  }

  public static @NotNull PathMapping convert(@NotNull DeploymentPathMapping mapping) {
    return new PathMapping(mapping.getLocalPath(), mapping.getDeployPath());
  }

  /**
   * An IOException while opening is logged at debug level and turned into null, so callers must
   * check for null.
   */
  public static @Nullable RemoteConnection getConnection(@Nullable Project project, @NotNull Deployable server) {
    try {
      return RemoteConnection.open(server);
    }
    catch (IOException e) {
      RemoteHostUtil.LOG.debug(e.getMessage());
      return null;
    }
  }

  public static @NotNull CompletableFuture<Void> runUploadTask(@NotNull Project project, @NotNull WebServerConfig host, @NotNull PublishConfig publishConfig) {
    return runInBackground(() -> {
      // Java allows a null resource here and then skips close. The next line turns that null into
      // an IOException that fails the future.
      try (RemoteConnection connection = getConnection(project, Deployable.create(host, project))) {
        if (connection == null) throw new IOException("Cannot connect to " + host.getName());

        // Only local excluded paths count. Path.startsWith compares whole name elements, so
        // "/p/build" excludes "/p/build/x" but not "/p/builder".
        List<String> excludedPaths = publishConfig.getExcludedPaths(host.getId()).stream()
          .filter(ExcludedPath::isLocal).map(ExcludedPath::getPath).toList();
        // A name exclusion applies at any depth, to files and folders alike.
        Predicate<File> isExcluded = file -> publishConfig.isExcludedName(file.getName()) ||
                                             excludedPaths.stream().anyMatch(file.toPath()::startsWith);
        // Mappings are copied one after another, and the first failure stops the rest.
        for (DeploymentPathMapping mapping : publishConfig.getPathMappings(host.getId())) {
          copy(new File(mapping.getLocalPath()), getRemoteFile(connection, host, mapping.getDeployPath()), isExcluded, publishConfig.isDeleteMissingItems());
        }
      }
      return null;
    });
  }

  public static @NotNull CompletableFuture<Void> downloadInternal(@Nullable Project project, @NotNull String hostId, @NotNull Deployable server,
                                                                 @NotNull RemoteConnection connection, @NotNull String remotePath,
                                                                 @NotNull String localPath, @NotNull AlwaysOverwrite overwrite) {
    return runInBackground(() -> {
      // The connection passed in is closed when the copy ends, even on failure, so the caller must
      // not use it afterwards.
      try (connection) {
        // Downloads neither exclude anything nor delete local items.
        copy(getRemoteFile(connection, server.getServer(), remotePath), new File(localPath), file -> false, false);
      }
      return null;
    });
  }

  // deploy paths lie under the host's root folder
  private static @NotNull File getRemoteFile(@NotNull RemoteConnection connection, @NotNull WebServerConfig host, @NotNull String path) {
    // On Unix, File(parent, child) appends even an absolute child: root "/deep/root" and "/srv/a"
    // give "/deep/root/srv/a".
    return connection.getFile(new File(host.getFileTransferConfig().getRootFolder(), path).getPath());
  }

  // replaces the target's files; with deleteMissing, deletes the target's items that the source lacks
  private static void copy(@NotNull File from, @NotNull File to, @NotNull Predicate<File> isExcluded, boolean deleteMissing) throws IOException {
    // The check comes first, so an excluded folder gets no target folder and none of its content.
    if (isExcluded.test(from)) return;
    // For a file only the parent chain is made. createDirectories accepts folders that already
    // exist.
    Files.createDirectories((from.isDirectory() ? to : to.getParentFile()).toPath());
    if (!from.isDirectory()) {
      Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
      return;
    }

    // Stale items go before copying and are matched by name only, level by level. A target item
    // whose name is in the source stays, excluded or not.
    for (File item : deleteMissing ? to.listFiles() : new File[0]) {
      if (!new File(from, item.getName()).exists()) delete(item);
    }
    for (File child : from.listFiles()) {
      copy(child, new File(to, child.getName()), isExcluded, deleteMissing);
    }
  }

  private static void delete(@NotNull File file) {
    // Children go first because File.delete fails on a non-empty folder. Failed deletes are
    // ignored.
    for (File child : file.isDirectory() ? file.listFiles() : new File[0]) delete(child);
    file.delete();
  }

  private static @NotNull CompletableFuture<Void> runInBackground(@NotNull Callable<Void> task) {
    // The task runs on the common pool. A checked exception is wrapped, so get() throws
    // ExecutionException with it as the cause.
    return CompletableFuture.supplyAsync(() -> {
      try {
        return task.call();
      }
      catch (Exception e) {
        throw new CompletionException(e);
      }
    });
  }
}
