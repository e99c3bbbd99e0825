package com.fentevex.zipmaster;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's storage as a device has it, set up before each test's Application is created: one
 * shared storage folder, empty at each start, with the app's external files inside it
 * (Android/data/<package>). Robolectric gives Environment's external storage and the app's external
 * files two unrelated folders, and new ones for each test, while the app works its paths out once.
 */
public final class DeviceStorage implements TestEnvironmentLifecyclePlugin {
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
