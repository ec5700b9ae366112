/*
 * A Gson data holder for a response that carries two untyped lists, read from the "study_doc" and
 * "graph_data" keys. Both fields start null and stay null when the JSON lacks their key. @Expose
 * keeps them when Gson is set to handle only exposed fields.
 */
package app.course.singlestudy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StudyDocData {


    @Expose
    @SerializedName("study_doc")
    private ArrayList<?> studyDoc = null;

    @Expose
    @SerializedName("graph_data")
    private ArrayList<?> graphData = null;

    public ArrayList<?> getGraphData() {
        return graphData;
    }

    public ArrayList<?> getStudyDoc() {
        return studyDoc;
    }

    public void setGraphData(ArrayList<?> graphData) {
        this.graphData = graphData;
    }

    public void setStudyDoc(ArrayList<?> studyDoc) {
        this.studyDoc = studyDoc;
    }
}
