package com.fentevex.zipmaster;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * What a new process on a device has, set up before each test's Application is created:
 * - one shared storage folder, empty at each start, with the app's external files inside it
 *   (Android/data/<package>). Robolectric gives Environment's external storage and the app's
 *   external files two unrelated folders, and new ones for each test, while the app works its
 *   paths out once;
 * - an empty EventBus: the screens never unregister, and Robolectric keeps the bus of the earlier
 *   tests, whose screens would answer this test's events.
 */
public final class NewProcess implements TestEnvironmentLifecyclePlugin {
    private static Path root;

    @Override
    public void onSetupApplicationState() {
        try {
            if (root == null) {
                root = Files.createTempDirectory("device-storage");
            }
            clear(root.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ShadowEnvironment.setExternalStorageDirectory(root);
        ReflectionHelpers.setStaticField(ShadowEnvironment.class, "EXTERNAL_FILES_DIR", root);
        ShadowEnvironment.addExternalDir(root.toString());
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    private static void clear(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            clear(child);
            child.delete();
        }
    }
}
