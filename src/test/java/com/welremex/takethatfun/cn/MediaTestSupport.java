package com.welremex.takethatfun.cn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.fm.commons.logic.BeanFactory;
import app.config.AppInitializer;
import com.liulishuo.filedownloader.FileDownloader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs what the system would: services the app started, and the main looper, until a condition holds. */
public final class MediaTestSupport {

    private MediaTestSupport() {
    }

    /** A fresh app process: no beans from an earlier test, FileDownloader not bound to an earlier test's service. */
    public static void freshProcess() {
        BeanFactory.beanMap.clear();
        FileDownloader.getImpl().unBindService();
    }

    /** The privacy terms were accepted on an earlier launch: AppApplication then runs the full start (FileDownloader set up). */
    public static void consentGivenEarlier(Application app) {
        AppInitializer.initApp(app);
    }

    /** The device's disk has free space (FileDownloader checks it before writing). */
    public static void freeDiskSpace() {
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
    }

    @SuppressWarnings("unchecked")
    public static void runUntil(BooleanSupplier done, long timeoutMs) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> c = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(c, intent).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
