/*
 * Declares, as a Retrofit service interface, the HTTP requests the app sends to its backend: OTP
 * and registration, login, feeds, posts and comments, courses, tests, payments and notifications.
 * Retrofit builds a proxy from the annotations. Most methods send their String arguments as a
 * form-encoded POST body under the keys named in @Field, and most read the response into a Gson
 * JsonObject, while a few return Call<String>. Every fixed path is absolute, so those calls do not
 * depend on the base URL; methods whose @POST or @GET has no path take their whole target from an
 * @Url argument. Calling a method sends nothing until the caller executes or enqueues the returned
 * Call, and each Call can run only once. Many names are overloaded and told apart only by how many
 * Strings they take, so the argument count decides which fields are sent, and arguments passed in
 * the wrong order go out under the wrong keys with no compile error.
 */
package com.zalvaNo.main.app.Utils.Network.retrofit;

import java.util.HashMap;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/*web service interface*/
public interface WebInterface {

    //=====================-----> auth url <----------================
    /**
     * Mobile verification with OTP
     * @param - mobile, C_code,email
     * */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/mobile_auth/send_otp")
    Call<JsonObject> API_OTP(@Field("mobile") String mobile,
                              @Field("c_code") String c_code, @Field("email") String email);
    /**
     * Ten-field overload of API_OTP, posted to the same send_otp URL as the three-field form.
     * Email comes first here but mobile comes first in the three-field form, so the two overloads
     * differ in positional order as well as in field set.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/mobile_auth/send_otp")
    Call<JsonObject> API_OTP(@Field("email") String email, @Field("mobile") String mobile, @Field("c_code") String c_code,
                              @Field("name") String name,
                              @Field("password") String password,
                              @Field("is_social") String is_social,
                              @Field("social_type") String social_type,
                              @Field("social_tokken") String social_tokken,
                              @Field("device_type") String device_type,
                              @Field("device_tokken") String device_tokken);

    /**
     * Posts only mobile, is_social and device_tokken to registration/index. The _Signup, _VERIFY
     * and _VERIFY_SIGNUP methods post to this same URL and add name, otp, should_welcome or
     * refer_code, so the request that goes out depends only on which of the four is called.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/registration/index")
    Call<JsonObject> API_NEW_REGISTER_USER(@Field("mobile") String mobile,
                               @Field("is_social") String is_social,
                               @Field("device_tokken") String device_tokken);
    /**
     * Adds name between mobile and is_social. All four parameters are Strings, so passing
     * is_social where name belongs still compiles and sends the two values under swapped keys.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/registration/index")
    Call<JsonObject> API_NEW_REGISTER_USER_Signup(@Field("mobile") String mobile,
                                            @Field("name") String name,
                               @Field("is_social") String is_social,
                               @Field("device_tokken") String device_tokken);

    /**
     * Adds otp before device_tokken to the registration/index request.
     * API_NEW_REGISTER_USER_VERIFY_SIGNUP is the form that also carries name.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/registration/index")
    Call<JsonObject> API_NEW_REGISTER_USER_VERIFY(@Field("mobile") String mobile,
                               @Field("is_social") String is_social,
                               @Field("otp") String otp,
                               @Field("device_tokken") String device_tokken);

    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/registration/index")
    Call<JsonObject> API_NEW_REGISTER_USER_VERIFY_SIGNUP(@Field("mobile") String mobile,
                                           @Field("name") String name,
                               @Field("is_social") String is_social,
                               @Field("otp") String otp,
                               @Field("device_tokken") String device_tokken,
                                           @Field("should_welcome") String  should_welcome,
                                           @Field("refer_code") String  refer_code);



    /**
     * Mobile verification with OTP
     * */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/mobile_auth/send_verification_otp")
    Call<JsonObject> API_OTP_RECENT(@Field("mobile") String mobile,
                              @Field("c_code") String c_code, @Field("email") String email,
                                     @Field("is_registration") String is_registration);

    /**
     * Mobile verification with OTP
     * */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/mobile_auth/send_verification_otp")
    Call<JsonObject> API_OTP_RECENT_verify(@Field("mobile") String mobile,
                                     @Field("c_code") String c_code, @Field("email") String email,
                                     @Field("is_registration") String is_registration,
                                     @Field("otp") String otp);

    /**
     * Mobile verification with OTP
     * */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/mobile_auth/send_verification_otp")
    Call<JsonObject> API_OTP_RECENT_for_change_password(@Field("mobile") String mobile);

    /**
     * Mobile verification with OTP
     * */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/mobile_auth/send_verification_otp")
    Call<JsonObject> API_OTP_RECENT_for_change_password_VERIFY(@Field("mobile") String mobile,
                                                                @Field("otp") String otp);



    /**
     * Mobile verification with Update_password_via_otp
     * @param - otp
     * @param - password
     * @param - mobile
     * @param - C_code,
     * */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/mobile_auth/send_verification_otp")
    Call<JsonObject> API_OTP_RECENT_for_Update_password_VIA_OTP(@Field("c_code") String c_code,
                                                                 @Field("otp") String otp,
                                               @Field("mobile") String mobile,
                                               @Field("password") String password);

    /**
     * Mobile verification with OTP
     * */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/mobile_auth/send_verification_otp")
    Call<JsonObject> API_OTP_RECENT_for_resend_change_password(@Field("c_code") String c_code,
                                               @Field("mobile") String mobile);

    /**
     * Sends c_code, otp, mobile and password in the same order as
     * API_OTP_RECENT_for_Update_password_VIA_OTP, but to update_password_via_otp rather than
     * send_verification_otp. The caller picks the endpoint by picking the method.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/registration/update_password_via_otp")
    Call<JsonObject> API_UPDATE_PASSWORD_WITH_OTP(@Field("c_code") String c_code,
                                                   @Field("otp") String otp,
                                                   @Field("mobile") String mobile,
                                                   @Field("password") String password);

    /**
     * Mobile verification with OTP for the purpose of change mobile number
     * @param - user_id, mobile, C_code
     * */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/mobile_auth/send_otp_for_mobile_change")
    Call<JsonObject> API_OTP_FOR_MOBILE_CHANGE(@Field("user_id") String user_id,
                                         @Field("mobile") String mobile,
                                         @Field("c_code") String c_code);


    //-------------------------^^^^^^ end block auth ^^^^^^--------------------------//


    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/registration")
    Call<JsonObject> API_REGISTER_USER(@Field("name") String name,
                                        @Field("email") String email,
                                        @Field("password") String password,
                                        @Field("mobile") String mobile,
                                        @Field("c_code") String c_code,
                                        @Field("is_social") String is_social,
                                        @Field("social_type") String social_type,
                                        @Field("social_tokken") String social_tokken,
                                        @Field("device_type") String device_type,
                                        @Field("device_tokken") String device_tokken,
                                        @Field("profile_picture") String profile_picture,
                                        @Field("should_welcome") String should_welcome,
                                        @Field("refer_code") String refer_code);

    /**
     * Fourteen-field overload of API_REGISTER_USER. It matches the thirteen-field form except that
     * location is inserted after profile_picture, which moves should_welcome and refer_code one
     * place right, so a call switched between the two forms must move those arguments.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/registration")
    Call<JsonObject> API_REGISTER_USER(@Field("name") String name,
                                        @Field("email") String email,
                                        @Field("password") String password,
                                        @Field("mobile") String mobile,
                                        @Field("c_code") String c_code,
                                        @Field("is_social") String is_social,
                                        @Field("social_type") String social_type,
                                        @Field("social_tokken") String social_tokken,
                                        @Field("device_type") String device_type,
                                        @Field("device_tokken") String device_tokken,
                                        @Field("profile_picture") String profile_picture,
                                        @Field("location") String location,
                                        @Field("should_welcome") String should_welcome,
                                        @Field("refer_code") String refer_code);

    /**
     * Posts to the same registration URL as API_REGISTER_USER, but it has no profile_picture, adds
     * user_tokken, and puts refer_code before should_welcome, the reverse of their order in the
     * API_REGISTER_USER forms.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/registration")
    Call<JsonObject> API_REGISTER_USER1(@Field("name") String name,
                                        @Field("email") String email,
                                        @Field("password") String password,
                                        @Field("mobile") String mobile,
                                        @Field("c_code") String c_code,
                                        @Field("is_social") String is_social,
                                        @Field("social_type") String social_type,
                                        @Field("social_tokken") String social_tokken,
                                        @Field("device_type") String device_type,
                                        @Field("device_tokken") String device_tokken,
                                        @Field("refer_code") String refer_code,
                                        @Field("user_tokken") String user_tokken,
                                         @Field("should_welcome") String should_welcome);

    /**
     * The only fixed path in this interface on a different host from the rest. It sends
     * user_tokken with the social and device fields that the login calls use, but no email or
     * password.
     */
    @FormUrlEncoded
    @POST("https://www.academy.example/partner/index.php/api/user/Registration/partner_login")
    Call<JsonObject> API_NIMBUS_USER_LOGIN_AUTHENTICATION(@Field("user_tokken") String user_tokken,
                                                           @Field("is_social") String is_social,
                                                           @Field("social_type") String social_type,
                                                           @Field("social_tokken") String social_tokken,
                                                           @Field("device_type") String device_type,
                                                           @Field("device_tokken") String device_tokken);

    //------------------------- block home ------------------//

    @GET
    Call<JsonObject> API_FINAL_TRANSACTION_FOR_PAYTM(@Url String url);

