// Stand-in for the Web Deployment plugin.
package com.jetbrains.plugins.webDeployment.config;
public enum AccessType { SFTP, MOUNT }
