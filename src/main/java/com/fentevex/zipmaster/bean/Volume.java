/*
 * Data holder for one storage volume: its path, whether it is removable, and a state string. All
 * start unset (null, false) and change only through the setters.
 */
package com.fentevex.zipmaster.bean;

public final class Volume {
    private String path;

    private boolean isRemovable;
    private String state;

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final boolean isRemovable() {
        return isRemovable;
    }

    public final void setRemovable(boolean isRemovable) {
        this.isRemovable = isRemovable;
    }

    public final String getState() {
        return state;
    }

    public final void setState(String state) {
        this.state = state;
    }
}
