// Stand-in for the app's backend, which can't be had: the banner sliders of the study and videos tabs.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import static stubs.server.Store.str;

/**
 * Data in sliders.json: sliders, banners with the app's Banner field names and the slider_id of
 * the tab that shows them ("1" the study tab, "2" the videos tab); course_id is the course a tap opens.
 */
public final class SliderApi {
    private final Store store;

    private SliderApi(Store store) {
        this.store = store;
    }

    public static void register(Registry r, Store store) {
        SliderApi a = new SliderApi(store);
        r.on("api/slider/get_slider", a::slider);
    }

    /** user_id slider_id plus Jwt. data: the banners of that slider, in stored order (empty when none). */
    Reply slider(Request r) {
        store.sessionUser(r);
        String sliderId = r.require("slider_id");
        JsonArray out = new JsonArray();
        for (JsonElement e : store.data("sliders").getAsJsonObject().getAsJsonArray("sliders")) {
            if (str(e.getAsJsonObject(), "slider_id").equals(sliderId)) out.add(e.deepCopy());
        }
        return Reply.ok(out);
    }
}
