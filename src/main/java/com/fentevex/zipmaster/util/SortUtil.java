/*
 * Sorts a list of FileBean entries in place by time, name, size or type, and returns that same
 * list object. Most sort methods first split the list into groups: directories, zip files (as
 * reported by FileUtil.getFileType), names whose part before the first dot is all digits, and the
 * rest. Each group is sorted with its own comparator method, then the input is cleared and
 * refilled in a fixed group order, which for some sorts depends on the descending flag. The
 * comparators read last-modified time and length from each bean's DocumentFile, or compare
 * upper-cased names or FileUtil.getFormatName results, and descending swaps their sign. Callers
 * must pass a modifiable list, because it is sorted, cleared and refilled.
 */
package com.fentevex.zipmaster.util;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import com.fentevex.zipmaster.bean.FileBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public final class SortUtil {
    /**
     * The shared holder instance. Its methods are static, so callers can reach them through this
     * field or directly through the Companion class.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion{
        /**
         * The private constructor keeps the field above as the only instance.
         */
        private Companion(){}

        /**
         * Orders by last-modified time. Ascending, or newest first when descending is true. If
         * either bean has no DocumentFile the pair counts as equal, so the order of those entries
         * is left to the sort.
         */
        public static final int compareFileTimeFirst(boolean descending, FileBean o1, FileBean o2) {
            DocumentFile documentFile = o1.getDocumentFile();
            DocumentFile documentFile2 = o2.getDocumentFile();
            if (documentFile == null || documentFile2 == null) {
                return 0;
            }
            long diff = (documentFile.lastModified() - documentFile2.lastModified());
            // The difference is reduced to -1, 0 or 1, with the signs swapped when descending.
            // For example, 2000 ms against 1000 ms gives diff = 1000, which returns 1 ascending and
            // -1 descending.
            return !descending ? diff > 0 ? 1 : diff != 0 ? -1 : 0 : diff > 0 ? -1 : diff != 0 ? 1 : 0;
        }

        /**
         * Same time comparison as compareFileTimeFirst. defaultSort uses it for names that are
         * not purely numeric.
         */
        public static final int compareFileTimeDefault(boolean descending, FileBean o1, FileBean o2) {
            DocumentFile documentFile = o1.getDocumentFile();
            DocumentFile documentFile2 = o2.getDocumentFile();
            if (documentFile == null || documentFile2 == null) {
                return 0;
            }
            long diff = (documentFile.lastModified() - documentFile2.lastModified());
            return !descending ? diff > 0 ? 1 : diff != 0 ? -1 : 0 : diff > 0 ? -1 : diff != 0 ? 1 : 0;
        }

        /**
         * The time comparator that defaultSort uses for files whose name before the dot is
         * numeric. The null rule and the sign mapping match compareFileTimeFirst.
         */
        public static final int compareFileTimeAlt(boolean descending, FileBean o1, FileBean o2) {
            DocumentFile documentFile = o1.getDocumentFile();
            DocumentFile documentFile2 = o2.getDocumentFile();
            if (documentFile == null || documentFile2 == null) {
                return 0;
            }
            long diff = (documentFile.lastModified() - documentFile2.lastModified());
            return !descending ? diff > 0 ? 1 : diff != 0 ? -1 : 0 : diff > 0 ? -1 : diff != 0 ? 1 : 0;
        }

        /**
         * The time comparator that defaultSort uses for the zip group. The null rule and the sign
         * mapping match compareFileTimeFirst.
         */
        public static final int compareFileTimeLast(boolean descending, FileBean o1, FileBean o2) {
            DocumentFile documentFile = o1.getDocumentFile();
            DocumentFile documentFile2 = o2.getDocumentFile();
            if (documentFile == null || documentFile2 == null) {
                return 0;
            }
            long diff = (documentFile.lastModified() - documentFile2.lastModified());
            return !descending ? diff > 0 ? 1 : diff != 0 ? -1 : 0 : diff > 0 ? -1 : diff != 0 ? 1 : 0;
        }

        /**
         * Compares upper-cased names, copied one character at a time into a sort key. The filename
         * must not be empty, because charArray[0] is read without a length check.
         */
        public static final int compareNameLocalized(boolean descending, FileBean o1, FileBean o2) {
            String filename = o1.getFilename();
            Locale locale = Locale.getDefault();
            String upperCase = filename.toUpperCase(locale);
            char[] charArray = upperCase.toCharArray();
            // The first character is read from the upper-cased name before any prefix is added, so
            // it alone decides which prefix applies.
            char first = charArray[0];
            char[] charArray2 = upperCase.toCharArray();
            String key2 = "";
            String key = "";
            // The loop rebuilds the same text as upperCase one character at a time, so key ends up
            // equal to upperCase. The prefix below is then put in front of that copy.
            for (char ch : charArray2) {
                key = new StringBuilder().append(key).append(String.valueOf(ch)).toString();
            }
            // CJK names get a leading '.', names starting with a symbol a leading '{'
            if (first >= '\u4e00' && first <= '\u9fa5') {
                upperCase = new StringBuilder().append('.').append(key).toString();
            } else if (first < '0') {
                upperCase = new StringBuilder().append('{').append(key).toString();
            } else if (first > '9' && first < 'A') {
                upperCase = new StringBuilder().append('{').append(key).toString();
            }
            String filename2 = o2.getFilename();
            Locale locale2 = Locale.getDefault();
            String upperCase2 = filename2.toUpperCase(locale2);
            char[] charArray3 = upperCase2.toCharArray();
            char first2 = charArray3[0];
            char[] charArray4 = upperCase2.toCharArray();
            for (char ch2 : charArray4) {
                key2 = new StringBuilder().append(key2).append(String.valueOf(ch2)).toString();
            }
            if (first2 >= '\u4e00' && first2 <= '\u9fa5') {
                upperCase2 = new StringBuilder().append('.').append(key2).toString();
            } else if (first2 < '0') {
                upperCase2 = new StringBuilder().append('{').append(key2).toString();
            } else if (first2 > '9' && first2 < 'A') {
                upperCase2 = new StringBuilder().append('{').append(key2).toString();
            }
            // Descending swaps the operands instead of negating the result, so the sign flips
            // while compareTo's magnitude is kept.
            return descending ? upperCase2.compareTo(upperCase) : upperCase.compareTo(upperCase2);
        }

        /**
         * Compares the parts of two names before the first dot as whole numbers when both parse as
         * a long. For example, "10.txt" against "9.txt" compares 10 with 9 and returns 1 when
         * ascending, so "9.txt" comes first, whereas a string compare would put "10.TXT" first. If
         * either part fails to parse, the full upper-cased names are compared as strings.
         */
        public static final int compareName(boolean descending, FileBean o1, FileBean o2) {
            String filename = o1.getFilename();
            Locale locale = Locale.getDefault();
            String upperCase = filename.toUpperCase(locale);
            String filename2 = o2.getFilename();
            Locale locale2 = Locale.getDefault();
            String upperCase2 = filename2.toUpperCase(locale2);
            int o1Index = upperCase.indexOf('.');
            String name;
            // The name is cut only when a dot exists and is not the last character. "123." keeps
            // its trailing dot, fails parseLong, and so takes the string path.
            if (o1Index > -1 && o1Index < upperCase.length() - 1) {
                name = upperCase.substring(0, o1Index);
            } else {
                name = upperCase;
            }
            int o2Index = upperCase2.indexOf('.');
            String name2;
            if (o2Index > -1 && o2Index < upperCase2.length() - 1) {
                name2 = upperCase2.substring(0, o2Index);
            } else {
                name2 = upperCase2;
            }
            // parseLong throws on an empty part (for example ".5" gives ""), on non-digit text,
            // and on values beyond the range of a long. In each of these cases the catch below
            // compares the names as strings instead.
            try {
                long parseLong = Long.parseLong(name);
                long parseLong2 = Long.parseLong(name2);
                return descending ? Long.compare(parseLong2, parseLong) : Long.compare(parseLong, parseLong2);
            } catch (Exception unused) {
                return descending ? upperCase2.compareTo(upperCase) : upperCase.compareTo(upperCase2);
            }
        }

        /**
         * Orders directories by the value FileUtil.getFileNumber returns for each bean. Ascending
         * puts the smaller value first, and descending puts the larger value first.
         */
        private static final int sizeSortDirectory(Context context, boolean descending, FileBean o1, FileBean o2) {
            int fileNumber = FileUtil.Companion.getFileNumber(context, o1);
            int fileNumber2 = FileUtil.Companion.getFileNumber(context, o2);
            if (fileNumber > fileNumber2) {
                return descending ? -1 : 1;
            }
            // This step is reached only when o1's number is not greater, so a result of
            // greater-or-equal here means the two are equal and returns 0. Any other result means
            // o1 is smaller.
            if (FileUtil.Companion.getFileNumber(context, o1) >= FileUtil.Companion.getFileNumber(context, o2)) {
                return 0;
            }
            return descending ? 1 : -1;
        }

        /**
         * Orders files by DocumentFile.length(), using the same null rule and the same -1, 0 or 1
         * sign mapping as the time comparators.
         */
        public static final int compareSize(boolean descending, FileBean o1,  FileBean o2) {
            DocumentFile documentFile = o1.getDocumentFile();
            DocumentFile documentFile2 = o2.getDocumentFile();
            if (documentFile == null || documentFile2 == null) {
                return 0;
            }
            long diff = (documentFile.length() - documentFile2.length());
            return !descending ? diff > 0 ? 1 : diff != 0 ? -1 : 0 : diff > 0 ? -1 : diff != 0 ? 1 : 0;
        }

        /**
         * The time comparator used by timeSort. The null rule and the sign mapping match
         * compareFileTimeFirst.
         */
        public static final int compareTime(boolean descending, FileBean o1, FileBean o2) {
            DocumentFile documentFile = o1.getDocumentFile();
            DocumentFile documentFile2 = o2.getDocumentFile();
            if (documentFile == null || documentFile2 == null) {
                return 0;
            }
            long diff = (documentFile.lastModified() - documentFile2.lastModified());
            return !descending ? diff > 0 ? 1 : diff != 0 ? -1 : 0 : diff > 0 ? -1 : diff != 0 ? 1 : 0;
        }

        /**
         * The name comparison used for directories in typeSort. It applies the same prefix rules
         * as compareNameLocalized and has the same non-empty filename precondition.
         */
        public static final int compareTypeName(boolean descending, FileBean o1, FileBean o2) {
            String filename = o1.getFilename();
            Locale locale = Locale.getDefault();
            String upperCase = filename.toUpperCase(locale);
            char[] charArray = upperCase.toCharArray();
            char first = charArray[0];
            char[] charArray2 = upperCase.toCharArray();
            String key2 = "";
            String key = "";
            for (char ch : charArray2) {
                key = new StringBuilder().append(key).append(String.valueOf(ch)).toString();
            }
            // CJK names get a leading '.', names starting with a symbol a leading '{'
            if (first >= '\u4e00' && first <= '\u9fa5') {
                upperCase = new StringBuilder().append('.').append(key).toString();
            } else if (first < '0') {
                upperCase = new StringBuilder().append('{').append(key).toString();
            } else if (first > '9' && first < 'A') {
                upperCase = new StringBuilder().append('{').append(key).toString();
            }
            String filename2 = o2.getFilename();
            Locale locale2 = Locale.getDefault();
            String upperCase2 = filename2.toUpperCase(locale2);
            char[] charArray3 = upperCase2.toCharArray();
            char first2 = charArray3[0];
            char[] charArray4 = upperCase2.toCharArray();
            for (char ch2 : charArray4) {
                key2 = new StringBuilder().append(key2).append(String.valueOf(ch2)).toString();
            }
            if (first2 >= '\u4e00' && first2 <= '\u9fa5') {
                upperCase2 = new StringBuilder().append('.').append(key2).toString();
            } else if (first2 < '0') {
                upperCase2 = new StringBuilder().append('{').append(key2).toString();
            } else if (first2 > '9' && first2 < 'A') {
                upperCase2 = new StringBuilder().append('{').append(key2).toString();
            }
            return descending ? upperCase2.compareTo(upperCase) : upperCase.compareTo(upperCase2);
        }

        /**
         * Compares the lower-cased format names that FileUtil.getFormatName derives from each
         * filename, clamped to -1, 0 or 1 and flipped when descending. For example, "pdf" against
         * "doc" gives a positive result, so the method returns 1 when ascending and the doc file
         * comes first.
         */
        public static final int compareFormat(boolean descending, FileBean o1, FileBean o2) {
            String formatName = FileUtil.Companion.getFormatName(o1.getFilename());
            Locale locale = Locale.getDefault();
            String lowerCase = formatName.toLowerCase(locale);
            String formatName2 = FileUtil.Companion.getFormatName(o2.getFilename());
            Locale locale2 = Locale.getDefault();
            String lowerCase2 = formatName2.toLowerCase(locale2);
            int compareTo = lowerCase.compareTo(lowerCase2);
            return !descending ? compareTo > 0 ? 1 : compareTo != 0 ? -1 : 0 : compareTo > 0 ? -1 : compareTo != 0 ? 1 : 0;
        }

        /**
         * The format comparator that typeSort uses for the zip group. Its logic matches
         * compareFormat.
         */
        public static final int compareFormatAlt(boolean descending, FileBean o1, FileBean o2) {
            String formatName = FileUtil.Companion.getFormatName(o1.getFilename());
            Locale locale = Locale.getDefault();
            String lowerCase = formatName.toLowerCase(locale);
            String formatName2 = FileUtil.Companion.getFormatName(o2.getFilename());
            Locale locale2 = Locale.getDefault();
            String lowerCase2 = formatName2.toLowerCase(locale2);
            int compareTo = lowerCase.compareTo(lowerCase2);
            return !descending ? compareTo > 0 ? 1 : compareTo != 0 ? -1 : 0 : compareTo > 0 ? -1 : compareTo != 0 ? 1 : 0;
        }

        /**
         * Sorts the whole list in one pass with compareTime, without grouping, so directories and
         * files are mixed together by time. Beans without a DocumentFile compare equal to every
         * other bean.
         */
        public static final List<FileBean> timeSort(List<FileBean> fileBeanList, boolean descending) {
            // Rejects a null list before any sorting takes place.
            Intrinsics.checkNotNullParameter(fileBeanList, "fileBeanList");
            Collections.sort(fileBeanList, (o1, o2) -> compareTime(descending, o1, o2));
            return fileBeanList;
        }

        /**
         * Groups the list into directories, zip files, numeric-stem files and other files, and
         * sorts each group by last-modified time. The final order is always directories, zip
         * files, numeric files, then others, whatever the flag. Descending only reverses the order
         * within each group.
         */
        public static final List<FileBean> defaultSort(List<FileBean> fileBeanList, boolean descending) {
            Intrinsics.checkNotNullParameter(fileBeanList, "fileBeanList");
            List<FileBean> numericFiles = new ArrayList<>();
            List<FileBean> directories = new ArrayList<>();
            List<FileBean> otherFiles = new ArrayList<>();
            List<FileBean> zipFiles = new ArrayList<>();
            int dotIndex;
            String fileName;
            for (FileBean fileBean : fileBeanList) {
                String filename = fileBean.getFilename();
                if (fileBean.isDirectory()) {
                    directories.add(fileBean);
                } else if ("zip".equals(FileUtil.Companion.getFileType(fileBean))) {
                    zipFiles.add(fileBean);
                } else {
                    // The stem is the text before the first dot, unless that dot is the last
                    // character, in which case the whole name is used.
                    dotIndex = filename.indexOf('.');
                    if (dotIndex > -1 && dotIndex < filename.length() - 1) {
                        fileName = filename.substring(0, dotIndex);
                    } else {
                        fileName = filename;
                    }
                    // The pattern "[0-9]*" also matches an empty stem, so a name such as
                    // ".nomedia" lands in the numeric group. The length limit admits stems of at
                    // most 16 digits.
                    if (Pattern.compile("[0-9]*").matcher(fileName).matches() && fileName.length() < 17) {
                        numericFiles.add(fileBean);
                    } else {
                        otherFiles.add(fileBean);
                    }
                }
            }
            // Groups with zero or one entry are already in order, so sorting is skipped for them.
            if (directories.size() > 1) {
                Collections.sort(directories, (o1, o2) -> compareFileTimeFirst(descending, o1, o2));
            }
            if (otherFiles.size() > 1) {
                Collections.sort(otherFiles, (o1, o2) -> compareFileTimeDefault(descending, o1, o2));
            }
            if (numericFiles.size() > 1) {
                Collections.sort(numericFiles, (o1, o2) -> compareFileTimeAlt(descending, o1, o2));
            }
            if (zipFiles.size() > 1) {
                Collections.sort(zipFiles, (o1, o2) -> compareFileTimeLast(descending, o1, o2));
            }
            // Clearing is safe at this point because every bean is now held in exactly one of the
            // four group lists.
            fileBeanList.clear();
            fileBeanList.addAll(directories);
            fileBeanList.addAll(zipFiles);
            fileBeanList.addAll(numericFiles);
            fileBeanList.addAll(otherFiles);
            return fileBeanList;
        }

        /**
         * First tries FileNameComparator over the whole list. If that sort throws any exception,
         * the list is split into numeric-stem files and all other entries, and each part is sorted
         * separately. The fallback clears and refills the list, so whatever order the list has
         * when the exception is raised gets replaced.
         */
        public static final List<FileBean> nameSort(List<FileBean> fileBeanList, boolean descending) {
            Intrinsics.checkNotNullParameter(fileBeanList, "fileBeanList");
            try {
                Collections.sort(fileBeanList, new FileNameComparator(descending));
            } catch (Exception unused) {
                List<FileBean> numericNames = new ArrayList<>();
                List<FileBean> otherNames = new ArrayList<>();
                int dotIndex=0;
                String fileName;
                for (FileBean fileBean : fileBeanList) {
                    String filename = fileBean.getFilename();
                    if (fileBean.isDirectory()) {
                        // In this fallback, directories share a group with non-numeric files and
                        // are sorted together with them by compareNameLocalized.
                        otherNames.add(fileBean);
                    } else {
                        // The stem is taken the same way as in defaultSort, and the same edge
                        // cases apply: a trailing dot keeps the whole name, and a leading dot
                        // gives an empty stem.
                        dotIndex = filename.indexOf('.');
                        if (dotIndex > -1 && dotIndex < filename.length() - 1) {
                            fileName = filename.substring(0, dotIndex);
                        } else {
                            fileName = filename;
                        }
                        // Only stems of up to 16 digits qualify, which keeps them well inside the
                        // range of a long, so compareName parses them as numbers. An empty stem
                        // also matches the pattern, but it fails parseLong, so compareName
                        // compares such names as strings.
                        if (Pattern.compile("[0-9]*").matcher(fileName).matches() && fileName.length() < 17) {
                            numericNames.add(fileBean);
                        } else {
                            otherNames.add(fileBean);
                        }
                    }
                }
                // This sort runs inside the catch block, so an exception thrown here, for example
                // by an empty filename, leaves nameSort uncaught.
                Collections.sort(otherNames, (o1, o2) -> compareNameLocalized(descending, o1, o2));
                // Numeric-stem files are sorted by value through compareName.
                Collections.sort(numericNames, (o1, o2) -> compareName(descending, o1, o2));
                fileBeanList.clear();
                // Ascending puts numeric names before the rest, and descending puts them after.
                // The group order therefore follows the same direction as the order within each
                // group.
                if (descending) {
                    fileBeanList.addAll(otherNames);
                    fileBeanList.addAll(numericNames);
                } else {
                    fileBeanList.addAll(numericNames);
                    fileBeanList.addAll(otherNames);
                }
            }
            return fileBeanList;
        }

        /**
         * Splits the list into directories and files. Directories are ordered with
         * sizeSortDirectory and files by byte length with compareSize. Ascending lists directories
         * first, and descending lists files first, so the group order follows the sort direction.
         */
        public static final List<FileBean> sizeSort(Context context, List<FileBean> fileBeanList, boolean descending) {
            // Both the context and the list are checked for null before grouping starts. The
            // context is needed because sizeSortDirectory passes it to FileUtil.getFileNumber.
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(fileBeanList, "fileBeanList");
            List<FileBean> directories = new ArrayList<>();
            List<FileBean> files = new ArrayList();
            for (FileBean fileBean : fileBeanList) {
                if (fileBean.isDirectory()) {
                    directories.add(fileBean);
                } else {
                    files.add(fileBean);
                }
            }
            if (directories.size() > 1) {
                Collections.sort(directories, (o1, o2) -> sizeSortDirectory(context, descending, o1, o2));
            }
            if (files.size() > 1) {
                Collections.sort(files, (o1, o2) -> compareSize(descending, o1, o2));
            }
            fileBeanList.clear();
            if (descending) {
                fileBeanList.addAll(files);
                fileBeanList.addAll(directories);
            } else {
                fileBeanList.addAll(directories);
                fileBeanList.addAll(files);
            }
            return fileBeanList;
        }

        /**
         * Splits the list into directories, zip files and other files. Directories are sorted by
         * name with compareTypeName, and the two file groups by format name. Ascending gives
         * directories, zip files, then others, and descending gives the reverse group order.
         */
        public static final List<FileBean> typeSort(List<FileBean> fileBeanList, boolean descending) {
            Intrinsics.checkNotNullParameter(fileBeanList, "fileBeanList");
            List<FileBean> directories = new ArrayList<>();
            List<FileBean> otherFiles = new ArrayList<>();
            List<FileBean> zipFiles = new ArrayList<>();
            for (FileBean fileBean : fileBeanList) {
                if (fileBean.isDirectory()) {
                    directories.add(fileBean);
                } else if ("zip".equals(FileUtil.Companion.getFileType(fileBean))) {
                    zipFiles.add(fileBean);
                } else {
                    otherFiles.add(fileBean);
                }
            }
            // No size guard is needed here, because Collections.sort leaves empty and single-entry
            // lists unchanged without calling the comparator.
            Collections.sort(directories, (o1, o2) -> compareTypeName(descending, o1, o2));
            Collections.sort(otherFiles, (o1, o2) -> compareFormat(descending, o1, o2));
            Collections.sort(zipFiles, (o1, o2) -> compareFormatAlt(descending, o1, o2));
            fileBeanList.clear();
            // Descending reverses the group order as well as the order within each group. With
            // this, the zip group stays in the middle in both directions.
            if (descending) {
                fileBeanList.addAll(otherFiles);
                fileBeanList.addAll(zipFiles);
                fileBeanList.addAll(directories);
            } else {
                fileBeanList.addAll(directories);
                fileBeanList.addAll(zipFiles);
                fileBeanList.addAll(otherFiles);
            }
            return fileBeanList;
        }

    }
}
