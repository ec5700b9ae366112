/*
 * Groups a layer label with an ArrayList of Lists entries; getList hands back the stored list
 * itself, so edits to it change this item.
 */
package com.zalvaNo.main.app.Model.Courses;

import java.io.Serializable;
import java.util.ArrayList;

public class ExamPrepItem implements Serializable {
    private String layer;
    private ArrayList<Lists> list;

    public String getLayer() {
        return this.layer;
    }

    public ArrayList<Lists> getList() {
        return this.list;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public void setList(ArrayList<Lists> list) {
        this.list = list;
    }
}
