// Terminal plugin stand-in.
package org.jetbrains.plugins.terminal;
import com.intellij.openapi.project.Project;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
public class TerminalToolWindowManager {
  private final List<TerminalTabState> myTabs = new CopyOnWriteArrayList<>();
  public static TerminalToolWindowManager getInstance(Project project) { return project.getService(TerminalToolWindowManager.class); }
  public List<TerminalTabState> getTabs() { return myTabs; }
  /**
   * Only records the tab and opens no terminal, unlike the plugin.
   */
  public void createNewSession(Object runner, TerminalTabState tabState) { myTabs.add(tabState); }
}
