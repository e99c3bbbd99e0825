/*
 * Runs the main file browser under Robolectric: opening files by type, search, the sort orders,
 * edit mode, the drawer and its bookmarks, a new intent with a path, and the storage grants. setUp
 * agrees the privacy policy and fills a MainScreen tree with the fixture files plus an APK and a
 * one-entry zip. startOnTree then sets the all-files access app-op, registers StorageDocuments as
 * the shared storage documents provider, and opens the tree. The private helpers tap rows, pick
 * sort entries, find drawer bookmarks and run frames, while top and shown report the current
 * folder and the listed rows.
 */
package com.fentevex.zipmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;
import com.fentevex.zipmaster.activity.FavoritesActivity;
import com.fentevex.zipmaster.activity.ImagePreviewActivity;
import com.fentevex.zipmaster.activity.MainActivity;
import com.fentevex.zipmaster.activity.RecoveryActivity;
import com.fentevex.zipmaster.activity.SettingActivity;
import com.fentevex.zipmaster.bean.FileBean;
import com.fentevex.zipmaster.util.CommonUtil;
import com.fentevex.zipmaster.util.DataFilePermitUtil;
import com.fentevex.zipmaster.util.SharePreferenceUtil;
import com.fentevex.zipmaster.util.SortUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
import storage.StoragePaths;

