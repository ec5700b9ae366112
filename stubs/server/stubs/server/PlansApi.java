// Stand-in for the app's backend, which can't be had: doubt plans and their purchase, the user's
// doubts and the doubt experts, and the subscription plans page.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static stubs.server.Store.str;

/**
 * Data in plans.json: doubt_plans (DoubtPlans fields with price_info rows), experts (user ids),
 * subscriptions (user_id, plan_id, price_id, validity_days), doubts (the users' doubt posts with
 * doubt_status "1" solved, "2" unsolved), transactions (started plan payments) and
 * subscription_page (titles, groups, faqs).
 */
public final class PlansApi {
    private final Store store;

    private PlansApi(Store store) {
        this.store = store;
    }

    /** Call after CoursesApi and DailyApi: plan payments (payment_for 2) and doubt queries of the feed path come here, the rest goes on. */
    public static void register(Registry r, Store store) {
        PlansApi a = new PlansApi(store);
        r.on("api/doubt_plan/get_plans", a::plans);
        r.on("paytm/generatechecksum.php", a::checksum);
        String feedPath = "api/fanwall/fan_wall/get_fan_wall_for_user";
        Registry.Handler feed = r.find(feedPath).handler();
        r.on(feedPath, q -> q.param("get_my_doubts").isEmpty() && q.param("get_doubt_for_expert").isEmpty() ? feed.handle(q) : a.doubts(q));
        for (String path : new String[] {"api/payment/initialize_transaction", "api/courses/course/free_course_transaction"}) {
            Registry.Handler course = r.find(path).handler();
            boolean free = path.endsWith("free_course_transaction");
            r.on(path, q -> !q.param("payment_for").equals("2") ? course.handle(q) : free ? a.freePlan(q) : a.initPlanPayment(q));
        }
    }

    private JsonArray list(String name) {
        return store.data("plans").getAsJsonObject().getAsJsonArray(name);
    }

