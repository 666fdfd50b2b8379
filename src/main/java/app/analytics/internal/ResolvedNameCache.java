/*
 * Memoizes NameResolver lookups in a shared concurrent map, so a name already resolved skips the
 * resolver on later calls.
 */
package app.analytics.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存已经解析过的名字
 */
public abstract class ResolvedNameCache {

    public static final NameResolver resolver = new NameResolver();
    public static final Map cache = new ConcurrentHashMap();

    public static String resolve(String obfuscatedName) {
        String name = (String) cache.get(obfuscatedName);
        if (name != null) {
            return name;
        }
        name = resolver.resolve(obfuscatedName);
        // A null result is not stored, because ConcurrentHashMap rejects null values, so an
        // unresolvable name goes back to the resolver on every call.
        if (name != null) {
            cache.put(obfuscatedName, name);
        }
        return name;
    }
}