    /**
     * A GET with no parameters and no body. Nothing in this request identifies the user, so it is
     * the same on every call.
     */
    @GET("https://app.example/index.php/api/user/user_profile/user_profile_with_token")
    Call<JsonObject> API_USER_PROFILE_WITH_TOKEN();

    /**
     * Posts the single field user_id. If user_id is null, Retrofit drops it and the form body is
     * empty.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/registration/get_prefrences")
    Call<JsonObject> API_GET_PREFERENCES(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST
    Call<JsonObject> API_LIKES_COUNT_LIST(@Url String url, @Field("post_id") String post_id,
                                           @Field("last_id") String last_id);

    /**
     * Posts user_id alone to get_user_rewards. API_GET_REWARD_TRANSACTION posts to a sibling path
     * and adds last_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/user_reward/get_user_rewards")
    Call<JsonObject> API_GET_REWARD_POINTS(@Field("user_id") String user_id);

    /**
     * Sends user_id and last_id. Because Retrofit skips null field values, a null last_id produces
     * a request that carries user_id only.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/user_reward/get_reward_transaction")
    Call<JsonObject> API_GET_REWARD_TRANSACTION(@Field("user_id") String user_id,
                                                 @Field("last_id") String last_id);

    /**
     * Four-argument API_GET_FEEDS_FOR_USER: url, then user_id, last_post_id and search_text. The
     * other overloads take five, six or two arguments and insert tag_id and subject_id before
     * search_text, so the argument count decides which filters are sent.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> API_GET_FEEDS_FOR_USER(@Url String url, @Field("user_id") String user_id,
                                             @Field("last_post_id") String last_post_id,
                                             @Field("search_text") String search_text);


    /**
     * Five-argument overload. tag_id goes between last_post_id and search_text, so a call moved
     * here from the four-argument form must insert tag_id in that slot rather than append it.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> API_GET_FEEDS_FOR_USER(@Url String url, @Field("user_id") String user_id,
                                             @Field("last_post_id") String last_post_id,
                                             @Field("tag_id") String tag_id,
                                             @Field("search_text") String search_text);

    /**
     * Six-argument overload. subject_id follows tag_id, and search_text stays last.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> API_GET_FEEDS_FOR_USER(@Url String url, @Field("user_id") String user_id,
                                             @Field("last_post_id") String last_post_id,
                                             @Field("tag_id") String tag_id,
                                             @Field("subject_id") String subject_id,
                                             @Field("search_text") String search_text);

    /**
     * Two-argument overload that sends user_id only, with no last_post_id or filters. The target
     * still comes from url.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> API_GET_FEEDS_FOR_USER(@Url String url, @Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("https://app.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user?get_expert_post=1")
    Call<JsonObject> API_GET_FEEDS_FOR_USER_IS_EXPERT(
                                             @Field("user_id") String user_id,
                                             @Field("last_post_id") String last_post_id,
                                             @Field("tag_id") String tag_id,

                                             @Field("search_text") String search_text);

    /**
     * Sends the same URL, fields and field order as API_GET_FEEDS_FOR_USER_POSTAFFAIR. The
     * post_searching value travels in the query string, and the four other values go in the body.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user?post_searching=user_post_type_current_affair")
    Call<JsonObject> API_GET_CurrentAffair( @Field("user_id") String user_id,
                                             @Field("last_post_id") String last_post_id,
                                             @Field("tag_id") String tag_id,

                                             @Field("search_text") String search_text);

    /**
     * Takes its target from url and sends only user_id and last_post_id. This form has no tag or
     * search fields.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> API_GET_FEEDS_FOR_USER_IS_WATCHER(
            @Url String url,
            @Field("user_id") String user_id,
            @Field("last_post_id") String last_post_id);

    /**
     * Same url, user_id, last_post_id, tag_id and search_text, in the same order, as the
     * five-argument API_GET_FEEDS_FOR_USER. For equal arguments both methods build the same
     * request.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> API_GET_FEEDS_FOR_USER_POSTSEARCHING_POSTVOCAB(@Url String url,
                                                                     @Field("user_id") String user_id,
                                                                     @Field("last_post_id") String last_post_id,
                                                                     @Field("tag_id") String tag_id,

                                                                     @Field("search_text") String search_text);

    /**
     * Fixed URL with post_searching=user_post_type_review in the query. Its four body fields match
     * API_GET_FEEDS_FOR_USER_POSTAFFAIR in name and order.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user?post_searching=user_post_type_review")
    Call<JsonObject> API_GET_FEEDS_FOR_USER_POSTREVIEW(@Field("user_id") String user_id,
                                                        @Field("last_post_id") String last_post_id,
                                                        @Field("tag_id") String tag_id,
                                                        @Field("search_text") String search_text);

    /**
     * Builds exactly the request that API_GET_CurrentAffair builds, so the two names can be used
     * in place of each other.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user?post_searching=user_post_type_current_affair")
    Call<JsonObject> API_GET_FEEDS_FOR_USER_POSTAFFAIR(@Field("user_id") String user_id,
                                                        @Field("last_post_id") String last_post_id,
                                                        @Field("tag_id") String tag_id,
                                                        @Field("search_text") String search_text);

    /**
     * Seven-field quiz overload. dose_id and exam_type come first, ahead of user_id, so the other
     * five arguments line up with the five-field overload only after those two.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user?post_searching=user_post_type_quiz")
    Call<JsonObject> API_GET_FEEDS_FOR_USER_POSTSEARCHING_POSTQUIZ(@Field("dose_id") String dose_id,
                                                                    @Field("exam_type") String exam_type,
                                                                    @Field("user_id") String user_id,
                                                                    @Field("last_post_id") String last_post_id,
                                                                    @Field("tag_id") String tag_id,
                                                                    @Field("subject_id") String subject_id,
                                                                    @Field("search_text") String search_text);
    /**
     * Five-field quiz overload sending user_id, last_post_id, tag_id, subject_id and search_text
     * to the same quiz URL.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user?post_searching=user_post_type_quiz")
    Call<JsonObject> API_GET_FEEDS_FOR_USER_POSTSEARCHING_POSTQUIZ(@Field("user_id") String user_id,
                                                        @Field("last_post_id") String last_post_id,
                                                        @Field("tag_id") String tag_id,
                                                        @Field("subject_id") String subject_id,
                                                        @Field("search_text") String search_text);

    /**
     * Same current-affair URL as API_GET_FEEDS_FOR_USER_POSTAFFAIR with an extra date field before
     * search_text. date is sent as the caller's String, and nothing here formats or checks it.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/fanwall/fan_wall/get_fan_wall_for_user?post_searching=user_post_type_current_affair")
    Call<JsonObject> API_GET_FEEDS_FOR_USER_POSTSEARCHING_POSTCURRENTAFFAIR(@Field("user_id") String user_id,
                                                        @Field("last_post_id") String last_post_id,
                                                        @Field("tag_id") String tag_id,
                                                        @Field("date") String date,
                                                        @Field("search_text") String search_text);

    /**
     * One-field master_hit/content request. The two-field overload adds sub_cat, and
     * API_GET_MASTER_HIT_IS_EXPERT sends those two fields with get_expert_post=1 added to the
     * query.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/fanwall/master_hit/content")
    Call<JsonObject> API_GET_MASTER_HIT(@Field("user_id") String user_id);

    /**
     * Same body as the two-field API_GET_MASTER_HIT. The only difference in the request is the
     * get_expert_post=1 query parameter.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/fanwall/master_hit/content?get_expert_post=1")
    Call<JsonObject> API_GET_MASTER_HIT_IS_EXPERT(@Field("user_id") String user_id, @Field("sub_cat") String sub_cat);

    /**
     * Two-field overload of API_GET_MASTER_HIT, sending user_id and then sub_cat.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/fanwall/master_hit/content")
    Call<JsonObject> API_GET_MASTER_HIT(@Field("user_id") String user_id,
                                         @Field("sub_cat") String sub_cat);

    /**
     * Posts user_id to the set_mentor path. Despite the GET_ prefix, this is a POST with a form
     * body.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/registration/set_mentor")
    Call<JsonObject> API_GET_MENTOR_DETAIL(@Field("user_id") String user_id);

    /**
     * Sends the picture as a string field named url, not as a file upload. via is a third
     * free-form String.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/Profile_picture/update_profile_picture")
    Call<JsonObject> API_UPDATE_PROFILE_PICTURE(@Field("user_id") String user_id,
                                                 @Field("url") String url,
                                                 @Field("via") String via);

    /**
     * Creates a post from eleven String fields. file is a String, not a multipart part, and lat,
     * lon and location are plain Strings too; a null for any field drops that key.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/post_text/add_post")
    Call<JsonObject> API_POST_NORMAL_VIDEO(@Field("user_id") String user_id,
                                            @Field("text") String text,
                                            @Field("post_type") String post_type,
                                            @Field("post_tag") String post_tag,
                                            @Field("tag_people") String tag_people,
                                            @Field("file") String file,
                                            @Field("sub_cate_id") String sub_cate_id,
                                            @Field("lat") String lat,
                                            @Field("lon") String lon,
                                            @Field("location") String location,
                                            @Field("subject_id") String subject_id);

    /**
     * Creates an MCQ with five answer fields. right_answer is a String like every other field and
     * is passed through unchanged. Here subject_id comes before sub_cate_id, while
     * API_POST_NORMAL_VIDEO puts sub_cate_id first.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/post_mcq/add_mcq")
    Call<JsonObject> API_POST_MCQ(@Field("user_id") String user_id,
                                   @Field("question") String question,
                                   @Field("answer_one") String answer_one,
                                   @Field("answer_two") String answer_two,
                                   @Field("answer_three") String answer_three,
                                   @Field("answer_four") String answer_four,
                                   @Field("answer_five") String answer_five,
                                   @Field("right_answer") String right_answer,
                                   @Field("post_tag") String post_tag,
                                   @Field("tag_people") String tag_people,
                                   @Field("file") String file,
                                   @Field("subject_id") String subject_id,
                                   @Field("sub_cate_id") String sub_cate_id,
                                   @Field("lat") String lat,
                                   @Field("lon") String lon,
                                   @Field("location") String location);

    /**
     * Edit form of a normal post. It adds post_id, remove_tag_people and delete_meta to the
     * add-post fields but has no lat, lon or location.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/post_text/edit_post")
    Call<JsonObject> API_EDIT_NORMAL_POST(@Field("user_id") String user_id,
                                           @Field("post_id") String post_id,
                                           @Field("text") String text,
                                           @Field("post_type") String post_type,
                                           @Field("post_tag") String post_tag,
                                           @Field("tag_people") String tag_people,
                                           @Field("remove_tag_people") String remove_tag_people,
                                           @Field("file") String file,
                                           @Field("delete_meta") String delete_meta,
                                           @Field("sub_cate_id") String sub_cate_id,
                                           @Field("subject_id") String subject_id);

    /**
     * Edit form of an MCQ. Unlike API_POST_MCQ it has no location fields, and it adds post_id,
     * remove_tag_people and delete_meta; subject_id again comes before sub_cate_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/post_mcq/edit_mcq")
    Call<JsonObject> API_EDIT_MCQ_POST(@Field("user_id") String user_id,
                                        @Field("post_id") String post_id,
                                        @Field("question") String question,
                                        @Field("answer_one") String answer_one,
                                        @Field("answer_two") String answer_two,
                                        @Field("answer_three") String answer_three,
                                        @Field("answer_four") String answer_four,
                                        @Field("answer_five") String answer_five,
                                        @Field("right_answer") String right_answer,
                                        @Field("post_tag") String post_tag,
                                        @Field("tag_people") String tag_people,
                                        @Field("remove_tag_people") String remove_tag_people,
                                        @Field("file") String file,
                                        @Field("delete_meta") String delete_meta,
                                         @Field("subject_id") String subject_id,
                                        @Field("sub_cate_id") String sub_cate_id);

    /**
     * Four-field add_comment overload sending user_id, post_id, comment and file.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/post_comment/add_comment")
    Call<JsonObject> API_ADD_COMMENT(@Field("user_id") String user_id,
                                      @Field("post_id") String post_id,
                                      @Field("comment") String comment,
                                      @Field("file") String file);
    /**
     * Five-field add_comment overload. It starts with parent_id and has tag_people in place of
     * file, so the two overloads differ in their first argument as well as in their last field.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/post_comment/add_comment")
    Call<JsonObject> API_ADD_COMMENT(@Field("parent_id") String parent_id,
                                      @Field("user_id") String user_id,
                                      @Field("post_id") String post_id,
                                      @Field("comment") String comment,
                                      @Field("tag_people") String tag_people
                                      );

    /**
     * Sends user_id, post_id and area, the same three keys in the same order that
     * API_REMOVE_BOOKMARK sends to the remove path.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/post_bookmarks/add_to_bookmarks")
    Call<JsonObject> API_ADD_BOOKMARK(@Field("user_id") String user_id,
                                       @Field("post_id") String post_id,
                                       @Field("area") String area);

    /**
     * Counterpart of API_ADD_BOOKMARK on remove_from_bookmarks, with the same field names and
     * order.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/post_bookmarks/remove_from_bookmarks")
    Call<JsonObject> API_REMOVE_BOOKMARK(@Field("user_id") String user_id,
                                          @Field("post_id") String post_id,
                                          @Field("area") String area);

    /**
     * Parameterless GET of get_all_category_db, so the request is the same on every call.
     */
    @GET("https://app.example/index.php/api/user/registration/get_all_category_db")
    Call<JsonObject> API_GET_MASTER_REGISTRATION_HIT();

