/*
 * Holds a course's five content sections (description, curriculum, FAQ, advantages and instructor
 * info), each filled by Gson from the JSON key named in its annotation. @Expose keeps every field
 * included when Gson is set to require that annotation. Being Serializable lets the object travel
 * in Intent extras, provided the section types can be serialized too.
 */
package app.courses.adapter;

import com.zalvaNo.main.app.Practice.Modal.Advantage;
import com.zalvaNo.main.app.Practice.Modal.Curriculum;
import com.zalvaNo.main.app.Practice.Modal.Description;
import com.zalvaNo.main.app.Practice.Modal.Faq;
import com.zalvaNo.main.app.Practice.Modal.InstructorInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseContent implements Serializable {

    @SerializedName("description")
    @Expose
    private Description description;

    @SerializedName("curriculum")
    @Expose
    private Curriculum curriculum;

    @SerializedName("faq")
    @Expose
    private Faq faq;

    @SerializedName("advantage")
    @Expose
    private Advantage advantage;

    /**
     * The JSON key instructor_info is mapped onto the camel-case field, so a renamed field must
     * keep this annotation.
     */
    @SerializedName("instructor_info")
    @Expose
    private InstructorInfo instructorInfo;

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Curriculum getCurriculum() {
        return curriculum;
    }

    public void setCurriculum(Curriculum curriculum) {
        this.curriculum = curriculum;
    }

    public Faq getFaq() {
        return faq;
    }

    public void setFaq(Faq faq) {
        this.faq = faq;
    }

    public Advantage getAdvantage() {
        return advantage;
    }

    public void setAdvantage(Advantage advantage) {
        this.advantage = advantage;
    }

    public InstructorInfo getInstructorInfo() {
        return instructorInfo;
    }

    public void setInstructorInfo(InstructorInfo instructorInfo) {
        this.instructorInfo = instructorInfo;
    }
}
