/*
 * A per-instance variant of the bean scan keeps only beans whose names or aliases fully match the
 * beanName pattern. For each kept bean it records an interface, preferring one whose simple name
 * matches interfaceName. The pattern setters take effect only if they are called before find, and
 * the static getBeans uses the defaults and returns only the bean map.
 */
package com.mu.commons.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationContext;

public class SpringServiceFinder {
    public List<String> names = new ArrayList<String>();
    public Map<String, Object> beanMap = new HashMap<String, Object>();
    public Map<String, Class<?>> interfaceMap = new HashMap<String, Class<?>>();
    /**
     * String.matches requires the whole name to match, so "/userService" is kept while
     * "userService" is not.
     */
    public String beanName = "/(.*)(Facade|Service)";
    public String interfaceName = "(.*)(Facade|Service)";
    public org.springframework.context.ApplicationContext applicationContext;

    public void find() {
        for (String name : applicationContext.getBeanDefinitionNames()) {
            if (name.matches(beanName)) {
                install(applicationContext, name, applicationContext.getBean(name));
            }
            // Aliases are checked even when the definition name was skipped, and each alias is
            // tested against the same pattern.
            installAliases(applicationContext, name);
        }
    }

    public Object getBean(String beanName) {
        return beanMap.get(beanName);
    }

    public static Map<String, Object> getBeans(ApplicationContext ctx) {
        SpringServiceFinder finder = new SpringServiceFinder();
        finder.setApplicationContext(ctx);
        finder.find();
        return finder.beanMap;
    }

    public Class<?> getInterface(String beanName) {
        return interfaceMap.get(beanName);
    }

    public List<String> getNames() {
        return names;
    }

    private void install(ApplicationContext ctx, String name, Object bean) {
        // There is no duplicate check here, so running find twice lists each name twice.
        names.add(name);
        beanMap.put(name, bean);
        Class<?> i = getInterface(bean);
        interfaceMap.put(name, i);
    }

    private void installAliases(ApplicationContext ctx, String name) {
        String[] aliases = ctx.getAliases(name);
        for (String alias : aliases) {
            if (alias.matches(beanName)) {
                install(ctx, alias, ctx.getBean(alias));
            }
        }
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    private Class<?> getInterface(Object bean) {
        Class<?>[] classes = bean.getClass().getInterfaces();
        // For a class implementing Serializable and UserService, UserService is chosen; when no
        // interface matches, the first direct interface is used.
        for (Class<?> c : classes) {
            if (c.getSimpleName().matches(interfaceName)) {
                return c;
            }
        }
        if (classes.length > 0) {
            return classes[0];
        }
        // A kept bean with no direct interface makes this throw, which aborts find.
        throw new RuntimeException("The Service Object did not implements any Interface");
    }
}
