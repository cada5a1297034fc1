// Web Deployment plugin stand-in.
package com.jetbrains.plugins.webDeployment;
public enum AlwaysOverwrite { INSTANCE }
