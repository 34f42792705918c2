/*
 * Copies every bean of a Spring context, under its definition name and under each alias, into
 * static maps, so that a bean and its first direct interface can be looked up by name without the
 * context. All state is static and shared across callers. setApplicationContext must run before
 * find, and repeated calls to find add to and overwrite the same collections.
 */
package com.mu.commons.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationContext;

public class SpringFinder {
    public static List<String> names = new ArrayList<String>();
    public static Map<String, Object> beanMap = new HashMap<String, Object>();
    public static Map<String, Class<?>> interfaceMap = new HashMap<String, Class<?>>();
    public static org.springframework.context.ApplicationContext applicationContext;

    public static void find() {
        for (String name : applicationContext.getBeanDefinitionNames()) {
            // getBean is called for each definition name, so every bean is created or fetched
            // during find.
            SpringFinder.install(applicationContext, name, applicationContext.getBean(name));
            installAliases(applicationContext, name);
        }
    }

    public static Object getBean(String beanName) {
        return beanMap.get(beanName);
    }

    public static Map<String, Object> getBeans(ApplicationContext ctx) {
        setApplicationContext(ctx);
        SpringFinder.find();
        return beanMap;
    }

    public static Class<?> getInterface(String beanName) {
        return interfaceMap.get(beanName);
    }

    public static List<String> getNames() {
        return names;
    }

    public static void install(ApplicationContext ctx, String name, Object bean) {
        // Names are kept unique while the maps simply overwrite, so running find again does not
        // duplicate entries.
        if (!names.contains(name)) {
            names.add(name);
        }
        beanMap.put(name, bean);
        Class<?> i = getInterface(bean);
        if (i != null) {
            interfaceMap.put(name, i);
        }
    }

    public static void installAliases(ApplicationContext ctx, String name) {
        String[] aliases = ctx.getAliases(name);
        for (String alias : aliases) {
            SpringFinder.install(ctx, alias, ctx.getBean(alias));
        }
    }

    public static void setApplicationContext(ApplicationContext ctx) {
        applicationContext = ctx;
    }

    public static Class<?> getInterface(Object bean) {
        // Only interfaces declared directly on the bean's class are seen, and the first in
        // declaration order wins; a class with none gets no interfaceMap entry.
        Class<?>[] classes = bean.getClass().getInterfaces();
        if (classes.length == 0) {
            return null;
        }
        return classes[0];
    }
}
