package app.ui.base;

/**
 * App-wide state that screens hand to each other through static fields.
 */
public class AppConstants {

    /**
     * "1" while the open course is not purchased, so its locked items stay locked; "0" once it is
     * (course screens set it from is_purchased, lists read it; locked until one has). Only the literals "0" and "1" are
     * stored, so callers that compare with == see the same instances.
     */
    public static String courseLockFlag = "1";

    /** Counts the banners handed out by FeedsActivity.getBanner; the next banner row shows this one. */
    public static int bannerCount = 0;

    /** Set by the quiz screens of the live players once the current question's answer is sent. */
    public static boolean answerSubmitted = false;
    /**
     * Two more submission flags beside answerSubmitted. They start false and are separate fields,
     * so setting one leaves the others as they are.
     */
    public static boolean isQuizSubmitted = false;
    public static boolean quizSubmitted = false;

    /** The mobile number and country code entered for verification, kept for the user update. */
    public static String countryCode = "";
    /**
     * Both stay "" until verification fills them.
     */
    public static String mobileNumber = "";

    /** Dose id picked in the daily-dose menu; NordeNixFragment uses it once and clears it. */
    public static String doseId = "";

    /** "one" opens a quiz straight after its info dialog. */
    public static String displayMode = "";

    /** "true" while the feed list is visible. */
    public static String feedsVisible = "false";

    /** "true" asks the quiz feed to reload when it resumes. */
    public static String refreshQuizFeed = "false";

    /** true asks StudyDetailFragment to reload when it resumes. */
    public static boolean refreshRequired = false;

    /** Time (SystemClock.elapsedRealtime) of the last accepted click, for double-tap guards. */
    public static long lastClickTime = 0;

    /** Position of the quiz row last opened from QuizAdapter. */
    public static int lastPosition = 0;

    /** Profile picture of the expert last opened. */
    public static String profilePicture = "";

    /** Subject picked in the quiz feed, cleared when it is built. */
    public static String selectedSubject = "";

    /** "true" once the matching screen or list has been opened. */
    public static String commonPeopleFlag = "false";
    /**
     * These flags hold the strings "true" and "false" and start as "false". Compare them with
     * equals, since a string built at run time is not the same instance as the literal.
     */
    public static String feedOpened = "false";
    public static String liveFlag = "false";
    public static String pendingQuizFlag = "false";
    public static String playerOpen = "false";
    public static String playerOpened = "false";
    public static String quizLaunched = "false";
    public static String quizOpened = "false";
    public static String quizStarted = "false";
}
