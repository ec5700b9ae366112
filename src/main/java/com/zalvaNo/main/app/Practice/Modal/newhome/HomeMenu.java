/*
 * Holds one home menu entry parsed by Gson: id, name, image, child type, type master ids,
 * menu_for, c_code and an is_new flag. Each is kept as the raw string from its JSON key.
 */
package com.zalvaNo.main.app.Practice.Modal.newhome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeMenu implements Serializable{

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("child_type")
    private String childType;
    /**
     * type_master_ids arrives as a single string and is not split or parsed here.
     */
    @Expose
    @SerializedName("type_master_ids")
    private String typeMasterIds;
    @Expose
    @SerializedName("menu_for")
    private String menuFor;
    @Expose
    @SerializedName("c_code")
    private String cCode;
    /**
     * is_new is a string rather than a boolean, so callers compare its text; null means the key
     * was absent.
     */
    @Expose
    @SerializedName("is_new")
    private String is_new;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getChildType() {
        return childType;
    }

    public String getTypeMasterIds() {
        return typeMasterIds;
    }

    public String getMenuFor() {
        return menuFor;
    }

    /**
     * getcCode and setcCode follow the field name cCode. Gson binds the field by the c_code key,
     * so renaming these methods does not affect parsing.
     */
    public String getcCode() {
        return cCode;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public void setTypeMasterIds(String typeMasterIds) {
        this.typeMasterIds = typeMasterIds;
    }

    public void setMenuFor(String menuFor) {
        this.menuFor = menuFor;
    }

    public void setcCode(String cCode) {
        this.cCode = cCode;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }
}
