/*
 * Two public Integer fields for one popup menu entry, both null until assigned.
 */
package com.fentevex.zipmaster.bean;

public final class MenuPopupWindowBean {
    public Integer icon;
    public Integer name;
}
