// CLion core stand-in.
package com.jetbrains.cidr.cpp;
import java.util.Map;
public final class ToolchainsBundle {
  /**
   * Any other key gives null here, while the platform's bundles always return text.
   */
  public static String message(String key) { return Map.of("remote.development", "Remote Development").get(key); }
}
