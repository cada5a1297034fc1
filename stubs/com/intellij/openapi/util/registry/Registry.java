// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.util.registry;
public final class Registry {
  public static boolean is(String key, boolean defaultValue) {
    String value = System.getProperty(key);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }
}
