/*
 * Holds the server addresses, upload folder names and a few build and environment labels for the
 * app's network layer, plus one helper that builds a per-call key for sample tests. Most endpoints
 * are a path appended to apiBaseUrl, so changing that one constant moves them all. Some entries
 * are written out in full or point at other hosts, and those must be edited one by one. Callers
 * read the constants directly, and paytmTxnStatusUrl and paytmChecksumUrl are templates that need
 * String.format before use; nothing here keeps state or needs a call order.
 */
package app.network.endpoints;

import app.common.CommonUtils;

import java.util.Calendar;

/**
 * Every field in an interface is implicitly public, static and final. Each value here is a
 * constant expression built only from literals and other constants, so the compiler copies the
 * string into every class that reads it. After changing a value, those classes must be recompiled
 * or they keep the old text.
 */
public interface ApiEndpoints {

    /**
     * Nothing inside this interface reads these five labels; they are values for callers to send
     * or compare. The two environment names are typical arguments for the SERVER slot of the
     * payment templates below.
     */
    String wapPlatform = "WAP";
    String retailBuild = "Retail";
    String localEnvironment = "LOCAL";
    String stagingEnvironment = "WEBSTAGING";
    /**
     * This value is not put into paytmTxnStatusUrl automatically. A caller must pass it as the
     * first format argument.
     */
    String paytmMerchantId = "YOUR_PAYTM_MERCHANT_ID";


    /**
     * Base for most of the endpoints below. It ends with a slash, so a path appended to it needs
     * no leading slash: apiBaseUrl + "api/slider/get_slider" yields the host, then index.php/,
     * then api/slider/get_slider.
     */
    String apiBaseUrl = "https://app.learning.example/index.php/";
    /**
     * Host root without the index.php segment. The two payment script templates build on it
     * because their PHP files sit directly under the root.
     */
    String baseUrl = "https://app.learning.example/";
    /**
     * Holds the same text as apiBaseUrl, but as a separate constant. Editing one does not change
     * the other.
     */
    String indexBaseUrl = "https://app.learning.example/index.php/";
    /**
     * A different host from apiBaseUrl, and no other constant in this interface is built from it.
     */
    String websiteApiUrl = "https://www.learning.example/index.php/";


    /**
     * The server version check, built from apiBaseUrl like most entries.
     */
    String versionUrl = apiBaseUrl + "api/version/version/get_version";
    /**
     * Template with three %s slots, filled in order with merchant id, order id and server label.
     * For example, String.format(paytmTxnStatusUrl, paytmMerchantId, "ORD1", stagingEnvironment)
     * ends in "?MID=YOUR_PAYTM_MERCHANT_ID&ORDERID=ORD1&SERVER=WEBSTAGING". String.format inserts
     * the values as given, without URL-encoding, so ids containing & or spaces must be encoded
     * first.
     */
    String paytmTxnStatusUrl = baseUrl
            + "Paytm/TxnStatus.php"
            + "?MID=%s"
            + "&ORDERID=%s"
            + "&SERVER=%s";

    /**
     * Has a single slot, for the server label. String.format ignores extra arguments, but calling
     * it with none throws MissingFormatArgumentException.
     */
    String paytmChecksumUrl = baseUrl
            + "Paytm/generateChecksum.php"
            + "?SERVER=%s";

    /**
     * Has no format slot and ends with "ORDER_ID=", so the order id is appended by plain
     * concatenation. This full URL on a separate gateway host does not follow baseUrl.
     */
    String paytmCallbackUrl = "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=";
    /**
     * A full literal on its own host that uses none of the base constants, so it is not affected
     * when apiBaseUrl changes.
     */
    String hashGenerateUrl = "http://dev.vendor.example/portal/index.php/api/Transaction/hash_generate";
    /**
     * The payment flow endpoints share the api/payment path under apiBaseUrl.
     */
    String initializeTransactionUrl = apiBaseUrl + "api/payment/initialize_transaction";
    String completeTransactionUrl = apiBaseUrl + "api/payment/complete_transaction";
    String applyCouponUrl = apiBaseUrl + "api/payment/apply_coupon";
    String registerUserUrl = apiBaseUrl + "api/user/registration";
    String loginUrl = apiBaseUrl + "api/user/registration/login_authentication";
    String streamRegistrationUrl = apiBaseUrl + "api/user/registration/stream_registration";
    String preferencesUrl = apiBaseUrl + "api/user/registration/get_prefrences";
    String sendVerificationOtpUrl = apiBaseUrl + "api/user/mobile_auth/send_verification_otp";
    /**
     * Holds the same text as registerUserUrl, so the registration root can be reached by either
     * name.
     */
    String registrationRootUrl = apiBaseUrl + "api/user/registration";
    String registrationIndexUrl = apiBaseUrl + "api/user/registration/index";
    String damsAuthUrl = apiBaseUrl + "api/user/registration/dams_auth";
    String damsUserVerificationUrl = apiBaseUrl + "api/user/dams_user_verification/user_verification";
    String updateDamsIdUrl = apiBaseUrl + "api/user/registration/update_dams_id_user";
    /**
     * Full URL on a partner host. Changing apiBaseUrl leaves it as it is.
     */
    String partnerLoginUrl = "https://www.partner-academy.example/partner/index.php/api/user/Registration/partner_login";

