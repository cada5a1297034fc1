// IntelliJ Platform stand-in.
package com.intellij.openapi.actionSystem;
public enum ActionUpdateThread { BGT }
