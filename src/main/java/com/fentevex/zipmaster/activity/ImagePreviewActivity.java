package com.fentevex.zipmaster.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.fentevex.zipmaster.R;
import com.fentevex.zipmaster.bean.FileBean;
import com.fentevex.zipmaster.util.DocumentFileUtils;
import com.fentevex.zipmaster.util.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import adapter.ImagePreviewAdapter;
import app.listener.ImagePageChangeListener;
import app.listener.PreviewVisibilityToggle;
import app.listener.StatusBarActivity;
import binding.ImagePreviewBindingBase;

/**
 * Full-screen pager over the image files under the path passed as "ImagePath", opened at the one
 * passed as "ImageFile", with a back button and an "n/total" counter.
 */
public final class ImagePreviewActivity extends StatusBarActivity implements View.OnClickListener {
    public List<FileBean> imageFiles=new ArrayList<>();
    public int currentPosition;
    public ImagePreviewAdapter imageAdapter;
    public ImagePreviewBindingBase imageBinding;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Inflate the layout
		imageBinding = DataBindingUtil.setContentView(this,R.layout.activity_image);

		// Retrieve the image file path
        String filePath = getIntent().getStringExtra("ImagePath");
        // Fails fast if the starting intent did not carry "ImagePath".
        Objects.requireNonNull(filePath);
        imageFiles =FileUtil.Companion.getImageChildFiles(this,DocumentFileUtils.Companion.getDocumentFile(this, filePath,false));
        String imageFile = getIntent().getStringExtra("ImageFile");
        for (int i = 0; i < imageFiles.size(); i++) {
            if (imageFiles.get(i).getFilePath().equals(imageFile)) {
                currentPosition = i;
            }
        }
        imageBinding.imageBack.setVisibility(View.VISIBLE);
        imageBinding.imageCount.setVisibility(View.VISIBLE);
        imageBinding.imageBack.setOnClickListener(this);

		// Show the position of the current image
        try {
            // The counter reads for example "2/12" for the tapped image; get throws when the list
            // is empty.
            imageBinding.imageCount.setText((currentPosition + 1) + "/" + imageFiles.size());
            imageBinding.imageFilename.setText(imageFiles.get(currentPosition).getFilename());
        } catch (Exception e) {
			// Handle the error when the index is out of bounds
            if (imageFiles.size() < 1) {
                finish();
            } else {
				// Reached only with a non-empty list; falls back to the first file's name.
				imageBinding.imageCount.setText((currentPosition + 1) + "/" + imageFiles.size());
				imageBinding.imageFilename.setText(imageFiles.get(0).getFilename());
			}
		}

		// Initialize the adapter
		imageAdapter = new ImagePreviewAdapter(imageFiles, this);
		imageBinding.viewPager.setAdapter(imageAdapter);
		// false jumps straight to the page without a scroll animation.
		imageBinding.viewPager.setCurrentItem(currentPosition, false);
		imageBinding.viewPager.addOnPageChangeListener(new ImagePageChangeListener(this));

		// Visible settings
        if (imageAdapter != null) {
            imageAdapter.setVisibilityToggle(new PreviewVisibilityToggle(this));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_back) {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }
}
