/*
 * Keeps one shared, ordered list of selected media items and admits a new item only within the
 * limits in SelectConfig. Adding an item sets its selected flag and removing it clears the flag,
 * so the flag and list membership change together.
 */
package app.download;

import java.util.ArrayList;

import media.ImageItem;
import setting.SelectConfig;

public class DownloadQueue {

    /**
     * Static and unsynchronized, so every caller in the process reads and edits this same list;
     * with singleMediaType on, the first entry decides which type is allowed.
     */
    public static ArrayList<ImageItem> tasks = new ArrayList<>();

    //返回添加结果代码
    // 0代表添加成功
    // -1代表图片数量限制，-2代表视频数量限制，-3代表图片和视频不能同时操作
    public static int addTask(ImageItem task) {
        // An empty queue skips every check, so the first item is always accepted whatever the
        // limits. No duplicate check is made.
        if (!tasks.isEmpty() && SelectConfig.limitEnabled) {
            if (SelectConfig.singleMediaType) {//只能添加同一类型时
                //队列首项是视频时拒绝非视频，首项不是视频时拒绝视频
                if (tasks.get(0).mimeType.contains("video") && !task.mimeType.contains("video")) return -3;
                if (!tasks.get(0).mimeType.contains("video") && task.mimeType.contains("video")) return -3;
            }
            int videoCount = 0;
            for (ImageItem item : tasks) {
                if (item.mimeType.contains("video")) videoCount++;
            }
            //检验视频是否越限，且待添加任务为视频
            if (task.mimeType.contains("video") && videoCount >= SelectConfig.maxVideoCount) return -2;
            int imageCount = tasks.size() - videoCount;
            //检验图片是否越限，且待添加任务为图片
            if (!task.mimeType.contains("video") && imageCount >= SelectConfig.maxImageCount) return -1;
        }
        task.selected = true;
        tasks.add(task);
        return 0;
    }


    public static int size() {
        return tasks.size();
    }

    public static String getTaskPath(int i) {
        return tasks.get(i).path;
    }

    public static boolean isEmpty() {
        return tasks.isEmpty();
    }

    public static void removeTaskAt(int index) {
        removeTask(tasks.get(index));
    }

    public static void removeTask(ImageItem task) {
        task.selected = false;
        tasks.remove(task);
    }

}
