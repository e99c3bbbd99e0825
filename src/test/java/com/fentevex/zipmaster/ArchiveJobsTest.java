/*
 * Drives MainActivity under Robolectric through extracting and compressing archives, then checks
 * the files each job leaves on disk. A test seeds preferences with put, builds a folder tree
 * through AppFixture and opens MainActivity at it with start. It then checks rows in edit mode,
 * presses the toolbar's zip or unzip button and answers the popup or dialogs that follow. The jobs
 * finish on their own, so reopenedAt waits until a success restarts MainActivity and returns the
 * path it reopens at. The test then reads the result back with the zip4j and Commons Compress
 * readers at the bottom.
 */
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.fentevex.zipmaster.activity.MainActivity;
import com.fentevex.zipmaster.activity.UnZipSetActivity;
import com.fentevex.zipmaster.util.BookmarkUtil;
import com.fentevex.zipmaster.util.SharePreferenceUtil;
import com.fentevex.zipmaster.widgets.RoundProgressVolumeDialog;
import com.fentevex.zipmaster.widgets.ZipPasswordDialog;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowToast;
import storage.StoragePaths;

/** Issue 8, jobs B10-B12: extracting and compressing archives from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveJobsTest {

    /**
     * Robolectric's application, used as the Context for preferences and for reading the latest
     * popup window.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Stores one preference through the app's own helper, so the job under test reads the value
     * from the same store the settings screen writes to.
     */
    private static void put(String key, Object value) {
        SharePreferenceUtil.INSTANCE.put(app(), key, value);
    }

    /** The privacy consent, stored as the app stores it on agree; the bottom buttons wait for it. */
    private static ActivityController<MainActivity> start(File folder) {
        put("AGREE_PRIVACYPOLICY", true);
        // Starts MainActivity, then shows the given folder in it so its rows can be tapped.
        ActivityController<MainActivity> controller = AppFixture.startMain();
        AppFixture.open(controller, folder);
        return controller;
    }

    // ---- B11 ----

    @Test
    public void zipButtonPacksCheckedFilesIntoPasswordSplit7z() throws Exception {
        // Selects 7z volumes of 1 MB and level 9; the 1024 * 1024 length check below shows that
        // the size unit is MB.
        put("Compress_Division", "7z");
        put("compress_7z_size", 1);
        put("compress_ratio", 9);
        File root = AppFixture.makeTree("b11");
        // Random bytes barely compress, so at 1,048,576 bytes per volume 2,500,000 bytes need
        // three volumes: two full ones and a third holding about 402,848 bytes plus headers.
        byte[] big = random(2_500_000);
        Files.write(new File(root, "big.bin").toPath(), big);
        // The apostrophe and space in this name must reach the archive unchanged, as the entry
        // list below shows.
        AppFixture.write(new File(root, "Bobs' list.txt"), "a list");
        MainActivity activity = start(root).get();

        // Docs is a folder from makeTree, so its readme.txt is packed with it as Docs/readme.txt.
        check(activity, "Bobs' list.txt", "Docs", "big.bin", "notes.txt");
        activity.binding.toolbar.zipButton.performClick();
        View sheet = shadowOf(app()).getLatestPopupWindow().getContentView();
        // The second switch asks for a password and the third splits into volumes, as the prompt
        // and the .001 volume that follow show.
        sheet.findViewById(R.id.zip_setting_2_switch).performClick();
        sheet.findViewById(R.id.zip_setting_3_switch).performClick();
        String name = ((TextView) sheet.findViewById(R.id.zip_setting_popupwindow_text)).getText().toString();
        // The suggested name is a timestamp of eight digits, a dash and six digits, with the
        // extension of the chosen format.
        assertTrue(name, name.matches("\\d{8}-\\d{6}\\.7z"));
        sheet.findViewById(R.id.zip_setting_popupwindow_button).performClick();

        // The password prompt is an AlertDialog whose whole view is the EditText, read through the
        // shadow.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("Bobs' s3cret");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String path = reopenedAt(activity);

        // Volumes of 1 MB next to the sources; MainActivity reopens at the first one.
        assertTrue(path, path.startsWith(root.getPath() + "/") && path.endsWith(".7z.001"));
        // Every full volume is exactly 1,048,576 bytes.
        assertEquals(1024 * 1024, new File(path).length());
        // The progress dialog of a split job, the one that also shows the size done, is closed.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof RoundProgressVolumeDialog && !d.isShowing()));
        // A third volume and no fourth, matching the 2,500,000-byte payload.
        assertTrue(new File(path.replace(".001", ".003")).isFile());
        assertFalse(new File(path.replace(".001", ".004")).exists());
        // join concatenates the volumes so SevenZFile can read them as one archive; the TreeMap
        // sorts names, which fixes the expected order, including the folder entry Docs.
        TreeMap<String, byte[]> entries = read7z(join(path), "Bobs' s3cret");
        assertEquals(Arrays.asList("Bobs' list.txt", "Docs", "Docs/readme.txt", "big.bin", "notes.txt"), list(entries));
        assertArrayEquals(big, entries.get("big.bin"));
        assertEquals("read me", new String(entries.get("Docs/readme.txt"), "UTF-8"));
    }

    @Test
    public void rowMenuZipsOneFolderUnderAFreeName() throws Exception {
        // Docs.zip is the name the folder would get, and it is already taken, so the job has to
        // find another.
        File root = AppFixture.makeTree("menu");
        AppFixture.write(new File(root, "Docs.zip"), "an older file");
        MainActivity activity = start(root).get();

        menu(activity, "Docs", R.string.zip_file);
        View sheet = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals("Docs.zip", ((TextView) sheet.findViewById(R.id.zip_setting_popupwindow_text)).getText().toString());
        // The popup's settings link starts UnZipSetActivity; only the intent is checked, and the
        // popup stays open for the button press.
        sheet.findViewById(R.id.zip_setting_setting).performClick();
        assertEquals(UnZipSetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        sheet.findViewById(R.id.zip_setting_popupwindow_button).performClick();
        String path = reopenedAt(activity);

        // The free name puts (1) before the extension, and the older Docs.zip keeps its content.
        assertEquals(new File(root, "Docs(1).zip").getPath(), path);
        assertEquals("an older file", text(new File(root, "Docs.zip")));
        TreeMap<String, byte[]> entries = readZip(new File(path), null);
        // Zip entries keep the folder as their top directory, with a separate directory entry
        // Docs/.
        assertEquals(Arrays.asList("Docs/", "Docs/readme.txt"), list(entries));
        assertEquals("read me", new String(entries.get("Docs/readme.txt"), "UTF-8"));
    }

    // ---- B10 ----

    @Test
    public void unzipButtonExtractsEachCheckedArchiveIntoAFolderOfItsName() throws Exception {
        File root = AppFixture.makeTree("b10");
        // The entry names are stored in GBK, so the extraction has to detect the charset for them
        // to come out right.
        Charset gbk = Charset.forName("GBK");
        String chinese = "压缩文件的中文名称测试";
        ZipFile plain = new ZipFile(new File(root, "plain.zip"));
        plain.setCharset(gbk);
        add(plain, chinese + "/说明文档内容.txt", "gbk name", null);
        add(plain, "a.txt", "alpha", null);
        // AES with the password pw; this is the only archive that prompts.
        add(new ZipFile(new File(root, "locked.zip"), "pw".toCharArray()), "secret.txt", "hidden text", "pw");
        try (SevenZOutputFile seven = new SevenZOutputFile(new File(root, "seven.7z"))) {
            // The entry takes its metadata from Docs/readme.txt but is stored as dir/x.txt, with
            // its content written directly.
            seven.putArchiveEntry(seven.createArchiveEntry(new File(root, "Docs/readme.txt"), "dir/x.txt"));
            seven.write("read me".getBytes("UTF-8"));
            seven.closeArchiveEntry();
        }
        // 150,000 bytes is more than the 100,000-byte cut, so vol.zip.002 holds the rest, and more
        // than the 65,536-byte zip4j volume size, so zsplit gets at least one .z01 part next to
        // zsplit.zip.
        byte[] big = random(150_000);
        File bigFile = new File(root, "Pictures/big.bin");
        Files.write(bigFile.toPath(), big);
        // A split zip in the 7-Zip form that the app writes, and one in zip4j's own .z01 form.
        File whole = new File(root, "Pictures/vol.zip");
        // Built in Pictures and cut into root volumes; cut then deletes the whole file, so only
        // the pieces remain. The entry is named big.bin.
        new ZipFile(whole).addFile(bigFile);
        cut(whole, new File(root, "vol.zip.001"), new File(root, "vol.zip.002"), 100_000);
        new ZipFile(new File(root, "zsplit.zip")).createSplitZipFile(List.of(bigFile), new ZipParameters(), true, 65536);
        // A zip under another extension; its folder is named after the base name, data.
        add(new ZipFile(new File(root, "data.dzip")), "d.txt", "dzip text", null);
        // The destination chosen in the archive settings, where a "plain" folder is taken already.
        File out = new File(root, "Music");
        // A false flag together with a path selects a fixed extraction folder instead of the
        // archive's own folder.
        put("UnZip_FilePath_is", false);
        put("UnZip_FilePath", out.getPath());
        // This empty folder takes the name "plain", so that archive has to go to plain(1).
        new File(out, "plain").mkdir();
        MainActivity activity = start(root).get();

        // notes.txt is no archive; it is passed over without failing the job, since the success
        // toast still follows.
        check(activity, "plain.zip", "locked.zip", "seven.7z", "vol.zip.001", "zsplit.zip", "data.dzip", "notes.txt");
        activity.binding.toolbar.unzipButton.performClick();
        // The prompt shows the archive's name and takes its password.
        ZipPasswordDialog ask = (ZipPasswordDialog) waitForDialog(ZipPasswordDialog.class);
        assertEquals("locked.zip", ((TextView) ask.findViewById(R.id.zippassword_dialog_fileName)).getText().toString());
        ((EditText) ask.findViewById(R.id.zippassword_dialog_editText)).setText("pw");
        ask.findViewById(R.id.zippassword_dialog_button1).performClick();
        String path = reopenedAt(activity);

        // The job reopens at vol.zip's folder; the folder of a .001 volume keeps .zip in its name,
        // while the other archives lose their extension.
        assertEquals(new File(out, "vol.zip").getPath(), path);
        assertEquals(activity.getString(R.string.extract_success), AppFixture.toast());
        // "plain" was taken, so that archive went to "plain(1)"; the GBK names were detected.
        assertEquals("gbk name", text(new File(out, "plain(1)/" + chinese + "/说明文档内容.txt")));
        assertEquals("alpha", text(new File(out, "plain(1)/a.txt")));
        // The folder that was taken stays empty.
        assertEquals(0, new File(out, "plain").list().length);
        assertEquals("hidden text", text(new File(out, "locked/secret.txt")));
        assertEquals("read me", text(new File(out, "seven/dir/x.txt")));
        assertArrayEquals(big, Files.readAllBytes(new File(out, "vol.zip/big.bin").toPath()));
        assertArrayEquals(big, Files.readAllBytes(new File(out, "zsplit/big.bin").toPath()));
        assertEquals("dzip text", text(new File(out, "data/d.txt")));
        // Seven folders, none for notes.txt.
        assertEquals(Arrays.asList("data", "locked", "plain", "plain(1)", "seven", "vol.zip", "zsplit"), sorted(out.list()));
    }

    // ---- B12 ----

    @Test
    public void splitZipInsideAndroidDataIsMadeAndExtractedThroughTheStagingFolder() throws Exception {
        // The start folder, in this app's own folder under Android/data: plain files, no grant needed.
        File root = new File(BookmarkUtil.INSTANCE.getMyFilePath(app()), "b12");
        // The app writes under its own Android/data folder as plain files.
        assertTrue(root.getPath().startsWith(StoragePaths.androidDataPath + "/"));
        AppFixture.write(new File(root, "Docs/readme.txt"), "read me");
        AppFixture.write(new File(root, "notes.txt"), "some notes");
        byte[] big = random(2_500_000);
        Files.write(new File(root, "big.bin").toPath(), big);
        put("Compress_Division", "zip");
        put("compress_7z_size", 1);
        // The folder the jobs stage through here; it must be gone after each job.
        File staging = new File(StoragePaths.externalRootPath, ".com.fentevex.zipmaster");
        ActivityController<MainActivity> controller = start(root);
        MainActivity activity = controller.get();

        check(activity, "Docs", "big.bin", "notes.txt");
        activity.binding.toolbar.zipButton.performClick();
        // Here the popup shows only after a wait, with a ProgressDialog shown meanwhile, unlike
        // the first test, which reads it right after the click.
        AppFixture.waitUntil(() -> {
            PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.ProgressDialog));
        View sheet = shadowOf(app()).getLatestPopupWindow().getContentView();
        // Splitting only, no password; the zip format and 1 MB size come from the preferences
        // above.
        sheet.findViewById(R.id.zip_setting_3_switch).performClick();
        sheet.findViewById(R.id.zip_setting_popupwindow_button).performClick();
        String zip = reopenedAt(activity);

        // All three volumes came back next to the sources.
        assertTrue(zip, zip.startsWith(root.getPath() + "/") && zip.endsWith(".zip.001"));
        // Three zip volumes again for the 2,500,000 noise bytes.
        assertTrue(new File(zip.replace(".001", ".003")).isFile());
        TreeMap<String, byte[]> entries = readZip(join(zip), null);
        assertEquals(Arrays.asList("Docs/", "Docs/readme.txt", "big.bin", "notes.txt"), list(entries));
        assertArrayEquals(big, entries.get("big.bin"));
        assertFalse(staging.exists());

        // Reopening the folder lists the new volumes as rows to check.
        AppFixture.open(controller, root);
        check(activity, new File(zip).getName());
        activity.binding.toolbar.unzipButton.performClick();
        String folder = reopenedAt(activity);

        // The extraction folder is the first volume's path without ".001", so name.zip.001
        // extracts to a folder named name.zip.
        assertEquals(zip.substring(0, zip.length() - 4), folder);
        assertEquals("read me", text(new File(folder, "Docs/readme.txt")));
        assertEquals("some notes", text(new File(folder, "notes.txt")));
        assertArrayEquals(big, Files.readAllBytes(new File(folder, "big.bin").toPath()));
        assertFalse(staging.exists());

        // With an unzip folder chosen in the settings, the result stays in it.
        File out = new File(StoragePaths.externalRootPath, "Extracted");
        // From here a fixed extraction folder outside Android/data is chosen.
        put("UnZip_FilePath_is", false);
        put("UnZip_FilePath", out.getPath());
        AppFixture.open(controller, root);
        check(activity, new File(zip).getName());
        activity.binding.toolbar.unzipButton.performClick();
        String chosen = reopenedAt(activity);

        // The result lands in Extracted under the same folder name, and nothing is written next to
        // the volumes as a (1) copy.
        assertEquals(new File(out, new File(folder).getName()).getPath(), chosen);
        assertEquals("some notes", text(new File(chosen, "notes.txt")));
        assertFalse(new File(folder + "(1)").exists());
        assertFalse(staging.exists());
    }

    // ---- error paths ----

    @Test
    public void wrongOrNoPasswordFailsCleanlyAndNonArchivesAreRefused() throws Exception {
        File root = AppFixture.makeTree("bad");
        add(new ZipFile(new File(root, "locked.zip"), "pw".toCharArray()), "secret.txt", "hidden text", "pw");
        MainActivity activity = start(root).get();

        // Opening the archive asks for its password; a wrong one fails that archive and leaves nothing.
        tap(activity, "locked.zip");
        // Without edit mode the tap opens the archive, which asks for the password first.
        ZipPasswordDialog ask = (ZipPasswordDialog) waitForDialog(ZipPasswordDialog.class);
        ((EditText) ask.findViewById(R.id.zippassword_dialog_editText)).setText("wrong");
        ask.findViewById(R.id.zippassword_dialog_button1).performClick();
        // String.valueOf keeps the comparison from failing while no toast has shown yet.
        AppFixture.waitUntil(() -> String.valueOf(AppFixture.toast()).equals(activity.getString(R.string.extract_fail, "locked.zip")));
        assertFalse(new File(root, "locked").exists());
        // A failed extraction does not restart MainActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Closing the password dialog fails the same way.
        ShadowToast.reset();
        // The toast was reset just before, so the wait below can only be satisfied by a new
        // failure toast.
        tap(activity, "locked.zip");
        Dialog closed = waitForDialog(ZipPasswordDialog.class);
        // The image view closes the dialog without a password.
        closed.findViewById(R.id.zippassword_dialog_imageview).performClick();
        AppFixture.waitUntil(() -> String.valueOf(AppFixture.toast()).equals(activity.getString(R.string.extract_fail, "locked.zip")));
        assertFalse(new File(root, "locked").exists());

        // Unzip with no archive checked, and compress with an empty password, do nothing.
        check(activity, "notes.txt");
        // Only a non-archive is checked, so the unzip button only shows a toast.
        activity.binding.toolbar.unzipButton.performClick();
        assertEquals(activity.getString(R.string.choice_file_not_zip), AppFixture.toast());
        activity.binding.toolbar.zipButton.performClick();
        View sheet = shadowOf(app()).getLatestPopupWindow().getContentView();
        sheet.findViewById(R.id.zip_setting_2_switch).performClick();
        sheet.findViewById(R.id.zip_setting_popupwindow_button).performClick();
        // The password field is left empty when the positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work so the toast is shown before it is read.
        AppFixture.settle();
        assertEquals(activity.getString(R.string.password_can_not_empty), AppFixture.toast());
        // No archive is written for the empty password.
        assertFalse(new File(root, "notes.zip").exists());
    }

    // ---- helpers ----

    /** Edit mode, then a tap on each named row. */
    private static void check(MainActivity activity, String... names) {
        // Edit mode turns row taps into checks; settle flushes the main looper so the rows are
        // rebound before the first tap.
        activity.binding.bottomButtonList.editButton.performClick();
        AppFixture.settle();
        for (String name : names) {
            tap(activity, name);
        }
    }

    private static void tap(MainActivity activity, String name) {
        // In edit mode this toggles the row's check; otherwise it opens the file.
        AppFixture.row(activity, name).findViewById(R.id.item_vertical_file_list_layout).performClick();
        AppFixture.settle();
    }


    /** The row's "more" menu, and a tap on its item. */
    private static void menu(MainActivity activity, String name, int item) {
        // Each adapter view is built to compare its label with the item's string; a matching
        // position is clicked through the ListView.
        AppFixture.row(activity, name).findViewById(R.id.file_more_img).performClick();
        ListView items = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_list);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            View shown = items.getAdapter().getView(i, null, items);
            if (((TextView) shown.findViewById(R.id.name_tv)).getText().toString().equals(activity.getString(item))) {
                items.performItemClick(null, i, i);
            }
        }
        AppFixture.settle();
    }

    /** The "path" that the job's success reopens MainActivity at. */
    private static String reopenedAt(MainActivity activity) {
        // Peeking leaves the intent queued until the job ends; getNextStartedActivity then removes
        // it, so the next job's intent is read fresh.
        AppFixture.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        int reuse = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // Both CLEAR_TOP and SINGLE_TOP must be set, so the running MainActivity is reused rather
        // than stacked.
        assertEquals(reuse, intent.getFlags() & reuse);
        return intent.getStringExtra("path");
    }

    private static Dialog waitForDialog(Class<? extends Dialog> type) {
        // Dialogs appear after background work, so it waits until the latest dialog is of the
        // wanted type and showing.
        AppFixture.waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }


    private static byte[] random(int size) {
        byte[] bytes = new byte[size];
        // Seeded with the size, so a given size always yields the same bytes.
        new Random(size).nextBytes(bytes);
        return bytes;
    }

    private static String text(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /**
     * The ZipFile must already hold the password when one is given, as the callers construct it;
     * the entry is then AES-encrypted.
     */
    private static void add(ZipFile zip, String name, String text, String password) throws IOException {
        ZipParameters params = new ZipParameters();
        params.setFileNameInZip(name);
        if (password != null) {
            params.setEncryptFiles(true);
            params.setEncryptionMethod(EncryptionMethod.AES);
        }
        zip.addStream(new java.io.ByteArrayInputStream(text.getBytes("UTF-8")), params);
    }

    /**
     * Two 7-Zip style volumes: the first size bytes, then the rest; the whole file is deleted.
     */
    private static void cut(File whole, File first, File second, int size) throws IOException {
        byte[] bytes = Files.readAllBytes(whole.toPath());
        Files.write(first.toPath(), Arrays.copyOfRange(bytes, 0, size));
        Files.write(second.toPath(), Arrays.copyOfRange(bytes, size, bytes.length));
        whole.delete();
    }

    /** The volumes name.001, name.002 ... joined into one file. */
    private static File join(String firstVolume) throws IOException {
        File joined = File.createTempFile("joined", ".bin");
        // Drops the four characters ".001" to get the base name.
        String base = firstVolume.substring(0, firstVolume.length() - 4);
        try (OutputStream out = new FileOutputStream(joined)) {
            // Stops at the first missing number, so .001, .002 and .003 are joined in order.
            for (int i = 1; new File(String.format("%s.%03d", base, i)).isFile(); i++) {
                out.write(Files.readAllBytes(new File(String.format("%s.%03d", base, i)).toPath()));
            }
        }
        return joined;
    }

    private static List<String> sorted(String[] names) {
        // Sorts in place, then wraps the array as a list for assertEquals.
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    private static List<String> list(TreeMap<String, byte[]> entries) {
        // Keys in TreeMap order, so the lists compare in sorted name order.
        return Arrays.asList(entries.keySet().toArray(new String[0]));
    }

    private static TreeMap<String, byte[]> read7z(File file, String password) throws IOException {
        TreeMap<String, byte[]> entries = new TreeMap<>();
        try (SevenZFile seven = SevenZFile.builder().setFile(file).setPassword(password).get()) {
            SevenZArchiveEntry entry;
            while ((entry = seven.getNextEntry()) != null) {
                // Directory entries have size 0 and give empty arrays; read may return fewer bytes
                // than asked, hence the loop.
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
        // A null password opens the archive unencrypted.
        try (ZipFile zip = password == null ? new ZipFile(file) : new ZipFile(file, password.toCharArray())) {
            for (FileHeader header : zip.getFileHeaders()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = zip.getInputStream(header)) {
                    in.transferTo(bytes);
                }
                // Directory headers such as Docs/ are kept, with empty content.
                entries.put(header.getFileName(), bytes.toByteArray());
            }
        }
        return entries;
    }
}
