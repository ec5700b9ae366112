/*
 * Plain holder for a test entry with an id, text, count and mainID, all set through the
 * constructor; it has no Gson annotations and does not implement Serializable.
 */
package com.zalvaNo.main.app.Practice.Modal;

public class TestList {

    private String id;
    private String text;
    /**
     * The count is kept as text, so arithmetic needs a parse, and Integer.parseInt throws on null
     * or non-numeric values.
     */
    private String count;
    private String mainID;

    public TestList(String id, String text, String count, String mainID) {
        this.id = id;
        this.text = text;
        this.count = count;
        this.mainID = mainID;
    }

    public String getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getMainID() {
        return mainID;
    }

    public String getText() {
        return text;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMainID(String mainID) {
        this.mainID = mainID;
    }

    public void setText(String text) {
        this.text = text;
    }
}