    private JsonObject subscription(String userId, String planId) {
        for (JsonElement e : list("subscriptions")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "user_id").equals(userId) && (planId == null || str(s, "plan_id").equals(planId))) return s;
        }
        return null;
    }

    /** The plan and its price row (doubt_plan_price_id); refused when either is unknown. */
    private JsonObject[] planPrice(Request r) {
        for (JsonElement e : list("doubt_plans")) {
            JsonObject p = e.getAsJsonObject();
            if (!str(p, "id").equals(r.param("course_id"))) continue;
            for (JsonElement pe : p.getAsJsonArray("price_info")) if (str(pe.getAsJsonObject(), "doubt_plan_id").equals(r.param("doubt_plan_price_id"))) return new JsonObject[] {p, pe.getAsJsonObject()};
        }
        throw new ApiError("Plan not found.");
    }

    private int doubtCount(String userId, String status) {
        int n = 0;
        for (JsonElement e : list("doubts")) if (str(e.getAsJsonObject(), "user_id").equals(userId) && str(e.getAsJsonObject(), "doubt_status").equals(status)) n++;
        return n;
    }

    /**
     * user_id. data: plans (with is_subscribed for the user, and on the subscribed price row),
     * is_subscribed_plan, total_solved_doubt and total_unsolved_doubt (the user's doubts counted
     * now), experts_list, and the subscription page's titles, groups and faqs.
     */
    Reply plans(Request r) {
        String me = str(store.sessionUser(r), "id");
        JsonObject data = store.data("plans").getAsJsonObject().getAsJsonObject("subscription_page").deepCopy();
        JsonArray plans = new JsonArray();
        for (JsonElement e : list("doubt_plans")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            JsonObject sub = subscription(me, str(p, "id"));
            p.addProperty("is_subscribed", sub == null ? "0" : "1");
            for (JsonElement pe : p.getAsJsonArray("price_info")) pe.getAsJsonObject().addProperty("is_subscribed", sub != null && str(sub, "price_id").equals(str(pe.getAsJsonObject(), "id")) ? 1 : 0);
            plans.add(p);
        }
        data.add("plans", plans);
        data.addProperty("is_subscribed_plan", subscription(me, null) == null ? 0 : 1);
        data.addProperty("total_solved_doubt", String.valueOf(doubtCount(me, "1")));
        data.addProperty("total_unsolved_doubt", String.valueOf(doubtCount(me, "2")));
        JsonArray experts = new JsonArray();
        for (JsonElement e : list("experts")) experts.add(store.publicUser(store.userById(e.getAsString())));
        data.add("experts_list", experts);
        return Reply.ok(data);
    }

    /**
     * The feed path with query get_my_doubts (the user's doubts) or get_doubt_for_expert (every
     * doubt), and get_doubt_on_status ("1" solved, "2" unsolved). data: the doubts, newest first,
     * as posts with post_owner_info.
     */
    Reply doubts(Request r) {
        String me = str(store.sessionUser(r), "id");
        boolean mine = !r.param("get_my_doubts").isEmpty();
        JsonArray out = new JsonArray();
        JsonArray all = list("doubts");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject d = all.get(i).getAsJsonObject();
            if ((mine && !str(d, "user_id").equals(me)) || !str(d, "doubt_status").equals(r.param("get_doubt_on_status"))) continue;
            JsonObject o = d.deepCopy();
            JsonObject owner = store.userById(str(d, "user_id"));
            JsonObject info = new JsonObject();
            info.addProperty("id", str(d, "user_id"));
            info.addProperty("name", str(owner, "name"));
            info.addProperty("profile_picture", str(owner, "profile_picture"));
            o.add("post_owner_info", info);
            o.addProperty("likes", "0");
            o.addProperty("comments", "0");
            o.addProperty("is_liked", "0");
            o.addProperty("is_bookmarked", "0");
            out.add(o);
        }
        if (out.isEmpty()) throw new ApiError("No doubts found.");
        return Reply.ok(out);
    }

    /** user_id course_id (the plan) doubt_plan_price_id course_price payment_for=2: starts a plan payment; data: pre_transaction_id. */
    Reply initPlanPayment(Request r) {
        String me = str(store.sessionUser(r), "id");
        JsonObject[] pp = planPrice(r);
        if (str(pp[1], "mrp").equals("0")) throw new ApiError("This plan is free");
        JsonObject tx = new JsonObject();
        tx.addProperty("id", "DPT" + (list("transactions").size() + 1));
        tx.addProperty("user_id", me);
        tx.addProperty("plan_id", str(pp[0], "id"));
        tx.addProperty("price_id", str(pp[1], "id"));
        tx.addProperty("price", r.require("course_price"));
        tx.addProperty("state", "pending");
        list("transactions").add(tx);
        JsonObject data = new JsonObject();
        data.addProperty("pre_transaction_id", str(tx, "id"));
        return Reply.ok(data);
    }

    /** user_id course_id (the plan) doubt_plan_price_id payment_for=2: subscribes the user to a price row whose mrp is "0". */
    Reply freePlan(Request r) {
        String me = str(store.sessionUser(r), "id");
        JsonObject[] pp = planPrice(r);
        if (!str(pp[1], "mrp").equals("0")) throw new ApiError("This plan is not free");
        if (subscription(me, str(pp[0], "id")) != null) throw new ApiError("You have already subscribed to this plan");
        JsonObject s = new JsonObject();
        s.addProperty("user_id", me);
        s.addProperty("plan_id", str(pp[0], "id"));
        s.addProperty("price_id", str(pp[1], "id"));
        s.addProperty("validity_days", str(pp[1], "validity_days"));
        s.addProperty("creation_time", String.valueOf(System.currentTimeMillis()));
        list("subscriptions").add(s);
        return Reply.ok("Plan subscribed", s.deepCopy());
    }

    /**
     * The payment gateway's checksum (Paytm generateChecksum): MID ORDER_ID CUST_ID TXN_AMOUNT...
     * for a pending payment of that user. Answers CHECKSUMHASH beside data.
     */
    Reply checksum(Request r) throws Exception {
        JsonObject tx = null;
        for (String file : new String[] {"plans", "courses"}) {
            for (JsonElement e : store.data(file).getAsJsonObject().getAsJsonArray("transactions")) {
                JsonObject t = e.getAsJsonObject();
                if (str(t, "id").equals(r.param("ORDER_ID")) && str(t, "user_id").equals(r.param("CUST_ID")) && str(t, "state").equals("pending")) tx = t;
            }
        }
        if (tx == null) throw new ApiError("No pending payment found");
        String fields = String.join("|", r.param("MID"), r.param("ORDER_ID"), r.param("CUST_ID"), r.param("TXN_AMOUNT"));
        StringBuilder hash = new StringBuilder();
        // This hash is a plain SHA-256 of the four fields joined by "|", with no merchant key, so
        // Paytm would not accept it as a CHECKSUMHASH. Paytm's own generateChecksum signs the
        // parameters with the merchant's key.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(fields.getBytes(StandardCharsets.UTF_8))) hash.append(String.format("%02x", b));
        JsonObject data = new JsonObject();
        data.addProperty("ORDER_ID", str(tx, "id"));
        return Reply.ok(data).with("CHECKSUMHASH", hash.toString());
    }
}