    String updateUserPreferencesUrl = apiBaseUrl + "api/user/registration/update_user_prefrences";
    String sendOtpUrl = apiBaseUrl + "api/user/mobile_auth/send_otp";

    /**
     * course section
     */
    String getAllCategoriesDbUrl = apiBaseUrl + "api/user/registration/get_all_category_db";
    /**
     * The category endpoints use the User_category_handling path segment exactly as written here.
     */
    String getInterestedCoursesUrl = apiBaseUrl + "api/user/User_category_handling/get_intersted_courses";
    String getCategory_Basic_LevelOne_Url = apiBaseUrl + "api/user/User_category_handling/get_category_basic_level_one";
    String getCategory_Basic_LevelTwo_Url = apiBaseUrl + "api/user/User_category_handling/get_category_basic_level_two";
    String getCategory_BasicUrl = apiBaseUrl + "api/user/User_category_handling/get_category_basic";
    String landingPageDataUrl = apiBaseUrl + "api/courses/course/get_landing_page_data";
    String allCategoryDataUrl = apiBaseUrl + "api/courses/course/get_all_category_data";
    String liveCoursesUrl = apiBaseUrl + "/api/courses/course/get_live_courses";
    String practiceCoursesUrl = apiBaseUrl + "/api/courses/course/get_practice_courses";
    String liveClassesUrl = apiBaseUrl + "api/courses/course/get_live_classes";
    /**
     * The course endpoints mix "course" and "Course" in their paths. Each is kept exactly as
     * spelled, since the strings are sent unchanged.
     */
    String myCoursesUrl = apiBaseUrl + "api/courses/my_courses/get_list_of_my_courses";
    String searchCourseUrl = apiBaseUrl + "api/courses/Course/search_course";
    String searchExamCourseUrl = apiBaseUrl + "api/courses/Course/search_course_exam";
    String freeCourseTransactionUrl = apiBaseUrl + "api/courses/Course/free_course_transaction";
    String singleCourseInfoUrl = apiBaseUrl + "api/courses/course/get_single_course_info_raw";
    String courseFileInfoUrl = apiBaseUrl + "api/courses/Course/get_all_file_info";
    String instructorProfileUrl = apiBaseUrl + "api/courses/Instructor/get_instructor_profile";
    String faqUrl = apiBaseUrl + "api/courses/Course/get_faq";
    String unitChapterUrl = apiBaseUrl + "api/hierarchy/get_unit_chapter";
    String topicSubtopicUrl = apiBaseUrl + "api/hierarchy/get_topic_subtopic";
    String subjectByCategoryUrl = apiBaseUrl + "api/courses/course/get_subject_by_category";

    /**
     * Uses the Test_series segment with a capital T. testSeriesByIdV2Url uses lowercase
     * test_series for the same action name, so the two strings differ.
     */
    String testSeriesByIdUrl = apiBaseUrl + "api/courses/Test_series/get_test_series_with_id";
    String updateVideoViewTimeUrl = apiBaseUrl + "api/courses/course/update_video_view_time";
    String completeElementUrl = apiBaseUrl + "api/courses/course/complete_element";
    String testSeriesResultUrl = apiBaseUrl + "api/courses/Test_series/get_test_series_result";
    String testSeriesBasicResultUrl = apiBaseUrl + "api/courses/Test_series/get_test_series_basic_result";
    String userGivenTestSeriesUrl = apiBaseUrl + "api/courses/Test_series/get_user_given_test_series";

