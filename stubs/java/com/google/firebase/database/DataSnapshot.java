// Stand-in for Firebase Realtime Database's DataSnapshot: a key and a copy of the value stored under it.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /**
     * Numbers come back as the type written, so an Integer stays an Integer, unlike Firebase,
     * which returns whole numbers as Long and others as Double.
     */
    public Object getValue() {
        return convert(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) coerce(value, type);
    }

    // Turns a written value into tree data: maps and lists are copied, a bean becomes a map of its
    // public getters and fields, nulls are dropped.
    static Object convert(Object v) {
        if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean) return v;
        if (v instanceof Enum || v instanceof Character) return v.toString();
        if (v instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) v) list.add(convert(o));
            return list;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        try {
            if (v instanceof Map) {
                ((Map<?, ?>) v).forEach((k, o) -> map.put(String.valueOf(k), convert(o)));
            } else {
                for (Field f : v.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) map.put(f.getName(), convert(f.get(v)));
                }
                for (Method m : v.getClass().getMethods()) {
                    String n = m.getName();
                    int skip = n.startsWith("get") ? 3 : n.startsWith("is") && m.getReturnType() == boolean.class ? 2 : 0;
                    if (skip == 0 || n.length() == skip || m.getParameterCount() > 0
                            || Modifier.isStatic(m.getModifiers()) || n.equals("getClass")) continue;
                    map.put(Character.toLowerCase(n.charAt(skip)) + n.substring(skip + 1), convert(m.invoke(v)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        map.values().removeIf(o -> o == null);
        return map.isEmpty() ? null : map;
    }

    // Brings stored data to the given type: numbers to the asked number type, maps to beans through
    // a public no-arg constructor and public setters or fields.
    static Object coerce(Object v, Class<?> type) {
        if (v instanceof Number n) {
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
        }
        if (!(v instanceof Map) || type.isInstance(v)) return convert(v);
        try {
            // A class without a public no-arg constructor gives a RuntimeException here, unlike
            // Firebase, which throws DatabaseException.
            Object bean = type.getConstructor().newInstance();
            outer:
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                String name = (String) e.getKey();
                String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                for (Method m : type.getMethods()) {
                    if (m.getName().equals(setter) && m.getParameterCount() == 1) {
                        m.invoke(bean, coerce(e.getValue(), m.getParameterTypes()[0]));
                        continue outer;
                    }
                }
                for (Field f : type.getFields()) {
                    if (f.getName().equals(name)) f.set(bean, coerce(e.getValue(), f.getType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
