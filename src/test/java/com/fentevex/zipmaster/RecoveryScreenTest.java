/*
 * Checks the recycle bin screen through the app's own flows rather than by writing into the bin
 * folder: moveToBin deletes checked rows of a test tree from MainActivity into the folder
 * BookmarkUtil.getRecover names, openBin starts RecoveryActivity from the drawer and waits for its
 * rows, and paste drops whatever the bin screen cut or copied into the folder MainActivity shows.
 * All helpers share main, tree and bin, so setUp must run before them. names sorts the adapter's
 * filenames so list comparisons ignore display order, while row keeps adapter order to map a name
 * to a view holder.
 */
package com.fentevex.zipmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.fentevex.zipmaster.activity.MainActivity;
import com.fentevex.zipmaster.activity.RecoveryActivity;
import com.fentevex.zipmaster.bean.FileBean;
import com.fentevex.zipmaster.util.BookmarkUtil;
import com.fentevex.zipmaster.util.SharePreferenceUtil;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;
import storage.EventType;

/** Issue 9: the recycle bin (jobs C1-C4), reached from MainActivity's drawer, filled by the app's own delete. */
@RunWith(RobolectricTestRunner.class)
public class RecoveryScreenTest {
    /**
     * The MainActivity started in setUp; moveToBin, openBin and paste all act through it.
     */
    private ActivityController<MainActivity> main;
    /**
     * Test folder for this test; deleted entries leave it and restored ones come back into it.
     */
    private File tree;
    /**
     * Bin folder as BookmarkUtil reports it for the running activity; tests check its files
     * directly.
     */
    private File bin;

    @Before
    public void setUp() throws IOException {
        // Stored before startMain so MainActivity opens as if the privacy policy had been
        // accepted.
        SharePreferenceUtil.INSTANCE.put(RuntimeEnvironment.getApplication(), "AGREE_PRIVACYPOLICY", true);
        main = AppFixture.startMain();
        bin = new File(BookmarkUtil.INSTANCE.getRecover(main.get()));
        tree = AppFixture.makeTree("bin" + System.nanoTime());
        // MainActivity shows the tree from the start; moveToBin opens it again before each
        // selection.
        AppFixture.open(main, tree);
    }


    @Test
    public void browseBin() throws IOException {
        // Docs is a folder holding readme.txt, as the waits in this test and
        // restoreByCutFromBottomBar expect.
        moveToBin("Docs", "notes.txt");
        RecoveryActivity screen = openBin(Arrays.asList("Docs", "notes.txt"));
        assertEquals(View.GONE, screen.binding.filelistNullLayout.getVisibility());

        // Outside edit mode a click on a folder row descends into it, leaving readme.txt as the
        // only name.
        row(screen, "Docs").itemView.performClick();
        AppFixture.waitUntil(() -> names(screen).equals(Collections.singletonList("readme.txt")));
        // The first back climbs from Docs to the bin root instead of leaving; only the second, at
        // the root, finishes.
        screen.onBackPressed();
        AppFixture.waitUntil(() -> names(screen).equals(Arrays.asList("Docs", "notes.txt")));
        screen.onBackPressed();
        assertTrue("back at the bin's root leaves the screen", screen.isFinishing());
    }

    @Test
    public void pullToRefreshAndRecoveryRefreshReload() throws IOException {
        moveToBin("notes.txt");
        RecoveryActivity screen = openBin(Collections.singletonList("notes.txt"));
        // song.mp3 goes to the bin after the screen is built, so it only shows if the refresh
        // reloads from disk.
        moveToBin("song.mp3");
        SwipeRefreshLayout pull = screen.binding.refreshList;
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        AppFixture.waitUntil(() -> names(screen).equals(Arrays.asList("notes.txt", "song.mp3")));
        // The reload must also turn the spinner off, or the list would stay in the refreshing
        // state.
        assertFalse(pull.isRefreshing());

        moveToBin("clip.mp4");
        // clip.mp4 arrives after the pull refresh, so only the RECOVERY_REFRESH post to the
        // registered screen can bring the count to 3.
        EventBus.getDefault().post(EventType.RECOVERY_REFRESH);
        AppFixture.waitUntil(() -> names(screen).size() == 3);

        // A closed screen hears no more refreshes.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(screen);
        assertFalse(EventBus.getDefault().isRegistered(screen));
    }

