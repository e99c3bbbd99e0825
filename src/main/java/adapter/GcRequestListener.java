package adapter;

import android.graphics.drawable.Drawable;

import j1.q_2;

/**
 * Image request listener that asks for a garbage collection after each successful load.
 */
public final class GcRequestListener implements y1.g_2 {
    // Requests a garbage collection once an image is ready
    @Override
    public boolean a(Object resource, Object model, z1.f_2 target, h1.a_2 dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        r.d.p(model, "model");
        r.d.p(target, "target");
        r.d.p(dataSource, "dataSource");
        System.gc();
        // Returning false lets the normal target handling still set the image.
        return false;
    }

    @Override
    public boolean m(q_2 exception, Object model, z1.f_2 target, boolean isFirstResource) {
        r.d.p(model, "model");
        r.d.p(target, "target");
        // Failures are not consumed, so default error handling still runs.
        return false;
    }
}
