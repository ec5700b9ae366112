/*
 * Holds the subscription screen's payload as parsed by Gson: title strings, groups of plans, and
 * FAQ items. There are only getters, so values come from deserialization. A list whose key is
 * absent from the JSON stays null.
 */
package app.subscription.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubscriptionData implements Serializable {

    @Expose
    @SerializedName("titles")
    private List<String> titles;

    @Expose
    @SerializedName("groups")
    private List<Group> groups;

    @Expose
    @SerializedName("faqs")
    private List<FaqItem> faqs;

    public List<String> getTitles() {
        return titles;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public List<FaqItem> getFaqs() {
        return faqs;
    }

    /**
     * Pairs one values string with the plans listed under it.
     */
    public static class Group implements Serializable {

        @Expose
        @SerializedName("values")
        private String values;

        @Expose
        @SerializedName("plans")
        private List<SubscriptionPlan> plans;

        public String getValues() {
            return values;
        }

        public List<SubscriptionPlan> getPlans() {
            return plans;
        }
    }
}
