/*
 * Handles three main-screen callbacks: a bookmark tap in the drawer, a tap on the path bar, and
 * agreement to the privacy dialog. A bookmark tap closes the drawer and refuses bookmarks that
 * belong to three particular apps when those apps are not installed. It then checks permission and
 * opens the bean. A path tap pops the activity's pathStack back to the tapped level, redraws the
 * path bar, reloads the folder and scrolls to the position saved for that level.
 */
package app.listener;

import android.util.Log;
import android.view.Gravity;

import adapter.DrawerAdapter;
import adapter.PathAdapter;
import binding.MainBindingBase;

import com.fentevex.zipmaster.R;
import com.fentevex.zipmaster.activity.MainActivity;
import com.fentevex.zipmaster.application.PMApplication;
import com.fentevex.zipmaster.bean.FileBean;
import com.fentevex.zipmaster.util.BToast;
import com.fentevex.zipmaster.util.BookmarkUtil;
import com.fentevex.zipmaster.util.CommonUtil;
import com.fentevex.zipmaster.util.DialogUtil;
import com.fentevex.zipmaster.util.PermissionManager;
import com.fentevex.zipmaster.util.SharePreferenceUtil;

import java.util.Objects;

public final class MainActionListener implements
        DialogUtil.Companion.PrivacyConfirmDialogOnClickListener,
        DrawerAdapter.DrawerItemListener,
        PathAdapter.PathItemListener {
    public final MainActivity activity;

    public MainActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(
            FileBean fileBean) {
        MainActivity mainActivity = this.activity;

        MainBindingBase mainBindingBase = mainActivity.binding;
        mainBindingBase.drawerLayout.closeDrawer(Gravity.START);
        // Each app check compares the tapped path with one stored bookmark path and rejects the
        // tap with a toast if the matching package is not installed.
        Log.d("devuser", "11111---" + fileBean.getFilePath());
        // Bookmarks of these apps only open when the app is installed.
        if (Objects.equals(fileBean.getFilePath(), BookmarkUtil.INSTANCE.getWeixin())) {
            if (!CommonUtil.Companion.isApkInstalled(mainActivity, "com.tencent.mm")) {
                BToast.Companion.showToast(mainActivity, R.string.can_not_find_bookmark, BToast.LENGTH_SHORT);
                return;
            }
        }
        if (Objects.equals(fileBean.getFilePath(), BookmarkUtil.INSTANCE.getXunlei())) {
            if (!CommonUtil.Companion.isApkInstalled(mainActivity, "com.xunlei.downloadprovider")) {
                BToast.Companion.showToast(mainActivity, R.string.can_not_find_bookmark, BToast.LENGTH_SHORT);
                return;
            }
        }
        if (Objects.equals(fileBean.getFilePath(), BookmarkUtil.INSTANCE.getQq())) {
            if (!CommonUtil.Companion.isApkInstalled(mainActivity, "com.tencent.mobileqq")) {
                BToast.Companion.showToast(mainActivity, R.string.can_not_find_bookmark, BToast.LENGTH_SHORT);
                return;
            }
        }
        // If permission is missing, this call ends here and the file is not opened on this tap.
        if (!PermissionManager.Companion.isPermission(mainActivity, fileBean)) {
            return;
        }
        mainActivity.openFileBean(fileBean);
    }

    @Override
    public void onPathClick(int index) {
        MainActivity mainActivity = this.activity;

        // Each removal at index + 1 drops the next entry above the tapped level. With 5 entries
        // and index 1, the entry at position 2 is removed three times, which leaves entries 0 and
        // 1.
        while (mainActivity.pathStack.size() - 1 > index) {
            mainActivity.pathStack.remove(index + 1);
        }

        mainActivity.updatePathBar();
        mainActivity.reloadCurrentFolder();
        // This check avoids get(-1) on an empty stack. A negative index would cause that, because
        // the loop above then removes every entry.
        if (mainActivity.pathStack.size() > 0) {
            int position = mainActivity.pathStack.get(mainActivity.pathStack.size() - 1).getPosition();
            MainBindingBase mainBindingBase = mainActivity.binding;
            mainBindingBase.recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void onAgree() {
        // The agreement flag is saved before the app is initialised.
        SharePreferenceUtil.INSTANCE.put(this.activity, "AGREE_PRIVACYPOLICY", Boolean.TRUE);
        PMApplication.Companion.initApp();
    }
}
