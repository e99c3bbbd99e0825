/*
 * Data holder for one entry in a file list: path, name, directory and check flags, a position, a
 * folderNumber and the DocumentFile behind it. It has only getters and setters, with no checks, so
 * nothing keeps path, name and documentFile in step. Whoever fills the bean must set them
 * together.
 */
package com.fentevex.zipmaster.bean;

import androidx.documentfile.provider.DocumentFile;

public final class FileBean {

    private String filePath = "";

    /**
     * FileNameComparator.getChars reads the first character of this name, so a bean left with the
     * empty default throws there when sorted.
     */
    private String filename = "";
    private boolean isDirectory;
    private boolean isCheck;
    private int position;
    private int folderNumber;

    /** 对应的DocumentFile对象 */
    private DocumentFile documentFile;

    public final String getFilePath() {
        return filePath;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final String getFilename() {
        return filename;
    }

    public final void setFilename(String filename) {
        this.filename = filename;
    }

    public final boolean isDirectory() {
        return isDirectory;
    }

    public final void setDirectory(boolean isDirectory) {
        this.isDirectory = isDirectory;
    }

    public final boolean isCheck() {
        return isCheck;
    }

    public final void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final int getFolderNumber() {
        return folderNumber;
    }

    public final void setFolderNumber(int folderNumber) {
        this.folderNumber = folderNumber;
    }

    public final DocumentFile getDocumentFile() {
        return documentFile;
    }

    public final void setDocumentFile(DocumentFile documentFile) {
        this.documentFile = documentFile;
    }
}
