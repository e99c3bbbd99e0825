/*
 * Raw Comparator over FileBean objects that hands each comparison to one SortUtil.Companion method
 * chosen by mode, passing the descending flag so that method decides the direction. Both arguments
 * are cast to FileBean, so sorting a list holding anything else throws ClassCastException. Mode 0
 * compares size, 1 to 4 are time variants, 5 and 6 names, 7 time, 8 type name, 9 format, and any
 * value above 9 or below 0 falls to the alternate format comparison.
 */
package com.fentevex.zipmaster.util;

import com.fentevex.zipmaster.bean.FileBean;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int mode;

    public final boolean descending;

    public SortComparator(boolean descending, int mode) {
        this.mode = mode;
        this.descending = descending;
    }

    /**
     * The result obeys the Comparator contract only as far as the chosen SortUtil method does;
     * nothing is added or reversed here.
     */
    public int compare(Object o1, Object o2) {
        switch (this.mode) {
            case 0 -> {
                return SortUtil.Companion.compareSize(this.descending, (FileBean) o1, (FileBean) o2);
            }
            case 1 -> {
                return SortUtil.Companion.compareFileTimeFirst(this.descending, (FileBean) o1, (FileBean) o2);
            }
            case 2 -> {
                return SortUtil.Companion.compareFileTimeDefault(this.descending, (FileBean) o1, (FileBean) o2);
            }
            case 3 -> {
                return SortUtil.Companion.compareFileTimeAlt(this.descending, (FileBean) o1, (FileBean) o2);
            }
            case 4 -> {
                return SortUtil.Companion.compareFileTimeLast(this.descending, (FileBean) o1, (FileBean) o2);
            }
            case 5 -> {
                return SortUtil.Companion.compareNameLocalized(this.descending, (FileBean) o1, (FileBean) o2);
            }
            case 6 -> {
                return SortUtil.Companion.compareName(this.descending, (FileBean) o1, (FileBean) o2);
            }
            case 7 -> {
                return SortUtil.Companion.compareTime(this.descending, (FileBean) o1, (FileBean) o2);
            }
            case 8 -> {
                return SortUtil.Companion.compareTypeName(this.descending, (FileBean) o1, (FileBean) o2);
            }
            case 9 -> {
                return SortUtil.Companion.compareFormat(this.descending, (FileBean) o1, (FileBean) o2);
            }
            default -> {
                return SortUtil.Companion.compareFormatAlt(this.descending, (FileBean) o1, (FileBean) o2);
            }
        }
    }
}
