/*
 * Filters the main file list as the search text changes; only onTextChanged does any work.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;

import adapter.MainFileListAdapter.FileFilter;

import com.fentevex.zipmaster.activity.MainActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final MainActivity activity;

    public SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        MainActivity mainActivity = this.activity;

        // Text typed before the adapter exists is ignored, so nothing is filtered until the next
        // change.
        if (mainActivity.fileAdapter != null) {
            // A new FileFilter is created on every change and bound to the adapter current at that
            // moment.
            FileFilter mFilter = mainActivity.fileAdapter.new FileFilter();
            mFilter.filter(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
