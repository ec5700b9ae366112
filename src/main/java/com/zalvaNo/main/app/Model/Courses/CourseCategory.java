/*
 * Describes one course category by id, name, parent key, position and view type, all kept as
 * strings with a plain getter and setter each.
 */
package com.zalvaNo.main.app.Model.Courses;

import java.io.Serializable;

public class CourseCategory implements Serializable {
    private String app_view_type;
    private String id;
    private String name;
    private String parent_fk;
    /**
     * Kept as text, so sorting by it with string comparison puts "10" before "9"; parse it when
     * numeric order is wanted.
     */
    private String position;

    public String getApp_view_type() {
        return this.app_view_type;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getParent_fk() {
        return this.parent_fk;
    }

    public String getPosition() {
        return this.position;
    }

    public void setApp_view_type(String app_view_type) {
        this.app_view_type = app_view_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent_fk(String parent_fk) {
        this.parent_fk = parent_fk;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
