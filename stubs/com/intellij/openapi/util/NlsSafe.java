// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.util;
public @interface NlsSafe {}
