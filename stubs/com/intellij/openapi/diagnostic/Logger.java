// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.diagnostic;
import java.util.logging.Level;
public final class Logger {
  private final java.util.logging.Logger myLogger;
  private Logger(String name) { myLogger = java.util.logging.Logger.getLogger(name); }
  public static Logger getInstance(Class<?> c) { return new Logger(c.getName()); }
  public boolean isDebugEnabled() { return myLogger.isLoggable(Level.FINE); }
  public void debug(String message) { myLogger.fine(message); }
}
