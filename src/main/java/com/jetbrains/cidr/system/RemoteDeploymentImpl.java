/*
 * Implements the remote-deployment service on top of the web deployment plugin's server and
 * publish configuration. Every method looks up the host's WebServerConfig by id through
 * RemoteDeploymentUtil.getHost and does nothing, or returns an empty or false result, when the
 * host is unknown. Host entries are created, renamed and removed in the
 * GroupedServersConfigManager instance obtained with a null project. Path mappings and exclusions
 * are stored per project in PublishConfig. Single-path uploads and downloads build throwaway
 * configs whose root folder is reset to "/" so the given remote path is used as is. Auto-upload
 * subscription and sync waiting go to the project's AutoUploadManager.
 */
package com.jetbrains.cidr.system;

import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComponentWithBrowseButton;
import com.intellij.openapi.ui.TextComponentAccessor;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.RemoteCredentials;
import com.intellij.ssh.RSyncUtil;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.util.AsyncProducer;
import com.intellij.util.PathMappingSettings.PathMapping;
import com.jetbrains.cidr.cpp.ToolchainsBundle;
import com.jetbrains.cidr.system.remote.ui.RemoteBrowseActionListener;
import com.jetbrains.plugins.webDeployment.AlwaysOverwrite;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.ExcludedPath;
import com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManager;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerGroupingWrap;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;

import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.util.containers.ContainerUtil.mapNotNull;

/**
 * Holds no fields of its own, so all state lives in the configuration managers it calls into and
 * every call sees their current contents.
 */
public final class RemoteDeploymentImpl implements RemoteDeployment {
  @Override
  public void addBrowseRemoteHostAction(@NlsContexts.DialogTitle @NotNull String title,
                                        @NotNull ComponentWithBrowseButton browsableComponent,
                                        @NotNull JComponent textComponent,
                                        @NotNull TextComponentAccessor accessor,
                                        @NotNull AsyncProducer<RemoteCredentials> producer,
                                        @Nullable Consumer<String> pathConsumer) {

    // Wiring of the browse button onto the component is left entirely to
    // RemoteBrowseActionListener.
    RemoteBrowseActionListener.addBrowseRemoteHostAction(title, browsableComponent, textComponent, accessor, producer, pathConsumer);
  }

  @Override
  public ActionListener getBrowseRemoteActionListener(@NotNull JComponent component,
                                                      @NotNull TextComponentAccessor accessor,
                                                      @NlsContexts.DialogTitle @NotNull String title,
                                                      @NotNull AsyncProducer<RemoteCredentials> sdkDataProducer,
                                                      @Nullable Consumer<String> pathConsumer) {
    // A new listener is built on each call, so separate components never share browse state.
    return new RemoteBrowseActionListener(component, accessor, title, sdkDataProducer, pathConsumer);
  }

  @Override
  public String addRemoteHost(@NotNull String hostName, @NotNull SshConfig sshConfig) {
    // The config gets a new id here, and that id is what the caller must pass to every other
    // method of this service.
    WebServerConfig remoteHost = RemoteDeploymentUtil.createSftpWebServerConfig(hostName, sshConfig);

    // Registers the host under the localized "remote.development" group so it is stored with the
    // other managed servers.
    addServerToPredefinedGroup(remoteHost);

    return remoteHost.getId();
  }

  @Override
  public boolean isDeploymentConfigAvailable(@NotNull String hostId) {
    // Only checks that a config exists for the id; its access type is not looked at.
    return RemoteDeploymentUtil.getHost(hostId) != null;
  }

  @Override
  public boolean isDeploymentConfigSFTP(@NotNull String hostId) {
    WebServerConfig host = RemoteDeploymentUtil.getHost(hostId);
    return host != null && host.getAccessType() == AccessType.SFTP;
  }

  @Override
  public boolean isTransferNeeded(@NotNull String hostId, Project project, @NotNull String remotePath, @NotNull String localPath) {
    WebServerConfig host = RemoteDeploymentUtil.getHost(hostId);
    // A transfer is skipped only for a MOUNT host with a non-null project where some mapping turns
    // remotePath into a string exactly equal to localPath. For example, if a mapping yields
    // "/home/u/p/a.c" for the remote path and localPath is "/home/u/p/a.c", this returns false;
    // any unknown host, null project, other access type or unmatched path returns true.
    if (project != null && host != null) {
      if (host.getAccessType() == AccessType.MOUNT) {
        List<PathMapping> mappings = getPathMapping(hostId, project);
        for (PathMapping mapping : mappings) {
          if (mapping.mapToLocal(remotePath).equals(localPath)) {
            return false;
          }
        }
        return true;
      }
    }

    return true;
  }