    /**
     * Six fields ending in search_content. The URL, fields and order are the same as in the
     * six-argument API_GET_SINGLE_CAT_VIDEO_DATA1.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/video/Video_channel/get_videos_for_tag_list")
    Call<JsonObject> API_GET_SINGLE_CAT_VIDEO_DATA(@Field("user_id") String user_id,
                                                    @Field("sub_cat") String sub_cat,
                                                    @Field("last_video_id") String last_video_id,
                                                    @Field("sort_by") String sort_by,
                                                    @Field("page_segment") String page_segment,
                                                    @Field("search_content") String search_content);


    /**
     * Five-field form of the tag-list video request, with no search_content.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/video/Video_channel/get_videos_for_tag_list")
    Call<JsonObject> API_GET_SINGLE_CAT_VIDEO_DATA1(@Field("user_id") String user_id,
                                                    @Field("sub_cat") String sub_cat,
                                                    @Field("last_video_id") String last_video_id,
                                                    @Field("sort_by") String sort_by,
                                                    @Field("page_segment") String page_segment);
    /**
     * Six-field form that builds the same request as API_GET_SINGLE_CAT_VIDEO_DATA.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/video/Video_channel/get_videos_for_tag_list")
    Call<JsonObject> API_GET_SINGLE_CAT_VIDEO_DATA1(@Field("user_id") String user_id,
                                                     @Field("sub_cat") String sub_cat,
                                                     @Field("last_video_id") String last_video_id,
                                                     @Field("sort_by") String sort_by,
                                                     @Field("page_segment") String page_segment,
                                                     @Field("search_content") String search_content);
    /**
     * Seven-field form that appends main_cat_id after search_content.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/video/Video_channel/get_videos_for_tag_list")
    Call<JsonObject> API_GET_SINGLE_CAT_VIDEO_DATA1(@Field("user_id") String user_id,
                                                     @Field("sub_cat") String sub_cat,
                                                     @Field("last_video_id") String last_video_id,
                                                     @Field("sort_by") String sort_by,
                                                     @Field("page_segment") String page_segment,
                                                     @Field("search_content") String search_content,
                                                     @Field("main_cat_id") String main_cat_id);

    /**
     * Eight fields. main_cat_id comes second, right after user_id, whereas the tag-list video
     * calls put it last; favourite is a separate String field.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/video/Video_channel/get_favourite_video_list")
    Call<JsonObject> API_GET_FAV_VIDEOS(@Field("user_id") String user_id,
                                         @Field("main_cat_id") String main_cat_id,
                                         @Field("sub_cat") String sub_cat,
                                         @Field("last_video_id") String last_video_id,
                                         @Field("sort_by") String sort_by,
                                         @Field("favourite") String favourite,
                                         @Field("page_segment") String page_segment,
                                         @Field("search_content") String search_content);

    /**
     * Reports viewing progress. total_time and view_time are sent as Strings with no unit or
     * format enforced here, and type and tile_id come before the course and video ids.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/course/update_video_view_time")
    Call<JsonObject> API_UPDATE_VIDEO_VIEW(@Field("user_id") String user_id,
                                            @Field("type") String type,
                                            @Field("tile_id") String tile_id,
                                            @Field("course_id") String course_id,
                                            @Field("video_id") String video_id,
                                            @Field("total_time") String total_time,
                                            @Field("view_time") String view_time);



    /**
     * Sends author_id alone; no user_id is part of this request.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php//api/video/video_channel/get_free_video_view_more")
    Call<JsonObject> API_FREE_View_More_VIDEOS(@Field("author_id") String author_id);

    /**
     * Two-field comment list request. The three-field overload puts parent_id between post_id and
     * last_comment_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/post_comment/get_post_comment")
    Call<JsonObject> API_GET_COMMENT_LIST(@Field("post_id") String post_id,
                                           @Field("last_comment_id") String last_comment_id);

    /**
     * Three-field overload with parent_id in the middle, so last_comment_id is the final argument
     * in both forms.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/post_comment/get_post_comment")
    Call<JsonObject> API_GET_COMMENT_LIST(@Field("post_id") String post_id,
                                           @Field("parent_id") String parent_id,
                                           @Field("last_comment_id") String last_comment_id);

    /**
     * Takes its target from url and sends user_id and last_follow_id as form fields.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> API_FOLLOWERS_LIST(@Url String url, @Field("user_id") String user_id,
                                         @Field("last_follow_id") String last_follow_id);

    /**
     * Two-argument API_FOLLOWING_LIST that sends url and user_id, with no last_follow_id.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> API_FOLLOWING_LIST(@Url String url, @Field("user_id") String user_id);

    /**
     * Three-argument form that adds last_follow_id, the same key API_FOLLOWERS_LIST uses.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> API_FOLLOWING_LIST(@Url String url, @Field("user_id") String user_id,
                                         @Field("last_follow_id") String last_follow_id);
    /**
     * Sends user_id and follower_id, the same two keys that API_UNFOLLOW sends to unfollow_user.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/user_follow/follow_user")
    Call<JsonObject> API_FOLLOW(@Field("user_id") String user_id,
                                 @Field("follower_id") String follower_id);

    /**
     * Counterpart of API_FOLLOW on unfollow_user, with the same keys and order.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/user_follow/unfollow_user")
    Call<JsonObject> API_UNFOLLOW(@Field("user_id") String user_id,
                                   @Field("follower_id") String follower_id);

    /**
     * Three-field update_mobile_number request in which c_code sits between user_id and mobile.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/User_mobile_change/update_mobile_number")
    Call<JsonObject> API_UPDATE_MOBILE_NUMBER(@Field("user_id") String user_id,
                @Field("c_code") String c_code,
                                   @Field("mobile") String mobile);

    /** The same with the OTP sent to the new mobile, which the server checks. */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/User_mobile_change/update_mobile_number")
    Call<JsonObject> API_UPDATE_MOBILE_NUMBER(@Field("user_id") String user_id,
                @Field("c_code") String c_code,
                                   @Field("mobile") String mobile,
                                   @Field("otp") String otp);




