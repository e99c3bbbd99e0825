/*
 * A Glide request listener that asks the VM for a garbage collection whenever an image loads, and
 * does nothing when a load fails.
 */
package adapter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class GcRequestListener implements RequestListener {
    // Requests a garbage collection once an image is ready
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        System.gc();
        // Returning false lets Glide go on and deliver the resource to its target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        return false;
    }
}
