// IntelliJ Platform stand-in: the host's part, finding services and actions in plugin.xml.
package com.intellij.openapi.application;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
public final class ApplicationManager {
  private static final ApplicationManager INSTANCE = new ApplicationManager();
  private final Map<Class<?>, Object> myServices = new ConcurrentHashMap<>();
  public static ApplicationManager getApplication() { return INSTANCE; }
  public <T> T getService(Class<T> c) { return c.cast(myServices.computeIfAbsent(c, k -> createFromPluginXml(k.getName(), "serviceImplementation"))); }
  public static Object createFromPluginXml(String key, String attr) {
    try (var in = ApplicationManager.class.getResourceAsStream("/META-INF/plugin.xml")) {
      // This stub takes the first tag that holds the quoted key before the attribute, so attribute
      // order matters, unlike the platform, which parses descriptors as XML.
      Matcher m = Pattern.compile("<[^>]*\"" + Pattern.quote(key) + "\"[^>]*" + attr + "=\"([^\"]+)\"").matcher(new String(in.readAllBytes()));
      return m.find() ? instantiate(Class.forName(m.group(1)), null) : null;
    }
    catch (Exception e) { throw new IllegalStateException(e); }
  }
  public static Object instantiate(Class<?> c, Object argument) {
    try {
      var constructor = c.getDeclaredConstructors()[0];
      constructor.setAccessible(true);
      return constructor.getParameterCount() == 0 ? constructor.newInstance() : constructor.newInstance(argument);
    }
    catch (Exception e) { throw new IllegalStateException(e); }
  }
}
