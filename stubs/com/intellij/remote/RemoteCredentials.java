// Remote SDK plugin stand-in.
package com.intellij.remote;
public interface RemoteCredentials {
  String getHost();
}
