/*
 * Stand-in for com.huantansheng.easyphotos.ui.EasyPhotosActivity, the picker screen of the
 * EasyPhotos album library, which no package registry serves. A small working replacement: it
 * lists the device's pictures (and videos when setting.SelectConfig.showVideo is set; GIFs only
 * when SelectConfig.gif is) from MediaStore into album.FolderManager, the album of all items first
 * and then one per bucket, shows the chosen album as checkable rows built in code (thumbnails
 * through SelectConfig.imageEngine), keeps the selection in app.download.DownloadQueue, which
 * enforces the limits, and answers RESULT_OK on OK or RESULT_CANCELED on back.
 * result.ResultFragment hands the selection on to the caller's callback.
 */
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fentevex.zipmaster.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import album.FolderManager;
import app.download.DownloadQueue;
import media.Folder;
import media.ImageItem;
import setting.SelectConfig;

public class EasyPhotosActivity extends Activity {
    /** Result extra: true when the selection holds every listed item. */
    public static final String EXTRA_ALL_IMAGES = "allImages";

    private final List<ImageItem> shown = new ArrayList<>();
    private BaseAdapter rows;
    private Spinner albums;
    private TextView count;

    public static void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), EasyPhotosActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.import_album);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        albums = new Spinner(this);
        bar.addView(albums, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        count = new TextView(this);
        bar.addView(count);
        // The bar holds only the album chooser, a count and OK; unlike the EasyPhotos picker, this
        // stub has no camera entry and no preview screen.
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> finishPick());
        bar.addView(done);
        root.addView(bar);
        // Items appear here as one-column rows built in code, while the EasyPhotos picker lays
        // them out as a grid of thumbnails from its own layouts.
        ListView list = new ListView(this);
        rows = new RowAdapter();
        list.setAdapter(rows);
        list.setOnItemClickListener((parent, view, position, id) -> toggle(shown.get(position)));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateCount();

        FolderManager manager = FolderManager.getInstance();
        if (!manager.getFolders().isEmpty()) {
            showAlbums(manager);
            return;
        }
        manager.ready = false;
        Context app = getApplicationContext();
        new Thread(() -> {
            load(app, manager);
            manager.ready = true;
            runOnUiThread(() -> showAlbums(manager));
        }).start();
    }

    /** Reads the media store into manager: the album of all items, then one album per bucket. */
    private static void load(Context context, FolderManager manager) {
        Folder all = new Folder(manager.getAllFolderName(context));
        Map<String, Folder> buckets = new LinkedHashMap<>();
        if (!SelectConfig.isOnlyVideo()) {
            query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, all, buckets);
        }
        if (SelectConfig.showVideo) {
            query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, all, buckets);
        }
        ArrayList<Folder> folders = new ArrayList<>();
        folders.add(all);
        folders.addAll(buckets.values());
        String[] names = new String[folders.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = folders.get(i).name;
        }
        synchronized (manager) {
            manager.getFolders().clear();
            manager.getFolders().addAll(folders);
            manager.folderNames = names;
        }
    }

    private static void query(Context context, Uri table, Folder all, Map<String, Folder> buckets) {
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(table, columns, null, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String mimeType = cursor.getString(3) != null ? cursor.getString(3) : "";
                if (cursor.getString(1) == null || (!SelectConfig.gif && mimeType.equals("image/gif"))) {
                    continue;
                }
                ImageItem item = new ImageItem(cursor.getString(2), ContentUris.withAppendedId(table, cursor.getLong(0)),
                        cursor.getString(1), mimeType);
                all.items.add(item);
                String bucket = cursor.getString(4);
                if (bucket != null) {
                    Folder folder = buckets.get(bucket);
                    if (folder == null) {
                        folder = new Folder(bucket);
                        buckets.put(bucket, folder);
                    }
                    folder.items.add(item);
                }
            }
        } catch (SecurityException e) {
            // without the storage permission the picker shows empty albums
        }
    }

    private void showAlbums(FolderManager manager) {
        ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, manager.folderNames);
        names.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        albums.setAdapter(names);
        albums.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                shown.clear();
                shown.addAll(manager.getItems(position));
                rows.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        shown.clear();
        shown.addAll(manager.getItems(0));
        rows.notifyDataSetChanged();
    }

    private void toggle(ImageItem item) {
        if (item.selected) {
            DownloadQueue.removeTask(item);
        } else {
            if (SelectConfig.singleMode && !DownloadQueue.isEmpty()) {
                DownloadQueue.removeTaskAt(0);
            }
            int result = DownloadQueue.addTask(item);
            if (result < 0) {
                int limit = result == -2 ? SelectConfig.maxVideoCount : SelectConfig.maxImageCount;
                Toast.makeText(this, DownloadQueue.size() + "/" + limit, Toast.LENGTH_SHORT).show();
            }
        }
        rows.notifyDataSetChanged();
        updateCount();
    }

    private void updateCount() {
        count.setText(DownloadQueue.size() + "/" + SelectConfig.maxImageCount);
    }

    private void finishPick() {
        List<Folder> folders = FolderManager.getInstance().getFolders();
        int listed = folders.isEmpty() ? 0 : folders.get(0).items.size();
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ALL_IMAGES, listed > 0 && DownloadQueue.size() == listed));
        finish();
    }

    /** One row per item: thumbnail, name and a check box showing whether it is chosen. */
    private final class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                int size = (int) (64 * getResources().getDisplayMetrics().density);
                row = new LinearLayout(EasyPhotosActivity.this);
                ImageView thumb = new ImageView(EasyPhotosActivity.this);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(thumb, new LinearLayout.LayoutParams(size, size));
                TextView name = new TextView(EasyPhotosActivity.this);
                name.setPadding(size / 4, 0, size / 4, 0);
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                CheckBox check = new CheckBox(EasyPhotosActivity.this);
                check.setClickable(false);
                check.setFocusable(false);
                row.addView(check);
                row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            }
            ImageItem item = shown.get(position);
            ImageView thumb = (ImageView) row.getChildAt(0);
            if (SelectConfig.imageEngine != null) {
                if (item.mimeType.equals("image/gif")) {
                    SelectConfig.imageEngine.loadGifAsBitmap(EasyPhotosActivity.this, item.uri, thumb);
                } else {
                    SelectConfig.imageEngine.loadPhoto(EasyPhotosActivity.this, item.uri, thumb);
                }
            }
            ((TextView) row.getChildAt(1)).setText(item.name);
            ((CheckBox) row.getChildAt(2)).setChecked(item.selected);
            return row;
        }
    }
}
