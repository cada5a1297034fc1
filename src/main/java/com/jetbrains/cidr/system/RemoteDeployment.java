/*
 * Declares the application-wide service for remote hosts. It registers hosts by SSH config, keeps
 * per-project path mappings and exclusions, moves files up and down, and lets UI fields browse
 * remote paths. getInstance fetches the implementation from the application service container, so
 * every project shares one instance, and the project-specific calls take the Project as an
 * argument. Uploads and downloads return CompletableFutures, and AutoUploadManager keeps the ones
 * from the single-path upload.
 */
package com.jetbrains.cidr.system;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.*;
import com.intellij.remote.RemoteCredentials;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.util.AsyncProducer;
import com.intellij.util.PathMappingSettings.PathMapping;

import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.JComponent;

public interface RemoteDeployment {
  static RemoteDeployment getInstance() {
    return ApplicationManager.getApplication().getService(RemoteDeployment.class);
  }
  void addBrowseRemoteHostAction(String title, ComponentWithBrowseButton browsableComponent, JComponent textComponent,
                                 TextComponentAccessor accessor, AsyncProducer<RemoteCredentials> producer,
                                 Consumer<String> pathConsumer);
  ActionListener getBrowseRemoteActionListener(JComponent component, TextComponentAccessor accessor, String title,
                                               AsyncProducer<RemoteCredentials> sdkDataProducer, Consumer<String> pathConsumer);
  String addRemoteHost(String hostName, SshConfig sshConfig);
  boolean isDeploymentConfigAvailable(String hostId);
  boolean isDeploymentConfigSFTP(String hostId);
  boolean isTransferNeeded(String hostId, Project project, String remotePath, String localPath);
  boolean isUseRsync(String hostId);
  void enableRsyncForConfigs(List<String> hostIds);
  SshConfig getSshConfig(String hostId);
  void updateRemoteHost(String hostId, String hostName, SshConfig sshConfig);
  boolean deleteRemoteHost(String hostId);
  boolean setPathMapping(String hostId, Project project, List<PathMapping> pathMappings);
  void addExcludedPaths(String hostId, Project project, List<String> excludeList);
  void updatedExcludePaths(String hostId, Project project, List<String> addList, List<String> removeList);
  List<String> getExcludedPaths(String hostId, Project project);
  List<PathMapping> getPathMapping(String hostId, Project project);
  String getRootPath(String hostId);
  CompletableFuture<Void> upload(String hostId, Project project, boolean isFullUpload);
  /**
   * Only this upload overload and download declare IOException. Callers of the other transfers see
   * failures only through the returned future or unchecked exceptions.
   */
  CompletableFuture<Void> upload(String hostId, Project project, String localPath) throws IOException;
  CompletableFuture<Void> upload(String hostId, Project project, String localPath, String remotePath, boolean silentDelete);
  CompletableFuture<Void> download(String hostId, SshConfig sshConfig, Project project, String remotePath, String localPath)
    throws IOException;
  /**
   * Takes a set of host ids like AutoUploadManager.subscribe, plus the project.
   */
  void subscribeForUploading(Project project, Set<String> hostIds);
  boolean waitForFilesSync(Project project, String hostId);
}
