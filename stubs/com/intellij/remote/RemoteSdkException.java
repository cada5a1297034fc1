// Remote SDK plugin stand-in.
package com.intellij.remote;
public class RemoteSdkException extends Exception {
  public RemoteSdkException(String message) { super(message); }
}
