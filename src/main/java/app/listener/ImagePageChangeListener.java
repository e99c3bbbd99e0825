/*
 * Page listener for the image preview: on each page change it saves the new position on the
 * activity and then rewrites the counter label and the filename label.
 */
package app.listener;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import binding.ImagePreviewBindingBase;

import com.fentevex.zipmaster.activity.ImagePreviewActivity;

public final class ImagePageChangeListener
        extends ViewPager.SimpleOnPageChangeListener {
    public final ImagePreviewActivity activity;

    public ImagePageChangeListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        ImagePreviewActivity previewActivity = this.activity;
        // The position is saved first, so other code that reads currentPosition sees the page now
        // shown.
        previewActivity.currentPosition = position;
        ImagePreviewBindingBase imagePreviewBindingBase = previewActivity.imageBinding;
        TextView textView = imagePreviewBindingBase.imageCount;
        StringBuilder stringBuilder = new StringBuilder();
        previewActivity = this.activity;
        // Positions count from zero but the label counts from one: page 0 of 5 images shows "1/5".
        stringBuilder.append(position + 1);
        stringBuilder.append('/');
        stringBuilder.append(previewActivity.imageFiles.size());
        textView.setText(stringBuilder.toString());

        previewActivity = this.activity;
        imagePreviewBindingBase = previewActivity.imageBinding;
        // The filename comes from the same imageFiles list that the count uses, indexed by the new
        // position.
        imagePreviewBindingBase.imageFilename.setText(previewActivity.imageFiles.get(position).getFilename());


    }
}
