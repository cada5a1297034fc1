// Web Deployment plugin stand-in; this machine replaces the SSH server, holding no session.
package com.jetbrains.plugins.webDeployment.connections;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import java.io.*;
import java.net.InetAddress;
public final class RemoteConnection implements Closeable {
  /**
   * This stub opens no session: a host counts as reachable only when it resolves to a loopback
   * address, and getFile treats remote paths as local files, unlike a real SSH connection.
   */
  public static RemoteConnection open(Deployable server) throws IOException {
    checkReachable(server.getServer().getFileTransferConfig().getSshConfig().getHost());
    return new RemoteConnection();
  }
  public static void checkReachable(String host) throws IOException {
    if (host == null || !InetAddress.getByName(host).isLoopbackAddress()) throw new IOException("Cannot connect to " + host);
  }
  public File getFile(String remotePath) { return new File(remotePath); }
  public void close() {}
}
