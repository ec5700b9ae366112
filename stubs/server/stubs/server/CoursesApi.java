// Stand-in for the app's backend, which can't be had: the course catalogue (landing page,
// category lists), a course's details, free enrolment and the user's own courses.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.Store.str;

/**
 * Data in courses.json: categories (CourseCategory fields), courses (Course fields plus cat_id,
 * main_cat, faqs, tiles), enrolments (user_id, course_id, price paid), reviews (course_id,
 * user_id, rating, text), coupons (code, course_id or "" for any, flat or percent), states (with
 * cities) and transactions (started payments); coins are the reward ledger of account.json (AccountApi).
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
        r.on("api/courses/course/search_course", a::search);
        r.on("api/courses/course/get_faq", a::faq);
        r.on("api/courses/course/get_live_courses", a::live);
        r.on("api/courses/test_series/get_user_given_test_series", a::givenTests);
        for (String field : new String[] {"course_id", "instructor_id"}) {
            String base = field.equals("course_id") ? "api/courses/course_rating_reviews/" : "api/courses/course_instructor_reviews/";
            String of = field.equals("course_id") ? "course" : "instructor";
            r.on(base + "get_list_of_reviews", q -> a.reviews(q, field));
            r.on(base + "add_review_to_" + of, q -> a.addReview(q, field));
            r.on(base + "edit_review_to_" + of, q -> a.editReview(q, field));
            r.on(base + "delete_review_from_" + of, q -> a.deleteReview(q, field));
        }
        r.on("api/payment/apply_coupon", a::applyCoupon);
        r.on("api/fanwall/master_hit/get_states", a::states);
        r.on("api/fanwall/master_hit/get_cities", a::cities);
        r.on("api/payment/initialize_transaction", a::initTransaction);
        r.on("api/payment/complete_transaction", a::completeTransaction);
        r.on("api/courses/exam/get_master_data", a::masterData);
        r.on("api/courses/course/get_all_file_info", a::curriculum);
        r.on("api/courses/instructor/get_instructor_profile", a::instructor);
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

    /** A course as the user sees it: is_purchased "1" only after an enrolment of this user; rating from its reviews. */
    private JsonObject view(JsonObject c, String userId) {
        JsonObject o = c.deepCopy();
        o.addProperty("is_purchased", enrolled(userId, str(c, "id")) ? "1" : "0");
        o.addProperty("rating", rating(store, "course_id", str(c, "id")));
        return o;
    }

    /**
     * A course's (field course_id) or an instructor's (instructor_id) rating wherever one is
     * answered: the mean of its reviews, one decimal; "0.0" without any.
     */
    static String rating(Store store, String field, String id) {
        double sum = 0;
        int count = 0;
        for (JsonElement e : store.data("courses").getAsJsonObject().getAsJsonArray("reviews")) {
            if (!str(e.getAsJsonObject(), field).equals(id)) continue;
            count++;
            sum += Double.parseDouble(str(e.getAsJsonObject(), "rating"));
        }
        return String.valueOf(count > 0 ? Math.round(sum / count * 10) / 10.0 : 0.0);
    }

    private JsonArray coursesOf(String catId, String userId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("courses")) if (str(e.getAsJsonObject(), "cat_id").equals(catId)) out.add(view(e.getAsJsonObject(), userId));
        return out;
    }

    /**
     * user_id. data: one entry per category that has courses: category_info, course_list. With
     * main_cat (the home shell's form): "-1" one entry per main category (main_cat_id, courses),
     * "0" the free courses, else that main category's courses.
     */
    Reply landing(Request r) {
        String me = str(store.sessionUser(r), "id");
        JsonArray data = new JsonArray();
        String main = r.param("main_cat").trim();
        if (!main.isEmpty()) {
            java.util.Map<String, JsonArray> byMain = new java.util.LinkedHashMap<>();
            for (JsonElement e : list("courses")) {
                JsonObject c = e.getAsJsonObject();
                String key = main.equals("0") ? (str(c, "mrp").equals("0") ? "0" : null) : str(c, "main_cat");
                if (key != null && (main.equals("-1") || main.equals(key))) byMain.computeIfAbsent(key, k -> new JsonArray()).add(view(c, me));
            }
            for (java.util.Map.Entry<String, JsonArray> en : byMain.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("main_cat_id", en.getKey());
                row.add("courses", en.getValue());
                data.add(row);
            }
            if (data.isEmpty()) throw new ApiError("Course not found.");
            return Reply.ok(data);
        }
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

    /**
     * user_id cat_id. data: course_list of that category. With sub_cat and course_type instead (the
     * study tab's form): data: the courses of that type (master.json type_courses) in the
     * sub-categories named in sub_cat or of the main categories named there (comma list).
     */
    Reply categoryCourses(Request r) {
        String me = str(store.sessionUser(r), "id");
        if (r.has("course_type")) return typeCourses(r.param("sub_cat"), r.param("course_type"), me);
        JsonArray courses = coursesOf(r.require("cat_id"), me);
        if (courses.isEmpty()) throw new ApiError("Course not found.");
        JsonObject data = new JsonObject();
        data.add("course_list", courses);
        return Reply.ok(data);
    }

    private Reply typeCourses(String subCat, String type, String me) {
        java.util.List<String> cats = java.util.Arrays.asList(subCat.split(","));
        java.util.Set<String> subs = new java.util.HashSet<>();
        for (JsonElement e : store.data("categories").getAsJsonObject().getAsJsonArray("main_sub_category")) {
            JsonObject s = e.getAsJsonObject();
            if (cats.contains(str(s, "id")) || cats.contains(str(s, "parent_id"))) subs.add(str(s, "id"));
        }
        JsonArray out = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonElement e : store.data("master").getAsJsonObject().getAsJsonArray("type_courses")) {
            JsonObject tc = e.getAsJsonObject();
            if (str(tc, "course_type").equals(type) && subs.contains(str(tc, "sub_cat")) && seen.add(str(tc, "course_id"))) out.add(view(course(str(tc, "course_id")), me));
        }
        if (out.isEmpty()) throw new ApiError("Course not found.");
        return Reply.ok(out);
    }

    /**
     * user_id course_id. data: the course with is_purchased for the signed-in user, instructor_data
     * (students, courses and rating counted now), review_count, reviews and related_course (the others of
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
        teacher.addProperty("rating", rating(store, "instructor_id", str(c, "instructor_id")));
        o.add("instructor_data", teacher);
        JsonArray others = new JsonArray();
        int count = 0;
        for (JsonElement e : list("reviews")) {
            JsonObject rv = e.getAsJsonObject();
            if (!str(rv, "course_id").equals(str(c, "id"))) continue;
            count++;
            if (str(rv, "user_id").equals(me)) o.add("review", reviewView(rv));
            else others.add(reviewView(rv));
        }
        o.addProperty("review_count", String.valueOf(count));
        o.add("reviews", others);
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
        basic.addProperty("remaining_offer_time", "0");
        data.addProperty("is_purchased", str(c, "is_purchased"));
        data.add("tiles", c.has("tiles") ? c.get("tiles") : new JsonArray());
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

    /** user_id search_content last_course_id: up to 10 courses whose title or description holds the text, by id after last_course_id. */
    Reply search(Request r) {
        String me = str(store.sessionUser(r), "id");
        String text = Store.lower(r.param("search_content"));
        long after = FeedApi.num(r.param("last_course_id"));
        JsonArray out = new JsonArray();
        for (JsonElement e : list("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (out.size() == 10 || FeedApi.num(str(c, "id")) <= after) continue;
            if (Store.lower(str(c, "title")).contains(text) || Store.lower(str(c, "description")).contains(text)) out.add(view(c, me));
        }
        if (out.isEmpty()) throw new ApiError("Course not found.");
        return Reply.ok(out);
    }

    /** user_id course_id. data: the course's FAQs (question, description). */
    Reply faq(Request r) {
        store.sessionUser(r);
        JsonArray faqs = course(r.require("course_id")).getAsJsonArray("faqs");
        if (faqs == null || faqs.isEmpty()) throw new ApiError("No FAQ found.");
        return Reply.ok(faqs.deepCopy());
    }

    /** user_id. data: the courses with is_live "1". */
    Reply live(Request r) {
        String me = str(store.sessionUser(r), "id");
        JsonArray out = new JsonArray();
        for (JsonElement e : list("courses")) if (str(e.getAsJsonObject(), "is_live").equals("1")) out.add(view(e.getAsJsonObject(), me));
        if (out.isEmpty()) throw new ApiError("No live course found.");
        return Reply.ok(out);
    }

    /** user_id. data: the tests (id, test_series_name) the user has submitted, from tests.json's attempts. */
    Reply givenTests(Request r) {
        String me = str(store.sessionUser(r), "id");
        JsonObject tests = store.data("tests").getAsJsonObject();
        JsonArray out = new JsonArray();
        for (JsonElement t : tests.getAsJsonArray("tests")) {
            for (JsonElement a : tests.getAsJsonArray("attempts")) {
                JsonObject at = a.getAsJsonObject();
                if (!str(at, "user_id").equals(me) || !str(at, "state").equals("1") || !str(at, "test_id").equals(str(t.getAsJsonObject(), "id"))) continue;
                JsonObject row = new JsonObject();
                row.addProperty("id", str(t.getAsJsonObject(), "id"));
                row.addProperty("test_series_name", str(t.getAsJsonObject(), "test_series_name"));
                out.add(row);
                break;
            }
        }
        if (out.isEmpty()) throw new ApiError("You have not given any test yet.");
        return Reply.ok(out);
    }

    /** A stored review as the app reads it: id, name (the reviewer's), rating, text, creation_time. */
    private JsonObject reviewView(JsonObject rv) {
        JsonObject o = rv.deepCopy();
        o.addProperty("name", str(store.userById(str(rv, "user_id")), "name"));
        return o;
    }

    /** The user's own review of a course or an instructor (field course_id or instructor_id). */
    private JsonObject ownReview(String userId, String field, String id) {
        for (JsonElement e : list("reviews")) {
            JsonObject rv = e.getAsJsonObject();
            if (str(rv, "user_id").equals(userId) && str(rv, field).equals(id)) return rv;
        }
        return null;
    }

    /** The reviewed course or instructor's id; refused when unknown. */
    private String reviewed(Request r, String field) {
        if (field.equals("course_id")) return str(course(r.require(field)), "id");
        for (JsonElement e : list("instructors")) if (str(e.getAsJsonObject(), "id").equals(r.require(field))) return r.param(field);
        throw new ApiError("Instructor not found.");
    }

    /** Whether the user learns the course, or one of the instructor's courses. */
    private boolean learner(String userId, String field, String id) {
        if (field.equals("course_id")) return enrolled(userId, id);
        for (JsonElement e : list("courses")) if (str(e.getAsJsonObject(), "instructor_id").equals(id) && enrolled(userId, str(e.getAsJsonObject(), "id"))) return true;
        return false;
    }

    /** The rating sent, 1 to 5; a review without stars is refused. */
    private static String stars(Request r) {
        double v;
        try {
            v = Double.parseDouble(r.param("rating"));
        } catch (NumberFormatException e) {
            v = 0;
        }
        if (v < 1 || v > 5) throw new ApiError("Please choose rating");
        return String.valueOf(v);
    }

    /** user_id course_id (or instructor_id) last_review_id: up to 10 reviews, newest first, older than last_review_id ("0" first). */
    Reply reviews(Request r, String field) {
        store.sessionUser(r);
        String id = reviewed(r, field);
        long before = FeedApi.num(r.param("last_review_id"));
        JsonArray out = new JsonArray();
        JsonArray all = list("reviews");
        for (int i = all.size() - 1; i >= 0 && out.size() < 10; i--) {
            JsonObject rv = all.get(i).getAsJsonObject();
            if (str(rv, field).equals(id) && (before <= 0 || FeedApi.num(str(rv, "id")) < before)) out.add(reviewView(rv));
        }
        if (out.isEmpty()) throw new ApiError("No reviews yet.");
        return Reply.ok(out);
    }

    /** user_id course_id (or instructor_id) rating text: one review per learner. */
    Reply addReview(Request r, String field) {
        String me = str(store.sessionUser(r), "id");
        String id = reviewed(r, field);
        String rating = stars(r);
        if (!learner(me, field, id)) throw new ApiError("Only learners can review");
        if (ownReview(me, field, id) != null) throw new ApiError("You have already given a review");
        long last = 0;
        for (JsonElement e : list("reviews")) last = Math.max(last, FeedApi.num(str(e.getAsJsonObject(), "id")));
        JsonObject rv = new JsonObject();
        rv.addProperty("id", String.valueOf(last + 1));
        rv.addProperty(field, id);
        rv.addProperty("user_id", me);
        rv.addProperty("rating", rating);
        rv.addProperty("text", r.param("text"));
        rv.addProperty("creation_time", String.valueOf(System.currentTimeMillis()));
        list("reviews").add(rv);
        return Reply.ok("Review added", reviewView(rv));
    }

    /** user_id course_id (or instructor_id) rating text: changes the user's own review. */
    Reply editReview(Request r, String field) {
        String me = str(store.sessionUser(r), "id");
        JsonObject rv = ownReview(me, field, r.require(field));
        if (rv == null) throw new ApiError("You have not given a review");
        rv.addProperty("rating", stars(r));
        rv.addProperty("text", r.param("text"));
        return Reply.ok("Review updated", reviewView(rv));
    }

    /** user_id course_id (or instructor_id): removes the user's own review. */
    Reply deleteReview(Request r, String field) {
        String me = str(store.sessionUser(r), "id");
        JsonObject rv = ownReview(me, field, r.require(field));
        if (rv == null) throw new ApiError("You have not given a review");
        list("reviews").remove(rv);
        return Reply.ok("Review deleted", new JsonObject());
    }

    /**
     * user_id course_id coupon_code. data: coupon_type ("1" flat rupees, "2" percent) and
     * coupon_value. A code that is unknown, made for another course or already used by the user
     * in a payment is refused. The code is kept as applied for the user's payment of the course.
     */
    Reply applyCoupon(Request r) {
        String me = str(store.sessionUser(r), "id");
        JsonObject c = course(r.require("course_id"));
        String code = r.require("coupon_code").trim();
        for (JsonElement e : list("coupons")) {
            JsonObject cp = e.getAsJsonObject();
            if (!str(cp, "code").equalsIgnoreCase(code)) continue;
            if (!str(cp, "course_id").isEmpty() && !str(cp, "course_id").equals(str(c, "id"))) break;
            if (cp.has("used_by") && cp.getAsJsonArray("used_by").contains(new com.google.gson.JsonPrimitive(me))) throw new ApiError("You have already used this coupon");
            JsonArray applied = list("applied_coupons");
            for (int i = applied.size() - 1; i >= 0; i--) if (str(applied.get(i).getAsJsonObject(), "user_id").equals(me) && str(applied.get(i).getAsJsonObject(), "course_id").equals(str(c, "id"))) applied.remove(i);
            JsonObject use = new JsonObject();
            use.addProperty("user_id", me);
            use.addProperty("course_id", str(c, "id"));
            use.addProperty("code", str(cp, "code"));
            applied.add(use);
            boolean flat = !str(cp, "flat").equals("0");
            JsonObject data = new JsonObject();
            data.addProperty("coupon_type", flat ? "1" : "2");
            data.addProperty("coupon_value", flat ? str(cp, "flat") : str(cp, "percent"));
            return Reply.ok("Coupon applied", data);
        }
        throw new ApiError("Invalid coupon code");
    }

    /** data: the states (id, name). */
    Reply states(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("states")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.remove("cities");
            out.add(s);
        }
        return Reply.ok(out);
    }

    /** state_id. data: the state's cities (id, name). */
    Reply cities(Request r) {
        for (JsonElement e : list("states")) if (str(e.getAsJsonObject(), "id").equals(r.require("state_id"))) return Reply.ok(e.getAsJsonObject().get("cities").deepCopy());
        throw new ApiError("No city found.");
    }

    /** user_id course_id course_price [points_used state city]: starts a payment (with the coupon the user applied); data: pre_transaction_id. */
    Reply initTransaction(Request r) {
        String me = str(store.sessionUser(r), "id");
        JsonObject c = course(r.require("course_id"));
        if (enrolled(me, str(c, "id"))) throw new ApiError("You have already purchased this course");
        JsonArray txs = list("transactions");
        JsonObject tx = new JsonObject();
        tx.addProperty("id", "TXN" + (txs.size() + 1));
        tx.addProperty("user_id", me);
        tx.addProperty("course_id", str(c, "id"));
        tx.addProperty("price", r.require("course_price"));
        tx.addProperty("state", "pending");
        for (JsonElement e : list("applied_coupons")) if (str(e.getAsJsonObject(), "user_id").equals(me) && str(e.getAsJsonObject(), "course_id").equals(str(c, "id"))) tx.addProperty("coupon", str(e.getAsJsonObject(), "code"));
        tx.addProperty("points_used", r.param("points_used"));
        txs.add(tx);
        JsonObject data = new JsonObject();
        data.addProperty("pre_transaction_id", str(tx, "id"));
        return Reply.ok(data);
    }

    /**
     * user_id course_id pre_transaction_id post_transaction_id (the billing's payment id, which the
     * billing stand-in must have taken as paid, else refused): the user's pending payment for the
     * course becomes paid, its coupon used, the coins it redeemed taken from the user's rewards,
     * and the user enrolled.
     */
    Reply completeTransaction(Request r) {
        String me = str(store.sessionUser(r), "id");
        String paymentId = r.param("post_transaction_id");
        for (JsonElement e : list("transactions")) {
            JsonObject tx = e.getAsJsonObject();
            if (!str(tx, "id").equals(r.param("pre_transaction_id")) || !str(tx, "user_id").equals(me) || !str(tx, "course_id").equals(r.param("course_id")) || !str(tx, "state").equals("pending")) continue;
            if (!com.razorpay.Checkout.takePaid(paymentId) && !com.paytm.pgsdk.PaytmPGService.takePaid(paymentId)) throw new ApiError("Payment not received");
            tx.addProperty("state", "paid");
            tx.addProperty("payment_id", paymentId);
            double used = str(tx, "points_used").isEmpty() ? 0 : Double.parseDouble(str(tx, "points_used"));
            if (used > 0) AccountApi.addRewardTransaction(store, me, "Coins used on a course", -Math.round(used));
            for (JsonElement ce : list("coupons")) {
                JsonObject cp = ce.getAsJsonObject();
                if (!str(cp, "code").equals(str(tx, "coupon"))) continue;
                if (!cp.has("used_by")) cp.add("used_by", new JsonArray());
                cp.getAsJsonArray("used_by").add(me);
            }
            JsonObject en = new JsonObject();
            en.addProperty("user_id", me);
            en.addProperty("course_id", str(tx, "course_id"));
            en.addProperty("price", str(tx, "price"));
            list("enrolments").add(en);
            return Reply.ok("Payment successful, course added to my courses", view(course(str(tx, "course_id")), me));
        }
        throw new ApiError("No pending payment found");
    }

    /**
     * user_id id (a course) layer tile_id, and for layer 3 topic_id (videos, PDFs, concepts) or
     * sub_id (tests, practice): a subject of the tile. Layer
     * 1 or 2: layer, list (the tile's subjects: id, title, total with the tile's item count).
     * Layer 3: list (the subject's items with their is_locked, every subject's with none; with file_id, that item alone, as a
     * 90002 notification asks; a test tile's rows as testRow fills them; a signed video, one with a key_id, as VideoApi answers it).
     */
    Reply masterData(Request r) {
        String me = str(store.sessionUser(r), "id");
        JsonObject c = course(r.require("id"));
        String tile = r.param("tile_id");
        String subject = r.param("topic_id").isEmpty() ? r.param("sub_id") : r.param("topic_id");
        JsonArray out = new JsonArray();
        JsonArray content = c.has("content") ? c.getAsJsonArray("content") : new JsonArray();
        for (JsonElement e : content) {
            JsonObject s = e.getAsJsonObject();
            if (!str(s, "tile_id").equals(tile)) continue;
            if (r.param("layer").equals("3")) {
                if (subject.isEmpty() || str(s, "id").equals(subject)) for (JsonElement it : s.getAsJsonArray("items")) if (r.param("file_id").isEmpty() || str(it.getAsJsonObject(), "id").equals(r.param("file_id"))) out.add(r.param("type").equals("test") ? testRow(it.getAsJsonObject(), me) : it.getAsJsonObject().has("key_id") ? VideoApi.view(store, it.getAsJsonObject(), me) : it.deepCopy());
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", str(s, "id"));
            row.addProperty("title", str(s, "title"));
            row.addProperty("main_id", str(s, "id"));
            JsonObject total = new JsonObject();
            total.addProperty("id", tile);
            for (JsonElement te : c.getAsJsonArray("tiles")) if (str(te.getAsJsonObject(), "id").equals(tile)) total.addProperty("text", str(te.getAsJsonObject(), "tile_name"));
            total.addProperty("count", String.valueOf(s.getAsJsonArray("items").size()));
            JsonArray totals = new JsonArray();
            totals.add(total);
            row.add("total", totals);
            out.add(row);
        }
        if (out.isEmpty()) throw new ApiError("No content found.");
        JsonObject data = new JsonObject();
        data.addProperty("layer", r.param("layer"));
        data.add("list", out);
        return Reply.ok(data);
    }

    /**
     * A test tile's row (id, is_locked in courses.json): the test's name, languages, time and
     * question count from tests.json, the user's state (1 submitted, 0 saved, "" new) and the
     * submitted attempts of all users.
     */
    private JsonObject testRow(JsonObject item, String me) {
        JsonObject tests = store.data("tests").getAsJsonObject();
        JsonObject o = item.deepCopy();
        for (JsonElement e : tests.getAsJsonArray("tests")) {
            JsonObject t = e.getAsJsonObject();
            if (!str(t, "id").equals(str(item, "id"))) continue;
            for (String f : new String[]{"test_series_name", "lang_id", "time_in_mins"}) o.addProperty(f, str(t, f));
            o.addProperty("total_questions", String.valueOf(t.getAsJsonArray("questions").size()));
        }
        int attempts = 0;
        for (JsonElement e : tests.getAsJsonArray("attempts")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "test_id").equals(str(item, "id")) && str(a, "state").equals("1")) attempts++;
        }
        o.addProperty("state", testState(me, str(item, "id")));
        o.addProperty("total_attempt", String.valueOf(attempts));
        return o;
    }

    /**
     * user_id course_id. data: the course's curriculum sections (title, topic_id, file_meta with tag
     * "1" for a file locked until bought); a test file (link: its test id) carries in
     * is_user_attemp the test id once the user submitted it, else ""; a video file the token of
     * the video its link plays.
     */
    Reply curriculum(Request r) {
        String me = str(store.sessionUser(r), "id");
        JsonObject c = course(r.require("course_id"));
        if (!c.has("curriculum")) throw new ApiError("No curriculum found.");
        JsonArray out = c.getAsJsonArray("curriculum").deepCopy();
        for (JsonElement s : out) {
            for (JsonElement f : s.getAsJsonObject().getAsJsonArray("file_meta")) {
                JsonObject m = f.getAsJsonObject();
                if (str(m, "file").equals("test")) m.addProperty("is_user_attemp", testState(me, str(m, "link")).equals("1") ? str(m, "link") : "");
                if (str(m, "file").equals("video")) m.addProperty("token", VideoApi.tokenFor(store, str(m, "link")));
            }
        }
        return Reply.ok(out);
    }

    /** The user's state in a test of tests.json: "1" once submitted, "0" saved, "" not started. */
    private String testState(String me, String testId) {
        String state = "";
        for (JsonElement e : store.data("tests").getAsJsonObject().getAsJsonArray("attempts")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "user_id").equals(me) && str(a, "test_id").equals(testId) && !state.equals("1")) state = str(a, "state");
        }
        return state;
    }

    /**
     * user_id instructor_id. data: the instructor with students, courses, course_list and rating
     * counted now, user_given_review (the user's own), reviews (the others') and review (their count).
     */
    Reply instructor(Request r) {
        String me = str(store.sessionUser(r), "id");
        JsonObject t = null;
        for (JsonElement e : list("instructors")) if (str(e.getAsJsonObject(), "id").equals(r.require("instructor_id"))) t = e.getAsJsonObject().deepCopy();
        if (t == null) throw new ApiError("Instructor not found.");
        JsonArray courses = new JsonArray();
        long students = 0;
        for (JsonElement e : list("courses")) {
            if (!str(e.getAsJsonObject(), "instructor_id").equals(str(t, "id"))) continue;
            courses.add(view(e.getAsJsonObject(), me));
            for (JsonElement en : list("enrolments")) if (str(en.getAsJsonObject(), "course_id").equals(str(e.getAsJsonObject(), "id"))) students++;
        }
        t.add("course_list", courses);
        t.addProperty("courses", String.valueOf(courses.size()));
        t.addProperty("students", String.valueOf(students));
        t.addProperty("rating", rating(store, "instructor_id", str(t, "id")));
        JsonArray reviews = new JsonArray();
        for (JsonElement e : list("reviews")) {
            JsonObject rv = e.getAsJsonObject();
            if (!str(rv, "instructor_id").equals(str(t, "id"))) continue;
            if (str(rv, "user_id").equals(me)) t.add("user_given_review", reviewView(rv));
            else reviews.add(reviewView(rv));
        }
        t.addProperty("review", String.valueOf(reviews.size() + (t.has("user_given_review") ? 1 : 0)));
        t.add("reviews", reviews);
        return Reply.ok(t);
    }
}
