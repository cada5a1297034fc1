// IntelliJ Platform stand-in.
package com.intellij.openapi.diagnostic;
import java.util.logging.Level;
public record Logger(java.util.logging.Logger myLogger) {
  /**
   * The category is the bare class name here, whereas the platform prefixes it with "#".
   */
  public static Logger getInstance(Class<?> c) { return new Logger(java.util.logging.Logger.getLogger(c.getName())); }
  public boolean isDebugEnabled() { return myLogger.isLoggable(Level.FINE); }
  public void debug(String message) { myLogger.fine(message); }
}