    @Test
    public void emptyBinShowsTheEmptyView() {
        RecoveryActivity screen = openBin(Collections.emptyList());
        // The empty view is polled for, since it becomes visible only after the load finishes.
        AppFixture.waitUntil(() -> screen.binding.filelistNullLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void editModeAndCheckAll() throws IOException {
        moveToBin("notes.txt", "song.mp3");
        RecoveryActivity screen = openBin(Arrays.asList("notes.txt", "song.mp3"));
        View edit = screen.findViewById(R.id.title_edit);
        // Edit mode swaps the title's edit button for the bottom edit bar.
        edit.performClick();
        assertEquals(View.VISIBLE, screen.binding.bottomButtonLayout.editLayout.getVisibility());
        assertEquals(View.GONE, edit.getVisibility());
        // Settling lets the adapter rebind, so the rows show their checkboxes.
        AppFixture.settle();
        assertEquals(View.VISIBLE, row(screen, "notes.txt").itemView.findViewById(R.id.select_cbx).getVisibility());

        // In edit mode a row click toggles the row's check instead of opening the entry.
        row(screen, "notes.txt").itemView.performClick();
        assertEquals(1, screen.getAdapter().getCheckedFiles().size());
        // With one of two checked, checkAll checks both; pressed again with all checked it clears
        // all, so it toggles on whether everything is already checked.
        screen.binding.bottomButtonLayout.checkAllButton.performClick();
        assertEquals(2, screen.getAdapter().getCheckedFiles().size());
        assertTrue("the row shows its check", row(screen, "song.mp3").itemView.findViewById(R.id.select_cbx).isEnabled());
        screen.binding.bottomButtonLayout.checkAllButton.performClick();
        assertEquals(0, screen.getAdapter().getCheckedFiles().size());

        // Cancel brings back the title's edit button and hides the bottom bar.
        screen.findViewById(R.id.title_cancel_edit).performClick();
        assertEquals(View.GONE, screen.binding.bottomButtonLayout.editLayout.getVisibility());
        assertEquals(View.VISIBLE, edit.getVisibility());
    }

    @Test
    public void restoreByCutFromBottomBar() throws IOException {
        moveToBin("notes.txt", "Docs");
        // openBin's expected list is sorted the way names returns it, whatever order moveToBin
        // got.
        RecoveryActivity screen = openBin(Arrays.asList("Docs", "notes.txt"));
        screen.findViewById(R.id.title_edit).performClick();
        AppFixture.settle();
        row(screen, "notes.txt").itemView.performClick();
        row(screen, "Docs").itemView.performClick();
        // Cut holds the checked entries; they appear in the tree only once paste runs from
        // MainActivity.
        screen.binding.bottomButtonLayout.cutButton.performClick();

        paste();
        // A cut restore moves: Docs comes back with its readme.txt, and neither entry stays in the
        // bin.
        AppFixture.waitUntil(() -> new File(tree, "Docs/readme.txt").exists() && new File(tree, "notes.txt").exists());
        assertFalse(new File(bin, "notes.txt").exists());
        assertFalse(new File(bin, "Docs").exists());
    }

    @Test
    public void restoreByCopyFromRowPopup() throws IOException {
        moveToBin("notes.txt");
        RecoveryActivity screen = openBin(Collections.singletonList("notes.txt"));
        // The popup item is matched by its text, so R.string.copy is found wherever it sits in the
        // list.
        popupItem(screen, "notes.txt", R.string.copy);

        paste();
        AppFixture.waitUntil(() -> new File(tree, "notes.txt").exists());
        assertTrue("a copy leaves the entry in the bin", new File(bin, "notes.txt").exists());
    }

    @Test
    public void deleteForGoodFromBottomBar() throws IOException {
        moveToBin("notes.txt", "Docs");
        RecoveryActivity screen = openBin(Arrays.asList("Docs", "notes.txt"));
        screen.findViewById(R.id.title_edit).performClick();
        AppFixture.settle();

        // Delete with nothing checked only toasts select_no_file and leaves both bin entries.
        screen.binding.bottomButtonLayout.deleteButton.performClick();
        assertEquals(screen.getString(R.string.select_no_file), AppFixture.toast());
        assertEquals(2, bin.list().length);

        screen.binding.bottomButtonLayout.checkAllButton.performClick();
        // The bin is already empty right after the click, before any wait; only the list and empty
        // view are waited for.
        screen.binding.bottomButtonLayout.deleteButton.performClick();
        assertEquals(screen.getString(R.string.delete_success), AppFixture.toast());
        assertEquals(0, bin.list().length);
        AppFixture.waitUntil(() -> names(screen).isEmpty()
                && screen.binding.filelistNullLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void deleteForGoodFromRowPopup() throws IOException {
        moveToBin("notes.txt", "song.mp3");
        RecoveryActivity screen = openBin(Arrays.asList("notes.txt", "song.mp3"));
        // The popup delete removes the file at once, without waiting, and the list then drops to
        // notes.txt alone.
        popupItem(screen, "song.mp3", R.string.delete);
        assertFalse(new File(bin, "song.mp3").exists());
        assertEquals(screen.getString(R.string.delete_success), AppFixture.toast());
        AppFixture.waitUntil(() -> names(screen).equals(Collections.singletonList("notes.txt")));
    }

    // ---- the app's own steps ----

    /** MainActivity: edit mode, check the rows, bottom delete, "move to recovery". */
    private void moveToBin(String... names) {
        MainActivity activity = main.get();
        // Reopening the tree first makes the rows below the tree's rows, whatever folder
        // MainActivity showed last.
        AppFixture.open(main, tree);
        activity.binding.bottomButtonList.editButton.performClick();
        // Rows are bound before AppFixture.row looks them up by name.
        AppFixture.settle();
        for (String name : names) {
            AppFixture.row(activity, name).performClick();
        }
        activity.binding.toolbar.deleteButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the delete dialog is the choice that moves the checked entries
        // into the bin.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait ends only when every name is in the bin and gone from the tree; for Docs and
        // notes.txt, notes.txt still in the tree keeps it going.
        AppFixture.waitUntil(() -> {
            for (String name : names) {
                if (!new File(bin, name).exists() || new File(tree, name).exists()) {
                    return false;
                }
            }
            return true;
        });
        AppFixture.settle();
        // Leaving edit mode returns MainActivity to browsing for the next step.
        activity.binding.bottomButtonList.cancelEditButton.performClick();
    }

    /** The drawer's recovery item starts RecoveryActivity; builds it and waits for its rows. */
    private RecoveryActivity openBin(List<String> expected) {
        // menuItem6 is the drawer's recovery entry; its click records the intent asserted below.
        main.get().binding.menuItem6.menuLayout.performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(RecoveryActivity.class.getName(), intent.getComponent().getClassName());
        RecoveryActivity screen = Robolectric.buildActivity(RecoveryActivity.class, intent).setup().get();
        try {
            AppFixture.waitUntil(() -> names(screen).equals(expected));
        } catch (AssertionError e) {
            throw new AssertionError("bin shows " + names(screen) + ", expected " + expected);
        }
        // Settling after the names match lets the rows be laid out for row() and clicks.
        AppFixture.settle();
        return screen;
    }

    /** Pastes what CopyPasteUtil holds into the folder MainActivity shows, through its plus popup. */
    private void paste() {
        // The title text opens the plus popup, whose operation_file_copy item pastes what the bin
        // cut or copied.
        main.get().binding.titleText.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.operation_file_copy).performClick();
    }

    /** Opens a row's "more" popup and taps the item with the given text. */
    private void popupItem(RecoveryActivity screen, String name, int text) {
        row(screen, name).itemView.findViewById(R.id.file_more_img).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup must be showing before its list is searched, so a row with no popup fails
        // here.
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.pop_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item view is built through the adapter rather than read from the ListView's
            // children, which need not exist without a layout pass.
            View item = list.getAdapter().getView(i, null, list);
            if (screen.getString(text).contentEquals(texts(item))) {
                // performItemClick with that view and index runs the popup's item listener as a
                // tap would.
                list.performItemClick(item, i, i);
                AppFixture.settle();
                return;
            }
        }
        throw new AssertionError("no popup item " + screen.getString(text));
    }

    /**
     * Depth-first, returning the first non-empty TextView text; a view tree with no text gives the
     * empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String text = texts(((android.view.ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    return text;
                }
            }
        }
        return "";
    }

    private static List<String> names(RecoveryActivity screen) {
        List<String> names = new ArrayList<>();
        // While the adapter is null the list stays empty, so waits on names keep failing until the
        // screen has loaded.
        if (screen.getAdapter() != null) {
            for (FileBean bean : screen.getAdapter().getItems()) {
                names.add(bean.getFilename());
            }
        }
        // Sorting makes comparisons ignore display order: [notes.txt, Docs] becomes [Docs,
        // notes.txt].
        Collections.sort(names);
        return names;
    }

    private static RecyclerView.ViewHolder row(RecoveryActivity screen, String name) {
        // Unlike names, this list keeps adapter order, because the index must be the adapter
        // position; a missing name gives -1, passed on to AppFixture.holder.
        List<String> shown = new ArrayList<>();
        for (FileBean bean : screen.getAdapter().getItems()) {
            shown.add(bean.getFilename());
        }
        return AppFixture.holder(screen.binding.recoveryRecyclerView, shown.indexOf(name));
    }


}
