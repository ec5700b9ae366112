// Stand-in for the app's backend, which can't be had: the start and signing in (app version,
// OTPs, registration, log-in, own profile).
package stubs.server;

import com.google.gson.JsonObject;

import static stubs.server.Store.digits;
import static stubs.server.Store.str;

/**
 * Endpoints of the start and signing in. Each handler reads the fields the app's Retrofit
 * methods send and answers the {@code data} fields their callers read; see README.md.
 */
public final class AuthApi {
    private static final String MOBILE_IN_USE = "This mobile number is already registered";
    private static final int MIN_PASSWORD = 6;

    private final Store store;

    private AuthApi(Store store) {
        this.store = store;
    }

    public static void register(Registry r, Store store) {
        AuthApi a = new AuthApi(store);
        r.on("api/version/version/get_version", a::version);
        r.on("api/user/registration/index", a::registration); // also answers api/user/registration
        r.on("api/user/registration/login_authentication", a::login);
        r.on("api/user/user_profile/user_profile_with_token", a::profile);
        r.on("api/user/mobile_auth/send_otp", a::sendOtp);
        r.on("api/user/mobile_auth/send_verification_otp", a::verificationOtp);
        r.on("api/user/mobile_auth/send_otp_for_change_password", a::changePasswordOtp);
        r.on("api/user/registration/update_password_via_otp", a::updatePasswordViaOtp);
    }

    // ---- version ----------------------------------------------------------------------------

    /** GET. data: android (the stored version code, as text; the app updates when its own is lower), ios, version_name. */
    Reply version(Request r) {
        JsonObject v = store.app().has("version") ? store.app().getAsJsonObject("version") : new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("android", str(v, "android"));
        data.addProperty("ios", str(v, "ios"));
        data.addProperty("version_name", str(v, "version_name"));
        return Reply.ok(data);
    }

    // ---- registration/index (and registration) ----------------------------------------------

    /**
     * One path, three forms, told apart by their fields:
     * with otp: the verify step (API_NEW_REGISTER_USER_VERIFY, _VERIFY_SIGNUP);
     * with email, password or a social token: full registration (API_REGISTER_USER, API_REGISTER_USER1);
     * else: the first step (API_NEW_REGISTER_USER, _Signup) that sends an OTP to the mobile.
     */
    Reply registration(Request r) {
        if (r.has("otp")) return registerVerify(r);
        if (r.has("email") || r.has("password") || r.has("social_tokken")) return registerFull(r);
        return registerStart(r);
    }

    /** mobile [, name], is_social, device_tokken. Issues a 6-digit OTP. data: mobile, is_registered, otp_length. */
    private Reply registerStart(Request r) {
        String mobile = mobile(r);
        JsonObject details = new JsonObject();
        details.addProperty("name", r.param("name"));
        details.addProperty("is_social", r.param("is_social"));
        details.addProperty("device_tokken", r.param("device_tokken"));
        int n = otpDigits("registration", 6);
        store.otps().issue("register", mobile, n, details);
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        data.addProperty("is_registered", store.userByMobile(mobile) != null ? "1" : "0");
        data.addProperty("otp_length", String.valueOf(n));
        return Reply.ok("OTP sent to " + mobile, data);
    }

    /**
     * mobile [, name], is_social, otp, device_tokken [, should_welcome, refer_code]. Checks the OTP;
     * signs in the user of that mobile, or creates one. data: the user, jwt, is_new_user.
     */
    private Reply registerVerify(Request r) {
        String mobile = mobile(r);
        Otps.Pending p = store.otps().verify(mobile, r.param("otp"), "register");
        JsonObject user = store.userByMobile(mobile);
        boolean created = user == null;
        String name = r.has("name") ? r.param("name") : str(p.details, "name");
        if (created) {
            JsonObject f = new JsonObject();
            f.addProperty("name", name);
            f.addProperty("mobile", mobile);
            f.addProperty("c_code", r.has("c_code") ? r.param("c_code") : "+91");
            f.addProperty("is_social", r.has("is_social") ? r.param("is_social") : "0");
            f.addProperty("refer_code", r.param("refer_code"));
            f.addProperty("should_welcome", r.param("should_welcome"));
            user = store.addUser(f);
        } else if (str(user, "name").isEmpty() && !name.isEmpty()) {
            user.addProperty("name", name);
        }
        user.addProperty("mobile_verified", "1");
        if (r.has("device_tokken")) user.addProperty("device_tokken", r.param("device_tokken"));
        JsonObject data = signedIn(user);
        data.addProperty("is_new_user", created ? "1" : "0");
        return Reply.ok(created ? "Registration successful" : "OTP verified", data);
    }