    String updatePasswordOtpUrl = apiBaseUrl + "api/user/registration/update_password_via_otp";

    /**
     * course section ends here.........
     */

    String websiteUrl = "https://www.learning.example/";
    /**
     * Website pages are picked only by their page_id query value. Both are full literals, not
     * built from websiteUrl.
     */
    String firstWebsitePageUrl = "https://www.learning.example/?page_id=2658";
    String secondWebsitePageUrl = "https://www.learning.example/?page_id=3165";

    /**
     * Master data section
     */
    String registrationApiUrl = apiBaseUrl + "api/user/Registration/";
    /**
     * Full URL on a separate host, independent of registrationApiUrl. Like it, it ends with a
     * slash so that a method name can be appended.
     */
    String legacyRegistrationUrl = "http://203.0.113.10/institute/index.php/api/user/Registration/";

    /**
     * The master-data group shares the api/fanwall/master_hit path under apiBaseUrl.
     */
    String contentUrl          = apiBaseUrl + "api/fanwall/master_hit/content";
    String dashboardDataUrl    = apiBaseUrl + "api/fanwall/master_hit/get_dashboard_data";
    String homeMetaUrl         = apiBaseUrl + "api/fanwall/master_hit/home_meta";
    String nordeNixMenuUrl    = apiBaseUrl + "api/fanwall/master_hit/daily_dose_menu";
    String statesUrl           = apiBaseUrl + "api/fanwall/master_hit/get_states";
    String citiesUrl           = apiBaseUrl + "api/fanwall/master_hit/get_cities";

    /**
     * The read and edit endpoints for notification settings both sit under api/user/registration.
     */
    String editNotificationUrl = apiBaseUrl + "api/user/registration/edit_user_notification";
    String notificationSettingsUrl = apiBaseUrl + "api/user/registration/user_notification_settings";

    String userProfileUrl     = apiBaseUrl  + "api/user/user_profile/user_profile_with_token";
    String instructorReviewsUrl         = apiBaseUrl  + "api/courses/course_instructor_reviews/get_list_of_reviews";
    String editInstructorReviewUrl      = apiBaseUrl  + "api/courses/course_instructor_reviews/edit_review_to_instructor";
    String addInstructorReviewUrl       = apiBaseUrl  + "api/courses/course_instructor_reviews/add_review_to_instructor";
    String deleteInstructorReviewUrl    = apiBaseUrl  + "api/courses/course_instructor_reviews/delete_review_from_instructor";

    /**
     * TEST SERIES
     */
    String testSeriesByIdV2Url = apiBaseUrl + "api/courses/test_series/get_test_series_with_id";
    /**
     * The test_series_v2 family is kept apart from the older Test_series endpoints above.
     */
    String testSeriesDataUrl      = apiBaseUrl  + "api/courses/test_series_v2/get_test_data";
    String testInstructionDataUrl = apiBaseUrl  + "api/courses/test_series_v2/get_test_instruction_data";
    String submitRollNoUrl        = apiBaseUrl  + "api/courses/exam/submit_roll_no";
    String videoFeedbackUrl       = apiBaseUrl  + "api/courses/exam/video_feedback";
    String getMasterDataUrl       = apiBaseUrl  + "api/courses/exam/get_master_data";
    String getBasicdataUrl        = apiBaseUrl  + "api/courses/exam/get_basic_data";
    String getQuizesUrl           = apiBaseUrl  + "api/courses/exam/get_quizes";
    String saveTestQuizUrl        = apiBaseUrl  + "api/courses/Test_series/save_test";
    String getReportReasonsUrl    = apiBaseUrl  + "api/user/Post_report_abuse/get_all_report_reasons";
    String reportPostUrl          = apiBaseUrl  + "api/user/Post_report_abuse/report";
    /**
     * Differs from addVideoCounterUrl only in the capital V of Video_channel.
     */
    String addChannelVideoCounterUrl = apiBaseUrl + "api/video/Video_channel/add_video_counter";
    String freeVideoViewMoreUrl      = apiBaseUrl + "/api/video/video_channel/get_free_video_view_more";
    String freeVideosUrl             = apiBaseUrl + "api/video/video_channel/get_free_videos";
    // Path relative to apiBaseUrl
    String singleVideoDataPath       = "api/video/Video_channel/get_single_video_data";

