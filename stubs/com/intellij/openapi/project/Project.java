// IntelliJ Platform stand-in.
package com.intellij.openapi.project;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.util.messages.MessageBus;
import java.util.*;
import java.util.concurrent.*;
public class Project {
  private final String myBasePath;
  private final MessageBus myMessageBus = new MessageBus();
  private final Map<Class<?>, Object> myServices = new ConcurrentHashMap<>();
  public Project(String basePath) { myBasePath = basePath; }
  /**
   * Always false, even where IntelliJ's default project gives true.
   */
  public boolean isDefault() { return false; }
  public String getBasePath() { return myBasePath; }
  public MessageBus getMessageBus() { return myMessageBus; }
  public <T> T getService(Class<T> c) { return c.cast(myServices.computeIfAbsent(c, k -> ApplicationManager.instantiate(k, this))); }
}
