package app.listener;

import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import adapter.ImagePreviewAdapter;
import binding.ImagePreviewBindingBase;

import com.fentevex.zipmaster.R;
import com.fentevex.zipmaster.activity.ImagePreviewActivity;

public final class PreviewVisibilityToggle implements ImagePreviewAdapter.ImageClickListener {
    public final ImagePreviewActivity activity;

    public PreviewVisibilityToggle(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageClick() {
        ImagePreviewBindingBase imagePreviewBindingBase = this.activity.imageBinding;
        Window window;
        // The image count label decides which way the whole overlay toggles.
        if (imagePreviewBindingBase.imageCount.getVisibility() == View.VISIBLE) {
            // The count label goes INVISIBLE and keeps its space, while back and filename go GONE.
            imagePreviewBindingBase.imageCount.setVisibility(View.INVISIBLE);
            imagePreviewBindingBase.imageBack.setVisibility(View.GONE);
            imagePreviewBindingBase.imageFilename.setVisibility(View.GONE);
            window = this.activity.getWindow();
            int color = ContextCompat.getColor(this.activity, R.color.black);

            // A black status bar matches the full-screen viewing state while the overlay is
            // hidden.
            window.setStatusBarColor(color);
        } else {
            // All three controls come back VISIBLE together, so the next tap hides them again.
            imagePreviewBindingBase.imageCount.setVisibility(View.VISIBLE);
            imagePreviewBindingBase.imageBack.setVisibility(View.VISIBLE);
            imagePreviewBindingBase.imageFilename.setVisibility(View.VISIBLE);
            window = this.activity.getWindow();
            int color = ContextCompat.getColor(this.activity, R.color.white);
            // White restores the status bar color that StatusBarActivity sets on create.
            window.setStatusBarColor(color);
        }
    }
}
