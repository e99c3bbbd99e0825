/*
 * Copies a folder from the host (named by the folder system property, the working directory by
 * default) into the emulated external storage under its own name, starts MainActivity through
 * AppFixture, opens the copy and prints the title, the breadcrumb row and each list row. push must
 * finish before open so that the folder already exists when the app reads it. texts and collect
 * then read only the views the two RecyclerViews have laid out.
 */
package com.fentevex.zipmaster;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fentevex.zipmaster.activity.MainActivity;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start: the host's part and no more. Puts the folder named by -Dfolder=... on the
 * device's shared storage (as `adb push` would), starts the app as Android does, opens that folder
 * through the app's own "bookmark" intent and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws IOException {
        String given = System.getProperty("folder", ".");
        // getCanonicalFile resolves "." and relative paths, so getName returns the real folder
        // name (the working directory's name for ".") rather than "." or an empty string.
        File source = new File(given).getCanonicalFile();
        File onDevice = new File(Environment.getExternalStorageDirectory(), source.getName());
        push(source.toPath(), onDevice.toPath());

        ActivityController<MainActivity> controller = AppFixture.startMain();
        AppFixture.open(controller, onDevice);
        MainActivity activity = controller.get();

        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.title_title)).getText());
        System.out.println("Breadcrumbs: " + String.join(" > ", texts(activity.binding.navRecycler)));
        System.out.println("Rows:");
        for (String row : texts(activity.binding.recyclerView)) {
            System.out.println("  " + row);
        }
    }

    private static void push(Path from, Path to) throws IOException {
        // The walk goes at most three levels below the root, so anything deeper is not copied. It
        // visits a directory before its contents, so createDirectories always runs before a file
        // is copied into that directory.
        try (Stream<Path> paths = Files.walk(from, 3)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                // Going through a string lets the relative path resolve against the device path.
                // The root itself relativizes to an empty path, so its target is `to`.
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else if (Files.isRegularFile(p)) {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** The texts of each shown row of a list, joined. */
    private static List<String> texts(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only attached children are read, that is, the rows laid out on screen, not every adapter
        // item.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> parts = new ArrayList<>();
            collect(list.getChildAt(i), parts);
            rows.add(String.join("  ", parts));
        }
        return rows;
    }

    private static void collect(View view, List<String> parts) {
        // A view that is not VISIBLE skips its whole subtree, so texts inside hidden containers
        // never appear.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are dropped, so a row whose visible texts are A, an empty label and B prints
        // as "A  B".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            parts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), parts);
            }
        }
    }
}
