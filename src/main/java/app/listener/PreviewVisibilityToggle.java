package app.listener;

import android.content.Context;
import android.view.Window;

import androidx.core.content.ContextCompat;

import adapter.ImagePreviewAdapter;
import binding.ImagePreviewBindingBase;

import com.fentevex.zipmaster.R;
import com.fentevex.zipmaster.activity.ImagePreviewActivity;

public final class PreviewVisibilityToggle
        implements
        ImagePreviewAdapter.ImageClickListener {
    public final ImagePreviewActivity activity;

    public PreviewVisibilityToggle(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageClick() {
        ImagePreviewBindingBase imagePreviewBindingBase = this.activity.imageBinding;
        Window window;
        // 0 is View.VISIBLE, so the image count label decides which way the whole overlay toggles.
        if (imagePreviewBindingBase.imageCount.getVisibility() == 0) {
            // The count label goes to 4 (INVISIBLE) and keeps its space, while back and filename
            // go to 8 (GONE).
            imagePreviewBindingBase.imageCount.setVisibility(4);
            imagePreviewBindingBase.imageBack.setVisibility(8);
            imagePreviewBindingBase.imageFilename.setVisibility(8);
            window = this.activity.getWindow();
            Context context = this.activity;
            int color = ContextCompat.getColor(context, R.color.black);

            // A black status bar matches the full-screen viewing state while the overlay is
            // hidden.
            window.setStatusBarColor(color);
        } else {
            // All three controls come back as 0 (VISIBLE) together, so the next tap hides them
            // again.
            imagePreviewBindingBase.imageCount.setVisibility(0);
            imagePreviewBindingBase.imageBack.setVisibility(0);
            imagePreviewBindingBase.imageFilename.setVisibility(0);
            window = this.activity.getWindow();
            Context context2 = this.activity;
            int color2 = ContextCompat.getColor(context2, R.color.white);
            // White restores the status bar color that StatusBarActivity sets on create.
            window.setStatusBarColor(color2);
        }
    }
}
