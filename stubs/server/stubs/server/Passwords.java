// Stand-in for the app's backend, which can't be had: salted password hashes.
package stubs.server;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HexFormat;

/**
 * PBKDF2-HMAC-SHA256 with a 16-byte random salt per password; the seed users hold
 * "password_salt" and "password_hash" (hex), never the password. Run
 * {@code java stubs.server.Passwords <password>} to print a salt and hash for a seed file.
 */
public final class Passwords {
    private static final int ITERATIONS = 20_000;
    private static final int BITS = 256;
    private static final SecureRandom RANDOM = new SecureRandom();

    private Passwords() { }

    /** A new salt, as hex. */
    public static String newSalt() {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        return HexFormat.of().formatHex(salt);
    }

    public static String hash(String password, String saltHex) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), HexFormat.of().parseHex(saltHex), ITERATIONS, BITS);
            byte[] out = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            spec.clearPassword();
            return HexFormat.of().formatHex(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean matches(String password, String saltHex, String hashHex) {
        if (password == null || password.isEmpty() || saltHex == null || saltHex.isEmpty()
                || hashHex == null || hashHex.isEmpty()) {
            return false;
        }
        return MessageDigest.isEqual(HexFormat.of().parseHex(hash(password, saltHex)), HexFormat.of().parseHex(hashHex));
    }

    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("usage: java stubs.server.Passwords <password>");
            System.exit(2);
        }
        String salt = newSalt();
        System.out.println("\"password_salt\": \"" + salt + "\",");
        System.out.println("\"password_hash\": \"" + hash(args[0], salt) + "\"");
    }
}
