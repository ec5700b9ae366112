package com.zalvaNo.main.app.testModule.Model;

import java.io.Serializable;

/**
 * A match-the-following option: its letter and its text. Fields are read directly.
 */
public class Social implements Serializable {

    public String option;
    public String name;
    /**
     * Index of the option in the question.
     */
    public int index;

    /**
     * Stores the values exactly as given, with no checks. Null texts stay null.
     */
    public Social(String option, String name, int index) {
        this.option = option;
        this.name = name;
        this.index = index;
    }
}
