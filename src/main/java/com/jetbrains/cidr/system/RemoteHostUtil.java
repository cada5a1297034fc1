/*
 * Holds one shared Logger, named after RemoteHostUtil, for other classes to use.
 */
package com.jetbrains.cidr.system;

import com.intellij.openapi.diagnostic.Logger;

public final class RemoteHostUtil {
  public static final Logger LOG = Logger.getInstance(RemoteHostUtil.class);
}