  @Override
  public boolean isUseRsync(@NotNull String hostId) {
    WebServerConfig host = RemoteDeploymentUtil.getHost(hostId);
    return host != null && host.isUseRsync();
  }

  @Override
  public void enableRsyncForConfigs(@NotNull List<String> hostIds) {
    // Rsync is switched on only off Windows and when rsync is found installed; otherwise the call
    // changes nothing.
    if (!SystemInfo.isWindows && RSyncUtil.checkRsyncInstalled()) {
      GroupedServersConfigManager manager = GroupedServersConfigManager.getInstance(null);
      // Iterates over a copy of the grouped server list rather than the manager's own collection.
      List<WebServerGroupingWrap> servers = new ArrayList<>(manager.getGroupedServers());

      for (WebServerGroupingWrap server : servers) {
        // Entries are either a single server or a group, so both shapes are searched for matching
        // ids, and the flag is set in place on the matching configs.
        if (server.isSingleServer()) {
          WebServerConfig host = server.getAsSingleServer();
          if (hostIds.contains(host.getId())) {
            host.getFileTransferConfig().getAdvancedOptions().setUseRsync(true);
          }
        }
        else {
          for (WebServerConfig host : server.getServers()) {
            if (hostIds.contains(host.getId())) {
              host.getFileTransferConfig().getAdvancedOptions().setUseRsync(true);
            }
          }
        }
      }
    }
  }

  private static void addServerToPredefinedGroup(@NotNull WebServerConfig server) {
    GroupedServersConfigManager.getInstance(null)
      .addServerToPredefinedGroup(server, ToolchainsBundle.message("remote.development"), false);
  }

  @Override
  public @Nullable SshConfig getSshConfig(@NotNull String hostId) {
    WebServerConfig host = RemoteDeploymentUtil.getHost(hostId);
    if (host == null) return null;

    // Returns null both for an unknown host and when the host yields no SSH config.
    return host.findSshConfig(null);
  }

  @Override
  public void updateRemoteHost(@NotNull String hostId, @NotNull String hostName, @NotNull SshConfig sshConfig) {
    WebServerConfig host = RemoteDeploymentUtil.getHost(hostId);
    if (host != null) {
      // The id is appended to keep names distinct, e.g. host "build" with id "abc" becomes "build
      // (abc)".
      String uniqueName = hostName + " (" + hostId + ")";
      host.setName(uniqueName);

      // Only SFTP hosts take the new SSH config; hosts with other access types are just renamed.
      if (host.getAccessType() == AccessType.SFTP) {
        host.getFileTransferConfig().setSshConfig(sshConfig);
      }
    }
    else { // new deployment
      // Reuses the caller's hostId instead of generating one, so ids kept by the caller stay valid
      // after the host is recreated.
      addServerToPredefinedGroup(RemoteDeploymentUtil.createSftpWebServerConfig(sshConfig, hostName, hostId));
    }
  }

  @Override
  public boolean deleteRemoteHost(@NotNull String hostId) {
    return GroupedServersConfigManager.getInstance(null).removeServer(hostId);
  }

  @Override
  public boolean setPathMapping(@NotNull String hostId, @NotNull Project project, @NotNull List<PathMapping> pathMappings) {
    // The default project never receives mappings; false signals that nothing was stored, as does
    // an unknown host.
    if (project.isDefault()) return false;
    WebServerConfig host = RemoteDeploymentUtil.getHost(hostId);
    if (host == null) return false;

    PublishConfig publishConfig = PublishConfig.getInstance(project);

    // Mappings that RemoteDeploymentUtil.convert turns into null are dropped by mapNotNull before
    // the list replaces the host's mappings.
    publishConfig.setPathMappingsSilently(hostId, mapNotNull(pathMappings, mapping -> RemoteDeploymentUtil.convert(mapping)));

    // The guard avoids building the message string when debug logging is off.
    if (RemoteHostUtil.LOG.isDebugEnabled()) {
      RemoteHostUtil.LOG.debug("RemoteDeployment service: path-mapping was set for host: " + hostId + " " + pathMappings);
    }

    return true;
  }

  @Override
  public void addExcludedPaths(@NotNull String hostId, @NotNull Project project, @NotNull List<String> excludeList) {
    // Adding is expressed as an update with nothing to remove.
    updatedExcludePaths(hostId, project, excludeList, Collections.emptyList());
  }

