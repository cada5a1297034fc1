/*
 * Checks whether a set of credentials can reach its host, and gets the credentials of a host.
 * checkConnection opens a connection through RemoteDeploymentUtil and closes it at once; when none
 * comes back it shows an error dialog naming the host and returns false. getCredentials gives null
 * for any host that is not a RemoteHost.
 */
package com.jetbrains.cidr.system;

import com.intellij.openapi.ui.Messages;
import com.intellij.remote.RemoteCredentials;
import com.jetbrains.cidr.system.remote.CredentialsDeployable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteUtil {
  public static boolean checkConnection(@NotNull RemoteCredentials credentials) {
    // A null connection is fine here, because try-with-resources skips closing a null resource.
    try (var connection = RemoteDeploymentUtil.getConnection(null, new CredentialsDeployable(credentials))) {
      if (connection != null) return true;
    }

    Messages.showErrorDialog(null, CLionWebDeploymentBundle.message("dialog.message.cannot.connect.to.host", credentials.getHost()),
                             CLionWebDeploymentBundle.message("dialog.title.connection.failed"));
    return false;
  }

  public static @Nullable RemoteCredentials getCredentials(@NotNull HostMachine host) {
    return host instanceof RemoteHost ? ((RemoteHost)host).getCredentials() : null;
  }
}
