// IntelliJ Platform stand-in.
package com.intellij.openapi.util.registry;
public final class Registry {
  /**
   * Reads system properties, not IntelliJ's registry.
   */
  public static boolean is(String key, boolean defaultValue) { return System.getProperty(key) == null ? defaultValue : Boolean.getBoolean(key); }
}
