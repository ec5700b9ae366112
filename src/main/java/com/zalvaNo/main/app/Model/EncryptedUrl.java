/*
 * Serializable holder for a name, url and size, all strings. The name is read and written through
 * getTitle and setTitle.
 */
package com.zalvaNo.main.app.Model;

import java.io.Serializable;

public class EncryptedUrl implements Serializable {
    /**
     * Backs getTitle and setTitle, and a field-based mapper would still use the key name for it.
     */
    private String name;

    private String url;

    private String size;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTitle() {
        return name;
    }

    public void setTitle(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
