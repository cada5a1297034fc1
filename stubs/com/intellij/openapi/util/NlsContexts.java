// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.util;
public final class NlsContexts {
  public @interface DialogTitle {}
}
