// IntelliJ Platform stand-in.
package com.intellij.openapi.util;
public @interface NlsSafe {}
