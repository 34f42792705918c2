/*
 * Obtains the CacheManager and LocalStorage beans from BeanFactory, then initializes the
 * SettingsStore base paths.
 */
package app.guide;

import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;

public class AppInitializer {
    public static void initBeans() {
        BeanFactory.getBean(CacheManager.class);
        BeanFactory.getBean(LocalStorage.class);
        SettingsStore.initBasePaths();
    }
}