    /**
     * Same update_mobile_number URL with only mobile and otp, with no user_id or c_code.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/User_mobile_change/update_mobile_number")
    Call<JsonObject> API_UPDATE_MOBILE_NUMBER_otp(@Field("mobile") String mobile,
                                                @Field("otp") String otp);



    /**
     * Same update_mobile_number URL with mobile alone, the smallest of the four requests to that
     * path.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/User_mobile_change/update_mobile_number")
    Call<JsonObject> API_UPDATE_MOBILE_NUMBER_new(@Field("mobile") String mobile);

    /**
     * Sends user_id and post_id to fetch one post.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/fanwall/fan_wall/get_single_post_data_for_user")
    Call<JsonObject> API_SINGLE_POST_FOR_USER(@Field("user_id") String user_id,
                                               @Field("post_id") String post_id);

    /**
     * Edits an instructor review. user_id, instructor_id, rating and text go in the same order as
     * in API_ADD_INSTRUCTOR_REVIEW_COURSE, and rating is a String.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/course_instructor_reviews/edit_review_to_instructor")
    Call<JsonObject> API_EDIT_USER_INSTRUCTOR_REVIEWS(@Field("user_id") String user_id,
                                                       @Field("instructor_id") String instructor_id,
                                                       @Field("rating") String rating,
                                                       @Field("text") String text);

    /**
     * Deleting needs only user_id and instructor_id, with no rating or text.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/course_instructor_reviews/delete_review_from_instructor")
    Call<JsonObject> API_DELETE_USER_INSTRUCTOR_REVIEWS(@Field("user_id") String user_id,
                                                         @Field("instructor_id") String instructor_id);

    /**
     * The add request among the instructor review calls. rating is sent as a String, and no range
     * is checked here.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/course_instructor_reviews/add_review_to_instructor")
    Call<JsonObject> API_ADD_INSTRUCTOR_REVIEW_COURSE(@Field("user_id") String user_id,
                                                       @Field("instructor_id") String instructor_id,
                                                       @Field("rating") String rating,
                                                       @Field("text") String text);

    /**
     * Adds last_review_id to user_id and instructor_id for the review list.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/course_instructor_reviews/get_list_of_reviews")
    Call<JsonObject> API_GET_INSTRUCTOR_REVIEW_LIST(@Field("user_id") String user_id,
                                                     @Field("instructor_id") String instructor_id,
                                                     @Field("last_review_id") String last_review_id);

    /**
     * Sends user_id and instructor_id to get_instructor_profile.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/Instructor/get_instructor_profile")
    Call<JsonObject> API_GET_INSTRUCTOR_DATA(@Field("user_id") String user_id,
                                              @Field("instructor_id") String instructor_id);

    /**
     * Course counterpart of API_DELETE_USER_INSTRUCTOR_REVIEWS, keyed by course_id instead of
     * instructor_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/Course_rating_reviews/delete_review_from_course")
    Call<JsonObject> API_DELETE_USER_COURSE_REVIEWS(@Field("user_id") String user_id,
                                                     @Field("course_id") String course_id);

    /**
     * Course counterpart of API_EDIT_USER_INSTRUCTOR_REVIEWS, with course_id in place of
     * instructor_id and the same field order.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/Course_rating_reviews/edit_review_to_course")
    Call<JsonObject> API_EDIT_USER_COURSE_REVIEWS(@Field("user_id") String user_id,
                                                   @Field("course_id") String course_id,
                                                   @Field("rating") String rating,
                                                   @Field("text") String text);

    /**
     * Course review list request with user_id, course_id and last_review_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/Course_rating_reviews/get_list_of_reviews")
    Call<JsonObject> API_GET_COURSE_REVIEW_LIST(@Field("user_id") String user_id,
                                                 @Field("course_id") String course_id,
                                                 @Field("last_review_id") String last_review_id);

    /**
     * Posts user_id alone to read the notification settings.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/registration/user_notification_settings")
    Call<JsonObject> API_GET_NOTIFICATION_SETTING(@Field("user_id") String user_id);

    /**
     * option and option_value are free Strings, so one call sends exactly one setting name and one
     * value.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/registration/edit_user_notification")
    Call<JsonObject> API_EDIT_NOTIFICATION_SETTING(@Field("user_id") String user_id,
                                                    @Field("option") String option,
                                                    @Field("option_value") String option_value);

    /**
     * Sends user_id and course_id to get_faq.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/Course/get_faq")
    Call<JsonObject> API_GET_FAQ_DATA(@Field("user_id") String user_id,
                                       @Field("course_id") String course_id);

    /**
     * Seven-field initialize_transaction request. points_rate, tax, points_used and course_price
     * are all Strings, so any numeric formatting is the caller's job; pay_via comes last.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/payment/initialize_transaction")
    Call<JsonObject> API_INITIALIZE_COURSE_PAYMENT(@Field("user_id") String user_id,
                                                    @Field("course_id") String course_id,
                                                    @Field("points_rate") String points_rate,
                                                    @Field("tax") String tax,
                                                    @Field("points_used") String points_used,
                                                    @Field("course_price") String course_price,
                                                    @Field("pay_via") String pay_via);

    /**
     * Nine-field overload with the same first seven fields in the same order, plus state and city
     * appended.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/payment/initialize_transaction")
    Call<JsonObject> API_INITIALIZE_COURSE_PAYMENT(@Field("user_id") String user_id,
                                                    @Field("course_id") String course_id,
                                                    @Field("points_rate") String points_rate,
                                                    @Field("tax") String tax,
                                                    @Field("points_used") String points_used,
                                                    @Field("course_price") String course_price,
                                                    @Field("pay_via") String pay_via,
                                                    @Field("state") String state,
                                                    @Field("city") String city);

    /**
     * Ten-field overload with a different order: doubt_plan_price_id and payment_for follow
     * course_id, additional_json sits between tax and points_used, and it ends with ss and has no
     * pay_via. additional_json is one string field, so any JSON must already be serialized by the
     * caller.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/payment/initialize_transaction")
    Call<JsonObject> API_INITIALIZE_COURSE_PAYMENT(@Field("user_id") String user_id,
    @Field("course_id") String course_id,
    @Field("doubt_plan_price_id") String doubt_plan_price_id,
    @Field("payment_for") String payment_for,
    @Field("points_rate") String points_rate,
    @Field("tax") String tax,
                                                    @Field("additional_json") String additional_json,
                                                    @Field("points_used") String points_used,
                                                    @Field("course_price") String course_price,
    @Field("ss") String ss);

    /**
     * Two-field free_course_transaction request with user_id and course_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/Course/free_course_transaction")
    Call<JsonObject> API_MAKE_FREE_COURSE_TRANSACTION(@Field("user_id") String user_id,
                                                    @Field("course_id") String course_id);
    /**
     * Six-field form under its own name. It adds points_rate, points_used, state and city after
     * user_id and course_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/Course/free_course_transaction")
    Call<JsonObject> API_MAKE_FREE_COURSE_TRANSACTION1(@Field("user_id") String user_id,
                                                       @Field("course_id") String course_id,
                                                       @Field("points_rate") String points_rate,
                                                       @Field("points_used") String points_used,
                  @Field("state") String state,
                      @Field("city") String city);

    /**
     * Four-field overload. doubt_plan_price_id and payment_for sit between user_id and course_id,
     * so course_id comes last here but second in the two-field form.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/Course/free_course_transaction")
    Call<JsonObject> API_MAKE_FREE_COURSE_TRANSACTION(@Field("user_id") String user_id,
                                                       @Field("doubt_plan_price_id") String doubt_plan_price_id,
                                                       @Field("payment_for") String payment_for,
                                                       @Field("course_id") String course_id);

    /**
     * complete_transaction request carrying both pre_transaction_id and post_transaction_id, with
     * pay_via and transaction_status last. It uses the same user_id and course_id keys as
     * API_INITIALIZE_COURSE_PAYMENT.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/payment/complete_transaction")
    Call<JsonObject> API_COMPLETE_COURSE_PAYMENT(@Field("user_id") String user_id,
                                                  @Field("course_id") String course_id,
                                                  @Field("pre_transaction_id") String pre_transaction_id,
                                                  @Field("post_transaction_id") String post_transaction_id,
                                                  @Field("pay_via") String pay_via,
                                                  @Field("transaction_status") String transaction_status);

    /**
     * Parameterless GET of get_version, so the request is the same on every call.
     */
    @GET("https://app.example/index.php/api/version/version/get_version")
    Call<JsonObject> API_GET_APP_VERSION();

