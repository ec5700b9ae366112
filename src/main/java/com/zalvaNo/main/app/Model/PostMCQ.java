/*
 * Keeps one shared PostMCQ, created on the first getInstance call; the class holds no other state.
 */
package com.zalvaNo.main.app.Model;

import java.io.Serializable;

public class PostMCQ implements Serializable {

    private static PostMCQ instance;

    public static PostMCQ getInstance() {
        if (instance == null) {
            instance = new PostMCQ();
        }
        return instance;
    }
}