  @Override
  public void updatedExcludePaths(@NotNull String hostId,
                                  @NotNull Project project,
                                  @NotNull List<String> addList,
                                  @NotNull List<String> removeList) {
    if (project.isDefault()) return;
    WebServerConfig host = RemoteDeploymentUtil.getHost(hostId);
    if (host == null) return;

    PublishConfig publishConfig = PublishConfig.getInstance(project);
    if (publishConfig == null) return;

    // Works on a set copy: removals are applied before additions, so a path given in both lists
    // ends up excluded, and the stored list follows set iteration order rather than input order.
    Set<ExcludedPath> excludedPaths = new HashSet<>(publishConfig.getExcludedPaths(hostId));
    // Entries are built with the same constructor flag as additions so removals can match entries
    // added through this method.
    excludedPaths.removeAll(mapNotNull(removeList, path -> new ExcludedPath(path, true)));
    excludedPaths.addAll(mapNotNull(addList, path -> new ExcludedPath(path, true)));

    publishConfig.setExcludedPaths(hostId, new ArrayList<>(excludedPaths));

    if (RemoteHostUtil.LOG.isDebugEnabled()) {
      RemoteHostUtil.LOG.debug("RemoteDeployment service: exclude-list was updated: " + hostId + " " + excludedPaths);
    }
  }

  @Override
  public List<String> getExcludedPaths(@NotNull String hostId, @NotNull Project project) {
    if (project.isDefault()) return Collections.emptyList();
    WebServerConfig host = RemoteDeploymentUtil.getHost(hostId);
    if (host == null) return Collections.emptyList();

    PublishConfig publishConfig = PublishConfig.getInstance(project);
    if (publishConfig == null) return Collections.emptyList();

    // Only non-null entries reporting isLocal are returned, as plain path strings.
    return publishConfig
      .getExcludedPaths(hostId).stream()
      .filter(path -> path != null && path.isLocal())
      .map(path -> path.getPath())
      .collect(Collectors.toList());
  }

  @Override
  public @NotNull List<PathMapping> getPathMapping(@NotNull String hostId, @NotNull Project project) {
    WebServerConfig host = RemoteDeploymentUtil.getHost(hostId);
    if (host == null) return Collections.emptyList();

    PublishConfig publishConfig = PublishConfig.getInstance(project);
    List<DeploymentPathMapping> mappings = publishConfig.getPathMappings(hostId);

    // Stored mappings that convert turns into null are left out of the result.
    return mapNotNull(mappings, mapping -> RemoteDeploymentUtil.convert(mapping));
  }

  @Override
  public @NotNull String getRootPath(@NotNull String hostId) {
    WebServerConfig host = RemoteDeploymentUtil.getHost(hostId);
    // An unknown host gives "", and notNullize also turns a missing root folder into "".
    if (host == null) return "";

    return StringUtil.notNullize(host.getFileTransferConfig().getRootFolder());
  }

  @Override
  public @NotNull CompletableFuture<Void> upload(@NotNull String hostId, @NotNull Project project, boolean isFullUpload) {
    WebServerConfig host = RemoteDeploymentUtil.getHost(hostId);
    // A default project or unknown host yields an already completed future, so callers can chain
    // on it without a null check.
    if (project.isDefault() || host == null) return CompletableFuture.completedFuture(null);

    return RemoteDeploymentUtil.runUploadTask(project, host, getPublishConfig(project, isFullUpload));
  }

  @NotNull
  private static PublishConfig getPublishConfig(@NotNull Project project, boolean isFull) {
    // A non-full upload uses the project's own config instance; a full upload works on the result
    // of clone() so the project setting is left alone.
    PublishConfig publishConfig = PublishConfig.getInstance(project);
    if (isFull) {
      PublishConfig newPublishConfig = publishConfig.clone();

      // Drops every exclude-mask entry containing ".git", e.g. "*.tmp;.git;.idea" becomes
      // "*.tmp;.idea", so git data is uploaded in a full upload.
      newPublishConfig.setExcludeMask(Arrays.stream(newPublishConfig.getExcludeMask().split(";"))
                                        .filter(s -> !s.contains(".git"))
                                        .collect(Collectors.joining(";")));

      return newPublishConfig;
    }
    else {
      return publishConfig;
    }
  }

