/*
 * Serializable part entry holding an id, a name and a Detail. It has no Gson annotations, so Gson
 * maps it by the field names detail, id and part_name exactly as written.
 */
package com.zalvaNo.main.app.testModule.Model;

import java.io.Serializable;

public class Parts implements Serializable {


    /**
     * Null until set or filled from data.
     */
    private Detail detail;
    private String id;
    private String part_name;


    public Detail getDetail() {
        return detail;
    }


    public void setDetail(Detail detail) {
        this.detail = detail;
    }


    public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }


    public String getPart_name() {
        return part_name;
    }


    public void setPart_name(String part_name) {
        this.part_name = part_name;
    }

}
