/*
 * Loads Uri images into an ImageView as a photo, an animated GIF or a GIF drawn as a still bitmap.
 * getCacheBitmap fetches a cached bitmap at a given size and may block.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import java.util.concurrent.ExecutionException;

public interface ImageLoader {

    void loadPhoto(Context context, Uri uri, ImageView view);

    void loadGif(Context context, Uri uri, ImageView view);

    void loadGifAsBitmap(Context context, Uri uri, ImageView view);

    Bitmap getCacheBitmap(Context context, Uri uri, int width, int height) throws InterruptedException, ExecutionException;
}
