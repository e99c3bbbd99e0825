/*
 * Holds the process-wide clipboard for file operations: the FileBean list chosen for pasting and a
 * cut flag. Both live in static fields shared by every caller, and setCopyList replaces the list
 * reference rather than copying it.
 */
package com.fentevex.zipmaster.util;

import com.fentevex.zipmaster.bean.FileBean;

import java.util.ArrayList;
import java.util.List;

public final class CopyPasteUtil {
    public static boolean isCut;
    public static List<FileBean> copyList = new ArrayList<>();
    public static final CopyPasteUtil INSTANCE = new CopyPasteUtil();

    private CopyPasteUtil() {
        super();
    }

    public final boolean isCut() {
        return isCut;
    }

    public final void setCut(boolean isCut) {
        CopyPasteUtil.isCut = isCut;
    }

    public final List<FileBean> getCopyList() {
        return copyList;
    }

    public final void setCopyList(List<FileBean> copyList) {
        CopyPasteUtil.copyList = copyList;
    }
}
