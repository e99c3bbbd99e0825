/*
 * Tests the settings screens by walking the real navigation: openSettings starts MainActivity,
 * clicks the drawer's settings entry and builds SettingActivity from the intent it recorded, and
 * clickRow returns whatever activity a row then starts. openFileSettings also points MainActivity
 * at a test tree, so each change made in SetCompressActivity is checked where it takes effect, on
 * MainActivity's list through row, rowName and deleteFromMain. main is assigned only in
 * openSettings, so any helper that reads it needs openSettings or openFileSettings to have run
 * first in that test.
 */
package com.fentevex.zipmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.fentevex.zipmaster.activity.MainActivity;
import com.fentevex.zipmaster.activity.SetCompressActivity;
import com.fentevex.zipmaster.activity.SettingActivity;
import com.fentevex.zipmaster.activity.UnZipSetActivity;
import com.fentevex.zipmaster.activity.WebActivity;
import com.fentevex.zipmaster.util.RomUtil;
import com.fentevex.zipmaster.util.SharePreferenceUtil;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** The settings screens reached from the main drawer (jobs E1-E7, F1-F5), each checked where it takes effect. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    /**
     * Application context used for preferences, strings, the package manager and the cache folder.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by openSettings; null until it runs in a test.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void agree() {
        // Runs before every test so each MainActivity starts as if the privacy policy had been
        // accepted.
        SharePreferenceUtil.INSTANCE.put(app, "AGREE_PRIVACYPOLICY", true);
    }

    /** Main screen, drawer entry "Settings", the settings screen it starts. */
    private SettingActivity openSettings() {
        // Each call starts a new MainActivity and replaces main.
        main = AppFixture.startMain();
        main.get().binding.menuItem9.menuLayout.performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /** The next activity that the given row of the settings screen starts. */
    private Intent clickRow(SettingActivity settings, int rowId) {
        settings.findViewById(rowId).performClick();
        // getNextStartedActivity consumes the recorded intent, so each call sees only what this
        // row started, or null if it started nothing.
        return shadowOf(settings).getNextStartedActivity();
    }

    /** Main screen showing a test tree, then settings, then the file-display settings row. */
    private SetCompressActivity openFileSettings(File folder) {
        SettingActivity settings = openSettings();
        // The tree opens on the same main after settings is built, so the settings changes act on
        // this list.
        AppFixture.open(main, folder);
        Intent intent = clickRow(settings, R.id.file_set_layout);
        return Robolectric.buildActivity(SetCompressActivity.class, intent).setup().get();
    }


    /** Picks item `index` of the single-choice dialog that `row` opens. */
    private static void choose(SetCompressActivity screen, int row, int index) {
        screen.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Picking the item must also dismiss the dialog, so one pick both applies and closes.
        shadowOf(dialog).clickOnItem(index);
        assertFalse(dialog.isShowing());
    }

    /** The main list's row for `name`, after the list has been laid out again. */
    private View row(String name) {
        RecyclerView list = main.get().binding.recyclerView;
        // Measuring and laying out by hand at 1080 by 4000 gives rows rebound after a setting
        // change their views before the holder is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // AppFixture.rows lists names in adapter order, so indexOf is the adapter position.
        return list.findViewHolderForAdapterPosition(AppFixture.rows(main.get()).indexOf(name)).itemView;
    }

    private TextView rowName(String name) {
        return row(name).findViewById(R.id.file_name_tv);
    }

    /** Edit mode in the main list, the row `name` checked, the delete button: the first delete dialog. */
    private AlertDialog deleteFromMain(String name) {
        // title_edit enters edit mode, the row's layout click checks it, and the toolbar delete
        // shows the first AlertDialog, which callers inspect.
        main.get().findViewById(R.id.title_edit).performClick();
        row(name).findViewById(R.id.item_vertical_file_list_layout).performClick();
        main.get().binding.toolbar.deleteButton.performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void versionRowShowsTheVersionInAToast() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.version_layout).performClick();
        assertEquals("Current version: 1.0", AppFixture.toast());
    }

    @Test
    public void contactRowShowsTheContactDialog() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.contact_us_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The contact dialog is a MaterialDialog; its custom body must hold exactly one view with
        // the contactus_text string.
        assertTrue(dialog instanceof MaterialDialog && dialog.isShowing());
        View body = DialogCustomViewExtKt.getCustomView((MaterialDialog) dialog);
        ArrayList<View> texts = new ArrayList<>();
        body.findViewsWithText(texts, app.getString(R.string.contactus_text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, texts.size());
    }

    @Test
    public void subSettingRowsOpenTheirScreens() {
        SettingActivity settings = openSettings();
        assertEquals(SetCompressActivity.class.getName(), clickRow(settings, R.id.file_set_layout).getComponent().getClassName());
        // Because clickRow consumes each intent, the second check cannot see the first row's
        // intent.
        assertEquals(UnZipSetActivity.class.getName(), clickRow(settings, R.id.zip_set_layout).getComponent().getClassName());
    }

    @Test
    public void agreementAndPrivacyRowsOpenTheirPages() {
        SettingActivity settings = openSettings();
        // Parallel arrays: index 0 holds the agreement row, page and title, index 1 the privacy
        // ones.
        int[] rows = {R.id.privacy_agreement, R.id.privacy_layout};
        String[] pages = {"zipmaster_android_user_terms.html", "zipmaster_android_privacy.html"};
        int[] titles = {R.string.agreement, R.string.privacy};
        for (int i = 0; i < 2; i++) {
            Intent intent = clickRow(settings, rows[i]);
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            // Only the page name at the URL's end is checked.
            assertTrue(shadowOf(web.binding.webView).getLastLoadedUrl().endsWith(pages[i]));
            assertEquals(app.getString(titles[i]), web.binding.layoutTitleBar.titleText.getText().toString());
        }
    }

    @Test
    public void shareRowOffersTheAppLinkThroughTheChooser() {
        SettingActivity settings = openSettings();
        Intent chooser = clickRow(settings, R.id.share_layout);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share row wraps an ACTION_SEND plain-text intent in a chooser; the inner intent is
        // read back from EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("http://www.homepage.example/", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(qualifiers = "zh")
    public void rateRowOpensTheRomsStore() throws Exception {
        // A device whose maker ships the 360 store, in a fresh process (the ROM is read once per process).
        ShadowBuild.setManufacturer("360");
        // RomUtil keeps the detected ROM in its static name field; nulling it here makes the next
        // read use the 360 manufacturer, and nulling it again in finally keeps later tests from
        // inheriting it.
        Field rom = RomUtil.class.getDeclaredField("name");
        rom.setAccessible(true);
        rom.set(null, null);
        PackageInfo store = new PackageInfo();
        store.packageName = "com.qihoo.appstore";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        // Installs a package under the store's name so the rate row finds that store present.
        shadowOf(app.getPackageManager()).installPackage(store);
        try {
            Intent intent = clickRow(openSettings(), R.id.ping_layout);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("market://details?id=com.fentevex.zipmaster", intent.getDataString());
            // The market URI names the app's own package, and setPackage pins the intent to the
            // installed store.
            assertEquals("com.qihoo.appstore", intent.getPackage());
        } finally {
            rom.set(null, null);
        }
    }

    @Test
    public void rateRowWithNoStoreOpensNothing() {
        SettingActivity settings = openSettings();
        // With checkActivities on, startActivity throws for an intent nothing resolves; the test
        // passing with the screen not finishing shows the click keeps that from escaping.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.ping_layout).performClick();
        assertFalse(settings.isFinishing());
    }

    @Test
    public void clearCacheRowEmptiesTheCacheFolder() throws Exception {
        // A file one folder deep checks that clearing reaches nested entries, not just the cache's
        // top level.
        File cached = new File(app.getCacheDir(), "thumbs/a.png");
        AppFixture.write(cached, "x");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.clear_cache_layout).performClick();
        AppFixture.settle();
        assertFalse(cached.exists());
        // Zero entries means the thumbs folder is gone as well as the file.
        assertEquals(0, app.getCacheDir().listFiles().length);
        assertEquals(app.getString(R.string.clear_cache_success), AppFixture.toast());
    }

    @Test
    public void showHiddenFilesSwitchShowsTheHiddenFileInTheMainList() throws Exception {
        File tree = AppFixture.makeTree("f1");
        SetCompressActivity screen = openFileSettings(tree);
        // The tree's .hidden entry is absent before the switch; after it, the already open list
        // picks it up without being reopened.
        assertFalse(AppFixture.rows(main.get()).contains(".hidden"));
        screen.binding.fastScrollBarSwitch.performClick();
        AppFixture.waitUntil(() -> AppFixture.rows(main.get()).contains(".hidden"));
    }

    @Test
    public void deleteConfirmSwitchDropsTheSecondConfirmation() throws Exception {
        File tree = AppFixture.makeTree("f2");
        SetCompressActivity screen = openFileSettings(tree);
        // The switch starts checked; after turning it off, the first dialog's neutral button
        // deletes at once, with no second AlertDialog, so the latest dialog is still first.
        assertTrue(screen.binding.compressDeleteSwitch.isChecked());
        screen.binding.compressDeleteSwitch.performClick();
        AlertDialog first = deleteFromMain("notes.txt");
        first.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppFixture.settle();
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(new File(tree, "notes.txt").exists());
    }

    @Test
    public void recoveryDaysRowSetsTheDaysTheDeleteDialogNames() throws Exception {
        File tree = AppFixture.makeTree("f3");
        SetCompressActivity screen = openFileSettings(tree);
        // Choice 0 of the recovery-days dialog is 7 days, and the delete dialog's message is then
        // formatted with 7.
        choose(screen, R.id.compress_recovery_layout, 0);
        assertEquals("7", screen.binding.compressRecoveryDay.getText().toString());
        AlertDialog dialog = deleteFromMain("notes.txt");
        assertEquals(app.getString(R.string.dialog_delete_recovert, 7), shadowOf(dialog).getMessage().toString());

        // A closed screen, and the main screen, hear no more refreshes.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(screen);
        assertFalse(EventBus.getDefault().isRegistered(screen));
        // main.destroy runs MainActivity's onDestroy, after which it must be off the bus too.
        main.destroy();
        assertFalse(EventBus.getDefault().isRegistered(main.get()));
    }

    @Test
    public void lineNumberRowLetsNamesWrapToTwoLines() throws Exception {
        File tree = AppFixture.makeTree("f4");
        SetCompressActivity screen = openFileSettings(tree);
        // Names start limited to one line; choice 1 of the line-number dialog makes the list
        // rebind them with two.
        assertEquals(1, rowName("notes.txt").getMaxLines());
        choose(screen, R.id.compress_truncation_line, 1);
        AppFixture.waitUntil(() -> rowName("notes.txt").getMaxLines() == 2);
        assertEquals(app.getString(R.string.compress_lineNumber_mode2), screen.binding.compressDeleteFileTitle.getText().toString());
        // Two-line names end in an ellipsis at the end: the ellipsis row goes, the delete switch stays.
        assertFalse(screen.binding.compressTruncationLayout.isShown());
        assertTrue(screen.binding.compressDeleteSwitch.isShown());
    }

    @Test
    public void ellipsisRowSetsWhereLongNamesAreCut() throws Exception {
        File tree = AppFixture.makeTree("f5");
        SetCompressActivity screen = openFileSettings(tree);
        // Long names are cut in the middle by default; choice 0 of the ellipsis dialog moves the
        // cut to the start.
        assertEquals(TextUtils.TruncateAt.MIDDLE, rowName("notes.txt").getEllipsize());
        choose(screen, R.id.compress_truncation_layout, 0);
        AppFixture.waitUntil(() -> rowName("notes.txt").getEllipsize() == TextUtils.TruncateAt.START);
    }
}