    /**
     * Notification model
     */
    String markActivityViewedUrl = apiBaseUrl  + "api/notification_genrator/activity_logger/make_activity_viewed";
    String userActivitiesUrl = apiBaseUrl + "api/notification_genrator/activity_logger/get_user_activities";
    String notificationCounterUrl = apiBaseUrl + "api/notification_genrator/activity_logger/all_notification_counter";
    /**
     * The Activity_logger segment is capitalized here but lowercase in the three constants above.
     */
    String setAllNotificationsReadUrl = apiBaseUrl + "api/notification_genrator/Activity_logger/set_all_read";// all user activity read status update

    // API End Points for Live stream
    String topVideoStreamUrl      = apiBaseUrl  + "api/fanwall/live_stream/top_video_stream";
    String mentorListUrl          = apiBaseUrl  + "api/user/user_follow/mme_mentor_list";
    String followingListUrl       = apiBaseUrl  + "api/user/user_follow/following_list";
    String expertListUrl          = apiBaseUrl  + "api/user/user_follow/mme_expert_list";
    String followersListUrl       = apiBaseUrl  + "api/user/user_follow/followers_list";
    String usersListUrl           = apiBaseUrl  + "api/user/User_follow/users_list";
    String updateDeviceInfoUrl    = apiBaseUrl  + "api/user/registration/update_device_info";
    String allowTaggingUrl        = apiBaseUrl  + "api/user/registration/allow_tagging";
    String setMentorUrl           = apiBaseUrl  + "api/user/registration/set_mentor";
    String changePasswordOtpUrl   = apiBaseUrl  + "api/user/Mobile_auth/send_otp_for_change_password";
    /**
     * Built on registrationApiUrl rather than apiBaseUrl. It ends in a slash, so the caller
     * appends a further path segment.
     */
    String getUserActiveInfoUrl   = registrationApiUrl  + "get_active_user/";
    String makeExpertUrl          = apiBaseUrl  + "api/user/user_expert_control/make_user_expert";
    String removeExpertUrl        = apiBaseUrl  + "api/user/user_expert_control/remove_user_expert";
    String submitQueryUrl         = apiBaseUrl  + "api/user/user_queries/submit_query";
    String userRewardsUrl         = apiBaseUrl  + "api/user/user_reward/get_user_rewards";
    String rewardTransactionUrl   = apiBaseUrl  + "api/user/user_reward/get_reward_transaction";
    String welcomeStudyRewardUrl  = apiBaseUrl  + "api/user/user_reward/welcome_study_reward";

    // Master data hit
    String doubtPlanListUrl     = apiBaseUrl + "api/doubt_plan/get_plans";
    /**
     * Holds the same text as doubtPlanListUrl, so both names reach the same plan list endpoint.
     */
    String doubtPlansUrl        = apiBaseUrl + "api/doubt_plan/get_plans";
    String updateVideoCommentUrl  = apiBaseUrl  + "api/video/video_comment/update_comment";
    /**
     * Ends with a slash after get_list_tags, unlike most endpoints here.
     */
    String getTagListUrl        = apiBaseUrl + "api/user/post_meta_tags/get_list_tags/";
    String updateMobileNumberUrl  = apiBaseUrl  + "api/user/User_mobile_change/update_mobile_number";
    String mobileChangeOtpUrl   = apiBaseUrl + "api/user/mobile_auth/send_otp_for_mobile_change";


