// Remote SDK plugin stand-in.
package com.jetbrains.plugins.remotesdk.console;
import com.intellij.openapi.project.Project;
import java.nio.charset.*;
public class SshConsoleOptionsProvider {
  public static SshConsoleOptionsProvider getInstance(Project project) { return new SshConsoleOptionsProvider(); }
  /**
   * Always UTF-8 here, whereas the real provider returns the encoding set in its options.
   */
  public Charset getCharset() { return StandardCharsets.UTF_8; }
}
