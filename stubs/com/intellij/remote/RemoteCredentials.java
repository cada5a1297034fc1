// Stand-in for the Remote SDK plugin.
package com.intellij.remote;
public interface RemoteCredentials {
  String getHost();
}
