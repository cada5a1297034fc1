// IntelliJ Platform stand-in.
package com.intellij.openapi.progress;
public class ProcessCanceledException extends RuntimeException {}
