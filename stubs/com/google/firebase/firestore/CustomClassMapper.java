// Stand-in for Firestore's class mapper (Firebase can't be had here): model objects to stored maps and back, by their fields.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CustomClassMapper {
  private CustomClassMapper() {}

  /** Stored form: null, String, Boolean, Long, Double, enum names, lists and maps; objects become maps of their fields. */
  static Object encode(Object v) {
    if (v == null || v instanceof String || v instanceof Boolean || v instanceof FieldValue) return v;
    if (v instanceof Double || v instanceof Float) return ((Number) v).doubleValue();
    if (v instanceof Number) return ((Number) v).longValue();
    if (v instanceof Enum) return enumName((Enum<?>) v);
    if (v instanceof Collection) {
      List<Object> list = new ArrayList<>();
      for (Object o : (Collection<?>) v) list.add(encode(o));
      return list;
    }
    Map<String, Object> map = new LinkedHashMap<>();
    if (v instanceof Map) {
      for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) map.put(String.valueOf(e.getKey()), encode(e.getValue()));
      return map;
    }
    try {
      // Reads private fields directly, unlike Firestore, which maps public getters, setters and
      // fields.
      for (Field f : fields(v.getClass())) map.put(name(f), encode(f.get(v)));
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
    return map;
  }

  /** Reads a stored value back as the given type; fields missing from a map keep the constructor's value. */
  static Object decode(Object v, Class<?> type) {
    if (v == null) return null;
    if (type == String.class && !(v instanceof String)) {
      throw new RuntimeException("Failed to convert a value of type " + v.getClass().getName() + " to String");
    }
    if (type == Long.class || type == long.class) return ((Number) v).longValue();
    // An out-of-range Long is cut down silently here; Firestore throws instead.
    if (type == Integer.class || type == int.class) return ((Number) v).intValue();
    if (type == Double.class || type == double.class) return ((Number) v).doubleValue();
    if (type == Float.class || type == float.class) return ((Number) v).floatValue();
    if (type == Boolean.class || type == boolean.class) return (Boolean) v;
    if (type.isEnum()) {
      for (Object c : type.getEnumConstants()) {
        if (enumName((Enum<?>) c).equals(v)) return c;
      }
      throw new RuntimeException("No enum constant " + v + " in " + type.getName());
    }
    if (!(v instanceof Map) || type.isAssignableFrom(v.getClass())) return v;
    try {
      Constructor<?> ctor = type.getDeclaredConstructor();
      ctor.setAccessible(true);
      Object o = ctor.newInstance();
      Map<?, ?> map = (Map<?, ?>) v;
      for (Field f : fields(type)) {
        Object x = map.get(name(f));
        if (map.containsKey(name(f)) && !(x == null && f.getType().isPrimitive())) f.set(o, decode(x, f.getType()));
      }
      return o;
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }

  private static String enumName(Enum<?> e) {
    try {
      PropertyName p = e.getDeclaringClass().getField(e.name()).getAnnotation(PropertyName.class);
      return p != null ? p.value() : e.name();
    } catch (NoSuchFieldException x) {
      return e.name();
    }
  }

  private static String name(Field f) {
    PropertyName p = f.getAnnotation(PropertyName.class);
    return p != null ? p.value() : f.getName();
  }

  /** Backing fields of the class and its superclasses, without static, transient, synthetic or excluded ones. */
  private static List<Field> fields(Class<?> c) {
    List<Field> out = new ArrayList<>();
    for (; c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field f : c.getDeclaredFields()) {
        int m = f.getModifiers();
        if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || excluded(f)) continue;
        f.setAccessible(true);
        out.add(f);
      }
    }
    return out;
  }

  /** @Exclude on the field or on its getter (Kotlin's @get:Exclude). */
  private static boolean excluded(Field f) {
    if (f.isAnnotationPresent(Exclude.class)) return true;
    String n = f.getName();
    String cap = Character.toUpperCase(n.charAt(0)) + n.substring(1);
    for (String getter : new String[] {"get" + cap, "is" + cap, n}) {
      try {
        if (f.getDeclaringClass().getDeclaredMethod(getter).isAnnotationPresent(Exclude.class)) return true;
      } catch (NoSuchMethodException ignored) {
        // no getter of that name
      }
    }
    return false;
  }
}
