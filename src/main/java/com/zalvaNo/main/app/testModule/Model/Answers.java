/*
 * Holds one answer record: a list of answer strings plus config, index, on-screen, section and
 * state values, all kept as strings in public fields with matching getters and setters. Nothing is
 * validated, and setAnswers stores the list it is given, so later changes to that list show up
 * here.
 */
package com.zalvaNo.main.app.testModule.Model;

import java.util.ArrayList;

public class Answers {
    public ArrayList<String> answers;

    public String config_id;

    public String index;

    public String on_screen;

    public String section_id;

    public String state;

    /**
     * Declared with the raw ArrayList type, so callers get elements unchecked even though the
     * field holds strings.
     */
    public ArrayList getAnswers() {
        return this.answers;
    }

    public String getConfig_id() {
        return this.config_id;
    }

    public String getIndex() {
        return this.index;
    }

    public String getOn_screen() {
        return this.on_screen;
    }

    public String getSection_id() {
        return this.section_id;
    }

    public String getState() {
        return this.state;
    }

    public void setAnswers(ArrayList answers)
    {
        this.answers = answers;
    }

    public void setConfig_id(String configid)
    {
        this.config_id = configid;
    }

    public void setIndex(String index)
    {
        this.index = index;
    }

    public void setOn_screen(String onscreen)
    {
        this.on_screen = onscreen;
    }

    public void setSection_id(String sectionid)
    {
        this.section_id = sectionid;
    }

    public void setState(String state)
    {
        this.state = state;
    }

}