    /**
     * Fan Wall Posts
     */
    String suggestedPostUrl      = apiBaseUrl + "api/fanwall/Fan_wall/suggested_post";
    /**
     * At present a full literal that equals apiBaseUrl plus the banner path. Because it is written
     * out, it will not follow a change to apiBaseUrl.
     */
    String fanWallBannerUrl      = "https://app.learning.example/index.php/api/fanwall/Fan_wall_banner/get_fan_wall_banner";
    String singlePostUrl           = apiBaseUrl  + "api/fanwall/fan_wall/get_single_post_data_for_user";
    String createVideoLinkUrl      = apiBaseUrl  + "api/fanwall/fan_wall/on_request_create_video_link";
    String addPostUrl              = apiBaseUrl  + "api/user/post_text/add_post";
    String editPostUrl             = apiBaseUrl  + "api/user/post_text/edit_post";
    String likePostUrl             = apiBaseUrl  + "api/user/post_like/like_post";
    String dislikePostUrl          = apiBaseUrl  + "api/user/post_like/dislike_post";
    String addToMyNotesUrl         = apiBaseUrl  + "api/user/post_bookmarks/add_to_mynotes";
    String addBookmarkUrl          = apiBaseUrl  + "api/user/post_bookmarks/add_to_bookmarks";
    /**
     * Sits under api/fanwall, while remiveFromBookmarksUrl sits under api/user/post_bookmarks.
     * They are different endpoints despite the similar purpose.
     */
    String removeBookmarkUrl       = apiBaseUrl  + "api/fanwall/fan_wall/remove_bookmark";
    String pinPostUrl              = apiBaseUrl  + "api/user/post_pinning/pin_a_post";
    String unpinPostUrl            = apiBaseUrl  + "api/user/Post_pinning/pin_a_post_remove";
    String postLikeUsersUrl        = apiBaseUrl  + "api/user/post_like/get_post_like_users";
    String postCommentsUrl         = apiBaseUrl  + "api/user/post_comment/get_post_comment";
    String addCommentUrl           = apiBaseUrl  + "api/user/post_comment/add_comment";
    /**
     * The counterpart of addBookmarkUrl within the same post_bookmarks path.
     */
    String remiveFromBookmarksUrl  = apiBaseUrl  + "api/user/post_bookmarks/remove_from_bookmarks";
    String fanWallForUserUrl       = apiBaseUrl  + "api/fanwall/fan_wall/get_fan_wall_for_user";
    String peopleYouMayKnowUrl     = apiBaseUrl  + "api/fanwall/people_you_may_know/get_list";
    String followUserUrl           = apiBaseUrl  + "api/user/user_follow/follow_user";
    String unfollowUserUrl         = apiBaseUrl  + "api/user/user_follow/unfollow_user";
    String setVideoBookmarkUrl     = apiBaseUrl  + "api/courses/exam/set_video_bookmark";
    String singleCommentUrl        = apiBaseUrl  + "api/user/post_comment/get_single_comment_data";
    String updateCommentUrl        = apiBaseUrl  + "api/user/post_comment/update_comment";
    String updateBannerHitCountUrl = apiBaseUrl + "api/fanwall/Fan_wall_banner/update_banner_hit_count";
    String editMcqUrl              = apiBaseUrl + "api/user/post_mcq/edit_mcq";
    String answerMcqUrl            = apiBaseUrl + "api/user/post_mcq/answer_post_mcq";
    String sharePostUrl            = apiBaseUrl + "api/user/post_share/share_post";
    String deleteCommentUrl        = apiBaseUrl  + "api/user/post_comment/delete_comment";
    String deletePostUrl           = apiBaseUrl  + "api/user/Post_delete/delete_post";
    String addMcqUrl               = apiBaseUrl  + "api/user/post_mcq/add_mcq";
    String hidePostUrl             = apiBaseUrl  + "api/user/Post_hide/hide_post";
    String saveTestV2Url           = apiBaseUrl  + "api/courses/test_series_v2/save_test";
    /**
     * Holds the same text as testResultUrl on the next line.
     */
    String testResultV2Url         = apiBaseUrl  + "api/courses/test_series_v2/get_test_result";
    String testResultUrl           = apiBaseUrl  + "api/courses/test_series_v2/get_test_result";
    String caGkTestUrl             = apiBaseUrl  + "api/courses/exam/get_ca_gk_test";
    String caGkVideosUrl           = apiBaseUrl  + "api/courses/exam/get_ca_gk_videos";
    String topListUrl              = apiBaseUrl  + "api/courses/test_series/top_list";
    String suggestedTestsUrl       = apiBaseUrl  + "api/fanwall/master_hit/get_all_suggested_tests";
    String scholarshipTestUrl      = apiBaseUrl  + "api/courses/test_series_v2/get_scholarship_test";
    String removeFavouriteVideoUrl = apiBaseUrl + "api/video/Video_channel/remove_favourite_video";
    String addFavouriteVideoUrl    = apiBaseUrl + "api/video/Video_channel/add_favourite_video";
    String favouriteVideoListUrl   = apiBaseUrl + "api/video/Video_channel/get_favourite_video_list";
    /**
     * Its path text matches singleVideoDataPath, but it is written out again rather than built
     * from that constant. Editing one does not update the other.
     */
    String singleVideoDataUrl      = apiBaseUrl + "api/video/Video_channel/get_single_video_data";
    String videosForTagListUrl     = apiBaseUrl + "api/video/Video_channel/get_videos_for_tag_list";
    String addVideoCounterUrl      = apiBaseUrl + "api/video/video_channel/add_video_counter";
    String editCourseReviewUrl     = apiBaseUrl + "api/courses/Course_rating_reviews/edit_review_to_course";
    String addCourseReviewUrl      = apiBaseUrl + "api/courses/Course_rating_reviews/add_review_to_course";
    String courseReviewsUrl        = apiBaseUrl + "api/courses/Course_rating_reviews/get_list_of_reviews";
    String deleteCourseReviewUrl   = apiBaseUrl + "api/courses/Course_rating_reviews/delete_review_from_course";
    String updateProfilePictureUrl = apiBaseUrl + "api/user/Profile_picture/update_profile_picture";
    /**
     * Holds a full endpoint even though its name has no Url suffix.
     */
    String getSlider               = apiBaseUrl  + "api/slider/get_slider";