  @Override
  public @NotNull CompletableFuture<Void> upload(@NotNull String hostId, @NotNull Project project, @NotNull String localPath) throws IOException {
    List<PathMapping> mappings = getPathMapping(hostId, project);

    String remotePath = null;
    // There is no break, so when several mappings can replace the local path, the last matching
    // one in list order decides the remote path.
    for (PathMapping mapping : mappings) {
      if (mapping.canReplaceLocal(localPath)) {
        remotePath = mapping.mapToRemote(localPath);
      }
    }

    // With no matching mapping, the upload fails fast instead of guessing a destination.
    if (remotePath == null) throw new IOException("Cannot find mapped remote path for: " + localPath);
    return upload(hostId, project, localPath, remotePath, false);
  }

  @Override
  public @NotNull CompletableFuture<Void> upload(@NotNull String hostId,
                                                 @NotNull Project project,
                                                 @NotNull String localPath,
                                                 @NotNull String remotePath,
                                                 boolean silentDelete) {
    WebServerConfig host = RemoteDeploymentUtil.getHost(hostId);
    if (project.isDefault() || host == null) return CompletableFuture.completedFuture(null);

    // Done before building the mapping so the deploy path below is taken from the filesystem root
    // rather than from the host's configured root folder.
    host = dropConfigRootPathToDefaultIfNeeded(host);
    // A fresh PublishConfig is used, so the project's own mappings and exclusions do not apply and
    // only this single local-to-remote pair is uploaded.
    PublishConfig publishConfig = new PublishConfig(null);
    DeploymentPathMapping deploymentMapping = new DeploymentPathMapping();

    deploymentMapping.setLocalPath(localPath);
    deploymentMapping.setDeployPath(remotePath);

    publishConfig.setPathMappingsSilently(hostId, Collections.singletonList(deploymentMapping));

    // Deletion of remote items missing locally is only enabled on request, and then runs without a
    // confirmation prompt.
    if (silentDelete) {
      publishConfig.setDeleteMissingItems(true);
      publishConfig.setConfirmBeforeDeletion(false);
    }

    return RemoteDeploymentUtil.runUploadTask(project, host, publishConfig); // make only this file upload
  }

  @Override
  public CompletableFuture<Void> download(@NotNull String hostId,
                                          @NotNull SshConfig sshConfig,
                                          @NotNull Project project,
                                          @NotNull String remotePath,
                                          @NotNull String localPath) throws IOException {

    WebServerConfig host = RemoteDeploymentUtil.getHost(hostId);
    if (host == null) return CompletableFuture.completedFuture(null);

    // SFTP hosts are used as stored and the sshConfig argument is ignored; other hosts are cloned
    // and given an SFTP-style transfer config built from sshConfig, so the stored host stays
    // unchanged.
    WebServerConfig tmpHost = host;

    if (host.getAccessType() != AccessType.SFTP) {
      tmpHost = host.clone();
      tmpHost.setFileTransferConfig(RemoteDeploymentUtil.createTransferConfig(sshConfig));
    }

    tmpHost = dropConfigRootPathToDefaultIfNeeded(tmpHost);
    Deployable server = Deployable.create(tmpHost, null);
    RemoteConnection connection = RemoteDeploymentUtil.getConnection(project, server);
    // A missing connection is reported as an IOException instead of a completed future.
    if (connection == null) throw new IOException("connection error");

    // AlwaysOverwrite means existing local files are replaced without asking.
    return RemoteDeploymentUtil.downloadInternal(project, hostId, server, connection, remotePath, localPath, AlwaysOverwrite.INSTANCE);
  }

  private static WebServerConfig dropConfigRootPathToDefaultIfNeeded(@NotNull WebServerConfig host) {
    // path-mapping is added internally - so we need to drop root path to default
    String rootPath = host.getFileTransferConfig().getRootFolder();
    // Any root longer than one character, e.g. "/home/u", is replaced by "/" on a clone so the
    // stored host keeps its setting; "/" or "" is returned unchanged.
    if (rootPath.length() > 1) {
      host = host.clone();
      host.getFileTransferConfig().setRootFolder("/");
    }

    return host;
  }

  @Override
  public void subscribeForUploading(@NotNull Project project, @NotNull Set<String> hostIds) {
    // Subscription state is kept per project by AutoUploadManager.
    AutoUploadManager.getInstance(project).subscribe(hostIds);
  }

  @Override
  public boolean waitForFilesSync(@NotNull Project project, @NotNull String hostId) {
    try {
      // Waits using the global progress indicator, if any, for progress and cancellation.
      return AutoUploadManager.getInstance(project)
        .waitForSync(hostId, ProgressIndicatorProvider.getGlobalProgressIndicator());
    }
    catch (ProcessCanceledException ignore) {
      // Cancellation is reported as an unfinished sync (false) instead of being propagated to the
      // caller.
      return false;
    }
  }
}
