// Web Deployment plugin stand-in.
package com.jetbrains.plugins.webDeployment.ui;
import com.intellij.openapi.project.Project;
import com.jetbrains.plugins.webDeployment.config.*;
import java.awt.Component;
import javax.swing.JFileChooser;
public class ServerBrowserDialog {
  private final Component myParent;
  private final JFileChooser myChooser;
  private boolean myOK;
  public ServerBrowserDialog(Project project, Deployable server, String title, boolean foldersOnly, FileTransferConfig.Origin origin,
                             WebServerConfig.RemotePath initialPath) {
    this((Component)null, server, title, foldersOnly, origin, initialPath);
  }
  /**
   * Ignores server, foldersOnly and origin and browses the local disk with a JFileChooser, unlike
   * the plugin's remote server browser.
   */
  public ServerBrowserDialog(Component parent, Deployable server, String title, boolean foldersOnly, FileTransferConfig.Origin origin,
                             WebServerConfig.RemotePath initialPath) {
    myParent = parent;
    myChooser = new JFileChooser(initialPath.path);
    myChooser.setDialogTitle(title);
  }
  public void show() { myOK = myChooser.showDialog(myParent, null) == JFileChooser.APPROVE_OPTION; }
  public boolean isOK() { return myOK; }
  public WebServerConfig.RemotePath getPath() { return myOK ? new WebServerConfig.RemotePath(myChooser.getSelectedFile().getPath()) : null; }
}
