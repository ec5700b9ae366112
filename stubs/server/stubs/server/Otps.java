// Stand-in for the app's backend, which can't be had: one-time passwords. It can't send SMS,
// so it prints each code it makes on its console.
package stubs.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * One live code per target (a mobile number, or an email where the app sends one in the mobile
 * field). A new code for the same target replaces the old one. A code is good for one
 * successful check, for {@code ttlSeconds}, and for {@code maxAttempts} wrong tries; it only
 * verifies on the flow ("purpose") that issued it. Each issue prints
 * {@code OTP for <target>: <code>} on System.out.
 */
public final class Otps {

    /** A code issued and not yet used, with what the first step left for the second. */
    public static final class Pending {
        public final String purpose;
        public final String code;
        public final long expiresAt;
        public final JsonObject details;
        int wrongTries;

        Pending(String purpose, String code, long expiresAt, JsonObject details) {
            this.purpose = purpose;
            this.code = code;
            this.expiresAt = expiresAt;
            this.details = details;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Pending> live = new HashMap<>();
    private final Map<String, String> last = new HashMap<>();
    private final long ttlMillis;
    private final int maxAttempts;

    Otps(long ttlSeconds, int maxAttempts) {
        this.ttlMillis = ttlSeconds * 1000L;
        this.maxAttempts = maxAttempts;
    }

    /** Makes, stores and prints a code of the given number of digits. */
    public String issue(String purpose, String target, int digits, JsonObject details) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append((char) ('0' + random.nextInt(10)));
        String code = sb.toString();
        live.put(target, new Pending(purpose, code, System.currentTimeMillis() + ttlMillis,
                details == null ? new JsonObject() : details));
        last.put(target, code);
        System.out.println("OTP for " + target + ": " + code);
        return code;
    }

    /**
     * Checks a code; on success the code is used up and its pending record returned. A wrong
     * code, an expired one, one from another flow, or none at all is refused with a message.
     */
    public Pending verify(String target, String code, String... purposes) {
        return match(target, code, true, purposes);
    }

    /**
     * Like {@link #verify}, but a password-reset code is left live, since the app checks it on
     * one screen and sends it again with the new password on the next.
     */
    public Pending check(String target, String code, String... purposes) {
        Pending p = match(target, code, false, purposes);
        if (!"password".equals(p.purpose)) live.remove(target);
        return p;
    }

    private Pending match(String target, String code, boolean consume, String... purposes) {
        Pending p = live.get(target);
        if (p == null) throw new ApiError("No OTP was sent to " + target + ", or it was already used. Please ask for a new one.");
        boolean purposeOk = purposes.length == 0;
        for (String s : purposes) purposeOk |= s.equals(p.purpose);
        if (!purposeOk) throw new ApiError("Invalid OTP");
        if (System.currentTimeMillis() > p.expiresAt) {
            live.remove(target);
            throw new ApiError("The OTP has expired. Please ask for a new one.");
        }
        if (!p.code.equals(code == null ? "" : code.trim())) {
            p.wrongTries++;
            if (p.wrongTries >= maxAttempts) {
                live.remove(target);
                throw new ApiError("Invalid OTP. Too many wrong tries: please ask for a new one.");
            }
            throw new ApiError("Invalid OTP");
        }
        if (consume) live.remove(target);
        return p;
    }

    /** The code waiting for a target (nothing is used up), or null. */
    public Pending pending(String target) {
        return live.get(target);
    }

    /** The last code issued for a target (used or not), or null. */
    public String last(String target) {
        return last.get(target);
    }
}