    /**
     * Takes its target from url and sends user_id, user_type and last_id.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> API_GET_USER_LIST_BASED_CATEGORY(@Url String url,
                                                       @Field("user_id") String user_id,
                                                       @Field("user_type") String user_type,
                                                       @Field("last_id") String last_id);

    /**
     * Sends user_id and user_for. API_REMOVE_EXPERT sends the same keys to the remove path.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/user_expert_control/make_user_expert")
    Call<JsonObject> API_MAKE_AN_EXPERT(@Field("user_id") String user_id,
                                         @Field("user_for") String user_for);

    /**
     * Counterpart of API_MAKE_AN_EXPERT on remove_user_expert, with the same fields.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/user_expert_control/remove_user_expert")
    Call<JsonObject> API_REMOVE_EXPERT(@Field("user_id") String user_id,
                                        @Field("user_for") String user_for);

    /**
     * Sends user_id, search_content and last_course_id. API_SEARCH_COURSE_EXAM sends the same
     * three fields to search_course_exam.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/Course/search_course")
    Call<JsonObject> API_SEARCH_COURSE(@Field("user_id") String user_id,
                                        @Field("search_content") String search_content,
                                        @Field("last_course_id") String last_course_id);

    /**
     * The same three fields as API_SEARCH_COURSE, posted to the search_course_exam path.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/Course/search_course_exam")
    Call<JsonObject> API_SEARCH_COURSE_EXAM(@Field("user_id") String user_id,
                                        @Field("search_content") String search_content,
                                        @Field("last_course_id") String last_course_id);

    /**
     * Sends dams_username and dams_password as plain form fields in the body, with user_id first.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/registration/update_dams_id_user")
    Call<JsonObject> API_UPDATE_DAMS_TOKEN(@Field("user_id") String user_id,
                                            @Field("dams_username") String dams_username,
                                            @Field("dams_password") String dams_password);

    /**
     * Posts user_id alone to all_notification_counter.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/notification_genrator/activity_logger/all_notification_counter")
    Call<JsonObject> API_GET_NOTIFICATION_COUNT(@Field("user_id") String user_id);

    /**
     * Three-field activity request. The four-field overload appends filter_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/notification_genrator/activity_logger/get_user_activities")
    Call<JsonObject> API_GET_USER_NOTIFICATIONS(@Field("user_id") String user_id,
                                                 @Field("last_activity_id") String last_activity_id,
                                                 @Field("main_cat") String main_cat);

    /**
     * Four-field overload with filter_id appended after main_cat.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/notification_genrator/activity_logger/get_user_activities")
    Call<JsonObject> API_GET_USER_NOTIFICATIONS(@Field("user_id") String user_id,
                                                 @Field("last_activity_id") String last_activity_id,
                                                 @Field("main_cat") String main_cat,
                                                 @Field("filter_id") String filter_id);

    /**
     * Sends only user_id, so the request carries no id of any single notification.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/notification_genrator/Activity_logger/set_all_read")
    Call<JsonObject> API_ALL_NOTIFICATION_READ(@Field("user_id") String user_id);

    /**
     * Sends comment_id alone, without a user_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/post_comment/get_single_comment_data")
    Call<JsonObject> API_SINGLE_COMMENT_DATA(@Field("comment_id") String comment_id);

    /**
     * Nine fields: master_id and its two level fields, then optional_text and interested_course,
     * then name, email and profile_picture.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/registration/stream_registration")
    Call<JsonObject> API_STREAM_REGISTRATION(@Field("user_id") String user_id,
                                              @Field("master_id") String master_id,
                                              @Field("master_id_level_one") String master_id_level_one,
                                              @Field("master_id_level_two") String master_id_level_two,
                                              @Field("optional_text") String optional_text,
                                              @Field("interested_course") String interested_course,
                                              @Field("name") String name,
                                              @Field("email") String email,
                                              @Field("profile_picture") String profile_picture);

    /**
     * Sends user_id and status, both as Strings.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/registration/allow_tagging")
    Call<JsonObject> API_EDIT_ALLOW_TAGGING(@Field("user_id") String user_id,
                                             @Field("status") String status);

    /**
     * Builds the same request as getresponseofsubmitquery. file is a String field, not an upload.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/user_queries/submit_query")
    Call<JsonObject> API_SUBMIT_QUERY(@Field("user_id") String user_id,
                                       @Field("title") String title,
                                       @Field("description") String description,
                                       @Field("category") String category,
                                       @Field("file") String file);

    /**
     * Same URL, fields and order as API_SUBMIT_QUERY.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/user_queries/submit_query")
    Call<JsonObject> getresponseofsubmitquery(@Field("user_id") String user_id,
                                               @Field("title") String title,
                                               @Field("description") String description,
                                               @Field("category") String category,
                                               @Field("file") String file);

    /**
     * Two-field overload with c_code first. The one-field overload sends mobile alone, so c_code
     * is then absent from the body.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/Mobile_auth/send_otp_for_change_password")
    Call<JsonObject> API_CHANGE_PASSWORD_OTP(@Field("c_code") String c_code,
                                              @Field("mobile") String mobile);

    /**
     * One-field overload that sends only mobile to the same change-password OTP path.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/Mobile_auth/send_otp_for_change_password")
    Call<JsonObject> API_CHANGE_PASSWORD_OTP(@Field("mobile") String mobile);

    /**
     * Six fields: the dams credentials, is_social, device_type, device_tokken and refer_code. It
     * has no social_type or social_tokken, unlike API_USER_LOGIN_AUTHENTICATION.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/registration/dams_auth")
    Call<JsonObject> API_USER_DAMS_LOGIN_AUTHENTICATION(@Field("dams_username") String dams_username,
                                            @Field("dams_password") String dams_password,
                                            @Field("is_social") String is_social,
                                            @Field("device_type") String device_type,
                                            @Field("device_tokken") String device_tokken,
                                            @Field("refer_code") String refer_code);

    @POST("https://app.example/index.php/api/user/dams_user_verification/user_verification")
    Call<JsonObject> API_USER_DAMS_VERIFICATION();

    /**
     * Posts user_id alone to get_list_of_my_courses.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/my_courses/get_list_of_my_courses")
    Call<JsonObject> API_GET_MY_COURSE_DATA(@Field("user_id") String user_id);

    /**
     * Eight-field get_basic_data overload: id, then the subject, unit, chapter, topic and
     * sub_topic ids, ending with data_required. Other overloads of this name take one field (id)
     * and two (user_id, id).
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_basic_data")
    Call<JsonObject> API_GET_BASIC_COURSE(@Field("user_id") String user_id,
                                           @Field("id") String id,
                                           @Field("subject_id") String subject_id,
                                           @Field("unit_id") String unit_id,
                                           @Field("chapter_id") String chapter_id,
                                           @Field("topic_id") String topic_id,
                                           @Field("sub_topic_id") String sub_topic_id,
                                           @Field("data_required") String data_required);

    /**
     * Sends user_id and test_series_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/test_series/get_test_series_with_id")
    Call<JsonObject> API_GET_COMPLETE_INFO_TEST_SERIES(@Field("user_id") String user_id,
                                                        @Field("test_series_id") String test_series_id);

    /**
     * Sends user_id, test_id and course_id, the same three keys that the _RESULT method and
     * API_GET_TEST_INSTRUCTION_DATA send to their own paths.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/test_series_v2/get_test_data")
    Call<JsonObject> API_GET_COMPLETE_INFO_TEST_SERIES2(@Field("user_id") String user_id,
                                                        @Field("test_id") String test_id,
                                                         @Field("course_id") String course_id);

    /**
     * The same three fields as API_GET_COMPLETE_INFO_TEST_SERIES2, posted to get_test_result.
     * getTestResult posts to this URL with first_attempt added.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/test_series_v2/get_test_result")
    Call<JsonObject> API_GET_COMPLETE_INFO_TEST_SERIES2_RESULT(@Field("user_id") String user_id,
                                                         @Field("test_id") String test_id,
                                                         @Field("course_id") String course_id);

    /**
     * The same three fields, posted to get_test_instruction_data.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/test_series_v2/get_test_instruction_data")
    Call<JsonObject> API_GET_TEST_INSTRUCTION_DATA(@Field("user_id") String user_id,
                                                    @Field("test_id") String test_id,
                                                    @Field("course_id") String course_id);

    /**
     * Saves a test. time_spent and question_dump are single String fields, so the caller must
     * serialize the answers into question_dump.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/Test_series/save_test")
    Call<JsonObject> API_COMPLETE_INFO_TESTSERIES(@Field("user_id") String user_id,
                                                   @Field("test_series_id") String test_series_id,
                                                   @Field("time_spent") String time_spent,
                                                   @Field("question_dump") String question_dump);

    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/test_series_v2/save_test")
    Call<JsonObject> submitTestSeries(@FieldMap HashMap<String, String> params);

    /**
     * test_series_id comes before user_id, the reverse of most calls here, which put user_id
     * first.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/Test_series/get_test_series_result")
    Call<JsonObject> API_GET_SOLUTION_TESTSERIES(@Field("test_series_id") String test_series_id,
                                                  @Field("user_id") String user_id);

    /**
     * Posts user_id alone to get_user_given_test_series.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/Test_series/get_user_given_test_series")
    Call<JsonObject> API_GET_USER_GIVEN_TESTSERIES(@Field("user_id") String user_id);

    /**
     * test_series_id comes first, then user_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/test_series/top_list")
    Call<JsonObject> API_GET_USER_RESULT(@Field("test_series_id") String test_series_id,
                                          @Field("user_id") String user_id);

    /**
     * Sends user_id and test_segment_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/Test_series/get_test_series_basic_result")
    Call<JsonObject> API_GET_USER_LEADERBOARD_RESULT(@Field("user_id") String user_id,
                                                      @Field("test_segment_id") String test_segment_id);

    /**
     * Sends user_id and cat_id to get_all_category_data.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/course/get_all_category_data")
    Call<JsonObject> API_GET_ALL_CATEGORY_DATA(@Field("user_id") String user_id,
                                                @Field("cat_id") String cat_id);
    /**
     * Posts to the same URL as API_GET_ALL_CATEGORY_DATA but sends sub_cat and, from the argument
     * named type, the key course_type.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/course/get_all_category_data")
    Call<JsonObject> API_GET_ALL_CATEGORY_DATA1(@Field("user_id") String user_id,
                                                @Field("sub_cat") String sub_cat,@Field("course_type") String type);

    /**
     * Four fields, with course_type before main_cat and sub_cat.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/course/get_all_category_data_exam")
    Call<JsonObject> API_GET_ALL_CATEGORY_DATA_EXAM(@Field("user_id") String user_id, @Field("course_type") String course_type, @Field("main_cat") String main_cat, @Field("sub_cat") String sub_cat);

    /**
     * Same fields and order as API_EDIT_USER_COURSE_REVIEWS, posted to add_review_to_course.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/Course_rating_reviews/add_review_to_course")
    Call<JsonObject> API_ADD_REVIEW_COURSE(@Field("user_id") String user_id,
                                            @Field("course_id") String course_id,
                                            @Field("rating") String rating,
                                            @Field("text") String text);

    /**
     * One-field landing-page request. The three-field overload adds course_type and main_cat.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/course/get_landing_page_data")
    Call<JsonObject> API_GET_LANDING_PAGE_DATA(@Field("user_id") String user_id);


    /**
     * Three-field overload with user_id, course_id-free course_type and main_cat.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/course/get_landing_page_data")
    Call<JsonObject> API_GET_LANDING_PAGE_DATA(@Field("user_id") String user_id, @Field("course_type") String course_type, @Field("main_cat") String main_cat);

    /**
     * The same three fields as the three-field API_GET_LANDING_PAGE_DATA, posted to the _exam
     * path.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/course/get_landing_page_data_exam")
    Call<JsonObject> API_GET_LANDING_PAGE_DATA_EXAM(@Field("user_id") String user_id, @Field("course_type") String course_type, @Field("main_cat") String main_cat);

    /**
     * Sends user_id and course_id to get_single_course_info_raw.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/course/get_single_course_info_raw")
    Call<JsonObject> API_SINGLE_COURSE_INFO_RAW(@Field("user_id") String user_id,
                                                 @Field("course_id") String course_id);

    /**
     * The argument named course_id is sent under the key main_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/course/get_subject_by_category")
    Call<JsonObject> API_COURSE_SUBJECT_DATA(@Field("main_id") String course_id);

    /**
     * Also sends its argument under main_id, but the target comes from url.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> API_COURSE_SUBJECT_DATA(@Url String url, @Field("main_id") String course_id);

    /**
     * Sends coupon_code with user_id and course_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/payment/apply_coupon")
    Call<JsonObject> API_APPLY_COUPON_CODE(@Field("user_id") String user_id,
                                            @Field("course_id") String course_id,
                                            @Field("coupon_code") String coupon_code);

    /**
     * Six-field get_test_data overload: layer is third, followed by main_id, sub_id and test_type.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_test_data")
    Call<JsonObject> API_GET_TEST_DATA_FIRST(@Field("user_id") String user_id,
                                              @Field("id") String id,
                                              @Field("layer") String layer,
                                              @Field("main_id") String main_id,
                                              @Field("sub_id") String sub_id,
                                              @Field("test_type") String test_type);

    /**
     * Four-field overload that drops sub_id and test_type.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_test_data")
    Call<JsonObject> API_GET_TEST_DATA_FIRST(@Field("user_id") String user_id,
                                              @Field("id") String id,
                                              @Field("layer") String layer,
                                              @Field("main_id") String main_id);

    /**
     * Three-field overload with user_id, id and layer.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_test_data")
    Call<JsonObject> API_GET_TEST_DATA_FIRST(@Field("user_id") String user_id,
                                              @Field("id") String id,
                                              @Field("layer") String layer);

    /**
     * Eight-field overload in a different order: sub_id is third and layer moves to the end,
     * unlike the three-, four- and six-field forms, where layer is third.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_test_data")
    Call<JsonObject> API_GET_TEST_DATA_FIRST(@Field("user_id") String user_id,
                                              @Field("id") String id,
                                              @Field("sub_id") String sub_id,
                                              @Field("unit_id") String unit_id,
                                              @Field("chapter_id") String chapter_id,
                                              @Field("topic_id") String topic_id,
                                              @Field("sub_topic_id") String sub_topic_id,
                                              @Field("layer") String layer);

    /**
     * Three-field get_video_data overload with user_id, id and layer.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_video_data")
    Call<JsonObject> API_GET_VIDEO_DATA_FIRST(@Field("user_id") String user_id,
                                               @Field("id") String id,
                                               @Field("layer") String layer);
    /**
     * Four-field overload that adds subject_id. A topic_id version cannot share this name, since
     * both would take four Strings, so it is API_GET_VIDEO_DATA_FIRST1.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_video_data")
    Call<JsonObject> API_GET_VIDEO_DATA_FIRST(@Field("user_id") String user_id,
                                               @Field("id") String id,
                                               @Field("layer") String layer,
                                               @Field("subject_id") String subject_id);
    /**
     * Four-field get_video_data request whose fourth field is topic_id instead of subject_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_video_data")
    Call<JsonObject> API_GET_VIDEO_DATA_FIRST1(@Field("user_id") String user_id,
                                               @Field("id") String id,
                                               @Field("layer") String layer,
                                               @Field("topic_id") String topic_id);

    /**
     * Eight-field overload with layer last, the same order as the eight-field
     * API_GET_TEST_DATA_FIRST.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_video_data")
    Call<JsonObject> API_GET_VIDEO_DATA_FIRST(@Field("user_id") String user_id,
                                               @Field("id") String id,
                                               @Field("sub_id") String sub_id,
                                               @Field("unit_id") String unit_id,
                                               @Field("chapter_id") String chapter_id,
                                               @Field("topic_id") String topic_id,
                                               @Field("sub_topic_id") String sub_topic_id,
                                               @Field("layer") String layer);

    /**
     * Sends subject_id and course_id, without a user_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/hierarchy/get_unit_chapter")
    Call<JsonObject> API_GET_UNIT_DATA_FIRST(@Field("subject_id") String subject_id,
                                              @Field("course_id") String course_id);

    /**
     * Takes its target from url and sends eight fields whose upper-case keys go out exactly as
     * written; CALLBACK_URL is an ordinary form value, and no user_id is included.
     */
    @FormUrlEncoded
    @POST
    Call<JsonObject> API_GET_CHECKSUM_FOR_PAYTM(@Url String url,
                                               @Field("MID") String MID,
                                               @Field("ORDER_ID") String ORDER_ID,
                                               @Field("INDUSTRY_TYPE_ID") String INDUSTRY_TYPE_ID,
                                               @Field("CUST_ID") String CUST_ID,
                                               @Field("CHANNEL_ID") String CHANNEL_ID,
                                               @Field("TXN_AMOUNT") String TXN_AMOUNT,
                                               @Field("WEBSITE") String WEBSITE,
                                               @Field("CALLBACK_URL") String CALLBACK_URL);

