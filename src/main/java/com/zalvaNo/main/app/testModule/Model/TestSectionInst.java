/*
 * Holds a section's rules for the instructions view: name, part, timing, question count, marks per
 * question and negative marks. Each is the raw String from the response, and nothing here parses
 * or validates them. A caller computing a score must convert them and handle null for a missing
 * key.
 */
package com.zalvaNo.main.app.testModule.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TestSectionInst implements Serializable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("section_part")
    private String sectionPart;

    @Expose
    @SerializedName("section_timing")
    private String sectionTiming;

    @Expose
    @SerializedName("total_questions")
    private String totalQuestions;

    @Expose
    @SerializedName("marks_per_question")
    private String marksPerQuestion;

    @Expose
    @SerializedName("negative_marks")
    private String negativeMarks;

    public String getName() {
        return name;
    }

    public String getSectionPart() {
        return sectionPart;
    }

    public String getSectionTiming() {
        return sectionTiming;
    }

    public String getTotalQuestions() {
        return totalQuestions;
    }

    public String getMarksPerQuestion() {
        return marksPerQuestion;
    }

    public String getNegativeMarks() {
        return negativeMarks;
    }
}