    /**
     * name, email, password, mobile, c_code, is_social, social_type, social_tokken, device_type,
     * device_tokken, profile_picture [, location], should_welcome, refer_code [, user_tokken].
     * Creates an account (email unused; a password of 6+ characters, or a social token).
     * data: the user, jwt.
     */
    private Reply registerFull(Request r) {
        String email = r.require("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError("Please enter a valid email address");
        if (store.userByEmail(email) != null) throw new ApiError("This email is already registered. Please log in.");
        boolean social = "1".equals(r.param("is_social"));
        String password = r.param("password");
        if (social) {
            r.require("social_type");
            r.require("social_tokken");
        } else if (password.length() < MIN_PASSWORD) {
            throw new ApiError("The password must have at least " + MIN_PASSWORD + " characters");
        }
        String mobile = digits(r.param("mobile"));
        if (!mobile.isEmpty() && store.userByMobile(mobile) != null) throw new ApiError(MOBILE_IN_USE);
        JsonObject f = new JsonObject();
        f.addProperty("name", r.has("name") ? r.param("name") : email.substring(0, email.indexOf('@')));
        f.addProperty("email", email);
        f.addProperty("mobile", mobile);
        f.addProperty("c_code", r.param("c_code"));
        f.addProperty("is_social", social ? "1" : "0");
        f.addProperty("social_type", social ? r.param("social_type") : "");
        f.addProperty("social_tokken", social ? r.param("social_tokken") : "");
        f.addProperty("device_type", r.param("device_type"));
        f.addProperty("device_tokken", r.param("device_tokken"));
        f.addProperty("profile_picture", r.param("profile_picture"));
        f.addProperty("location", r.param("location"));
        f.addProperty("refer_code", r.param("refer_code"));
        f.addProperty("should_welcome", r.param("should_welcome"));
        JsonObject user = store.addUser(f);
        if (!password.isEmpty()) store.setPassword(user, password);
        return Reply.ok("Registration successful", signedIn(user));
    }

    // ---- log-in and profile -----------------------------------------------------------------

    /**
     * email (also takes a mobile or a user id), password, is_social, social_type, social_tokken,
     * device_type, device_tokken [, manufacturer, model, version, ip]. A social log-in matches the
     * stored social account instead of a password. Refusals say "User authentication failed"
     * (the callers test for it to fall back to registration). data: the user, jwt.
     */
    Reply login(Request r) {
        JsonObject user;
        if ("1".equals(r.param("is_social"))) {
            user = socialUser(r.param("social_type"), r.param("social_tokken"), r.param("email"));
            if (user == null) throw new ApiError("User authentication failed: no account for this sign-in");
            if (r.has("social_tokken")) user.addProperty("social_tokken", r.param("social_tokken"));
        } else {
            user = store.userByLogin(r.param("email"));
            if (user == null || !Passwords.matches(r.param("password"), str(user, "password_salt"), str(user, "password_hash"))) {
                throw new ApiError("User authentication failed: wrong email or password");
            }
        }
        if (r.has("device_type")) user.addProperty("device_type", r.param("device_type"));
        if (r.has("device_tokken")) user.addProperty("device_tokken", r.param("device_tokken"));
        return Reply.ok("Login successful", signedIn(user));
    }

    private JsonObject socialUser(String type, String token, String email) {
        if (type.isEmpty()) return null;
        for (var e : store.users()) {
            JsonObject u = e.getAsJsonObject();
            if (!"1".equals(str(u, "is_social")) || !type.equals(str(u, "social_type"))) continue;
            if (!token.isEmpty() && token.equals(str(u, "social_tokken"))) return u;
            if (!email.isEmpty() && email.equalsIgnoreCase(str(u, "email"))) return u;
        }
        return null;
    }

    /** GET, no fields: the user of the Jwt header. data: the user (with user_profile), jwt. */
    Reply profile(Request r) {
        JsonObject user = store.sessionUser(r);
        JsonObject data = store.publicUser(user);
        data.addProperty("jwt", r.header("Jwt"));
        return Reply.ok(data);
    }

    // ---- mobile_auth ------------------------------------------------------------------------

    /**
     * send_otp. Without otp: mobile, c_code, email (API_OTP, 3 fields) or the same plus name,
     * password, is_social, social_type, social_tokken, device_type, device_tokken (10 fields):
     * sends an OTP to the mobile. data: mobile, otp_length.
     * With otp (mobile, otp): checks it; when the first step carried an email and a password or a
     * social token, creates that account and answers the user and jwt, else data: mobile, verified.
     */
    Reply sendOtp(Request r) {
        String mobile = mobile(r);
        if (r.has("otp")) {
            Otps.Pending p = store.otps().verify(mobile, r.param("otp"), "mobile");
            JsonObject d = p.details;
            JsonObject existing = store.userByMobile(mobile);
            if (existing != null) existing.addProperty("mobile_verified", "1");
            boolean account = !str(d, "email").isEmpty() && (!str(d, "password_hash").isEmpty() || !str(d, "social_tokken").isEmpty());
            if (!account) return Reply.ok("Mobile number verified", verified(mobile));
            if (store.userByEmail(str(d, "email")) != null) throw new ApiError("This email is already registered. Please log in.");
            if (existing != null) throw new ApiError(MOBILE_IN_USE);
            JsonObject f = d.deepCopy();
            f.addProperty("mobile", mobile);
            f.addProperty("mobile_verified", "1");
            if (str(f, "name").isEmpty()) f.addProperty("name", str(d, "email").replaceAll("@.*", ""));
            return Reply.ok("Registration successful", signedIn(store.addUser(f)));
        }
        String email = r.param("email");
        JsonObject holder = store.userByMobile(mobile);
        if (holder != null && !email.isEmpty() && !email.equalsIgnoreCase(str(holder, "email"))) throw new ApiError(MOBILE_IN_USE);
        JsonObject details = new JsonObject();
        for (String f : new String[]{"email", "c_code", "name", "is_social", "social_type", "social_tokken", "device_type", "device_tokken"}) {
            details.addProperty(f, r.param(f));
        }
        if (r.has("password")) {
            if (r.param("password").length() < MIN_PASSWORD) throw new ApiError("The password must have at least " + MIN_PASSWORD + " characters");
            String salt = Passwords.newSalt();
            details.addProperty("password_salt", salt);
            details.addProperty("password_hash", Passwords.hash(r.param("password"), salt));
        }
        return issued(mobile, "mobile", details);
    }

    /**
     * send_verification_otp, six forms told apart by their fields:
     * mobile, c_code, email, is_registration=1 (API_OTP_RECENT): OTP for a mobile not yet registered;
     * mobile [, c_code] (for_change_password, for_resend_change_password): OTP for an account's
     * mobile (or email, when the field holds one);
     * mobile, otp [, ...] (API_OTP_RECENT_verify, for_change_password_VERIFY): checks the OTP
     * (a password-reset OTP stays good for the password step);
     * c_code, otp, mobile, password (for_Update_password_VIA_OTP): sets a new password.
     * data: mobile, otp_length when sending; mobile, verified when checking.
     */
    Reply verificationOtp(Request r) {
        if (r.has("otp") && r.has("password")) return updatePasswordViaOtp(r);
        if (r.has("otp")) {
            String target = target(r);
            Otps.Pending p = store.otps().check(target, r.param("otp"), "verify", "password");
            if ("verify".equals(p.purpose)) {
                JsonObject u = store.userByMobile(target);
                if (u != null) u.addProperty("mobile_verified", "1");
            }
            return Reply.ok("OTP verified", verified(target));
        }
        if ("1".equals(r.param("is_registration"))) {
            String mobile = mobile(r);
            if (store.userByMobile(mobile) != null) throw new ApiError(MOBILE_IN_USE);
            return issued(mobile, "verify", new JsonObject());
        }
        return changePasswordOtp(r);
    }

    /** send_otp_for_change_password: mobile [, c_code]. OTP for the account with that mobile (or email). */
    Reply changePasswordOtp(Request r) {
        String target = target(r);
        if (account(target) == null) throw new ApiError("No account found for " + target);
        return issued(target, "password", new JsonObject());
    }

    /** update_password_via_otp: c_code, otp, mobile, password. Sets the password and ends the user's session. */
    Reply updatePasswordViaOtp(Request r) {
        String target = target(r);
        String password = r.param("password");
        JsonObject user = account(target);
        if (user == null) throw new ApiError("No account found for " + target);
        if (password.length() < MIN_PASSWORD) throw new ApiError("The password must have at least " + MIN_PASSWORD + " characters");
        store.otps().verify(target, r.require("otp"), "password");
        store.setPassword(user, password);
        store.endSessions(user, "Your password was changed. Please log in again.");
        return Reply.ok("Password updated. Please log in with your new password.", new JsonObject());
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** Starts a session: the public user plus jwt. */
    private JsonObject signedIn(JsonObject user) {
        String token = store.startSession(user);
        JsonObject data = store.publicUser(user);
        data.addProperty("jwt", token);
        return data;
    }

    private Reply issued(String target, String purpose, JsonObject details) {
        int n = otpDigits("mobile_auth", 4);
        store.otps().issue(purpose, target, n, details);
        JsonObject data = new JsonObject();
        data.addProperty("mobile", target);
        data.addProperty("otp_length", String.valueOf(n));
        return Reply.ok("OTP sent to " + target, data);
    }

    private static JsonObject verified(String target) {
        JsonObject data = new JsonObject();
        data.addProperty("mobile", target);
        data.addProperty("verified", "1");
        return data;
    }

    /** The mobile field as digits; 7 to 15 of them. */
    private static String mobile(Request r) {
        String m = digits(r.require("mobile"));
        if (m.length() < 7 || m.length() > 15) throw new ApiError("Please enter a valid mobile number");
        return m;
    }

    /** The mobile field, which the password screens also fill with an email. */
    private static String target(Request r) {
        String v = r.require("mobile");
        return v.contains("@") ? Store.lower(v) : mobile(r);
    }

    private JsonObject account(String target) {
        return target.contains("@") ? store.userByEmail(target) : store.userByMobile(target);
    }

    private int otpDigits(String flow, int dflt) {
        JsonObject otp = store.app().has("otp") ? store.app().getAsJsonObject("otp") : new JsonObject();
        JsonObject digits = otp.has("digits") ? otp.getAsJsonObject("digits") : new JsonObject();
        return (int) Store.longOr(digits, flow, dflt);
    }
}
