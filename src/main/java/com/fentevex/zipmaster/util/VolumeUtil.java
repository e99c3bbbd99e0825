/*
 * Recognizes split-archive volumes by file name alone. isVolume001Path, callable statically or
 * through Companion, flags a first volume when the name contains z01, .part1 or 001 anywhere,
 * while subVolumePath sorts a list of paths into plain files and volume parts using stricter
 * suffix patterns.
 */
package com.fentevex.zipmaster.util;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

public final class VolumeUtil {
    public static final Companion Companion = new Companion();

    public static final boolean isVolume001Path(String path) {
        return Companion.isVolume001Path(path);
    }

    public static final class Companion {
        private Companion() {
        }

        public final boolean isVolume001Path(String path) {
            String name = new File(path).getName();
            // These are substring tests, so name.part10.rar and report001.txt also give true.
            if (name.contains("z01") || name.contains(".part1") || name.contains("001")) {
                return true;
            }

            return false;
        }
    }

    public final ArrayList<ArrayList<String>> subVolumePath(ArrayList<String> filePaths) {
        // Each pattern captures a base name and a volume number, matching names such as a.z01,
        // a.zip.001, a.7z.2, a.part3.rar, a.tar.1 and a.wim.1.
        Pattern zPattern = Pattern.compile("^(.*)\\.(z[0-9]{2})$");
        Pattern zipPattern = Pattern.compile("^(.*\\.zip)\\.([0-9]+)$");
        Pattern sevenZPattern = Pattern.compile("^(.*\\.7z)\\.([0-9]+)$");
        Pattern rarPattern = Pattern.compile("^(.*\\.part)([0-9]+)\\.rar$");
        Pattern tarPattern = Pattern.compile("^(.*\\.tar)\\.([0-9]+)$");
        Pattern wimPattern = Pattern.compile("^(.*\\.wim)\\.([0-9]+)$");
        ArrayList<String> localFiles = new ArrayList<String>();
        ArrayList<String> volumeFiles = new ArrayList<String>();
        for (String filePath : filePaths) {
            String fileName = new File(filePath).getName();
            if (zPattern.matcher(fileName).matches() ||
                    zipPattern.matcher(fileName).matches() ||
                    sevenZPattern.matcher(fileName).matches() ||
                    rarPattern.matcher(fileName).matches() ||
                    tarPattern.matcher(fileName).matches() ||
                    wimPattern.matcher(fileName).matches()) {
                volumeFiles.add(filePath);
            } else {
                localFiles.add(filePath);
            }
        }
        // Index 0 holds the non-volume paths and index 1 the volume paths, each kept in input
        // order; an empty input gives two empty lists.
        ArrayList<ArrayList<String>> result = new ArrayList<>();
        result.add(localFiles);
        result.add(volumeFiles);
        return result;
    }
}
