/*
 * Gson mapping of a test's instruction payload: the basic test details under "test_basic" and the
 * list of sections under "test_sections".
 */
package com.zalvaNo.main.app.testModule.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InstructionData implements Serializable {

    @Expose
    @SerializedName("test_basic")
    private TestBasicInst testBasic;
    @Expose
    @SerializedName("test_sections")
    private List<TestSectionInst> testSections = null;

    public TestBasicInst getTestBasic() {
        return testBasic;
    }

    public void setTestBasic(TestBasicInst testBasic) {
        this.testBasic = testBasic;
    }

    public List<TestSectionInst> getTestSections() {
        return testSections;
    }

    public void setTestSections(List<TestSectionInst> testSections) {
        this.testSections = testSections;
    }

}
