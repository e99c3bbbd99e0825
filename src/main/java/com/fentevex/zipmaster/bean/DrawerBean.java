/*
 * Data holder for one drawer item, with int icon and text values and a path. The getters and
 * setters copy values in and out without checks. filePath starts as an empty string rather than
 * null.
 */
package com.fentevex.zipmaster.bean;

public final class DrawerBean {

    /** item的图标 */
    private int icon;

    /** item的名称 */
    private int text;

    /** item指向的路径 */
    private String filePath = "";

    public final int getIcon() {
        return icon;
    }

    public final void setIcon(int icon) {
        this.icon = icon;
    }

    public final int getText() {
        return text;
    }

    public final void setText(int text) {
        this.text = text;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
