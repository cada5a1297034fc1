// IntelliJ Platform stand-in.
package com.intellij.openapi.util.text;
public final class StringUtil {
  public static String notNullize(String s) { return s == null ? "" : s; }
}
