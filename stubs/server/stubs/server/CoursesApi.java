// Stand-in for the app's backend, which can't be had: the course catalogue (landing page,
// category lists), a course's details, free enrolment and the user's own courses.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.Store.str;

/**
 * Data in courses.json: categories (CourseCategory fields), courses (Course fields plus cat_id)
 * and enrolments (user_id, course_id, price paid).
 */
public final class CoursesApi {
    private final Store store;

    private CoursesApi(Store store) {
        this.store = store;
    }

    public static void register(Registry r, Store store) {
        CoursesApi a = new CoursesApi(store);
        r.on("api/courses/course/get_landing_page_data", a::landing);
        r.on("api/courses/course/get_all_category_data", a::categoryCourses);
        r.on("api/courses/course/get_single_course_info_raw", a::singleCourse);
        r.on("api/courses/course/free_course_transaction", a::freeTransaction);
        r.on("api/courses/exam/get_basic_data", a::basicData);
        r.on("api/courses/my_courses/get_list_of_my_courses", a::myCourses);
    }

    private JsonArray list(String name) {
        return store.data("courses").getAsJsonObject().getAsJsonArray(name);
    }

    private JsonObject course(String id) {
        for (JsonElement e : list("courses")) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        throw new ApiError("Course not found.");
    }

    private boolean enrolled(String userId, String courseId) {
        for (JsonElement e : list("enrolments")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "user_id").equals(userId) && str(o, "course_id").equals(courseId)) return true;
        }
        return false;
    }

    /** A course as the user sees it: is_purchased "1" only after an enrolment of this user. */
    private JsonObject view(JsonObject c, String userId) {
        JsonObject o = c.deepCopy();
        o.addProperty("is_purchased", enrolled(userId, str(c, "id")) ? "1" : "0");
        return o;
    }

    private JsonArray coursesOf(String catId, String userId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("courses")) if (str(e.getAsJsonObject(), "cat_id").equals(catId)) out.add(view(e.getAsJsonObject(), userId));
        return out;
    }

    /** user_id. data: one entry per category that has courses: category_info, course_list. */
    Reply landing(Request r) {
        String me = str(store.sessionUser(r), "id");
        JsonArray data = new JsonArray();
        for (JsonElement e : list("categories")) {
            JsonArray courses = coursesOf(str(e.getAsJsonObject(), "id"), me);
            if (courses.isEmpty()) continue;
            JsonObject row = new JsonObject();
            row.add("category_info", e.deepCopy());
            row.add("course_list", courses);
            data.add(row);
        }
        if (data.isEmpty()) throw new ApiError("Course not found.");
        return Reply.ok(data);
    }

    /** user_id cat_id. data: course_list of that category. */
    Reply categoryCourses(Request r) {
        String me = str(store.sessionUser(r), "id");
        JsonArray courses = coursesOf(r.require("cat_id"), me);
        if (courses.isEmpty()) throw new ApiError("Course not found.");
        JsonObject data = new JsonObject();
        data.add("course_list", courses);
        return Reply.ok(data);
    }

    /**
     * user_id course_id. data: the course with is_purchased for the signed-in user, instructor_data
     * (students and courses counted now), review_count, reviews and related_course (the others of
     * its category).
     */
    Reply singleCourse(Request r) {
        String me = str(store.sessionUser(r), "id");
        JsonObject c = course(r.require("course_id"));
        JsonObject o = view(c, me);
        JsonObject teacher = new JsonObject();
        for (JsonElement e : list("instructors")) if (str(e.getAsJsonObject(), "id").equals(str(c, "instructor_id"))) teacher = e.getAsJsonObject().deepCopy();
        long courses = 0, students = 0;
        for (JsonElement e : list("courses")) {
            if (!str(e.getAsJsonObject(), "instructor_id").equals(str(c, "instructor_id"))) continue;
            courses++;
            for (JsonElement en : list("enrolments")) if (str(en.getAsJsonObject(), "course_id").equals(str(e.getAsJsonObject(), "id"))) students++;
        }
        teacher.addProperty("courses", String.valueOf(courses));
        teacher.addProperty("students", String.valueOf(students));
        o.add("instructor_data", teacher);
        o.addProperty("review_count", "0");
        o.add("reviews", new JsonArray());
        JsonArray related = new JsonArray();
        for (JsonElement e : coursesOf(str(c, "cat_id"), me)) if (!str(e.getAsJsonObject(), "id").equals(str(c, "id"))) related.add(e);
        o.add("related_course", related);
        return Reply.ok(o);
    }

    /** user_id id (a course id). data: basic (the course's Basic fields), is_purchased, tiles. */
    Reply basicData(Request r) {
        String me = str(store.sessionUser(r), "id");
        JsonObject c = view(course(r.require("id")), me);
        JsonObject basic = new JsonObject();
        for (String f : new String[] {"id", "title", "description", "desc_header_image", "course_attribute", "mrp", "course_sp", "validity"}) basic.addProperty(f, str(c, f));
        JsonObject data = new JsonObject();
        data.add("basic", basic);
        data.addProperty("is_purchased", str(c, "is_purchased"));
        data.add("tiles", new JsonArray());
        return Reply.ok(data);
    }

    /** user_id course_id: enrols the user in a course whose mrp is "0"; a paid course is refused. */
    Reply freeTransaction(Request r) {
        String me = str(store.sessionUser(r, "user_id"), "id");
        JsonObject c = course(r.require("course_id"));
        if (!str(c, "mrp").equals("0")) throw new ApiError("This course is not free");
        if (!enrolled(me, str(c, "id"))) {
            JsonObject en = new JsonObject();
            en.addProperty("user_id", me);
            en.addProperty("course_id", str(c, "id"));
            en.addProperty("price", "0");
            list("enrolments").add(en);
            c.addProperty("learner", String.valueOf(FeedApi.num(str(c, "learner")) + 1));
        }
        return Reply.ok("Course added to my courses", view(c, me));
    }

    /** user_id. data: course_list of the courses the user is enrolled in. */
    Reply myCourses(Request r) {
        String me = str(store.sessionUser(r, "user_id"), "id");
        JsonArray courses = new JsonArray();
        for (JsonElement e : list("courses")) if (enrolled(me, str(e.getAsJsonObject(), "id"))) courses.add(view(e.getAsJsonObject(), me));
        if (courses.isEmpty()) throw new ApiError("Course not found.");
        JsonObject data = new JsonObject();
        data.add("course_list", courses);
        return Reply.ok(data);
    }
}
