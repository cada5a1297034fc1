// Terminal plugin stand-in.
package org.jetbrains.plugins.terminal;
public class TerminalTabState {
  public String myWorkingDirectory;
}
