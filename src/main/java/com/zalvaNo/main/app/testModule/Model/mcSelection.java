/*
 * Plain serializable state for one drawn match: the position it starts from, the position it
 * points to, a colour code and a selected flag, all set through the constructor. Only the position
 * has a setter.
 */
package com.zalvaNo.main.app.testModule.Model;

import java.io.Serializable;

/**
 * One drawn match in a match-the-following question.
 */
public class mcSelection implements Serializable {

    private int position;

    private int targetPosition;

    private int circlecolor_code;

    private boolean select;

    public mcSelection(int position, int targetPosition, int circlecolor_code, boolean select) {
        this.position = position;
        this.targetPosition = targetPosition;
        this.circlecolor_code = circlecolor_code;
        this.select = select;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCirclecolor_code() {
        return circlecolor_code;
    }

    /**
     * Reads the same circle colour field as getCirclecolor_code; no separate background value is
     * kept.
     */
    public int getBgcolor_code() {
        return circlecolor_code;
    }

    public boolean isSelect() {
        return select;
    }
}
