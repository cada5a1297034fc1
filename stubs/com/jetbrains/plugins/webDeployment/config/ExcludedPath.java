// Web Deployment plugin stand-in.
package com.jetbrains.plugins.webDeployment.config;
public record ExcludedPath(String getPath, boolean isLocal) {}
