// Stand-in for the Terminal plugin.
package org.jetbrains.plugins.terminal;
public class TerminalTabState {
  public String myWorkingDirectory;
}
