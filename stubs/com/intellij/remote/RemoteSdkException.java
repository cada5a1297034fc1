// Stand-in for the Remote SDK plugin.
package com.intellij.remote;
public class RemoteSdkException extends Exception {
  public RemoteSdkException(String message) { super(message); }
}
