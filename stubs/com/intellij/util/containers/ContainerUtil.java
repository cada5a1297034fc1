// Stand-in for the IntelliJ Platform.
package com.intellij.util.containers;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;
public final class ContainerUtil {
  public static <T, V> List<V> mapNotNull(Collection<? extends T> c, Function<? super T, ? extends V> f) {
    return c.stream().map(f).filter(Objects::nonNull).collect(Collectors.toList());
  }
}
