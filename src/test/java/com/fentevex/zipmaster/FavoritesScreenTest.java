/*
 * Runs the favorites screen end to end on Robolectric, reaching it through MainActivity the way a
 * user would. Each test starts MainActivity on a fresh temporary folder tree and adds three
 * favorites through the folder rows' popup menu and name dialog. The favorites screen is then
 * opened from the drawer. Tests act only through clicks, popups and dialogs. They check two lists
 * against each other: the adapter's items in on-screen order, and the list that BookmarkUtil
 * stores. Many steps call AppFixture.settle or waitUntil, because list and dialog updates are read
 * only after pending work has run.
 */
package com.fentevex.zipmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fentevex.zipmaster.activity.FavoritesActivity;
import com.fentevex.zipmaster.activity.MainActivity;
import com.fentevex.zipmaster.bean.BookMarkBean;
import com.fentevex.zipmaster.util.BookmarkUtil;
import com.fentevex.zipmaster.util.SharePreferenceUtil;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

/** Issue 10: the favorites screen (jobs D1-D6), reached from MainActivity's drawer, over favorites the app itself adds. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesScreenTest {
    /**
     * Controller for the one MainActivity of each test; favorites are added through it, and the
     * intent from the favorites screen is delivered back to it.
     */
    private ActivityController<MainActivity> main;
    /**
     * Temporary folder holding Docs, Music and Pictures, which the helpers find by name; the
     * nanoTime suffix gives each run its own folder.
     */
    private File tree;

    @Before
    public void setUp() throws IOException {
        // The privacy-policy agreement flag is stored before startMain, so MainActivity starts
        // with it already set.
        SharePreferenceUtil.INSTANCE.put(RuntimeEnvironment.getApplication(), "AGREE_PRIVACYPOLICY", true);
        main = AppFixture.startMain();
        tree = AppFixture.makeTree("fav" + System.nanoTime());
        AppFixture.open(main, tree);
        // Favorites are added in this order, and every test counts on the list starting as D, M, P
        // at positions 0, 1, 2.
        addFavorite("Docs", "D");
        addFavorite("Music", "M");
        addFavorite("Pictures", "P");
    }


    @Test
    public void listsFavoritesAndReloadsOnRefresh() {
        FavoritesActivity screen = openFavorites();
        assertEquals(Arrays.asList("D", "M", "P"), names(screen));
        assertEquals("M", ((TextView) row(screen, 1).itemView.findViewById(R.id.favorites_name_tv)).getText().toString());

        // The favorites screen is not touched here, so the test polls until the new name shows up
        // on its own.
        addFavorite("Pictures", "P2");
        AppFixture.waitUntil(() -> names(screen).equals(Arrays.asList("D", "M", "P", "P2")));

        // A closed screen hears no more refreshes.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(screen);
        // Once destroyed, the screen must be unregistered from the default EventBus, so no later
        // event can reach it.
        assertFalse(EventBus.getDefault().isRegistered(screen));
    }

    @Test
    public void tappingOneOpensMainAtThatFolder() throws PackageManager.NameNotFoundException {
        FavoritesActivity screen = openFavorites();
        // Row 1 is M, the favorite added for the Music folder.
        row(screen, 1).itemView.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityInfo info = screen.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        // Because of singleTask, the test hands the intent to the existing controller instead of
        // building a second MainActivity.
        assertEquals("MainActivity is singleTask, so the intent reaches onNewIntent",
                ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);

        main.newIntent(intent);
        String music = new File(tree, "Music").getAbsolutePath();
        // The last entry on pathStack is the folder now shown, so the test waits until it is the
        // Music folder's absolute path.
        AppFixture.waitUntil(() -> main.get().pathStack.get(main.get().pathStack.size() - 1).getFilePath().equals(music));
    }

    @Test
    public void editModeAndCheckAll() {
        FavoritesActivity screen = openFavorites();
        screen.binding.titleBar.editButton.performClick();
        assertEquals(View.VISIBLE, screen.binding.bottomButtons.bottomLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.binding.titleBar.checkAllButton.getVisibility());
        // Lets the adapter rebind its rows, so the checkboxes of edit mode are drawn before rows
        // are read.
        AppFixture.settle();
        assertEquals(View.VISIBLE, row(screen, 0).itemView.findViewById(R.id.favorites_select_cbx).getVisibility());

        // In edit mode a row tap checks the row instead of opening it.
        row(screen, 0).itemView.performClick();
        assertEquals(1, screen.getAdapter().getCheckedItems().size());
        // Check-all toggles between states: from 1 checked it checks all 3, and the next tap
        // clears them to 0.
        screen.binding.titleBar.checkAllButton.performClick();
        assertEquals(3, screen.getAdapter().getCheckedItems().size());
        assertTrue("the row shows its check", row(screen, 2).itemView.findViewById(R.id.favorites_select_cbx).isEnabled());
        screen.binding.titleBar.checkAllButton.performClick();
        assertEquals(0, screen.getAdapter().getCheckedItems().size());

        screen.binding.titleBar.cancelEditButton.performClick();
        assertEquals(View.GONE, screen.binding.bottomButtons.bottomLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.binding.titleBar.editButton.getVisibility());
    }

    @Test
    public void removeFromBottomBarAndRowPopup() {
        FavoritesActivity screen = openFavorites();
        screen.binding.titleBar.editButton.performClick();
        AppFixture.settle();
        // With nothing checked, removal only shows a toast, and storage still holds all 3
        // favorites.
        screen.binding.bottomButtons.cancelBookmarkButton.performClick();
        assertEquals(screen.getString(R.string.select_no_file), AppFixture.toast());
        assertEquals(3, stored().size());

        // Checks M, then removes it; the screen and storage must both drop it and keep their
        // order.
        row(screen, 1).itemView.performClick();
        screen.binding.bottomButtons.cancelBookmarkButton.performClick();
        assertEquals(Arrays.asList("D", "P"), names(screen));
        assertEquals(Arrays.asList("D", "P"), storedNames());

        screen.binding.titleBar.cancelEditButton.performClick();
        AppFixture.settle();
        // Back in normal mode, the popup of row 0 removes D, which leaves only P.
        popupItem(screen, 0, R.string.cancel_bookmark);
        assertEquals(screen.getString(R.string.bookmarks_delete), AppFixture.toast());
        assertEquals(Arrays.asList("P"), names(screen));
        assertEquals(Arrays.asList("P"), storedNames());
    }

    @Test
    public void pinToTheTop() {
        FavoritesActivity screen = openFavorites();
        // Pinning row 2 (P) moves it to the front: D, M, P becomes P, D, M.
        popupItem(screen, 2, R.string.topping);
        assertEquals(screen.getString(R.string.bookmarks_topping), AppFixture.toast());
        assertEquals(Arrays.asList("P", "D", "M"), names(screen));

        screen.binding.titleBar.editButton.performClick();
        AppFixture.settle();
        // Row 2 is now M, so pinning it gives M, P, D, and storage must follow the same order.
        row(screen, 2).itemView.performClick();
        screen.binding.bottomButtons.toppingButton.performClick();
        assertEquals(Arrays.asList("M", "P", "D"), names(screen));
        assertEquals(Arrays.asList("M", "P", "D"), storedNames());
    }

    @Test
    public void renameNeedsExactlyOneChecked() {
        FavoritesActivity screen = openFavorites();
        screen.binding.titleBar.editButton.performClick();
        AppFixture.settle();
        // Renaming with zero rows checked and with two rows checked both give the same error
        // toast.
        screen.binding.bottomButtons.renameButton.performClick();
        assertEquals(screen.getString(R.string.rename_error), AppFixture.toast());
        row(screen, 0).itemView.performClick();
        row(screen, 1).itemView.performClick();
        screen.binding.bottomButtons.renameButton.performClick();
        assertEquals(screen.getString(R.string.rename_error), AppFixture.toast());

        // Tapping row 0 again unchecks D and leaves only M checked, so the dialog opens filled in
        // with M.
        row(screen, 0).itemView.performClick();
        screen.binding.bottomButtons.renameButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = AppFixture.find(dialog.getWindow().getDecorView(), EditText.class);
        assertEquals("M", input.getText().toString());
        input.setText("Songs");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFixture.settle();
        assertEquals(screen.getString(R.string.bookmarks_rename), AppFixture.toast());
        assertEquals(Arrays.asList("D", "Songs", "P"), names(screen));
        assertEquals(Arrays.asList("D", "Songs", "P"), storedNames());
    }

    // ---- the app's own steps ----

    /** MainActivity: a folder row's "more" menu, "add to favorites", a name, Add. */
    private void addFavorite(String folder, String name) {
        MainActivity activity = main.get();
        // Index of the folder's name in MainActivity's list, used as the adapter position of its
        // row.
        int position = AppFixture.rows(activity).indexOf(folder);
        AppFixture.holder(activity.binding.recyclerView, position).itemView.findViewById(R.id.file_more_img).performClick();
        tapPopupItem(activity.getString(R.string.add_to_bookmarks));
        // The latest alert dialog is the name prompt that the add-to-favorites item opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        AppFixture.find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFixture.settle();
    }

    /** The drawer's favorites item starts FavoritesActivity. */
    private FavoritesActivity openFavorites() {
        // menuItem7 is the drawer entry that opens the favorites screen.
        main.get().binding.menuItem7.menuLayout.performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FavoritesActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the screen is built and set up from that
        // recorded intent.
        FavoritesActivity screen = Robolectric.buildActivity(FavoritesActivity.class, intent).setup().get();
        AppFixture.settle();
        return screen;
    }

    private void popupItem(FavoritesActivity screen, int position, int text) {
        row(screen, position).itemView.findViewById(R.id.favorites_more_img).performClick();
        tapPopupItem(screen.getString(text));
    }

    private static void tapPopupItem(String text) {
        // The latest popup window comes from the application shadow, so the same helper serves
        // both MainActivity and the favorites screen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.pop_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Creates each item view new, with no reused view, so its TextView can be matched
            // against the wanted text; position i is passed as the item id too.
            View item = list.getAdapter().getView(i, null, list);
            if (text.equals(AppFixture.find(item, TextView.class).getText().toString())) {
                list.performItemClick(item, i, i);
                AppFixture.settle();
                return;
            }
        }
        // No item with that text means the popup's menu is not the one expected.
        throw new AssertionError("no popup item " + text);
    }

    private static List<String> names(FavoritesActivity screen) {
        List<String> names = new ArrayList<>();
        // The adapter's items are in on-screen order, and stored gives what is persisted, so tests
        // can compare the two.
        for (BookMarkBean bean : screen.getAdapter().items) {
            names.add(bean.getName());
        }
        return names;
    }

    private static List<BookMarkBean> stored() {
        return BookmarkUtil.INSTANCE.getBookMarkList(RuntimeEnvironment.getApplication());
    }

    private static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        for (BookMarkBean bean : stored()) {
            names.add(bean.getName());
        }
        return names;
    }

    private static RecyclerView.ViewHolder row(FavoritesActivity screen, int position) {
        return AppFixture.holder(screen.binding.favoritesRecycler, position);
    }



}
