/*
 * Adapts Glide to the ImageLoader interface, so picker code can show a photo, an animated GIF, or
 * a GIF's first frame as a still image, and can fetch a decoded bitmap. One instance is created
 * eagerly in a static field. Companion.getInstance returns that field and builds a new instance
 * only if the field has been set to null. Each display method checks its arguments and then starts
 * an asynchronous Glide request, tied to the given Context, whose result ends up in the ImageView.
 * getCacheBitmap instead blocks the calling thread until Glide has decoded the bitmap.
 */
package com.fentevex.zipmaster.util.easyphotos;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import app.image.ImageLoader;

import java.util.concurrent.ExecutionException;

import kotlin.jvm.internal.Intrinsics;

public final class GlideEngine implements ImageLoader {
    /**
     * Only holder of getInstance; its constructor is private, so this field is the only Companion
     * there is.
     */
    public static final Companion Companion = new Companion();
    // Created with the class, so Kotlin callers can read the field itself (GlideEngine.instance).
    public static GlideEngine instance = new GlideEngine();

    /**
     * Private, so instances come only from the static field or from Companion.getInstance.
     */
    private GlideEngine() {}

    @Override
    public Bitmap getCacheBitmap(Context context, Uri uri, int width, int height) throws InterruptedException, ExecutionException {
        // Each Intrinsics check throws as soon as an argument is null, before any Glide work
        // starts.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        // asBitmap decodes to a single Bitmap, so an animated source yields one frame.
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(uri);
        // Loads synchronously through a future target.
        FutureTarget<Bitmap> target = builder.submit(width, height);
        // Blocks until the load finishes; an interrupt or a failed load reaches the caller as
        // InterruptedException or ExecutionException.
        Bitmap bitmap = target.get();
        Intrinsics.checkNotNullExpressionValue(bitmap, "with(context).asBitmap()…bmit(width, height).get()");
        return bitmap;
    }

    @Override
    public void loadGif(Context context, Uri gifUri, ImageView imageView) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(gifUri, "gifUri");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        // Builds a 300 ms fade-in with cross fading of the previous drawable disabled, the same
        // transition loadPhoto uses.
        TransitionOptions transitionOptions = DrawableTransitionOptions.withCrossFade(
                new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false).build());
        // asGif keeps the animation, unlike loadGifAsBitmap.
        Glide.with(context).asGif().load(gifUri).transition(transitionOptions).into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, Uri gifUri, ImageView imageView) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(gifUri, "gifUri");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        // asBitmap with no transition shows the GIF as a still, without a fade.
        Glide.with(context).asBitmap().load(gifUri).into(imageView);
    }

    @Override // app.image.ImageLoader
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        TransitionOptions transitionOptions = DrawableTransitionOptions.withCrossFade(
                new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false).build());
        // Uses Glide's default drawable load rather than asBitmap or asGif, with the same fade as
        // loadGif.
        Glide.with(context).load(uri).transition(transitionOptions).into(imageView);
    }

    public static final class Companion {
        private Companion() {
        }

        public final GlideEngine getInstance() {
            // The outer check skips the lock once the field is set; the inner check stops a second
            // thread that waited on the lock from building another instance.
            if (GlideEngine.instance == null) {
                synchronized (GlideEngine.class) {
                    if (GlideEngine.instance == null) {
                        GlideEngine.instance = new GlideEngine();
                    }
                }
            }
            return GlideEngine.instance;
        }
    }
}
