// IntelliJ Platform stand-in.
package com.intellij.util.messages;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.*;
public final class MessageBus {
  private final Map<Class<?>, List<Object>> myHandlers = new ConcurrentHashMap<>();
  /**
   * Returns the bus itself, so subscriptions can't be disconnected as IntelliJ's connections can.
   */
  public MessageBus connect() { return this; }
  public <L> void subscribe(Class<L> topic, L handler) { myHandlers.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).add(handler); }
  public <L> L syncPublisher(Class<L> topic) {
    return topic.cast(Proxy.newProxyInstance(topic.getClassLoader(), new Class<?>[]{topic}, (proxy, method, args) -> {
      for (Object handler : myHandlers.getOrDefault(topic, List.of())) method.invoke(handler, args);
      return null;
    }));
  }
}
