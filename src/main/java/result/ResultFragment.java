package result;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import java.util.ArrayList;

import app.callback.ScanCallback;
import app.download.DownloadQueue;

/**
 * A fragment without a view that FileUtil.selectAlbum adds to its activity: the picker is started
 * from it, and the picker's result comes back here and goes on to the callback.
 */
public class ResultFragment extends Fragment {
    public ScanCallback callback;

    /** The picker leaves its selection in DownloadQueue and answers RESULT_OK, or cancels. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            boolean allImages = data != null && data.getBooleanExtra(EasyPhotosActivity.EXTRA_ALL_IMAGES, false);
            callback.onResult(new ArrayList<>(DownloadQueue.tasks), allImages);
        } else {
            callback.onCancel();
        }
    }
}
