package com.fentevex.zipmaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fentevex.zipmaster.activity.MainActivity;
import com.fentevex.zipmaster.bean.FileBean;
import com.fentevex.zipmaster.util.BookmarkUtil;
import com.fentevex.zipmaster.util.SharePreferenceUtil;
import com.fentevex.zipmaster.widgets.ZipPasswordDialog;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import storage.StoragePaths;

/** Issue 8, jobs B10-B12: extracting and compressing archives from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveJobsTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void put(String key, Object value) {
        SharePreferenceUtil.INSTANCE.put(app(), key, value);
    }

    /** The privacy consent, stored as the app stores it on agree; the bottom buttons wait for it. */
    private static ActivityController<MainActivity> start(File folder) {
        put("AGREE_PRIVACYPOLICY", true);
        ActivityController<MainActivity> controller = AppFixture.startMain();
        AppFixture.open(controller, folder);
        return controller;
    }

    // ---- B11 ----

    @Test
    public void zipButtonPacksCheckedFilesIntoPasswordSplit7z() throws Exception {
        put("Compress_Division", "7z");
        put("compress_7z_size", 1);
        put("compress_ratio", 9);
        File root = AppFixture.makeTree("b11");
        byte[] big = random(2_500_000);
        Files.write(new File(root, "big.bin").toPath(), big);
        MainActivity activity = start(root).get();

        check(activity, "Docs", "big.bin", "notes.txt");
        activity.binding.toolbar.zipButton.performClick();
        View sheet = shadowOf(app()).getLatestPopupWindow().getContentView();
        sheet.findViewById(R.id.zip_setting_2_switch).performClick();
        sheet.findViewById(R.id.zip_setting_3_switch).performClick();
        String name = ((TextView) sheet.findViewById(R.id.zip_setting_popupwindow_text)).getText().toString();
        assertTrue(name, name.matches("\\d{8}-\\d{6}\\.7z"));
        sheet.findViewById(R.id.zip_setting_popupwindow_button).performClick();

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("s3cret");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String path = reopenedAt(activity);

        // Volumes of 1 MB next to the sources; MainActivity reopens at the first one.
        assertTrue(path, path.startsWith(root.getPath() + "/") && path.endsWith(".7z.001"));
        assertEquals(1024 * 1024, new File(path).length());
        assertTrue(new File(path.replace(".001", ".003")).isFile());
        assertFalse(new File(path.replace(".001", ".004")).exists());
        TreeMap<String, byte[]> entries = read7z(join(path), "s3cret");
        assertEquals(Arrays.asList("Docs", "Docs/readme.txt", "big.bin", "notes.txt"), list(entries));
        assertArrayEquals(big, entries.get("big.bin"));
        assertEquals("read me", new String(entries.get("Docs/readme.txt"), "UTF-8"));
    }

    // ---- B10 ----

    @Test
    public void unzipButtonExtractsEachCheckedArchiveIntoAFolderOfItsName() throws Exception {
        File root = AppFixture.makeTree("b10");
        Charset gbk = Charset.forName("GBK");
        String chinese = "压缩文件的中文名称测试";
        ZipFile plain = new ZipFile(new File(root, "plain.zip"));
        plain.setCharset(gbk);
        add(plain, chinese + "/说明文档内容.txt", "gbk name", null);
        add(plain, "a.txt", "alpha", null);
        add(new ZipFile(new File(root, "locked.zip"), "pw".toCharArray()), "secret.txt", "hidden text", "pw");
        try (SevenZOutputFile seven = new SevenZOutputFile(new File(root, "seven.7z"))) {
            seven.putArchiveEntry(seven.createArchiveEntry(new File(root, "Docs/readme.txt"), "dir/x.txt"));
            seven.write("read me".getBytes("UTF-8"));
            seven.closeArchiveEntry();
        }
        byte[] big = random(150_000);
        File bigFile = new File(root, "Pictures/big.bin");
        Files.write(bigFile.toPath(), big);
        // A split zip in the 7-Zip form that the app writes, and one in zip4j's own .z01 form.
        File whole = new File(root, "Pictures/vol.zip");
        new ZipFile(whole).addFile(bigFile);
        cut(whole, new File(root, "vol.zip.001"), new File(root, "vol.zip.002"), 100_000);
        new ZipFile(new File(root, "zsplit.zip")).createSplitZipFile(List.of(bigFile), new ZipParameters(), true, 65536);
        add(new ZipFile(new File(root, "data.dzip")), "d.txt", "dzip text", null);
        new File(root, "plain").mkdir();
        MainActivity activity = start(root).get();

        check(activity, "plain.zip", "locked.zip", "seven.7z", "vol.zip.001", "zsplit.zip", "data.dzip", "notes.txt");
        activity.binding.toolbar.unzipButton.performClick();
        ZipPasswordDialog ask = (ZipPasswordDialog) waitForDialog(ZipPasswordDialog.class);
        assertEquals("locked.zip", ((TextView) ask.findViewById(R.id.zippassword_dialog_fileName)).getText().toString());
        ((EditText) ask.findViewById(R.id.zippassword_dialog_editText)).setText("pw");
        ask.findViewById(R.id.zippassword_dialog_button1).performClick();
        String path = reopenedAt(activity);

        assertEquals(new File(root, "vol.zip").getPath(), path);
        // "plain" was taken, so that archive went to "plain(1)"; the GBK names were detected.
        assertEquals("gbk name", text(new File(root, "plain(1)/" + chinese + "/说明文档内容.txt")));
        assertEquals("alpha", text(new File(root, "plain(1)/a.txt")));
        assertEquals(0, new File(root, "plain").list().length);
        assertEquals("hidden text", text(new File(root, "locked/secret.txt")));
        assertEquals("read me", text(new File(root, "seven/dir/x.txt")));
        assertArrayEquals(big, Files.readAllBytes(new File(root, "vol.zip/big.bin").toPath()));
        assertArrayEquals(big, Files.readAllBytes(new File(root, "zsplit/big.bin").toPath()));
        assertEquals("dzip text", text(new File(root, "data/d.txt")));
        assertFalse(new File(root, "notes").exists());
    }

    // ---- B12 ----

    @Test
    public void archiveJobsInsideAndroidDataGoThroughTheStagingFolder() throws Exception {
        AppFixture.shareStorage();
        // The host's part: the app's external files lie in shared storage, where StoragePaths found them
        // (Robolectric gives each test a new folder, StoragePaths keeps the first).
        ReflectionHelpers.setStaticField(ShadowEnvironment.class, "EXTERNAL_FILES_DIR", Paths.get(StoragePaths.externalRootPath));
        // The start folder, in this app's own folder under Android/data: plain files, no grant needed.
        File root = new File(BookmarkUtil.INSTANCE.getMyFilePath(app()), "b12");
        assertTrue(root.getPath().startsWith(StoragePaths.androidDataPath + "/"));
        AppFixture.write(new File(root, "Docs/readme.txt"), "read me");
        AppFixture.write(new File(root, "notes.txt"), "some notes");
        File staging = new File(StoragePaths.externalRootPath, ".com.fentevex.zipmaster");
        ActivityController<MainActivity> controller = start(root);
        MainActivity activity = controller.get();

        check(activity, "Docs", "notes.txt");
        activity.binding.toolbar.zipButton.performClick();
        AppFixture.waitUntil(() -> {
            PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        View sheet = shadowOf(app()).getLatestPopupWindow().getContentView();
        sheet.findViewById(R.id.zip_setting_popupwindow_button).performClick();
        String zip = reopenedAt(activity);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.ProgressDialog));

        assertTrue(zip, zip.startsWith(root.getPath() + "/") && zip.endsWith(".zip"));
        TreeMap<String, byte[]> entries = readZip(new File(zip), null);
        assertEquals(Arrays.asList("Docs/", "Docs/readme.txt", "notes.txt"), list(entries));
        assertEquals("some notes", new String(entries.get("notes.txt"), "UTF-8"));
        assertFalse(staging.exists());

        AppFixture.open(controller, root);
        check(activity, new File(zip).getName());
        activity.binding.toolbar.unzipButton.performClick();
        String folder = reopenedAt(activity);

        assertEquals(zip.substring(0, zip.length() - 4), folder);
        assertEquals("read me", text(new File(folder, "Docs/readme.txt")));
        assertEquals("some notes", text(new File(folder, "notes.txt")));
        assertFalse(staging.exists());
    }

    // ---- error paths ----

    @Test
    public void wrongOrNoPasswordFailsCleanlyAndNonArchivesAreRefused() throws Exception {
        File root = AppFixture.makeTree("bad");
        add(new ZipFile(new File(root, "locked.zip"), "pw".toCharArray()), "secret.txt", "hidden text", "pw");
        put("IS_SHARE_ZIPPASS", false);
        MainActivity activity = start(root).get();

        // Opening the archive asks for its password; a wrong one fails that archive and leaves nothing.
        tap(activity, "locked.zip");
        ZipPasswordDialog ask = (ZipPasswordDialog) waitForDialog(ZipPasswordDialog.class);
        ((EditText) ask.findViewById(R.id.zippassword_dialog_editText)).setText("wrong");
        ask.findViewById(R.id.zippassword_dialog_button1).performClick();
        AppFixture.waitUntil(() -> toast().equals(activity.getString(R.string.extract_fail, "locked.zip")));
        assertFalse(new File(root, "locked").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Closing the password dialog fails the same way.
        ShadowToast.reset();
        tap(activity, "locked.zip");
        Dialog closed = waitForDialog(ZipPasswordDialog.class);
        closed.findViewById(R.id.zippassword_dialog_imageview).performClick();
        AppFixture.waitUntil(() -> toast().equals(activity.getString(R.string.extract_fail, "locked.zip")));
        assertFalse(new File(root, "locked").exists());

        // Unzip with no archive checked, and compress with an empty password, do nothing.
        check(activity, "notes.txt");
        activity.binding.toolbar.unzipButton.performClick();
        assertEquals(activity.getString(R.string.choice_file_not_zip), toast());
        activity.binding.toolbar.zipButton.performClick();
        View sheet = shadowOf(app()).getLatestPopupWindow().getContentView();
        sheet.findViewById(R.id.zip_setting_2_switch).performClick();
        sheet.findViewById(R.id.zip_setting_popupwindow_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFixture.settle();
        assertEquals(activity.getString(R.string.password_can_not_empty), toast());
        assertFalse(new File(root, "notes.zip").exists());
    }

    // ---- helpers ----

    /** Edit mode, then a tap on each named row. */
    private static void check(MainActivity activity, String... names) {
        activity.binding.bottomButtonList.editButton.performClick();
        AppFixture.settle();
        for (String name : names) {
            tap(activity, name);
        }
    }

    private static void tap(MainActivity activity, String name) {
        RecyclerView list = activity.binding.recyclerView;
        List<FileBean> files = activity.fileAdapter.files;
        int position = -1;
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getFilename().equals(name)) {
                position = i;
            }
        }
        assertTrue(name + " in " + AppFixture.rows(activity), position >= 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.item_vertical_file_list_layout).performClick();
        AppFixture.settle();
    }

    /** The "path" that the job's success reopens MainActivity at. */
    private static String reopenedAt(MainActivity activity) {
        AppFixture.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("path");
    }

    private static Dialog waitForDialog(Class<? extends Dialog> type) {
        AppFixture.waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return "";
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_show)).getText().toString();
    }

    private static byte[] random(int size) {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        return bytes;
    }

    private static String text(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private static void add(ZipFile zip, String name, String text, String password) throws IOException {
        ZipParameters params = new ZipParameters();
        params.setFileNameInZip(name);
        if (password != null) {
            params.setEncryptFiles(true);
            params.setEncryptionMethod(EncryptionMethod.AES);
        }
        zip.addStream(new java.io.ByteArrayInputStream(text.getBytes("UTF-8")), params);
    }

    private static void cut(File whole, File first, File second, int size) throws IOException {
        byte[] bytes = Files.readAllBytes(whole.toPath());
        Files.write(first.toPath(), Arrays.copyOfRange(bytes, 0, size));
        Files.write(second.toPath(), Arrays.copyOfRange(bytes, size, bytes.length));
        whole.delete();
    }

    /** The volumes name.001, name.002 ... joined into one file. */
    private static File join(String firstVolume) throws IOException {
        File joined = File.createTempFile("joined", ".bin");
        String base = firstVolume.substring(0, firstVolume.length() - 4);
        try (OutputStream out = new FileOutputStream(joined)) {
            for (int i = 1; new File(String.format("%s.%03d", base, i)).isFile(); i++) {
                out.write(Files.readAllBytes(new File(String.format("%s.%03d", base, i)).toPath()));
            }
        }
        return joined;
    }

    private static List<String> list(TreeMap<String, byte[]> entries) {
        return Arrays.asList(entries.keySet().toArray(new String[0]));
    }

    private static TreeMap<String, byte[]> read7z(File file, String password) throws IOException {
        TreeMap<String, byte[]> entries = new TreeMap<>();
        try (SevenZFile seven = SevenZFile.builder().setFile(file).setPassword(password).get()) {
            SevenZArchiveEntry entry;
            while ((entry = seven.getNextEntry()) != null) {
                byte[] bytes = new byte[(int) entry.getSize()];
                int done = 0;
                while (done < bytes.length) {
                    done += seven.read(bytes, done, bytes.length - done);
                }
                entries.put(entry.getName(), bytes);
            }
        }
        return entries;
    }

    private static TreeMap<String, byte[]> readZip(File file, String password) throws IOException {
        TreeMap<String, byte[]> entries = new TreeMap<>();
        try (ZipFile zip = password == null ? new ZipFile(file) : new ZipFile(file, password.toCharArray())) {
            for (FileHeader header : zip.getFileHeaders()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = zip.getInputStream(header)) {
                    in.transferTo(bytes);
                }
                entries.put(header.getFileName(), bytes.toByteArray());
            }
        }
        return entries;
    }
}
