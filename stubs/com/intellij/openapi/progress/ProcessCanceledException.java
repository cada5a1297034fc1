// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.progress;
public class ProcessCanceledException extends RuntimeException {}
