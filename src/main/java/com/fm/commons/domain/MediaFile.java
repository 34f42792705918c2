package com.fm.commons.domain;

/**
 * A MediaStore row: its id and file path.
 */
public class MediaFile {
    public int id;
    public String path;

    public MediaFile(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