/** The main file browser: opening files, search, sort, edit mode, the drawer, the intent API and the storage grants (issue 6, B5-B8, B22-B25). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The folder makeTree("MainScreen") fills under shared storage. It is built separately here,
     * and the tests rely on both paths being the same.
     */
    private File root;
    /**
     * Both fields are set by startOnTree.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws IOException {
        // Stored before any activity starts, so it starts with the policy already agreed.
        SharePreferenceUtil.INSTANCE.put(RuntimeEnvironment.getApplication(), "AGREE_PRIVACYPOLICY", true);
        root = new File(Environment.getExternalStorageDirectory(), "MainScreen");
        AppFixture.makeTree("MainScreen");
        AppFixture.write(new File(root, "app.apk"), "apk");
        // One entry, inner/hello.txt, so an extraction can be checked by a single file.
        zip(new File(root, "pack.zip"), "inner/hello.txt", "hello");
    }

    /** The user has granted all-files access in Settings, or not (the host's part), then the app starts on the tree. */
    private void startOnTree(boolean allFiles) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Sets the app-op for all-files access to allowed or errored for this app's uid and
        // package, so the app sees the grant as the argument says.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                app.getApplicationInfo().uid, app.getPackageName(), allFiles ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
        // the system's storage documents provider
        Robolectric.setupContentProvider(StorageDocuments.class, DataFilePermitUtil.EXTERNAL_STORAGE_AUTHORITY);
        controller = AppFixture.startMain();
        activity = controller.get();
        AppFixture.open(controller, root);
    }

    // B5
    @Test
    public void tappingAFileOpensItByItsType() {
        startOnTree(true);
        ShadowActivity shadow = shadowOf(activity);

        // An image opens the app's preview screen, which gets the folder path, not the file path,
        // under ImagePath.
        tap("photo.png");
        Intent image = shadow.getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(root.getAbsolutePath(), image.getStringExtra("ImagePath"));

        // Pairs of file name and the MIME type it should be viewed with.
        String[][] views = {
            {"notes.txt", "text/plain"}, {"clip.mp4", "video/mp4"}, {"song.mp3", "audio/mpeg"},
            {"app.apk", "application/vnd.android.package-archive"}};
        for (String[] view : views) {
            tap(view[0]);
            Intent intent = shadow.getNextStartedActivity();
            // The file name is the assert message, so a failure shows which row broke.
            assertEquals(view[0], Intent.ACTION_VIEW, intent.getAction());
            assertEquals(view[1], intent.getType());
            assertEquals("content", intent.getData().getScheme());
            assertEquals("com.fentevex.zipmaster.fileprovider", intent.getData().getAuthority());
            // The provider path ends with the folder and file name, so the URI points at the
            // tapped file.
            assertTrue(intent.getData().getPath().endsWith("/MainScreen/" + view[0]));
            // The viewer must be given read access to the content URI.
            assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }

        tap("pack.zip");
        // Tapping a zip extracts it into a sibling folder named after the archive, so
        // pack/inner/hello.txt appears.
        AppFixture.waitUntil(() -> new File(root, "pack/inner/hello.txt").exists());
    }

    // B6
    @Test
    public void theSearchBoxFiltersTheListAndAnEmptySearchShowsAll() {
        startOnTree(true);
        List<String> all = shown();
        activity.binding.searchBar.searchEdit.setText("PIC");
        // "PIC" matches Pictures although its case differs, so the filter ignores case; it also
        // matches no other row.
        AppFixture.waitUntil(() -> shown().equals(Arrays.asList("Pictures")));
        activity.binding.searchBar.searchEdit.setText("");
        AppFixture.waitUntil(() -> shown().equals(all));
        // Nine rows: the seven fixture entries plus app.apk and pack.zip.
        assertEquals(9, all.size());
    }

    // B7
    @Test
    public void theSortPopupSetsTheOrderAndReSortsTheList() {
        startOnTree(true);
        // Position 4 is the name order. The first pick stores sort_type 4 with sort_down false and
        // lists the names A to Z ignoring case, so Docs falls between clip.mp4 and Music.
        sortBy(4);
        assertEquals(4, SharePreferenceUtil.INSTANCE.get(activity, "sort_type", 0));
        assertEquals(false, SharePreferenceUtil.INSTANCE.get(activity, "sort_down", true));
        assertEquals(Arrays.asList("app.apk", "clip.mp4", "Docs", "Music", "notes.txt", "pack.zip", "photo.png", "Pictures", "song.mp3"),
                AppFixture.rows(activity));
        // Picking the same order again flips sort_down to true and reverses the list.
        sortBy(4);
        assertEquals(true, SharePreferenceUtil.INSTANCE.get(activity, "sort_down", false));
        assertEquals(Arrays.asList("song.mp3", "Pictures", "photo.png", "pack.zip", "notes.txt", "Music", "Docs", "clip.mp4", "app.apk"),
                AppFixture.rows(activity));
    }

    // B7: a name order that does not hang on the order the folder lists in
    @Test
    public void theNameOrderIsTheSameForEitherListingOrder() throws IOException {
        // Two names whose digit runs differ greatly in length.
        AppFixture.write(new File(root, "a5.txt"), "x");
        AppFixture.write(new File(root, "a123456789012345678.txt"), "x");
        List<String> orders = new ArrayList<>();
        // The same two files are sorted from both input orders.
        for (String[] listing : new String[][] {{"a5.txt", "a123456789012345678.txt"}, {"a123456789012345678.txt", "a5.txt"}}) {
            List<FileBean> beans = new ArrayList<>();
            for (String name : listing) {
                beans.add(CommonUtil.Companion.getFileBean(RuntimeEnvironment.getApplication(), new File(root, name).getPath()));
            }
            // nameSort sorts the beans in place; the first and second names are recorded for each
            // input order.
            SortUtil.Companion.nameSort(beans, false);
            orders.add(beans.get(0).getFilename() + " " + beans.get(1).getFilename());
        }
        // Both input orders must end in the same order; which file comes first is not asserted.
        assertEquals(orders.get(0), orders.get(1));
    }

    // B7: the other orders
    @Test
    public void theOrdersSortByTimeSizeAndType() {
        String[] byAge = {"Pictures", "clip.mp4", "Docs", "notes.txt", "pack.zip", "song.mp3", "app.apk", "Music", "photo.png"};
        for (int i = 0; i < byAge.length; i++) {
            // Each entry is one minute newer than the one before: Pictures gets 1,600,000,000,000
            // ms and photo.png 8 × 60,000 ms more.
            new File(root, byAge[i]).setLastModified(1_600_000_000_000L + i * 60_000L);
        }
        startOnTree(true);
        // Position 1 is the time order, oldest first, so the rows match byAge.
        sortBy(1);
        assertEquals(Arrays.asList(byAge), AppFixture.rows(activity));

        sortBy(2);
        // Position 2 is the size order. Music comes first and the next two are the other folders.
        List<FileBean> bySize = activity.getCurrentFiles();
        assertEquals("Music", bySize.get(0).getFilename());
        assertTrue(bySize.get(1).isDirectory() && bySize.get(2).isDirectory());
        // From index 3 on, each entry's length is no smaller than the one before it; the loop
        // compares pairs (3,4), (4,5) and so on.
        for (int i = 4; i < bySize.size(); i++) {
            assertTrue(new File(bySize.get(i - 1).getFilePath()).length() <= new File(bySize.get(i).getFilePath()).length());
        }

        // Position 3 is the type order: the three folders, then the files grouped by type.
        sortBy(3);
        assertEquals(Arrays.asList("Docs", "Music", "Pictures", "pack.zip", "app.apk", "song.mp3", "clip.mp4", "photo.png", "notes.txt"),
                AppFixture.rows(activity));
    }

    // B8
    @Test
    public void editModeChecksRowsAndShowsTheBottomBar() {
        startOnTree(true);
        // Outside edit mode nothing is checked, so delete only toasts.
        activity.binding.toolbar.deleteButton.performClick();
        assertEquals(activity.getString(R.string.select_no_file), AppFixture.toast());

        // Entering edit mode shows the toolbar's buttons and check-all, and hides the edit button.
        activity.binding.bottomButtonList.editButton.performClick();
        assertEquals(View.VISIBLE, activity.binding.toolbar.buttonLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.bottomButtonList.checkAllButton.getVisibility());
        assertEquals(View.GONE, activity.binding.bottomButtonList.editButton.getVisibility());

        tap("notes.txt");
        // Sharing is possible while only files are checked; checking a folder turns it off, greys
        // the share text and makes the button toast.
        assertTrue(activity.getCanShareFiles());
        tap("Docs");
        assertFalse(activity.getCanShareFiles());
        assertEquals(activity.getColor(R.color.favorites_color_click1), activity.binding.toolbar.shareText.getCurrentTextColor());
        activity.binding.toolbar.shareButton.performClick();
        assertEquals(activity.getString(R.string.share_folder), AppFixture.toast());

        // Check-all toggles: the first press checks all nine rows and the second clears them.
        activity.binding.bottomButtonList.checkAllButton.performClick();
        assertEquals(9, activity.fileAdapter.getCheckedFiles().size());
        activity.binding.bottomButtonList.checkAllButton.performClick();
        assertEquals(0, activity.fileAdapter.getCheckedFiles().size());

        // Cancel leaves edit mode: the toolbar's buttons hide and the adapter's select mode goes
        // off.
        activity.binding.bottomButtonList.cancelEditButton.performClick();
        assertEquals(View.GONE, activity.binding.toolbar.buttonLayout.getVisibility());
        assertFalse(activity.fileAdapter.selectMode);
    }

    // B22
    @Test
    public void theDrawerOpensAndItsRowsStartTheirScreens() {
        startOnTree(true);
        // Each drawer row binding paired with the activity its tap should start.
        Object[][] rows = {
            {activity.binding.menuItem6, RecoveryActivity.class},
            {activity.binding.menuItem7, FavoritesActivity.class},
            {activity.binding.menuItem9, SettingActivity.class}};
        for (Object[] row : rows) {
            // The drawer is opened again on each pass, because tapping a row closes it.
            activity.binding.bottomButtonList.sideListButton.performClick();
            // The drawer opens by animation, so frames runs the clock and draws before the state
            // is checked.
            frames();
            assertTrue(activity.binding.drawerLayout.isDrawerOpen(activity.binding.navigationView));
            ((binding.DrawerLayoutBaseBinding) row[0]).menuLayout.performClick();
            frames();
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertFalse(activity.binding.drawerLayout.isDrawerOpen(activity.binding.navigationView));
        }
    }

    // B23
    @Test
    public void aDefaultBookmarkOpensItsFolderOrExplainsItIsMissing() {
        // Download exists and DCIM is removed, so one default bookmark has a folder and the other
        // does not.
        File download = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        download.mkdirs();
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).delete();
        startOnTree(true);
        activity.binding.bottomButtonList.sideListButton.performClick();
        frames();

        bookmark(activity.getString(R.string.systemdownload)).performClick();
        // Opening a bookmark reloads the list, so the test waits until the top is Download and the
        // refresh has stopped.
        AppFixture.waitUntil(() -> top().equals(download.getAbsolutePath()) && !activity.binding.swipeRefresh.isRefreshing());

        bookmark(activity.getString(R.string.systemalbum)).performClick();
        // A missing DCIM folder brings a dialog instead of navigation, and the current folder
        // stays Download.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.dcim_null), shadowOf(dialog).getMessage().toString());
        assertEquals(download.getAbsolutePath(), top());

        // This bookmark's folder is absent too, but it only toasts and the current folder does not
        // change.
        bookmark(activity.getString(R.string.qq)).performClick();
        assertEquals(activity.getString(R.string.can_not_find_bookmark), AppFixture.toast());
        assertEquals(download.getAbsolutePath(), top());
    }

    // B24
    @Test
    public void aNewIntentWithAPathHighlightsItsRowAndABookmarkOpensItsFolder() {
        startOnTree(true);
        // The row position of Music is taken before the intent, to find its view later.
        int index = AppFixture.rows(activity).indexOf("Music");
        // A new intent carrying a path asks the screen to highlight that entry's row.
        controller.newIntent(new Intent().putExtra("path", new File(root, "Music").getAbsolutePath()));
        // the highlight lasts until the list is next laid out, so the looper runs one message at a time
        org.robolectric.shadows.ShadowLooper looper = shadowOf(android.os.Looper.getMainLooper());
        // A ten-second limit on the wait, after which the test fails with "no highlight".
        long end = System.currentTimeMillis() + 10_000;
        View row = null;
        while (row == null || !(row.getAnimation() instanceof android.view.animation.AlphaAnimation)) {
            assertTrue("no highlight", System.currentTimeMillis() < end);
            // When the looper has nothing queued, the thread yields so background work can post
            // the next message.
            if (looper.isIdle()) {
                Thread.yield();
            } else {
                looper.runOneTask();
            }
            // The row view is fetched again on each step, since the list may bind a new view at
            // that position.
            row = activity.binding.recyclerView.getLayoutManager().findViewByPosition(index);
        }
        // Once the highlight has been shown, the activity clears the pending path to an empty
        // string.
        assertEquals("", activity.getPendingPath());

        // After the highlight, opening Docs lists just its one file.
        AppFixture.open(controller, new File(root, "Docs"));
        assertEquals(Arrays.asList("readme.txt"), AppFixture.rows(activity));
    }

    // B25: the storage permissions go out
    @Test
    public void withoutAccessThePermissionRequestsGoOut() {
        // Without all-files access, tapping the zip shows an explanation dialog instead of
        // extracting.
        startOnTree(false);
        tap("pack.zip");
        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.Jurisdiction_massage), shadowOf(explain).getMessage().toString());
        explain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFixture.settle();
        // The dialog's positive button opens the all-files access settings for a result with
        // request code 2, and nothing has been extracted.
        ShadowActivity.IntentForResult all = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, all.intent.getAction());
        assertEquals(2, all.requestCode);
        assertFalse(new File(root, "pack").exists());

        // the plus popup: importing from the album asks for the storage permission first
        activity.binding.titleText.performClick();
        AppFixture.settle();
        // The album entry of the plus popup first shows a dialog, whose positive button requests
        // the storage permission.
        activity.getOperationPopup().getContentView().findViewById(R.id.operation_file_album).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFixture.settle();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    // B25: the Android/data grant
    @Test
    public void anAndroidDataFolderAsksForTheGrantThenPersistsItAndReloads() throws IOException {
        startOnTree(true);
        // The Android folder, parent of the data folder, whose entry needs a document tree grant.
        File android = new File(StoragePaths.androidDataPath).getParentFile();
        // Removed first so that its later appearance can only come from the reload after the
        // grant.
        new File(android, "later.txt").delete();
        // A file under another app's folder gives the data folder something to list once it is
        // entered.
        AppFixture.write(new File(StoragePaths.androidDataPath, "com.other.app/data.txt"), "x");
        AppFixture.open(controller, android);
        // Tapping data without a grant asks first and stays in the Android folder.
        tap("data");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.Jurisdiction_massage1), shadowOf(ask).getMessage().toString());
        assertEquals(android.getAbsolutePath(), top());
        // Agreeing starts the system's document tree picker with request code 101.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFixture.settle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());
        assertEquals(101, pick.requestCode);

        // Written after the listing and before the result, so the row can only appear through a
        // reload.
        AppFixture.write(new File(android, "later.txt"), "y");
        // The picker's answer: the data folder's tree URI with read and write grants, delivered
        // below as the result of the picker intent.
        Intent granted = new Intent().setData(DataFilePermitUtil.INSTANCE.getAndroidDataTreeUri())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, granted);
        AppFixture.waitUntil(() -> AppFixture.rows(activity).contains("later.txt"));
        // The grant is now stored, so isGrant reports it.
        assertTrue(DataFilePermitUtil.INSTANCE.isGrant(activity));

        // With the grant, tapping data enters it and lists another app's folder without a new
        // dialog, since the latest dialog is still the first one.
        tap("data");
        AppFixture.waitUntil(() -> AppFixture.rows(activity).contains("com.other.app"));
        assertEquals(StoragePaths.androidDataPath, top());
        assertEquals(ask, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * The system's documents provider of the shared storage (Robolectric has none): documents
     * "primary:<path>" over the shared storage folder, the document and its children.
     */
    public static class StorageDocuments extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // URIs with a "document" segment carry a document id; tree URIs carry the tree's id.
            // Either id is "primary:" plus a path under shared storage.
            List<String> segments = uri.getPathSegments();
            String id = segments.contains("document") ? DocumentsContract.getDocumentId(uri) : DocumentsContract.getTreeDocumentId(uri);
            // Everything after the first colon is resolved against the shared storage root; for
            // example "primary:Android/data" becomes <root>/Android/data.
            File file = new File(StoragePaths.externalRootPath, id.substring(id.indexOf(':') + 1));
            // A URI ending in "children" lists the folder, where a null listing becomes empty; any
            // other URI returns the document itself if it exists.
            File[] files = "children".equals(segments.get(segments.size() - 1)) ? file.listFiles()
                    : file.exists() ? new File[] {file} : new File[0];
            // The cursor takes the caller's projection as its columns, and each column of a row is
            // filled by its name.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File f : files == null ? new File[0] : files) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case Document.COLUMN_DOCUMENT_ID:
                            // The id is rebuilt from the absolute path without the root and its
                            // separator, so it can be queried back.
                            row[i] = "primary:" + f.getAbsolutePath().substring(StoragePaths.externalRootPath.length() + 1);
                            break;
                        case Document.COLUMN_DISPLAY_NAME:
                            row[i] = f.getName();
                            break;
                        case Document.COLUMN_MIME_TYPE:
                            row[i] = f.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream";
                            break;
                        case Document.COLUMN_LAST_MODIFIED:
                            row[i] = f.lastModified();
                            break;
                        case Document.COLUMN_SIZE:
                            row[i] = f.length();
                            break;
                        // Columns not handled here are answered with 0.
                        default:
                            row[i] = 0;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Type, insert, delete and update are stubs; the app's tree access goes through query.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The text of the app's latest toast (BToast shows its own view). */

    /** The host's frame loop for a second: time moves on and the window is drawn (animations run). */
    private void frames() {
        // Draws the window into a bitmap of its own size 60 times, each after moving the main
        // looper on 16 ms, about 960 ms in all.
        View decor = activity.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }


    private String top() {
        // The last entry of the path stack is the folder now shown.
        return activity.pathStack.get(activity.pathStack.size() - 1).getFilePath();
    }

    /** The names the list shows (after a search, the filtered rows). */
    private List<String> shown() {
        List<String> names = new ArrayList<>();
        // The adapter's files list, which holds just the rows that match during a search.
        for (FileBean bean : activity.fileAdapter.files) {
            names.add(bean.getFilename());
        }
        return names;
    }

    /** Taps the file list row of that name, as the user does. */
    private void tap(String name) {
        // The row's position among the shown rows; a missing name fails with that name.
        int index = shown().indexOf(name);
        assertTrue(name, index >= 0);
        RecyclerView list = activity.binding.recyclerView;
        // Scrolls first so a view holder is bound at that position before it is clicked.
        list.scrollToPosition(index);
        AppFixture.settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index);
        holder.itemView.findViewById(R.id.item_vertical_file_list_layout).performClick();
        AppFixture.settle();
    }

    /** Opens the sort popup from the title bar and picks the item at that position. */
    private void sortBy(int position) {
        // Sorting is checked from the stored preferences and the rows, so the popup position is
        // the only input.
        activity.binding.bottomButtonList.sortButton.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = popup.getContentView().findViewById(R.id.pop_list);
        // The item id passed is the position too.
        items.performItemClick(null, position, position);
        AppFixture.settle();
        // A sort reloads the list, so the test waits for the refresh to stop.
        AppFixture.waitUntil(() -> !activity.binding.swipeRefresh.isRefreshing());
    }

    /** The drawer's bookmark row with that name. */
    private View bookmark(String name) {
        // Searches only the rows the drawer's list has laid out, matching the text by
        // contentEquals; it returns the row's clickable layout.
        RecyclerView list = activity.binding.favoritesRecycler;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            android.widget.TextView text = row.findViewById(R.id.main_drawerlayout_text);
            if (name.contentEquals(text.getText())) {
                return row.findViewById(R.id.main_drawerlayout_layout);
            }
        }
        throw new AssertionError("no bookmark " + name);
    }

    private static void zip(File file, String entry, String text) throws IOException {
        // Writes one UTF-8 entry; closing the stream in the try block finishes the archive.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(text.getBytes("UTF-8"));
            out.closeEntry();
        }
    }
}