    // Destination to folder where media will get uploaded
    String profileImagesFolder = "evidyamandir/cp_profile_images";
    /**
     * The folder names are relative paths with no leading or trailing slash. A caller joining a
     * file name onto one must add the separator, as in profileImagesFolder + "/" + name.
     */
    String fanwallImagesFolder = "evidyamandir/cp_fanwall_images";
    String audioFolder         = "evidyamandir/cp_audio";
    String docFolder           = "evidyamandir/cp_doc_folder";
    String videoThumbnailsFolder     = "evidyamandir/video_thumbnails";
    String feedbackImagesFolder = "evidyamandir/feedback_images";

    /**
     * ***** Exam Landing Page Apis Starts here ************
     */

    String examLandingPageDataUrl = apiBaseUrl + "api/courses/course/get_landing_page_data_exam";
    /**
     * The exam variants mirror the course landing and category endpoints above under names ending
     * in _exam.
     */
    String allCategoryDataExamUrl = apiBaseUrl + "api/courses/course/get_all_category_data_exam";
    String examTestDataUrl = apiBaseUrl + "api/courses/exam/get_test_data";
    String practiceStatusUrl = apiBaseUrl + "api/courses/Test_series/get_practice_status";
    String examVideoDataUrl = apiBaseUrl + "api/courses/exam/get_video_data";
    String examPracticeUrl = apiBaseUrl + "api/courses/exam/get_practice";
    /**
     * A full literal, not built from apiBaseUrl, and the same applies to the other exam entries
     * written out in full below. They keep their text when the base changes.
     */
    String examPracticesUrl = "https://app.learning.example/index.php//api/courses/exam/get_practices";
    String practiceSubjectsUrl = "https://app.learning.example/index.php//api/courses/test_series_v2/get_practice_subjects";
    String conceptUrl = apiBaseUrl + "api/courses/exam/get_concept";
    String videoCommentListUrl = apiBaseUrl + "api/video/video_comment/get_video_comment";
    /**
     * At present holds the same text as videoCommentListUrl, but written out in full rather than
     * built from apiBaseUrl.
     */
    String videoCommentsUrl = "https://app.learning.example/index.php/api/video/video_comment/get_video_comment";
    /**
     * Built on the live_quiz path, separate from the exam and test_series paths around it.
     */
    String saveQuizProgressUrl = apiBaseUrl + "api/live_quiz/save_progress";
    String addVideoCommentUrl = apiBaseUrl + "api/video/video_comment/add_comment";
    String deleteVideoCommentUrl = apiBaseUrl + "api/video/video_comment/delete_comment";
    String likeVideoUrl = apiBaseUrl + "api/video/Video_like/like_video";
    String dislikeVideoUrl = apiBaseUrl + "api/video/Video_like/dislike_video";
    String practiceAnalysisUrl = "https://app.learning.example/index.php//api/courses/exam/get_practice_analysis";


    //UNIQUE USER ID for sample tests, made at each read for the user signed in then
    static String uniqueSampleKey() {
        // Joins the user id from CommonUtils, the text "_sample_" and the current clock time in
        // milliseconds. For user id "42" at 1000 ms the key is "42_sample_1000". Two calls for the
        // same user only return the same key if they fall in the same millisecond. String
        // concatenation turns a null user id into the text "null". Static interface methods are
        // not inherited, so callers must use ApiEndpoints.uniqueSampleKey() even in implementing
        // classes.
        return CommonUtils.getUserId()+"_sample_" +Calendar.getInstance().getTimeInMillis();
    }

}
