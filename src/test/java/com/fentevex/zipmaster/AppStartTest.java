/*
 * Robolectric tests that drive the app's start and its main file browser through their entry
 * points: PMApplication.initApp, MainActivity started by AppFixture, its buttons, its intents,
 * EventBus events and back presses. Before starting, each test sets the consent flag and the
 * analytics SDK's init flag to the values it needs. Work done on worker threads is awaited with
 * AppFixture.waitUntil and settle, and frames advances the drawer's animation.
 */
package com.fentevex.zipmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.fentevex.zipmaster.activity.MainActivity;
import com.fentevex.zipmaster.activity.WebActivity;
import com.fentevex.zipmaster.application.PMApplication;
import com.fentevex.zipmaster.bean.BookMarkBean;
import com.fentevex.zipmaster.util.BookmarkUtil;
import com.fentevex.zipmaster.util.SharePreferenceUtil;
import com.fentevex.zipmaster.widgets.PrivacyConfirmDialog;
import com.umeng.commonsdk.UMConfigure;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import link.LinkSpan;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import permissions.PermissionManager;
import storage.CrashHandler;
import storage.EventType;

/** Issue 6, jobs A1-A3 and B1-B4: the app's start and the main file browser. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void agree() {
        // The same key and value that the privacy dialog's positive button stores, so a test can
        // start past the dialog.
        SharePreferenceUtil.INSTANCE.put(app(), "AGREE_PRIVACYPOLICY", true);
    }

    /** A fresh process has the analytics SDK not started; Robolectric keeps statics between tests. */
    private static void freshAnalytics() {
        ReflectionHelpers.setStaticField(UMConfigure.class, "initialized", false);
    }


    /** The host's frame loop: time moves on and the window is drawn (which runs animations' computeScroll). */
    private static void frames(MainActivity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws on a width or
        // height of 0, so the window must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 steps of 16 ms move the clock on by 960 ms, and the drawer checks after frames rely
        // on the slide ending within that time.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    // ---- A1 ----

    @Test
    public void startSeedsBookmarksChainsCrashHandlerAndWaitsForConsentBeforeAnalytics() {
        List<String> names = new ArrayList<>();
        for (BookMarkBean bookmark : BookmarkUtil.INSTANCE.getBookMark(app())) {
            names.add(bookmark.getName());
        }
        List<String> defaults = new ArrayList<>();
        for (int id : new int[] {R.string.myfolder, R.string.systemalbum, R.string.systemdownload, R.string.qq,
                R.string.weixin, R.string.baidunetcloud, R.string.xunlei, R.string.root_dir_name}) {
            defaults.add(app().getString(id));
        }
        // List equality compares element by element, so the eight defaults must come back in
        // exactly this order.
        assertEquals(defaults, names);

        // Stored bookmarks are kept at the next start.
        SharePreferenceUtil.INSTANCE.put(app(), "book_marks_json", "[]");
        // Installed before initApp, this lambda becomes the handler that CrashHandler wraps and
        // hands crashes on to.
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        freshAnalytics();
        try {
            // A start without consent: the stored "[]" bookmarks are not overwritten with the
            // defaults, CrashHandler is installed, and analytics stays off.
            PMApplication.Companion.initApp();
            assertEquals("[]", SharePreferenceUtil.INSTANCE.get(app(), "book_marks_json", ""));
            Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(installed instanceof CrashHandler);
            RuntimeException crash = new RuntimeException("boom");
            // Calling the handler directly tests the chain without ending the test thread; the
            // same throwable must reach the lambda.
            installed.uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn.get());
            assertFalse("analytics before consent", UMConfigure.isInit());

            agree();
            // initApp runs a second time in the same process, now with consent stored, and this
            // time it starts analytics.
            PMApplication.Companion.initApp();
            assertTrue(UMConfigure.isInit());
        } finally {
            // Restores the runner's handler so later tests do not see the lambda.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    // ---- A2 ----

    @Test
    public void startDeletesRecycleBinEntriesOlderThanRecoveryDays() throws IOException {
        File bin = new File(BookmarkUtil.INSTANCE.getRecover(app()));
        File old = new File(bin, "old.txt");
        File oldFolder = new File(bin, "oldFolder");
        File young = new File(bin, "young.txt");
        AppFixture.write(old, "old");
        AppFixture.write(new File(oldFolder, "inner.txt"), "inner");
        AppFixture.write(young, "young");
        long now = System.currentTimeMillis();
        old.setLastModified(now - TimeUnit.DAYS.toMillis(8));
        // The folder's time is set after inner.txt is written, because writing into the folder
        // would otherwise bring its time up to now.
        oldFolder.setLastModified(now - TimeUnit.DAYS.toMillis(8));
        young.setLastModified(now - TimeUnit.DAYS.toMillis(6));
        // The ages straddle a 7-day limit: entries 8 days old are removed, a folder together with
        // its contents, and the 6-day-old file stays.
        SharePreferenceUtil.INSTANCE.put(app(), "recovery_day", 7);

        PMApplication.Companion.initApp();

        assertFalse(old.exists());
        assertFalse(oldFolder.exists());
        assertTrue(young.exists());
    }

    // ---- A3 ----

    @Test
    public void initProviderWatcherKnowsTheTopActivity() throws Exception {
        agree();
        MainActivity activity = AppFixture.startMain().get();
        // The InitProvider that startMain installs follows the activity lifecycle, so the
        // MainActivity that was just resumed is its top activity.
        assertSame(activity, PermissionManager.getInstance().getTopActivity());
    }

    // ---- B1 ----

    @Test
    public void privacyDialogGatesMainActionsUntilAgreed() {
        freshAnalytics();
        // No consent is stored, so the start shows the privacy dialog.
        MainActivity activity = AppFixture.startMain().get();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof PrivacyConfirmDialog);
        assertTrue(first.isShowing());

        // A main button shows the dialog again instead of acting.
        activity.binding.bottomButtonList.editButton.performClick();
        AppFixture.settle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing());
        assertEquals(View.GONE, activity.binding.bottomButtonList.cancelEditButton.getVisibility());

        // Declining closes it and stores nothing.
        again.findViewById(R.id.negtive).performClick();
        assertFalse(again.isShowing());
        assertEquals(false, SharePreferenceUtil.INSTANCE.get(app(), "AGREE_PRIVACYPOLICY", false));

        // The first dialog is still open beneath the second, and agreeing there stores the flag.
        first.findViewById(R.id.positive).performClick();
        assertFalse(first.isShowing());
        assertEquals(true, SharePreferenceUtil.INSTANCE.get(app(), "AGREE_PRIVACYPOLICY", false));
        // Because freshAnalytics ran first, this shows that agreeing itself started the SDK.
        assertTrue("agreeing runs the app's init", UMConfigure.isInit());

        activity.binding.bottomButtonList.editButton.performClick();
        assertEquals(View.VISIBLE, activity.binding.bottomButtonList.cancelEditButton.getVisibility());

        // Once agreed, the next start asks no more.
        Dialog latest = ShadowDialog.getLatestDialog();
        // A second start with consent stored creates no dialog, so the latest one is unchanged.
        AppFixture.startMain();
        assertSame(latest, ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyDialogLinksOpenWebActivity() {
        MainActivity activity = AppFixture.startMain().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.message);
        Spanned text = (Spanned) message.getText();
        LinkSpan[] links = text.getSpans(0, text.length(), LinkSpan.class);
        // Exactly two links; each must open WebActivity with an http URL, and sorting the kinds
        // makes the check independent of span order.
        assertEquals(2, links.length);
        List<String> kinds = new ArrayList<>();
        for (LinkSpan link : links) {
            link.onClick(message);
            // getNextStartedActivity removes the intent from the queue, so each loop pass sees
            // only the one its own click started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
            assertTrue(started.getStringExtra("url").startsWith("http"));
            kinds.add(started.getStringExtra("privacy_or_agreement"));
        }
        kinds.sort(null);
        assertEquals(Arrays.asList("agreement", "privacy"), kinds);
    }

    // ---- B2 ----

    @Test
    public void browseOpensFoldersShowsBreadcrumbsAndGoesBackUp() throws IOException {
        agree();
        File tree = AppFixture.makeTree("browse");
        ActivityController<MainActivity> controller = AppFixture.startMain();
        MainActivity activity = controller.get();
        // The bottom of the path stack is the app's own folder.
        assertEquals(BookmarkUtil.INSTANCE.getMyFilePath(activity), activity.pathStack.get(0).getFilePath());

        AppFixture.open(controller, tree);
        // Sorted because only the set of rows is checked, not their order; ".hidden" must be
        // absent.
        assertEquals(Arrays.asList("Docs", "Music", "Pictures", "clip.mp4", "notes.txt", "photo.png", "song.mp3"),
                sorted(AppFixture.rows(activity)));

        clickRow(activity, "Docs");
        // Folders load on a worker thread, so the rows are polled until they match.
        AppFixture.waitUntil(() -> AppFixture.rows(activity).equals(Arrays.asList("readme.txt")));
        // One breadcrumb for the root label, then one for each opened folder.
        assertEquals(Arrays.asList(activity.getString(R.string.root_dir_name), "browse", "Docs"),
                texts(activity.binding.navRecycler));

        // A breadcrumb goes back to its folder.
        activity.binding.navRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Breadcrumb 1 is "browse", the tree's root.
        AppFixture.waitUntil(() -> AppFixture.rows(activity).contains("Docs"));
        assertEquals(tree.getAbsolutePath(), top(activity));

        clickRow(activity, "Pictures");
        AppFixture.waitUntil(() -> AppFixture.rows(activity).equals(Arrays.asList("a.png")));
        // Back pops one level, from Pictures to the tree.
        activity.onBackPressed();
        AppFixture.waitUntil(() -> AppFixture.rows(activity).contains("Pictures"));
        assertEquals(tree.getAbsolutePath(), top(activity));
    }

    // ---- B3 ----

    @Test
    public void pullToRefreshAndMainRefreshEventReloadTheList() throws IOException {
        agree();
        File tree = AppFixture.makeTree("refresh");
        ActivityController<MainActivity> controller = AppFixture.startMain();
        MainActivity activity = controller.get();
        AppFixture.open(controller, tree);

        AppFixture.write(new File(tree, "pulled.txt"), "new");
        // Read from the layout's private field so the test can call what a pull gesture would
        // trigger.
        SwipeRefreshLayout.OnRefreshListener listener =
                ReflectionHelpers.getField(activity.binding.swipeRefresh, "mListener");
        listener.onRefresh();
        AppFixture.waitUntil(() -> AppFixture.rows(activity).contains("pulled.txt"));
        AppFixture.settle();
        // The spinner must be stopped once the reload is done.
        assertFalse(activity.binding.swipeRefresh.isRefreshing());

        AppFixture.write(new File(tree, "event.txt"), "new");
        // Posted on the default bus, where MainActivity subscribes.
        EventBus.getDefault().post(EventType.MAIN_REFRESH);
        AppFixture.waitUntil(() -> AppFixture.rows(activity).contains("event.txt"));
    }

    // ---- B4 ----

    @Test
    public void secondBackPressAtTheRootExits() throws InterruptedException {
        agree();
        MainActivity activity = AppFixture.startMain().get();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_again_exit), AppFixture.toast());
        assertFalse(activity.isFinishing());

        // More than 2 s later a press only warns again.
        Thread.sleep(2100);
        activity.onBackPressed();
        // After 2.1 s the press counts as a first press again: a second toast, and the activity
        // keeps running.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        // Right after that warning, a third press falls inside the window and finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backPressWithTheDrawerOpenClosesIt() {
        agree();
        MainActivity activity = AppFixture.startMain().get();
        // Opens the drawer; frames lets its slide run to the end.
        activity.binding.bottomButtonList.sideListButton.performClick();
        frames(activity);
        assertTrue(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START));

        activity.onBackPressed();
        frames(activity);
        assertFalse(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        // With the drawer open, back only closes it and shows no exit warning.
        assertEquals("no exit toast", 0, ShadowToast.shownToastCount());
    }

    // ---- helpers ----

    private static String top(MainActivity activity) {
        // The last stack entry is the folder on screen.
        return activity.pathStack.get(activity.pathStack.size() - 1).getFilePath();
    }

    private static List<String> sorted(List<String> names) {
        List<String> copy = new ArrayList<>(names);
        copy.sort(null);
        return copy;
    }

    private static void clickRow(MainActivity activity, String name) {
        // The click goes to the row's inner item_vertical_file_list_layout view, the one the test
        // uses to open a folder.
        AppFixture.row(activity, name).findViewById(R.id.item_vertical_file_list_layout).performClick();
    }

    private static List<String> texts(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A breadcrumb that is not laid out adds null, so it fails the list comparison instead
            // of throwing.
            names.add(holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.name_tv)).getText().toString());
        }
        return names;
    }

}
