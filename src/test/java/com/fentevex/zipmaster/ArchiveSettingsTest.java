/*
 * Checks each option of the archive settings screen by changing it in UnZipSetActivity, then
 * running an extract or compress in MainActivity and inspecting what lands on disk. setUp records
 * privacy consent, starts one MainActivity for the test and makes a fresh tree whose name carries
 * nanoTime. openScreen reaches the settings screen through the drawer and SettingActivity. choose,
 * pickLevel and sizeInput change options through its dialogs, and the settings reach MainActivity
 * through the shared preferences. select, extract and compress then drive MainActivity and wait
 * for the expected file, since the jobs finish in the background.
 */
package com.fentevex.zipmaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fentevex.zipmaster.activity.MainActivity;
import com.fentevex.zipmaster.activity.SettingActivity;
import com.fentevex.zipmaster.activity.UnZipSetActivity;
import com.fentevex.zipmaster.util.BookmarkUtil;
import com.fentevex.zipmaster.util.SharePreferenceUtil;
import com.fentevex.zipmaster.widgets.NumberPickerDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import storage.StoragePaths;

/**
 * Issue 11, jobs G1-G8: UnZipSetActivity, reached from the drawer's settings item and SettingActivity's
 * archive row. Each setting is checked where it takes effect: MainActivity's extract and compress.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveSettingsTest {
    /**
     * The first four bytes of a zip and of a 7z archive, compared with head() to tell which format
     * a compress produced.
     */
    private static final byte[] ZIP_MAGIC = {'P', 'K', 3, 4};
    private static final byte[] SEVEN_Z_MAGIC = {'7', 'z', (byte) 0xBC, (byte) 0xAF};

    /**
     * One MainActivity per test, reopened at tree by select before each job.
     */
    private ActivityController<MainActivity> main;
    private File tree;

    @Before
    public void setUp() throws IOException {
        SharePreferenceUtil.INSTANCE.put(RuntimeEnvironment.getApplication(), "AGREE_PRIVACYPOLICY", true);
        main = AppFixture.startMain();
        // The nanoTime suffix gives each test its own folder.
        tree = AppFixture.makeTree("archive" + System.nanoTime());
    }

    @Test
    public void extractDestination() throws IOException {
        zipWithOneEntry(new File(tree, "pack.zip"));
        UnZipSetActivity screen = openScreen();
        TextView summary = screen.findViewById(R.id.filePath_zip_tv);
        // The default summary text stands for extracting next to the archive.
        assertEquals(screen.getString(R.string.unzip_filepath_text), summary.getText().toString());

        // My files folder.
        String myFolder = BookmarkUtil.INSTANCE.getMyFilePath(screen);
        // Choice 1 of the destination dialog selects the app's own files folder.
        choose(screen, R.id.filepath_zip_layout, 1);
        assertEquals(myFolder, summary.getText().toString());
        // Extraction makes a folder named after the archive without its extension.
        extract("pack.zip", new File(myFolder, "pack/inner.txt"));

        // A folder picked through the system's document tree picker.
        File picked = new File(tree, "Docs");
        choose(screen, R.id.filepath_zip_layout, 2);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());
        // The picked folder's path below the external root; the + 1 skips the separator.
        String relative = picked.getAbsolutePath().substring(StoragePaths.externalRootPath.length() + 1);
        // A tree URI in the form the external storage provider returns; the summary below shows
        // the screen maps it back to a file path.
        Uri treeUri = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:" + relative);
        Intent answer = new Intent().setData(treeUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The answer carries read and write grant flags, as a real picker result would.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, answer);
        assertEquals(picked.getAbsolutePath(), summary.getText().toString());
        extract("pack.zip", new File(picked, "pack/inner.txt"));

        // Back to the default: next to the archive.
        choose(screen, R.id.filepath_zip_layout, 0);
        assertEquals(screen.getString(R.string.unzip_filepath_text), summary.getText().toString());
        extract("pack.zip", new File(tree, "pack/inner.txt"));
    }

    @Test
    public void archiveFormat() throws IOException {
        UnZipSetActivity screen = openScreen();
        TextView summary = screen.findViewById(R.id.compress_type_tv);
        // zip is the default format, and a compress without splitting writes a zip.
        assertEquals("zip", summary.getText().toString());
        assertArrayEquals(ZIP_MAGIC, head(compress(false, new File(tree, "notes.zip"), "notes.txt")));

        choose(screen, R.id.compress_type_layout, 1);
        assertEquals("7z", summary.getText().toString());
        // Picking a choice closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertArrayEquals(SEVEN_Z_MAGIC, head(compress(false, new File(tree, "song.7z"), "song.mp3")));
    }

    @Test
    public void compressionLevel() throws IOException {
        // 400,000 bytes of repetitive text, on which deflate levels 1 and 9 give different sizes.
        byte[] text = words(400_000);
        Files.write(new File(tree, "low.txt").toPath(), text);
        Files.write(new File(tree, "high.txt").toPath(), text);
        UnZipSetActivity screen = openScreen();
        TextView summary = screen.findViewById(R.id.compress_ratio_tv);
        // The default level is 5.
        assertEquals("5", summary.getText().toString());

        pickLevel(screen, 1);
        assertEquals("1", summary.getText().toString());
        long low = compress(false, new File(tree, "low.zip"), "low.txt").length();
        pickLevel(screen, 9);
        assertEquals("9", summary.getText().toString());
        long high = compress(false, new File(tree, "high.zip"), "high.txt").length();
        assertTrue("level 9 packs tighter than level 1: " + high + " < " + low, high < low);
    }

    @Test
    public void volumeSize() throws IOException {
        // At 1 MB volumes, 1,500,000 noise bytes need two volumes: 1,048,576 bytes and about
        // 451,424 plus headers.
        byte[] noise = new byte[1_500_000];
        new Random(7).nextBytes(noise);
        Files.write(new File(tree, "big.bin").toPath(), noise);
        UnZipSetActivity screen = openScreen();
        TextView summary = screen.findViewById(R.id.compress_tv);
        // The default volume size is 100 MB.
        assertEquals("100MB", summary.getText().toString());

        // Harmless mistakes: a size that is no number of MB is cleared with the tip, an empty one keeps the stored size.
        EditText input = sizeInput(screen);
        // The field is cleared as soon as 0 is entered, and the tip toast is shown.
        input.setText("0");
        assertEquals("", input.getText().toString());
        assertEquals(screen.getString(R.string.divide_size_tip), AppFixture.toast());
        // Confirming the empty field keeps 100MB.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("100MB", summary.getText().toString());

        input = sizeInput(screen);
        input.setText("1");
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("1MB", summary.getText().toString());

        // Waiting for the .002 volume means the first one has been finished before this check.
        compress(true, new File(tree, "big.7z.002"), "big.bin");
        assertTrue(new File(tree, "big.7z.001").length() <= 1024 * 1024);
        // Two volumes and no third.
        assertFalse(new File(tree, "big.7z.003").exists());
    }

    @Test
    public void volumeFormat() throws IOException {
        UnZipSetActivity screen = openScreen();
        TextView summary = screen.findViewById(R.id.compress_7z_tv);
        assertEquals("7z", summary.getText().toString());
        // With splitting on, 7z is the default volume format.
        assertArrayEquals(SEVEN_Z_MAGIC, head(compress(true, new File(tree, "notes.7z.001"), "notes.txt")));

        choose(screen, R.id.compress_7z_layout, 1);
        assertEquals("zip", summary.getText().toString());
        assertArrayEquals(ZIP_MAGIC, head(compress(true, new File(tree, "song.zip.001"), "song.mp3")));
    }

    @Test
    public void batchOrPerFile() throws IOException {
        UnZipSetActivity screen = openScreen();
        TextView summary = screen.findViewById(R.id.compress_zip_tv);
        // The default packs all checked files into one archive.
        assertEquals(screen.getString(R.string.unzip_only_text1), summary.getText().toString());
        // Zips already present in the tree are counted, so only new ones are compared.
        int before = zips().length;
        // One new archive for both files.
        compressAndWait(false, () -> zips().length == before + 1, "notes.txt", "song.mp3");

        choose(screen, R.id.compress_zip_layout, 1);
        assertEquals(screen.getString(R.string.unzip_only_text2), summary.getText().toString());
        // Per-file mode writes one archive named after each file.
        compressAndWait(false, () -> new File(tree, "notes.zip").exists() && new File(tree, "song.zip").exists(),
                "notes.txt", "song.mp3");
        // One batch archive plus two per-file ones.
        assertEquals(before + 3, zips().length);
    }

    @Test
    public void autoDetectIsKeptAndShownAgain() {
        UnZipSetActivity screen = openScreen();
        Switch auto = screen.findViewById(R.id.auto_switch);
        // Auto detection starts on.
        assertTrue(auto.isChecked());
        auto.performClick();
        // The switch is stored under compress_auto_detect at once, and a freshly opened screen
        // shows it off.
        assertFalse((Boolean) SharePreferenceUtil.INSTANCE.get(screen, "compress_auto_detect", true));
        assertFalse(openScreen().<Switch>findViewById(R.id.auto_switch).isChecked());
    }

    @Test
    public void resetToDefaultsAfterConfirmation() throws IOException {
        UnZipSetActivity screen = openScreen();
        choose(screen, R.id.compress_type_layout, 1);
        choose(screen, R.id.compress_7z_layout, 1);
        choose(screen, R.id.compress_zip_layout, 1);
        choose(screen, R.id.filepath_zip_layout, 1);
        pickLevel(screen, 2);
        EditText input = sizeInput(screen);
        input.setText("7");
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        screen.<Switch>findViewById(R.id.auto_switch).performClick();
        // A snapshot of all seven summaries after every option has changed.
        String[] changed = summaries(screen);

        screen.findViewById(R.id.zip_set_default).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.dialog_recovery_title), shadowOf(confirm).getTitle().toString());
        // The neutral button cancels the reset.
        press(confirm, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(confirm.isShowing());
        assertArrayEquals("cancel changes nothing", changed, summaries(screen));

        screen.findViewById(R.id.zip_set_default).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // The defaults in summaries order: zip, level 5, 100MB, 7z volumes, batch mode, next to
        // the archive, auto detect on.
        assertArrayEquals(new String[] {"zip", "5", "100MB", "7z", screen.getString(R.string.unzip_only_text1),
                screen.getString(R.string.unzip_filepath_text), "true"}, summaries(screen));
        assertArrayEquals(ZIP_MAGIC, head(compress(false, new File(tree, "notes.zip"), "notes.txt")));
    }

    // ---- the app's own steps ----

    /** Drawer settings item, then SettingActivity's archive settings row. */
    private UnZipSetActivity openScreen() {
        // menuItem9 is the drawer's settings item; setup runs each activity through its lifecycle
        // before its views are used.
        main.get().binding.menuItem9.menuLayout.performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        settings.findViewById(R.id.zip_set_layout).performClick();
        intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(UnZipSetActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UnZipSetActivity.class, intent).setup().get();
    }

    /** Taps a row and the dialog's choice at index. */
    private static void choose(UnZipSetActivity screen, int row, int index) {
        screen.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Clicks the dialog's list item at index; settle lets the choice be applied.
        shadowOf(dialog).clickOnItem(index);
        AppFixture.settle();
    }

    private static void pickLevel(UnZipSetActivity screen, int level) {
        screen.findViewById(R.id.compress_ratio_layout).performClick();
        // The level dialog is an AlertDialog subclass whose NumberPicker runs from 1 to 9.
        NumberPickerDialog dialog = (NumberPickerDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = AppFixture.find(dialog.getWindow().getDecorView(), NumberPicker.class);
        assertEquals(1, picker.getMinValue());
        assertEquals(9, picker.getMaxValue());
        picker.setValue(level);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** Dialog buttons answer through the main looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        AppFixture.settle();
    }

    private static EditText sizeInput(UnZipSetActivity screen) {
        screen.findViewById(R.id.compress_layout).performClick();
        // The size prompt is an AlertDialog whose whole view is the EditText.
        return (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    private static String[] summaries(UnZipSetActivity screen) {
        // The order matches the defaults array in resetToDefaultsAfterConfirmation.
        return new String[] {
            text(screen, R.id.compress_type_tv), text(screen, R.id.compress_ratio_tv), text(screen, R.id.compress_tv),
            text(screen, R.id.compress_7z_tv), text(screen, R.id.compress_zip_tv), text(screen, R.id.filePath_zip_tv),
            String.valueOf(screen.<Switch>findViewById(R.id.auto_switch).isChecked())
        };
    }

    /** MainActivity: edit mode, check the rows, bottom extract; waits for the expected file. */
    private void extract(String name, File expected) {
        MainActivity activity = select(name);
        activity.binding.toolbar.unzipButton.performClick();
        // Waits for the extracted file, then flushes the main looper so the next step starts
        // settled.
        AppFixture.waitUntil(expected::exists);
        AppFixture.settle();
    }

    /** MainActivity: edit mode, check the rows, bottom compress, the compress popup's button; waits for the archive. */
    private File compress(boolean divide, File archive, String... names) {
        // The archive's own file is the done condition.
        compressAndWait(divide, archive::exists, names);
        return archive;
    }

    private void compressAndWait(boolean divide, java.util.function.BooleanSupplier done, String... names) {
        MainActivity activity = select(names);
        activity.binding.toolbar.zipButton.performClick();
        // In this test class the popup is already showing right after the click.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        if (divide) {
            // setChecked rather than a click, so splitting ends up on whatever its current state.
            popup.getContentView().<Switch>findViewById(R.id.zip_setting_3_switch).setChecked(true);
        }
        popup.getContentView().findViewById(R.id.zip_setting_popupwindow_button).performClick();
        AppFixture.waitUntil(done);
        AppFixture.settle();
    }

    private MainActivity select(String... names) {
        // Reopening the tree lists files made by earlier steps.
        AppFixture.open(main, tree);
        MainActivity activity = main.get();
        activity.binding.bottomButtonList.editButton.performClick();
        AppFixture.settle();
        for (String name : names) {
            int position = AppFixture.rows(activity).indexOf(name);
            assertTrue(name + " shown", position >= 0);
            RecyclerView list = activity.binding.recyclerView;
            // Scrolling lays the row out; findViewHolderForAdapterPosition returns null for rows
            // that are not laid out.
            list.scrollToPosition(position);
            AppFixture.settle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            assertNotNull(name + " laid out", holder);
            holder.itemView.performClick();
        }
        return activity;
    }

    // ---- input and reading ----

    private File[] zips() {
        // Only names ending in .zip are counted, so .7z archives and volumes are left out.
        return tree.listFiles((dir, name) -> name.endsWith(".zip"));
    }

    private static void zipWithOneEntry(File file) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            // One entry, inner.txt, which the extract checks look for under the archive's folder.
            out.putNextEntry(new ZipEntry("inner.txt"));
            out.write("inside".getBytes("UTF-8"));
            out.closeEntry();
        }
    }

    /** Text from a small vocabulary, so the deflate levels differ in what they find. */
    private static byte[] words(int length) {
        // Nineteen words, each followed by a number from 0 to 99, repeat often enough for deflate
        // levels to differ.
        String[] vocabulary = "alpha beta gamma delta epsilon zeta eta theta iota kappa lambda mu nu xi omicron pi rho sigma tau"
                .split(" ");
        // A fixed seed, so both files and every run get the same text.
        Random random = new Random(3);
        StringBuilder text = new StringBuilder();
        while (text.length() < length) {
            text.append(vocabulary[random.nextInt(vocabulary.length)]).append(random.nextInt(100)).append(' ');
        }
        return text.toString().getBytes();
    }

    private static byte[] head(File file) throws IOException {
        // Archives shorter than four bytes are padded with zeros and so match neither signature.
        return Arrays.copyOf(Files.readAllBytes(file.toPath()), 4);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }


}
