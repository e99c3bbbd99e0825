/*
 * Builds one ImageView page per FileBean for a ViewPager, creating it in instantiateItem and
 * removing it in destroyItem, so only the pages the pager keeps alive exist. The view itself is
 * the key object, which is why isViewFromObject compares by identity. A file without a document,
 * or a failed load, shows the generic image icon.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.documentfile.provider.DocumentFile;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.fentevex.zipmaster.R;
import com.fentevex.zipmaster.bean.FileBean;

import java.util.List;

/**
 * Pages of the image preview: one full-size image per file, loaded from the file's document uri.
 * A tap on a page is passed to the visibility toggle, which shows or hides the overlay.
 */
public final class ImagePreviewAdapter extends PagerAdapter {
    /**
     * Read for the count and on each instantiate. It is not copied, so a caller that changes it
     * must call notifyDataSetChanged.
     */
    public final List<FileBean> files;
    public final Context context;
    /**
     * May stay null; taps are then ignored.
     */
    public ImageClickListener visibilityToggle;

    public interface ImageClickListener {
        void onImageClick();
    }

    public ImagePreviewAdapter(List<FileBean> files, Context context) {
        this.files = files;
        this.context = context;
    }

    public final void setVisibilityToggle(ImageClickListener imageClickListener) {
        this.visibilityToggle = imageClickListener;
    }

    @Override
    public int getCount() {
        return this.files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(this.context);
        // FIT_CENTER keeps the whole image visible at its own aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        DocumentFile documentFile = this.files.get(position).getDocumentFile();
        if (documentFile != null) {
            Glide.with(this.context).load(documentFile.getUri()).error(R.drawable.ic_file_img).into(imageView);
        } else {
            Glide.with(this.context).load(R.drawable.ic_file_img).into(imageView);
        }
        // The lambda reads the field on each tap, so a toggle set after the page was built still
        // receives the tap.
        imageView.setOnClickListener(v -> {
            if (this.visibilityToggle != null) {
                this.visibilityToggle.onImageClick();
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
