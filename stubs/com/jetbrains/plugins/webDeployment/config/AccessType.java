// Web Deployment plugin stand-in.
package com.jetbrains.plugins.webDeployment.config;
public enum AccessType { SFTP, MOUNT }
