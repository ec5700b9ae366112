/*
 * Holds one selectable list item: an id, display text, a second name, color, image and visibility
 * value, plus an is_selected flag. The class is Serializable, so instances can be put into an
 * Intent or Bundle as a serializable extra.
 */
package com.zalvaNo.main.app.Response.Registration;

import java.io.Serializable;

public class StreamResponse implements Serializable {

    private String color;

    private String image;

    private String name_2;

    private String text;

    /**
     * Public and false by default, so callers can flip it directly or through
     * isIs_selected/setIs_selected; both routes change the same field.
     */
    public boolean is_selected = false;

    private String id,visibilty;

    /**
     * With the no-argument constructor every String field starts null until its setter runs.
     */
    public StreamResponse(){}

    /**
     * Sets only id and text; color, image, name_2 and visibilty stay null.
     */
    public StreamResponse(String id,String text){
        this.id = id;
        this.text =text;
    }

    public String getColor() {
        return color;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName_2() {
        return name_2;
    }

    public String getText() {
        return text;
    }

    /**
     * getText_name and setText_name read and write the same text field as getText and setText, so
     * the two pairs are interchangeable.
     */
    public String getText_name() {
        return text;
    }

    public String getVisibilty() {
        return visibilty;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public void setName_2(String name_2) {
        this.name_2 = name_2;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setText_name(String text) {
        this.text = text;
    }

    public void setVisibilty(String visibilty) {
        this.visibilty = visibilty;
    }
}
