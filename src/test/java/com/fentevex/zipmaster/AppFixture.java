package com.fentevex.zipmaster;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.fentevex.zipmaster.activity.MainActivity;
import com.fentevex.zipmaster.bean.FileBean;
import com.qw.soul.permission.InitProvider;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import permissions.PermissionManager;
import org.robolectric.android.controller.ActivityController;

/** What the tests share: the app started as Android starts it, a folder tree on its storage, waiting for its workers, what the screen shows. */
public final class AppFixture {
    private AppFixture() {
    }


    /**
     * The process's content providers, as Android installs them before the first activity: the
     * permission library's InitProvider (Robolectric installs none). Its manager is static, so a
     * new process starts it empty.
     */
    public static void startProviders() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionManager.application = null;
        try {
            new InitProvider().attachInfo(app, app.getPackageManager().getProviderInfo(new ComponentName(app, InitProvider.class), 0));
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher, created, started and resumed, after the Application and the providers. */
    public static ActivityController<MainActivity> startMain() {
        startProviders();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    /** Opens a folder in MainActivity through its own intent API (the "bookmark" extra), and waits for its rows. */
    public static void open(ActivityController<MainActivity> controller, File folder) {
        controller.newIntent(new Intent().putExtra("bookmark", folder.getAbsolutePath()));
        waitUntil(() -> {
            List<FileBean> stack = controller.get().pathStack;
            return !stack.isEmpty() && stack.get(stack.size() - 1).getFilePath().equals(folder.getAbsolutePath());
        });
        settle();
    }

    /** Runs the main looper until the app's worker threads have reported, or fails after 10 s. */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets queued work and short worker threads finish. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names of the rows that the file list shows. */
    public static List<String> rows(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (FileBean bean : activity.getCurrentFiles()) {
            names.add(bean.getFilename());
        }
        return names;
    }

    /** A folder on the device's shared storage with folders, files of several types and one hidden file. */
    public static File makeTree(String name) throws IOException {
        File root = new File(Environment.getExternalStorageDirectory(), name);
        for (String dir : new String[] {"Docs", "Music", "Pictures"}) {
            new File(root, dir).mkdirs();
        }
        write(new File(root, "notes.txt"), "some notes");
        write(new File(root, "song.mp3"), "ID3");
        write(new File(root, "clip.mp4"), "mp4");
        write(new File(root, ".hidden"), "hidden");
        write(new File(root, "Docs/readme.txt"), "read me");
        Files.write(new File(root, "photo.png").toPath(), PNG);
        Files.write(new File(root, "Pictures/a.png").toPath(), PNG);
        return root;
    }

    /** The row at a position of a list, scrolled to as a user would. */
    public static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        assertTrue("row shown", position >= 0);
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row laid out", holder);
        return holder;
    }

    /** The main list's row of a file or folder. */
    public static View row(MainActivity activity, String name) {
        return holder(activity.binding.recyclerView, rows(activity).indexOf(name)).itemView;
    }

    /** The text of the app's latest toast (its toast_common layout), or null when none showed. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_show)).getText().toString();
    }

    /** The first view of a type in a view tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /** A 1x1 PNG. */
    public static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
}
