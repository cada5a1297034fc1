/*
 * Resolves localized text by key from the messages.CLionWebDeploymentBundle resource bundle and
 * fills its {0}-style placeholders with MessageFormat. A missing key makes getString throw
 * MissingResourceException.
 */
package com.jetbrains.cidr.system;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class CLionWebDeploymentBundle {
  private static final String BUNDLE = "messages.CLionWebDeploymentBundle";

  public static @Nls @NotNull String message(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key, Object @NotNull ... params) {
    return MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), params);
  }
}