    /**
     * Sends subject_id, unit_id, chapter_id and course_id, without a user_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/hierarchy/get_topic_subtopic")
    Call<JsonObject> API_GET_TOPIC_DATA_FIRST(@Field("subject_id") String subject_id,
                                               @Field("unit_id") String unit_id,
                                               @Field("chapter_id") String chapter_id,
                                               @Field("course_id") String course_id);

    /**
     * Sends user_id and course_id to get_all_file_info.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/Course/get_all_file_info")
    Call<JsonObject> API_GET_FILE_LIST_CURRICULUM(@Field("user_id") String user_id,
                                                   @Field("course_id") String course_id);

    /**
     * Four-field get_practice overload with subject_id. The topic_id version is
     * API_GET_PRACTICE_DATA_FIRST1, because a second four-String overload would clash with this
     * one.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_practice")
    Call<JsonObject> API_GET_PRACTICE_DATA_FIRST(@Field("user_id") String user_id,
                                                  @Field("id") String id,
                                                  @Field("layer") String layer,
                                                  @Field("subject_id") String subject_id);

    /**
     * Three-field overload with user_id, id and layer.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_practice")
    Call<JsonObject> API_GET_PRACTICE_DATA_FIRST(@Field("user_id") String user_id,
                                                  @Field("id") String id,
                                                  @Field("layer") String layer);

    /**
     * Four-field get_practice request whose fourth field is topic_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_practice")
    Call<JsonObject> API_GET_PRACTICE_DATA_FIRST1(@Field("user_id") String user_id,
                                                  @Field("id") String id,
                                                  @Field("layer") String layer,
                                                   @Field("topic_id") String topic_id);

    /**
     * Seven-field overload: topic_id is third, before layer, followed by main_id, sub_id and
     * test_type.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_practice")
    Call<JsonObject> API_GET_PRACTICE_DATA_FIRST(@Field("user_id") String user_id,
                                                  @Field("id") String id,
                                                  @Field("topic_id") String topic_id,
                                                  @Field("layer") String layer,
                                                  @Field("main_id") String main_id,
                                                  @Field("sub_id") String sub_id,
                                                  @Field("test_type") String test_type);

    /**
     * Eight-field overload with layer last, matching the eight-field test and video forms.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_practice")
    Call<JsonObject> API_GET_PRACTICE_DATA_FIRST(@Field("user_id") String user_id,
                                                  @Field("id") String id,
                                                  @Field("sub_id") String sub_id,
                                                  @Field("unit_id") String unit_id,
                                                  @Field("chapter_id") String chapter_id,
                                                  @Field("topic_id") String topic_id,
                                                  @Field("sub_topic_id") String sub_topic_id,
                                                  @Field("layer") String layer);

    /**
     * Posts to the same add_to_bookmarks URL as API_ADD_BOOKMARK, but with note_data, dose_type
     * and article_id instead of post_id and area.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/post_bookmarks/add_to_bookmarks")
    Call<JsonObject> API_ADD_MY_NOTES(@Field("user_id") String user_id,
                                       @Field("note_data") String note_data,
                                       @Field("dose_type") String dose_type,
                                       @Field("article_id") String article_id);

    /**
     * The Java parameter userId is sent under the key user_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/video/video_channel/get_free_videos")
    Call<JsonObject> API_GET_free_Videos(@Field("user_id") String userId);

    /**
     * Same URL as API_GET_free_Videos, but it sends only search and no user_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/video/video_channel/get_free_videos")
    Call<JsonObject> API_GET_free_Videos_search(@Field("search") String search);

    /**
     * from, to and page are sent as Strings, and no date or number format is enforced here.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_ca_gk_test")
    Call<JsonObject> API_GET_current_af_quiz(@Field("user_id") String userId,@Field("from") String from,
                                              @Field("to") String to,@Field("page") String page);

    /**
     * Sends user_id and subject_id to get_practices.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php//api/courses/exam/get_practices")
    Call<JsonObject> API_Practice_quiz(@Field("user_id") String userId,@Field("subject_id") String subject_id);

    /**
     * The same two fields as API_Practice_quiz, posted to get_practice_analysis.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php//api/courses/exam/get_practice_analysis")
    Call<JsonObject> API_Practice_Analysis(@Field("user_id") String userId,@Field("subject_id") String subject_id);

    /**
     * Four-field get_concept overload ending in topic_id. It builds the same request as the
     * four-field API_GET_CONCEPT_DATA_FIRST1.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_concept")
    Call<JsonObject> API_GET_CONCEPT_DATA_FIRST(@Field("user_id") String user_id,
                                                  @Field("id") String id,
                                                  @Field("layer") String layer,
                                                  @Field("topic_id") String topic_id);

    /**
     * Eight-field overload with layer last, like the other eight-field hierarchy forms.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_concept")
    Call<JsonObject> API_GET_CONCEPT_DATA_FIRST(@Field("user_id") String user_id,
                                                  @Field("id") String id,
                                                  @Field("sub_id") String sub_id,
                                                  @Field("unit_id") String unit_id,
                                                  @Field("chapter_id") String chapter_id,
                                                  @Field("topic_id") String topic_id,
                                                  @Field("sub_topic_id") String sub_topic_id,
                                                  @Field("layer") String layer);

    /**
     * Builds the same request as the four-field API_GET_CONCEPT_DATA_FIRST.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_concept")
    Call<JsonObject> API_GET_CONCEPT_DATA_FIRST1(@Field("user_id") String user_id,
                                                  @Field("id") String id,
                                                  @Field("layer") String layer,
                                                  @Field("topic_id") String topic_id);
    /**
     * Three-field get_concept form. API_GET_CONCEPT_DATA_FIRST has no three-field overload, so
     * only this name sends just user_id, id and layer.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_concept")
    Call<JsonObject> API_GET_CONCEPT_DATA_FIRST1(@Field("user_id") String user_id,
                                                  @Field("id") String id,
                                                  @Field("layer") String layer);

    /**
     * Four-field get_concept request with subject_id. It needs its own name because a four-String
     * overload already exists.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_concept")
    Call<JsonObject> API_GET_CONCEPT_DATA_FIRST_subject(@Field("user_id") String user_id,
                                                  @Field("id") String id,
                                                  @Field("layer") String layer,
                                                         @Field("subject_id") String subject_id);

    /**
     * Sends the same four keys to get_ca_gk_videos that API_GET_current_af_quiz sends to
     * get_ca_gk_test.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_ca_gk_videos")
    Call<JsonObject> API_GET_current_af_Video(@Field("user_id") String userId,@Field("from") String from,
                                              @Field("to") String to,@Field("page") String page);

    /**
     * Sends only user_id and page to get_ca_gk_videos, without from or to.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_ca_gk_videos")
    Call<JsonObject> API_GET_current_af_Video2(@Field("user_id") String userId,
                                              @Field("page") String page);



    /**
     * The Java parameter userId is sent as user_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/course/get_live_classes")
    Call<JsonObject> API_GET_Live_Video(@Field("user_id") String userId);

    /**
     * Posts user_id alone to get_live_courses.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php//api/courses/course/get_live_courses")
    Call<JsonObject> API_GET_Live_Course(@Field("user_id") String userId);

    /**
     * Posts user_id alone to get_practice_courses.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php//api/courses/course/get_practice_courses")
    Call<JsonObject> API_PRACTICE(@Field("user_id") String userId);

    /**
     * Posts user_id alone to get_practice_subjects.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php//api/courses/test_series_v2/get_practice_subjects")
    Call<JsonObject> API_PRACTICE_NEW(@Field("user_id") String userId);


    /**
     * Sends user_id and page, both as Strings.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/test_series_v2/get_scholarship_test")
    Call<JsonObject> API_SCHOLAR_TEST(@Field("user_id") String userId, @Field("page") String page);

    /**
     * Posts user_id to get_states. GET_CITIES then takes a state id under state_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/fanwall/master_hit/get_states")
    Call<JsonObject> GET_STATE(@Field("user_id") String userId);

    /**
     * Posts user_id alone to get_all_suggested_tests.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/fanwall/master_hit/get_all_suggested_tests")
    Call<JsonObject> API_GET_ALL_SUGGESTED(@Field("user_id") String userId);

    /**
     * Sends user_id, string_to_match and cat_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/fanwall/Fan_wall/suggested_post")
    Call<JsonObject> API_SUGGESTED_POST(@Field("user_id") String userId,@Field("string_to_match") String string_to_match,
                                         @Field("cat_id") String cat_id);

    /**
     * Builds the same request as API_DOUBTS_PLAN_POST.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/doubt_plan/get_plans")
    Call<JsonObject> SUbscription_Plan(@Field("user_id") String user_id);

    /**
     * Despite its name, it posts to complete_element with section_type, segment_id and section_id
     * after user_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/course/complete_element")
    Call<JsonObject> MAKE_LEARNER(@Field("user_id") String user_id,
                                   @Field("section_type") String section_type,
                                   @Field("segment_id") String segment_id,
                                   @Field("section_id") String section_id);

    /**
     * One-field get_basic_data overload that sends id alone, without a user_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_basic_data")
    Call<JsonObject> API_GET_BASIC_COURSE(@Field("id") String id);

    /**
     * Two-field overload that builds the same request as getBasicDataFirstfromNotifoication.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_basic_data")
    Call<JsonObject> API_GET_BASIC_COURSE(@Field("user_id") String user_id,
                                           @Field("id") String id);

    /**
     * Same URL, fields and order as the two-field API_GET_BASIC_COURSE.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_basic_data")
    Call<JsonObject> getBasicDataFirstfromNotifoication(@Field("user_id") String user_id,
                                                         @Field("id") String id);
    /**
     * Eight fields to get_master_data, with file_id last. It has no revert_api, unlike the
     * getnewflowdata forms.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_master_data")
    Call<JsonObject> getDataFirstfromNotifoication(@Field("user_id") String user_id,
                                                    @Field("id") String id,
                                                    @Field("layer") String layer,
                                                    @Field("type") String type,
                                                    @Field("tile_id") String tile_id,
                                                    @Field("topic_id") String topic_id,
                                                    @Field("subject_id") String subject_id,
                                                    @Field("file_id") String file_id
                                                    );

    /**
     * Sends name alone to on_request_create_video_link.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/fanwall/fan_wall/on_request_create_video_link")
    Call<JsonObject> getcreate_linkfromNotifoication(@Field("name") String name);

    /**
     * master_id comes before user_id, the reverse of most calls here.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/fanwall/master_hit/daily_dose_menu")
    Call<JsonObject> API_DAILY_DOSE(
                                     @Field("master_id") String master_id,
                                     @Field("user_id") String user_id
    );

    /**
     * Six-field get_master_data request in which type, tile_id and revert_api follow layer.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_master_data")
    Call<JsonObject> getnewflowdata(
                                     @Field("user_id") String user_id,
                                     @Field("id") String id,
                                     @Field("layer") String layer,
                                     @Field("type") String type,
                                     @Field("tile_id") String tile_id,
                                     @Field("revert_api") String revert_api

    );


    /**
     * Seven fields, with main_id inserted after layer.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_master_data")
    Call<JsonObject> getnewflowdatalayer2(
                                     @Field("user_id") String user_id,
                                     @Field("id") String id,
                                     @Field("layer") String layer,
                                     @Field("main_id") String main_id,
                                     @Field("type") String type,
                                     @Field("tile_id") String tile_id,
                                    @Field("revert_api") String revert_api

    );

    /**
     * Seven fields, with subject_id inserted after layer where getnewflowdatalayer2 has main_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_master_data")
    Call<JsonObject> getnewflowdatalayer2_2(
                                     @Field("user_id") String user_id,
                                     @Field("id") String id,
                                     @Field("layer") String layer,
                                     @Field("subject_id") String subject_id,
                                     @Field("type") String type,
                                     @Field("tile_id") String tile_id,
                                    @Field("revert_api") String revert_api

    );

    /**
     * The argument named main_id is sent under the key subject_id, and topic_id follows it.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_master_data")
    Call<JsonObject> getnewflowdatalayer3_video_pdf_con_(
                                     @Field("user_id") String user_id,
                                     @Field("id") String id,
                                     @Field("layer") String layer,
                                     @Field("subject_id") String main_id,
                                     @Field("topic_id") String topic_id,
                                     @Field("type") String type,
                                     @Field("tile_id") String tile_id,
                                    @Field("revert_api") String revert_api
                                     );

    /**
     * Same nine fields in the same order as the nine-argument getTestDataFirst, but it returns
     * Call<JsonObject>, so the body is parsed as JSON rather than read as a String.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_master_data")
    Call<JsonObject> getnewflowdatalayer3_test_practice(
                                     @Field("user_id") String user_id,
                                     @Field("id") String id,
                                     @Field("layer") String layer,
                                     @Field("main_id") String main_id,
                                     @Field("sub_id") String sub_id,
                                     @Field("test_type") String test_type,
                                     @Field("type") String type,
                                     @Field("tile_id") String tile_id,
                                    @Field("revert_api") String revert_api
                                     );





    /**
     * This method returns Call<String>, not Call<JsonObject>. The Retrofit instance therefore needs a
     * converter that can produce a String body, or the call fails when it is created.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_master_data")
    Call<String> getTestDataFirst(
                                     @Field("user_id") String user_id,
                                     @Field("id") String id,
                                     @Field("layer") String layer,
                                     @Field("main_id") String main_id,
                                     @Field("sub_id") String sub_id,
                                     @Field("test_type") String test_type,
                                     @Field("type") String type,
                                     @Field("tile_id") String tile_id,
                                    @Field("revert_api") String revert_api
                                     );

    /**
     * Seven fields, the same as getnewflowdatalayer2 in the same order, with a String result.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_master_data")
    Call<String> getTestDataFirst(
                                     @Field("user_id") String user_id,
                                     @Field("id") String id,
                                     @Field("layer") String layer,
                                     @Field("main_id") String main_id,
                                     @Field("type") String type,
                                     @Field("tile_id") String tile_id,
                                    @Field("revert_api") String revert_api
                                     );

    /**
     * Six fields, the same as getnewflowdata in the same order, with a String result.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_master_data")
    Call<String> getTestDataFirst(
                                     @Field("user_id") String user_id,
                                     @Field("id") String id,
                                     @Field("layer") String layer,
                                     @Field("type") String type,
                                     @Field("tile_id") String tile_id,
                                    @Field("revert_api") String revert_api
                                     );


    /**
     * The arguments named id, layer and type are sent as test_id, course_id and first_attempt. It
     * is the same URL and fields as API_GET_COMPLETE_INFO_TEST_SERIES2_RESULT plus first_attempt.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/test_series_v2/get_test_result")
    Call<JsonObject> getTestResult(
            @Field("user_id") String user_id,
            @Field("test_id") String id,
            @Field("course_id") String layer,
            @Field("first_attempt") String type
    );

    /**
     * Posts user_id alone to get_quizes.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/get_quizes")
    Call<JsonObject> API_GET_quiz(@Field("user_id") String user_id);

    /**
     * Nine fields. response, time and points are Strings, and nothing here checks their format.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/live_quiz/save_progress")
    Call<JsonObject> API_SAVE_LIVE_QUIZ(@Field("user_id") String user_id,
                                         @Field("course_id") String course_id,
                                         @Field("video_id") String video_id,
                                         @Field("quiz_id") String quiz_id,
                                         @Field("response") String response,
                                         @Field("time") String time,
                                         @Field("question_id") String question_id,
                                         @Field("points") String points,
                                         @Field("config_id") String config_id);

    /**
     * A GET whose whole target comes from url, with no other input.
     */
    @GET
    Call<JsonObject> API_GET_USER(@Url String url);

