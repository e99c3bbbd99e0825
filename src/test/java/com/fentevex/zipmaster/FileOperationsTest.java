/*
 * Drives the main screen through its own buttons, popups and dialogs, and checks each file
 * operation twice: once in the rows the list shows and once in the files on disk. Each test builds
 * a fixture tree, starts MainActivity on it through start, and then acts only through the tap
 * helpers at the bottom (plus, check, enter, menu, entry, press, confirm, pick). Background work
 * such as moves, copies and imports is awaited by polling AppFixture.waitUntil rather than assumed
 * done. The helpers read Robolectric's latest popup or dialog, so each tap must settle before the
 * next one looks for what it opened.
 */
package com.fentevex.zipmaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adapter.MenuPopupAdapter;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fentevex.zipmaster.activity.FavoritesActivity;
import com.fentevex.zipmaster.activity.MainActivity;
import com.fentevex.zipmaster.util.BookmarkUtil;
import com.fentevex.zipmaster.util.SharePreferenceUtil;
import com.fentevex.zipmaster.widgets.ProgressBarDialog;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs B9, B13-B21: the file operations of the main screen, reached through its buttons, popups and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class FileOperationsTest {
    /**
     * Set by start to the controller of the activity under test.
     */
    private ActivityController<MainActivity> controller;


    @Test
    public void createFolderAndFile() throws Exception {
        // The fixture tree already holds Docs and notes.txt, so the new folder and file both take
        // the "(1)" suffix, as the asserts expect.
        File tree = AppFixture.makeTree("b18");
        MainActivity main = start(tree);

        plus(main, R.id.operation_file_createFolder);
        confirm("Docs");
        // The folder appears in the list after the create returns, so the test polls until its row
        // is there.
        AppFixture.waitUntil(() -> AppFixture.rows(main).contains("Docs(1)"));
        assertTrue(new File(tree, "Docs(1)").isDirectory());

        plus(main, R.id.operation_file_createFile);
        confirm("notes.txt");
        AppFixture.waitUntil(() -> AppFixture.rows(main).contains("notes(1).txt"));
        assertTrue(new File(tree, "notes(1).txt").isFile());

        // an empty name: a toast, nothing made
        int before = tree.list().length;
        plus(main, R.id.operation_file_createFile);
        confirm("");
        // The toast text alone is not enough: the unchanged entry count shows that no file was
        // made.
        assertEquals(main.getString(R.string.name_can_not_empty), AppFixture.toast());
        assertEquals(before, tree.list().length);
    }

    @Test
    public void deleteToRecycleBinOrForGood() throws Exception {
        File tree = AppFixture.makeTree("b9");
        MainActivity main = start(tree);
        // The recycle bin folder; deleted items are moved into it with their own layout kept, so
        // Docs arrives as Docs/readme.txt.
        File bin = new File(BookmarkUtil.INSTANCE.getRecover(main));

        // nothing checked: a toast
        main.binding.bottomButtonList.editButton.performClick();
        // Edit mode is on but no row is checked, so the delete button only toasts.
        main.binding.toolbar.deleteButton.performClick();
        assertEquals(main.getString(R.string.select_no_file), AppFixture.toast());

        check(main, "notes.txt", "Docs");
        main.binding.toolbar.deleteButton.performClick();
        // The positive button of the delete dialog moves the checked items to the recycle bin.
        press(DialogInterface.BUTTON_POSITIVE);
        // The move finishes after the click returns, so the test waits both for the last file in
        // the bin and for the row to leave the list.
        AppFixture.waitUntil(() -> new File(bin, "Docs/readme.txt").exists() && !AppFixture.rows(main).contains("Docs"));
        assertTrue(new File(bin, "notes.txt").isFile());
        assertFalse(AppFixture.rows(main).contains("notes.txt"));
        assertFalse(new File(tree, "Docs").exists());

        // for good: IS_DELETE_DIALOG is on by default, so a second dialog asks first
        check(main, "song.mp3");
        main.binding.toolbar.deleteButton.performClick();
        // The first neutral press picks the permanent delete; the second presses the neutral
        // button of the confirming dialog.
        press(DialogInterface.BUTTON_NEUTRAL);
        press(DialogInterface.BUTTON_NEUTRAL);
        AppFixture.waitUntil(() -> !AppFixture.rows(main).contains("song.mp3"));
        assertFalse(new File(tree, "song.mp3").exists());
        // Missing from both the tree and the bin proves the file was removed rather than recycled.
        assertFalse(new File(bin, "song.mp3").exists());

        // with IS_DELETE_DIALOG off, the first dialog deletes
        SharePreferenceUtil.INSTANCE.put(main, "IS_DELETE_DIALOG", false);
        // With the preference off, one press on the neutral button deletes, and a success toast
        // follows.
        check(main, "clip.mp4");
        main.binding.toolbar.deleteButton.performClick();
        press(DialogInterface.BUTTON_NEUTRAL);
        AppFixture.waitUntil(() -> !AppFixture.rows(main).contains("clip.mp4"));
        assertFalse(new File(tree, "clip.mp4").exists());
        assertEquals(main.getString(R.string.delete_success), AppFixture.toast());
    }

    @Test
    public void shareOneOrSeveralFiles() throws Exception {
        File tree = AppFixture.makeTree("b13");
        MainActivity main = start(tree);

        // Sharing one file from its row menu sends ACTION_SEND with the MIME type taken from the
        // extension and a content URI from the app's file provider.
        menu(main, "photo.png", R.string.share);
        Intent one = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, one.getAction());
        assertEquals("image/png", one.getType());
        Uri uri = one.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.fentevex.zipmaster.fileprovider", uri.getAuthority());
        // Reading through the content resolver proves the URI resolves to the shared file's bytes.
        try (InputStream in = main.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(AppFixture.PNG, in.readAllBytes());
        }

        main.binding.bottomButtonList.editButton.performClick();
        check(main, "notes.txt", "song.mp3");
        main.binding.toolbar.shareButton.performClick();
        Intent several = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, several.getAction());
        assertEquals("*/*", several.getType());
        ArrayList<Uri> uris = several.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        List<String> contents = new ArrayList<>();
        for (Uri each : uris) {
            try (InputStream in = main.getContentResolver().openInputStream(each)) {
                contents.add(new String(in.readAllBytes(), "UTF-8"));
            }
        }
        // The URIs come back in no asserted order, so their contents are compared as a set; the
        // message prints them on failure.
        assertTrue(contents.toString(), contents.containsAll(Arrays.asList("some notes", "ID3")));

        // a checked folder: a toast, nothing shared
        check(main, "Docs");
        main.binding.toolbar.shareButton.performClick();
        assertEquals(main.getString(R.string.share_folder), AppFixture.toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void copyThenPasteAndCutThenPaste() throws Exception {
        File tree = AppFixture.makeTree("b15");
        MainActivity main = start(tree);
        File music = new File(tree, "Music");

        // nothing checked: "more" gives a toast
        main.binding.bottomButtonList.editButton.performClick();
        // The "more" button needs a checked row; with none it only toasts.
        main.binding.toolbar.moreButton.performClick();
        assertEquals(main.getString(R.string.select_no_file), AppFixture.toast());

        check(main, "notes.txt", "Docs");
        main.binding.toolbar.moreButton.performClick();
        // Copy only marks the checked items; the paste happens later, from the plus popup inside
        // the target folder.
        entry(R.string.copy);
        enter(main, "Music");
        // The plus popup's copy entry is the paste. It shows a ProgressBarDialog, taken here so
        // the test can later wait for it to close.
        plus(main, R.id.operation_file_copy);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressBarDialog);
        AppFixture.waitUntil(() -> AppFixture.rows(main).containsAll(Arrays.asList("notes.txt", "Docs")));
        assertEquals("read me", read(new File(music, "Docs/readme.txt")));
        // A copy leaves both sources in place.
        assertTrue(new File(tree, "notes.txt").exists() && new File(tree, "Docs/readme.txt").exists());
        AppFixture.waitUntil(() -> !progress.isShowing());

        // a cut from the row menu: the source goes away
        main.onBackPressed();
        AppFixture.waitUntil(() -> AppFixture.rows(main).contains("photo.png"));
        // A cut from the row menu is pasted through the same plus popup entry.
        menu(main, "photo.png", R.string.cut);
        enter(main, "Music");
        plus(main, R.id.operation_file_copy);
        AppFixture.waitUntil(() -> AppFixture.rows(main).contains("photo.png"));
        assertTrue(new File(music, "photo.png").isFile());
        // The cut removes the source after the paste.
        assertFalse(new File(tree, "photo.png").exists());
    }

    @Test
    public void saveImagesToGallery() throws Exception {
        File tree = AppFixture.makeTree("b16");
        MainActivity main = start(tree);
        // The count of image rows in the media store before the save.
        int before = images(main);

        main.binding.bottomButtonList.editButton.performClick();
        check(main, "photo.png");
        main.binding.toolbar.moreButton.performClick();
        entry(R.string.save_album);
        // The new row is there right after the tap, with no polling.
        assertEquals(before + 1, images(main));
        assertEquals(main.getString(R.string.save_album_success), AppFixture.toast());

        // a text file is no image: nothing saved
        main.binding.bottomButtonList.editButton.performClick();
        check(main, "notes.txt");
        main.binding.toolbar.moreButton.performClick();
        entry(R.string.save_album);
        // The count stays one above the start: the text file added no image row.
        assertEquals(before + 1, images(main));
    }

    /** The rows of the media store's image table. */
    private static int images(MainActivity main) {
        // A query with no projection or selection returns every row, so its count is the table
        // size; the cursor is closed by the try block.
        try (Cursor cursor = main.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void renameFileOrFolder() throws Exception {
        File tree = AppFixture.makeTree("b17");
        MainActivity main = start(tree);

        // Renaming a folder: its row and its directory take the new name.
        menu(main, "Music", R.string.rename);
        confirm("Tunes");
        AppFixture.waitUntil(() -> AppFixture.rows(main).contains("Tunes"));
        assertFalse(AppFixture.rows(main).contains("Music"));
        assertTrue(new File(tree, "Tunes").isDirectory());

        // a clashing name gets the "(n)" suffix
        menu(main, "song.mp3", R.string.rename);
        // Renaming song.mp3 to the existing notes.txt yields notes(1).txt, which holds the song's
        // "ID3" bytes, while notes.txt keeps its own text.
        confirm("notes.txt");
        AppFixture.waitUntil(() -> AppFixture.rows(main).contains("notes(1).txt"));
        assertEquals("ID3", read(new File(tree, "notes(1).txt")));
        assertEquals("some notes", read(new File(tree, "notes.txt")));

        // a slash: a toast, nothing renamed
        menu(main, "clip.mp4", R.string.rename);
        // A name with a slash is rejected with a toast, and the file keeps its old name.
        confirm("a/b.mp4");
        assertEquals(main.getString(R.string.string_new_name_input_error), AppFixture.toast());
        assertTrue(new File(tree, "clip.mp4").exists());
    }

    @Test
    public void importPhotosFromTheAlbum() throws Exception {
        File tree = AppFixture.makeTree("b20");
        // the host's part: a picture in the device's media store, and the storage permission granted
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric grants the storage permission that the album import asks for.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "holiday.png");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera");
        // Inserts an image row in the media store and writes the PNG bytes through its URI.
        Uri row = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(row)) {
            out.write(AppFixture.PNG);
        }
        File picture;
        // The DATA column gives the file path behind the inserted row, so the imported copy can be
        // looked up by its name.
        try (Cursor cursor = app.getContentResolver().query(row, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            picture = new File(cursor.getString(0));
        }
        MainActivity main = start(tree);

        pick(main);
        // The import copies the picture into the open folder under the same name.
        AppFixture.waitUntil(() -> AppFixture.rows(main).contains(picture.getName()));
        assertArrayEquals(AppFixture.PNG, Files.readAllBytes(new File(tree, picture.getName()).toPath()));
        // The source picture remains, so the import is a copy.
        assertTrue(picture.exists());
    }

    @Test
    public void addFolderToFavorites() throws Exception {
        File tree = AppFixture.makeTree("b21");
        MainActivity main = start(tree);

        // a file: a toast
        menu(main, "notes.txt", R.string.add_to_bookmarks);
        assertEquals(main.getString(R.string.plase_check_folder), AppFixture.toast());

        menu(main, "Docs", R.string.add_to_bookmarks);
        // The bookmark's display name is typed into the dialog.
        confirm("My docs");
        assertEquals(main.getString(R.string.bookmarks_added), AppFixture.toast());
        // The bookmarks are stored as one JSON string under this key, and it must contain the
        // folder's absolute path.
        String stored = (String) SharePreferenceUtil.INSTANCE.get(main, "NEW_BOOK_MARKS_JSON", "");
        assertTrue(stored, stored.contains(new File(tree, "Docs").getAbsolutePath()));

        // the drawer's Favorites entry opens the screen that lists it
        main.binding.menuItem7.menuLayout.performClick();
        Intent favorites = shadowOf(main).getNextStartedActivity();
        assertEquals(FavoritesActivity.class.getName(), favorites.getComponent().getClassName());
        // The favorites screen is built from the very intent the drawer started, then settled so
        // its list lays out its rows.
        FavoritesActivity screen = Robolectric.buildActivity(FavoritesActivity.class, favorites).setup().get();
        AppFixture.settle();
        RecyclerView list = screen.binding.favoritesRecycler;
        List<String> names = new ArrayList<>();
        // Reads the name text of each row the list has laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.favorites_name_tv)).getText().toString());
        }
        assertTrue(names.toString(), names.contains("My docs"));
    }

    // ---- helpers: a user's taps ----

    private MainActivity start(File folder) {
        // Stored before the activity starts, so it starts with the privacy policy already agreed.
        SharePreferenceUtil.INSTANCE.put(RuntimeEnvironment.getApplication(), "AGREE_PRIVACYPOLICY", true);
        controller = AppFixture.startMain();
        AppFixture.open(controller, folder);
        return controller.get();
    }

    /** The plus button, then an entry of the popup it opens. */
    private static void plus(MainActivity main, int entry) {
        // The title text is the plus button; its popup is then read as the application's latest
        // popup window.
        main.binding.titleText.performClick();
        AppFixture.settle();
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(entry).performClick();
        AppFixture.settle();
    }

    /** Checks the rows of these names (the list must be in edit mode). */
    private static void check(MainActivity main, String... names) {
        // Settles first so the rows are bound before they are looked up; each tap on a row's
        // layout toggles its check.
        AppFixture.settle();
        for (String name : names) {
            AppFixture.row(main, name).findViewById(R.id.item_vertical_file_list_layout).performClick();
        }
        AppFixture.settle();
    }

    /** Taps a folder row and waits for its listing. */
    private static void enter(MainActivity main, String name) {
        // The expected path is worked out before the tap, from the folder on top of the path stack
        // joined with the name.
        String path = new File(main.pathStack.get(main.pathStack.size() - 1).getFilePath(), name).getAbsolutePath();
        AppFixture.row(main, name).findViewById(R.id.item_vertical_file_list_layout).performClick();
        // The listing loads after the tap, so the test waits until the stack's top is that folder.
        AppFixture.waitUntil(() -> main.pathStack.get(main.pathStack.size() - 1).getFilePath().equals(path));
        AppFixture.settle();
    }

    /** The row's "more" button, then an entry of its menu. */
    private static void menu(MainActivity main, String name, int entry) {
        AppFixture.settle();
        // The row's more icon opens a list popup, which entry then searches.
        AppFixture.row(main, name).findViewById(R.id.file_more_img).performClick();
        AppFixture.settle();
        entry(entry);
    }

    /** Taps the entry with this name in the showing list popup. */
    private static void entry(int name) {
        AppFixture.settle();
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.pop_list);
        MenuPopupAdapter adapter = (MenuPopupAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Entries are matched by their string resource id, an int compared with ==; the click
            // passes a null view and position i.
            if (adapter.items.get(i).name == name) {
                list.performItemClick(null, i, 0);
                AppFixture.settle();
                return;
            }
        }
        // No entry with that id in the popup fails the test, naming the id.
        throw new AssertionError("no entry " + name);
    }


    /** Presses a button of the latest alert dialog. */
    private static void press(int button) {
        AppFixture.settle();
        // Buttons are read from the latest alert dialog, so a dialog that a press opens becomes
        // the target of the next press.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        AppFixture.settle();
    }

    /** The plus popup's album entry, the picker it starts, its answer handed back to MainActivity. */
    private static void pick(MainActivity main) {
        plus(main, R.id.operation_file_album);
        // The album entry starts the photo picker for a result; its intent is taken and checked.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EasyPhotosActivity.class.getName(), started.intent.getComponent().getClassName());
        // The picker is built from that same intent, so it runs with the arguments the main screen
        // gave it.
        EasyPhotosActivity picker = Robolectric.buildActivity(EasyPhotosActivity.class, started.intent).setup().get();
        View root = picker.getWindow().getDecorView();
        ListView list = AppFixture.find(root, ListView.class);
        // The picker loads its list after setup; the wait ends once it holds one item, the picture
        // the test inserted.
        AppFixture.waitUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        AppFixture.find(root, Button.class).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed to the main screen, as the system would
        // do after the picker finishes.
        shadowOf(main).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppFixture.settle();
    }

    private static String read(File file) throws Exception {
        // Decodes the whole file as UTF-8 for text asserts.
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** Types the text into the showing input dialog and presses its positive button. */
    private static void confirm(String text) {
        // Does not settle first; it relies on the step that opened the dialog having settled
        // already, as plus and menu do.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        EditText input = AppFixture.find(dialog.getWindow().getDecorView(), EditText.class);
        input.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFixture.settle();
    }


    private static PopupWindow popup() {
        // The application's latest popup window, whether it is the plus popup or a list popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

}
