// CLion core stand-in.
package com.jetbrains.cidr.project.workspace;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;
import java.util.List;
public interface WorkspaceWithEnvironment {
  List<CidrToolEnvironment> getEnvironment();
}
