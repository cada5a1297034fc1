// SSH plugin stand-in.
package com.intellij.ssh;
public final class RSyncUtil {
  public static boolean checkRsyncInstalled() {
    try {
      return new ProcessBuilder("rsync", "--version").redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor() == 0;
    }
    catch (Exception e) { return false; }
  }
}
