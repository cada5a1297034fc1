// Stand-in for the Web Deployment plugin.
package com.jetbrains.plugins.webDeployment.config;
public record ExcludedPath(String getPath, boolean isLocal) {}
