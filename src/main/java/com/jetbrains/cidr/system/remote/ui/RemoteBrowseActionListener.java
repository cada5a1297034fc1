/*
 * Handles the browse button of a text field so the user can pick a path on a remote host. On each
 * click it asks the producer for credentials asynchronously and returns without a dialog if the
 * connection check fails. Otherwise, on the Swing thread, it opens a server browser that starts at
 * the field's current text. When the user confirms a path, it writes that path into the field and
 * hands it to the optional consumer. The static helper attaches a new listener to a browse button.
 */
package com.jetbrains.cidr.system.remote.ui;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComponentWithBrowseButton;
import com.intellij.openapi.ui.TextComponentAccessor;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.remote.RemoteCredentials;
import com.intellij.util.AsyncProducer;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.cidr.system.RemoteUtil;
import com.jetbrains.cidr.system.remote.CredentialsDeployable;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.ServerBrowserDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteBrowseActionListener implements ActionListener {
  @NotNull
  private final @NlsContexts.DialogTitle String myTitle;
  @NotNull private final JComponent myComponent;
  @NotNull private final TextComponentAccessor myAccessor;
  @NotNull private final AsyncProducer<RemoteCredentials> mySdkDataProducer;
  @Nullable private final Consumer<String> myPathConsumer;

  public RemoteBrowseActionListener(@NotNull JComponent component,
                                    @NotNull TextComponentAccessor accessor,
                                    @NotNull @NlsContexts.DialogTitle String title,
                                    @NotNull AsyncProducer<RemoteCredentials> sdkDataProducer, @Nullable Consumer<String> pathConsumer) {
    myComponent = component;
    myAccessor = accessor;
    myTitle = title;
    mySdkDataProducer = sdkDataProducer;
    myPathConsumer = pathConsumer;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    // The callback may run off the Swing thread, so all dialog work is posted through
    // invokeLaterIfNeeded.
    mySdkDataProducer.produce(credentials -> {
      if (RemoteUtil.checkConnection(credentials)) {
        UIUtil.invokeLaterIfNeeded(() -> {
          // Passing false for foldersOnly lets the user pick files as well as folders. A new
          // deployable is built on each click from the credentials just produced.
          ServerBrowserDialog d = showBrowseRemoteDialog(myTitle, myComponent, myAccessor, false, createDeployable(credentials));
          if (d.isOK()) {
            WebServerConfig.RemotePath path = d.getPath();
            // If no path was chosen, the field is left unchanged even after OK.
            if (path != null) {
              final String remotePath = path.path;
              myAccessor.setText(myComponent, remotePath);
              // The consumer runs after the field is updated and receives the same string.
              if (myPathConsumer != null) myPathConsumer.accept(remotePath);
            }
          }
        });
      }
    });
  }

  public static void addBrowseRemoteHostAction(@NlsContexts.DialogTitle @NotNull String title,
                                               @NotNull ComponentWithBrowseButton browsableComponent,
                                               @NotNull JComponent textComponent,
                                               @NotNull TextComponentAccessor accessor,
                                               @NotNull AsyncProducer<RemoteCredentials> producer,
                                               @Nullable Consumer<String> pathConsumer) {
    // The listener reads and writes the separate text component through the accessor, not the
    // browse button itself.
    browsableComponent.addActionListener(new RemoteBrowseActionListener(textComponent, accessor, title, producer, pathConsumer));
  }

  private static ServerBrowserDialog showBrowseRemoteDialog(@NlsContexts.DialogTitle @NotNull String title,
                                                            @NotNull JComponent component,
                                                            @NotNull TextComponentAccessor accessor,
                                                            boolean foldersOnly,
                                                            @NotNull Deployable deployable) {
    WebServerConfig.RemotePath initialPath = new WebServerConfig.RemotePath(accessor.getText(component));
    // The project is taken from the component's data context. When there is none, the dialog is
    // parented to the component instead.
    Project project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(component));
    ServerBrowserDialog d;
    if (project != null) {
      d = new ServerBrowserDialog(project, deployable, title, foldersOnly, FileTransferConfig.Origin.Default, initialPath);
    } else {
      d = new ServerBrowserDialog(component, deployable, title, foldersOnly, FileTransferConfig.Origin.Default, initialPath);
    }
    d.show();
    return d;
  }

  private static CredentialsDeployable createDeployable(@NotNull RemoteCredentials cre) {
    CredentialsDeployable config = new CredentialsDeployable(cre);
    // Every deployable gets this fixed display name, while its id is left at the config's default.
    config.setName("Remote host");
    return config;
  }

}
