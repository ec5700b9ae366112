/*
 * Payload of the home response, holding menu cards, a featured video, a featured quiz, recent
 * sessions and a pop-up, each mapped by Gson from its snake_case key. HomePojo wraps one of these.
 */
package com.zalvaNo.main.app.Practice.Modal.home;

import com.zalvaNo.main.app.Model.Courses.Cards;
import com.zalvaNo.main.app.Model.Video;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Data {

    @SerializedName("menu_master")
    private ArrayList<Cards> mMenuMaster;

    @SerializedName("feature_video")
    private FeatureVideo mFeatureVideo;

    @SerializedName("feature_quiz")
    private FeatureQuiz mFeatureQuiz;

    /**
     * The field and its accessors keep the snake_case name last_sessions, and the list holds Video
     * items from the app's Model package.
     */
    @SerializedName("last_sessions")
    private ArrayList<Video> last_sessions;

    @SerializedName("pop_up")
    private PopUp mPopUp;

    public PopUp getPopUp() {
        return mPopUp;
    }

    public FeatureQuiz getFeatureQuiz() {
        return mFeatureQuiz;
    }

    public FeatureVideo getFeatureVideo() {
        return mFeatureVideo;
    }

    public ArrayList<Video> getLast_sessions() {
        return last_sessions;
    }

    public ArrayList<Cards> getMenuMaster() {
        return mMenuMaster;
    }

    public void setFeatureQuiz(FeatureQuiz mFeatureQuiz) {
        this.mFeatureQuiz = mFeatureQuiz;
    }

    public void setFeatureVideo(FeatureVideo mFeatureVideo) {
        this.mFeatureVideo = mFeatureVideo;
    }

    public void setLast_sessions(ArrayList<Video> last_sessions) {
        this.last_sessions = last_sessions;
    }

    public void setMenuMaster(ArrayList<Cards> mMenuMaster) {
        this.mMenuMaster = mMenuMaster;
    }
}
