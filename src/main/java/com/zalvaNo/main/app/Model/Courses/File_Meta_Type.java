/*
 * Collects Curriculam.File_meta entries under one file type string, creating the list on the first
 * add.
 */
package com.zalvaNo.main.app.Model.Courses;

import java.io.Serializable;
import java.util.ArrayList;

public class File_Meta_Type implements Serializable {
    public ArrayList<Curriculam.File_meta> fileMetaArrayList;
    public String filetype;

    /**
     * Makes a fresh list when the current one is null or empty, so an empty list passed to
     * setFileMetaArrayList is replaced rather than appended to, and its holder never sees the
     * entry; a non-empty list grows in place.
     */
    public void addFileMetaType(Curriculam.File_meta file_meta) {
        ArrayList<Curriculam.File_meta> arrayList = this.fileMetaArrayList;
        if (arrayList == null || arrayList.size() <= 0) {
            arrayList = new ArrayList<>();
            this.fileMetaArrayList = arrayList;
        } else {
            arrayList = this.fileMetaArrayList;
        }
        arrayList.add(file_meta);
    }

    public ArrayList<Curriculam.File_meta> getFileMetaArrayList() {
        return this.fileMetaArrayList;
    }

    public String getFiletype() {
        return this.filetype;
    }

    public void setFileMetaArrayList(ArrayList<Curriculam.File_meta> fileMetaArrayList) {
        this.fileMetaArrayList = fileMetaArrayList;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }
}
