/*
 * Opens a tapped directory on the recovery screen by making it activity.currentFile, storing the
 * list's scroll position on it, and loading its files. Taps on other entries do nothing.
 */
package app.listener

import androidx.recyclerview.widget.LinearLayoutManager
import com.fentevex.zipmaster.activity.RecoveryActivity
import adapter.FileListAdapter
import com.fentevex.zipmaster.bean.FileBean
import com.fentevex.zipmaster.util.CommonUtil

class RecoveryDirectoryListener(private val activity: RecoveryActivity) : FileListAdapter.DirectoryListener {
    override fun onDirectoryClicked(fileBean: FileBean) {
        if (fileBean.isDirectory) {
            activity.currentFile = CommonUtil.getFileBean(activity, fileBean.filePath)
            // The position is read before loadFiles replaces the list, so it is the first visible
            // row of the folder being left.
            activity.currentFile?.position = (activity.binding.recoveryRecyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            activity.loadFiles(fileBean.filePath)
        }
    }
}
