/*
 * Plain data holder for one bookmark: an icon, a name, a time value, a check flag and a file path.
 * It has only getters and setters, with no checks. filePath starts as an empty string, while name
 * starts null, so readers of name must allow for null until setName is called.
 */
package com.fentevex.zipmaster.bean;

public final class BookMarkBean {

    /** 添加书签时候的图标 */
    private int icon;

    private boolean isCheck;

    /** 书签名称 */
    private String name;

    /** 添加书签时候的时间 */
    private long time;

    private String filePath = "";

    public final String getFilePath() {
        return filePath;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final int getIcon() {
        return icon;
    }

    public final void setIcon(int icon) {
        this.icon = icon;
    }

    public final boolean isCheck() {
        return isCheck;
    }

    public final void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final long getTime() {
        return time;
    }

    public final void setTime(long time) {
        this.time = time;
    }
}
