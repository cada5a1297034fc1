// Stand-in for the Web Deployment plugin.
package com.jetbrains.plugins.webDeployment;
public enum AlwaysOverwrite { INSTANCE }