    /**
     * The argument named user_id is sent under the key state_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/fanwall/master_hit/get_cities")
    Call<JsonObject> GET_CITIES(@Field("state_id") String user_id);

    /**
     * prefrences is a single String field, so any list must be joined or serialized by the caller,
     * and the key is spelled prefrences as written.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/registration/update_user_prefrences")
    Call<JsonObject> SAVE_EXAM_PREFERENCE(@Field("user_id") String user_id, @Field("prefrences") String prefrences);

    /**
     * Dashboard metadata
     * @param - user_id
     *
     * */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/fanwall/master_hit/home_meta")
    Call<JsonObject> HOME_META(@Field("user_id") String user_id);

    /**
     * Despite its name, it posts to the get_test_series_with_id path with user_id, question_id and
     * test_series_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/Test_series/get_test_series_with_id")
    Call<JsonObject> bookmarkTestSeries(@Field("user_id") String user_id,
                                         @Field("question_id") String question_id,
                                         @Field("test_series_id") String test_series_id);
    /**
     * Sends user_id and question_id to remove_bookmark, with no test_series_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/fanwall/fan_wall/remove_bookmark")
    Call<JsonObject> removeBookmark(@Field("user_id") String user_id,
                                         @Field("question_id") String question_id);

    /**
     * Posts user_id alone to top_video_stream.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/fanwall/live_stream/top_video_stream")
    Call<JsonObject> API_GET_LIVE_STREAM(@Field("user_id") String user_id);


    /**
     * Returns Call<String> like getTestDataFirst, so it needs a converter that can produce a
     * String body; it sends user_id and main_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/fanwall/master_hit/get_dashboard_data")
    Call<String> getDashboardData(@Field("user_id") String user_id,
                                         @Field("main_id") String main_id
    );

    /**
     * Builds the same request as SUbscription_Plan.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/doubt_plan/get_plans")
    Call<JsonObject> API_DOUBTS_PLAN_POST(@Field("user_id") String user_id);

    /**
     * The parameter forWhat is sent under the key "for", which is a Java keyword and cannot be a
     * parameter name. time and info are Strings.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/set_video_bookmark")
    Call<JsonObject> API_USER_BOOKMARK(@Field("user_id") String user_id,
                                       @Field("id") String id,
                                       @Field("video_id") String video_id,
                                       @Field("time") String time,
                                        @Field("info") String info,
                                        @Field("for") String forWhat
                                       );

    /**
     * Sends user_id, id, point and main_id, with point as a String.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/video_feedback")
    Call<JsonObject> API_VIDEO_FEEDBACK(@Field("user_id") String user_id,
                                         @Field("id") String id,
                                         @Field("point") String point,
                                        @Field("main_id") String main_id
    );

    /**
     * Sends user_id, roll_no and campaign_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/exam/submit_roll_no")
    Call<JsonObject> API_SEND_ROLL_NO_POST(@Field("user_id") String user_id,
                                            @Field("roll_no") String roll_no,
                                            @Field("campaign_id") String campaign_id
    );

    /**
     * Sends user_id and practice_id.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/courses/Test_series/get_practice_status")
    Call<JsonObject> API_GET_PRACTICE_STATUS(@Field("user_id") String user_id,
                                                 @Field("practice_id") String practice_id
    );

    /**
     * Seven-field login request. The eleven-field overload appends manufacturer, model, version
     * and ip.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/registration/login_authentication")
    Call<JsonObject> API_USER_LOGIN_AUTHENTICATION(@Field("email") String email,
                                     @Field("password") String password,
                                     @Field("is_social") String is_social,
                                     @Field("social_type") String social_type,
                                     @Field("social_tokken") String social_tokken,
                                     @Field("device_type") String device_type,
                                     @Field("device_tokken") String device_tokken);

    /**
     * The same first seven fields in the same order, with the four device fields appended, so a
     * call moved from the seven-field form only adds arguments at the end.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/user/registration/login_authentication")
    Call<JsonObject> API_USER_LOGIN_AUTHENTICATION(@Field("email") String email,
                                     @Field("password") String password,
                                     @Field("is_social") String is_social,
                                     @Field("social_type") String social_type,
                                     @Field("social_tokken") String social_tokken,
                                     @Field("device_type") String device_type,
                                     @Field("device_tokken") String device_tokken,
                                     @Field("manufacturer") String manufacturer,
                                     @Field("model") String model,
                                     @Field("version") String version,
                                     @Field("ip") String ip);

    /**
     * Sends user_id and slider_id to get_slider.
     */
    @FormUrlEncoded
    @POST("https://app.example/index.php/api/slider/get_slider")
    Call<JsonObject> API_STUDY_SLIDER_IMAGES(@Field("user_id") String user_id,
                                              @Field("slider_id") String slider_id);


    //-------------------------^^^^^^ end block home ^^^^^^--------------------------//

}
