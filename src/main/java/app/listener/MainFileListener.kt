/*
 * Reacts to taps and selection changes in the main file list of MainActivity. Tapping a directory
 * saves the scroll position of the folder on top of activity.pathStack, pushes a bean for the
 * tapped folder, then refreshes the path bar and the list. Any other entry is opened with
 * FileUtil.openFile. Selection changes set activity.canShareFiles and the colour of the toolbar
 * share text.
 */
package app.listener

import androidx.recyclerview.widget.LinearLayoutManager
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.activity.MainActivity
import adapter.MainFileListAdapter
import com.fentevex.zipmaster.bean.FileBean
import storage.StoragePaths
import com.fentevex.zipmaster.util.CommonUtil
import com.fentevex.zipmaster.util.FileHelper
import com.fentevex.zipmaster.util.FileUtil

class MainFileListener(private val activity: MainActivity) : MainFileListAdapter.FileSelectionListener {

    override fun onFileSelected(fileBean: FileBean) {
        when {
            // A null documentFile fails this test, so such entries are opened as files.
            fileBean.documentFile?.isDirectory == true -> {
                if (activity.pathStack.isNotEmpty()) {
                    // If there are items in the stack (not empty), get the last added element.
                    val preFileBean = activity.pathStack[activity.pathStack.size - 1]
                    // The position is saved before the push, so it belongs to the folder being
                    // left and can be restored on going back.
                    preFileBean.position = (activity.binding.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                }
                FileHelper.ensureDirectory(fileBean.filePath, StoragePaths.androidDataPath, true)
                activity.pathStack.add(CommonUtil.getFileBean(activity, fileBean.filePath)) // Add current directory to the path stack
                activity.updatePathBar() // Update the path bar
                activity.reloadCurrentFolder()
            }
            else -> {
                FileUtil.openFile(activity, fileBean)
            }
        }
    }

    /**
     * canShareFiles is kept on the activity and mirrored by the share text colour, normal when
     * true and the favorites_color_click1 colour when false.
     */
    override fun onSelectionChanged(canShareFiles: Boolean) {
        activity.canShareFiles = canShareFiles
        if (canShareFiles) {
            activity.binding.toolbar.shareText.setTextColor(activity.getColor(R.color.text_color))
        } else {
            activity.binding.toolbar.shareText.setTextColor(activity.getColor(R.color.favorites_color_click1))
        }
    }
}
