// IntelliJ Platform stand-in.
package com.intellij.openapi.util;
public final class NlsContexts {
  public @interface DialogTitle {}
}
