package app.ui.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the video links that the backend returns, with the signing key carried in each video's
 * token.
 * <p>
 * A video token reads {@code <keyPairId>:<expires>:<secret>}: the id of the video's signing key,
 * the time (epoch seconds) until which the key may sign, and the key itself (URL-safe Base64).
 * A signed link is the link followed by {@code Expires=<e>&Signature=<s>&Key-Pair-Id=<keyPairId>}
 * (after "?" or "&"), the query shape of a CloudFront canned-policy link, where s is the URL-safe
 * Base64 (no padding) of HMAC-SHA256(key, policy) and policy is the canned policy
 * {@code {"Statement":[{"Resource":"<link>","Condition":{"DateLessThan":{"AWS:EpochTime":<e>}}}]}}.
 * The backend, which issued the key, checks a link by recomputing s and comparing e with the time.
 * <p>
 * Keys read from tokens are remembered by key-pair id, so a link can also be signed from the id
 * alone.
 */
public class UrlSigner {

    /** How long a link signed without an expiry of its own stays valid, at most. */
    public static final int LINK_LIFETIME_SECONDS = 60 * 60;

    /**
     * Shared by all threads; a later token with the same key-pair id replaces the earlier key and
     * expiry.
     */
    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    private static final class Key {
        final String secret;
        final int expires;

        Key(String secret, int expires) {
            this.secret = secret;
            this.expires = expires;
        }
    }

    /** Splits a token into its three parts and remembers its key. */
    private static String[] parse(String token) {
        // With limit 3, anything after the second colon stays in the secret, e.g. "id:900:xyz"
        // gives "id", "900", "xyz".
        String[] parts = token == null ? new String[0] : token.split(":", 3);
        // The expiry must be all digits, so signs, spaces and an empty expiry are rejected.
        if (parts.length != 3 || parts[0].isEmpty() || parts[2].isEmpty() || !parts[1].matches("\\d+")) {
            throw new IllegalArgumentException("malformed video token");
        }
        // Every getter below stores the key as a side effect. An expiry beyond int range makes
        // parseInt throw NumberFormatException, an IllegalArgumentException, before anything is
        // stored.
        KEYS.put(parts[0], new Key(parts[2], Integer.parseInt(parts[1])));
        return parts;
    }

    // ---- token parts ----

    /** The id of the token's signing key. */
    public static String getKeyPairId(String token) {
        return parse(token)[0];
    }

    /**
     * This and the aliases below return the key-pair id, whatever their names say.
     */
    public static String getPolicy(String token) {
        return getKeyPairId(token);
    }

    public static String getPrimaryKey(String token) {
        return getKeyPairId(token);
    }

    public static String extractKey(String token) {
        return getKeyPairId(token);
    }

    public static String keyFromToken(String token) {
        return getKeyPairId(token);
    }

    public static String policyOf(String token) {
        return getKeyPairId(token);
    }

    public static String getKey(String token) {
        return getKeyPairId(token);
    }

    public static String keyPairIdFromToken(String token) {
        return getKeyPairId(token);
    }

    /** The token's signing key (secret), URL-safe Base64. */
    public static String getSignature(String token) {
        return parse(token)[2];
    }

    /**
     * This and the aliases below return the secret, whatever their names say.
     */
    public static String getSecondaryKey(String token) {
        return getSignature(token);
    }

    public static String extractSecret(String token) {
        return getSignature(token);
    }

    public static String secretFromToken(String token) {
        return getSignature(token);
    }

    public static String signatureOf(String token) {
        return getSignature(token);
    }

    public static String getIv(String token) {
        return getSignature(token);
    }

    public static String saltFromToken(String token) {
        return getSignature(token);
    }

    public static String signatureFromToken(String token) {
        return getSignature(token);
    }

    /** The time (epoch seconds) until which the token's key may sign. */
    public static int getExpires(String token) {
        return Integer.parseInt(parse(token)[1]);
    }

    // ---- signing ----

    /**
     * Signs the link with a key-pair id and its secret, given in either order (a remembered id
     * tells which is which). The link expires with the key, and no later than
     * LINK_LIFETIME_SECONDS from now.
     */
    public static String signUrl(String url, String keyPairId, String secret) {
        // Arguments are swapped only when the second one is a remembered id and the first is not.
        // When neither is remembered, they are taken in the given order.
        if (!KEYS.containsKey(keyPairId) && KEYS.containsKey(secret)) {
            String id = secret;
            secret = keyPairId;
            keyPairId = id;
        }
        // For example, with now at 1000 s, latest is 4600. A key expiring at 3000 gives 3000, and
        // an unremembered key gives 4600.
        long latest = System.currentTimeMillis() / 1000 + LINK_LIFETIME_SECONDS;
        Key known = KEYS.get(keyPairId);
        int expires = (int) (known == null ? latest : Math.min(latest, known.expires));
        return sign(url, expires, keyPairId, secret);
    }

    /** Signs the link to expire at the given time with the remembered key of that id. */
    public static String signUrl(String url, int expires, String keyPairId) {
        // The given expiry is used as passed and is not compared with the key's own expiry.
        Key known = KEYS.get(keyPairId);
        if (known == null) {
            throw new IllegalStateException("no signing key for key pair id " + keyPairId);
        }
        return sign(url, expires, keyPairId, known.secret);
    }

    public static String getSignedUrl(String url, String keyPairId, String secret) {
        return signUrl(url, keyPairId, secret);
    }

    public static String sign(String url, String keyPairId, String secret) {
        return signUrl(url, keyPairId, secret);
    }

    public static String buildUrl(String url, String keyPairId, String secret) {
        return signUrl(url, keyPairId, secret);
    }

    public static String resolveUrl(String url, String keyPairId, String secret) {
        return signUrl(url, keyPairId, secret);
    }

    public static String resolveLink(String url, String keyPairId, String secret) {
        return signUrl(url, keyPairId, secret);
    }

    private static String sign(String url, int expires, String keyPairId, String secret) {
        // The link goes into the policy unescaped, so the backend must build the same string byte
        // for byte to match the signature.
        String policy = "{\"Statement\":[{\"Resource\":\"" + url
                + "\",\"Condition\":{\"DateLessThan\":{\"AWS:EpochTime\":" + expires + "}}}]}";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // A secret that is not valid Base64 makes decode throw IllegalArgumentException, which
            // the catch below does not handle.
            mac.init(new SecretKeySpec(Base64.decode(secret, Base64.URL_SAFE), "HmacSHA256"));
            byte[] digest = mac.doFinal(policy.getBytes(StandardCharsets.UTF_8));
            String signature = Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            // The separator is "&" when the link already has a query, so its existing parameters
            // are kept.
            return url + (url.contains("?") ? "&" : "?") + "Expires=" + expires + "&Signature=" + signature
                    + "&Key-Pair-Id=" + keyPairId;
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException("cannot sign link", e);
        }
    }
}
