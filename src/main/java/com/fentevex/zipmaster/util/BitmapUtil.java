/*
 * Singleton helpers for bitmaps. Two methods build scaled thumbnails, one from an audio file's
 * embedded artwork and one from a video frame. Two methods write a bitmap as full-quality JPEG,
 * one into the shared MediaStore image collection and one to a file path. The thumbnail methods
 * swallow failures and return null, and saveBitmap reports failure as false. saveAlbum reports the
 * outcome with a toast and rethrows any exception unchanged through sneakyThrow.
 */
package com.fentevex.zipmaster.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.fentevex.zipmaster.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class BitmapUtil {
    public static final BitmapUtil INSTANCE = new BitmapUtil();

    private BitmapUtil() {
        super();
    }

    /**
     * 获取音频的缩略图
     *
     * @param filePath 文件路径
     * @param width    缩略图宽度
     * @param height   缩略图高度
     * @return 音频的缩略图
     */
    public final Bitmap getMusicThumbnail(String filePath, int width, int height, int kind) {
        // Stays null if any step below fails, and that null is what the caller receives.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // A file without embedded artwork gives null here, so the length read throws and the
            // catch leaves the result null.
            byte[] embeddedPicture = retriever.getEmbeddedPicture();
            bitmap = BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length);
            // The recycle option lets extractThumbnail recycle the full-size bitmap; only the scaled
            // one is returned.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The retriever is released on every path; a failure while releasing is only
                // printed.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public final Bitmap getVideoThumbnail(String filePath, int width, int height, int kind) {
        Bitmap bitmap = null;
        try {
            // kind is passed straight to ThumbnailUtils to pick the frame size it extracts.
            // extractThumbnail then center-crops and scales that frame to width by height.
            bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public final void saveAlbum(Bitmap bitmap, Context context) {
        try {
            // Inserting empty ContentValues lets the provider create the row. A null Uri means no
            // row was made, and the method returns without any toast.
            Uri uri = context.getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            if (uri == null) {
                return;
            }
            // try-with-resources closes the stream after compress, whether or not the write
            // succeeded.
            try (OutputStream stream = context.getContentResolver().openOutputStream(uri)) {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                    BToast.Companion.showToast(context, R.string.save_success, BToast.LENGTH_SHORT);
                } else {
                    BToast.Companion.showToast(context, R.string.save_error, BToast.LENGTH_SHORT);
                }
            }
        } catch (Throwable thrown) {
            // Every failure, checked or not, leaves as the original throwable; the return value of
            // sneakyThrow only lets the statement read as a throw.
            throw sneakyThrow(thrown);
        }
    }

    /** False when the file could not be written. */
    public final boolean saveBitmap(Bitmap bitmap, String filePath, String fileName) {
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {
                // The mkdirs result is ignored; if it fails, the open below throws.
                dir.mkdirs();
            }
            File file = new File(filePath, fileName);
            // FileOutputStream creates the file or truncates an existing one, and the result
            // reports only whether compress wrote the image.
            try (FileOutputStream stream = new FileOutputStream(file)) {
                boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                return written;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    // 不声明受检异常而直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable is rethrown as is, and callers
        // need no throws clause for checked types.
        throw (T) thrown;
    }
}
