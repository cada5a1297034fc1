// IntelliJ Platform stand-in.
package com.intellij.util;
import java.util.function.Consumer;
public interface AsyncProducer<T> {
  void produce(Consumer<T> consumer);
}
