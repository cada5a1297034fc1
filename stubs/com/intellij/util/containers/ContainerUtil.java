// IntelliJ Platform stand-in.
package com.intellij.util.containers;
import java.util.*;
import java.util.function.Function;
public final class ContainerUtil {
  public static <T, V> List<V> mapNotNull(Collection<? extends T> c, Function<? super T, ? extends V> f) {
    return c.stream().<V>map(f).filter(Objects::nonNull).toList();
  }
}
