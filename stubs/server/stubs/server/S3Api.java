// Stand-in for the app's backend, which can't be had: the S3 bucket that S3ImageUploadTask puts
// files into (its client's endpoint is BackendConfig.url()), and the reads of those files.
package stubs.server;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Path-style S3: {@code PUT /mediabucket/<folder>/<key>} keeps the bytes and answers the ETag that
 * the AWS client checks (the hex MD5 of the bytes); {@code GET} of the same path gives them back,
 * so the links the app builds ({@code https://s3.ap-south-1.amazonaws.com/mediabucket/...}) load
 * once the app's redirect sends them here.
 */
public final class S3Api {
    /** One uploaded object. */
    public record StoredObject(String contentType, byte[] bytes) { }

    private S3Api() {
    }

    public static void register(Registry r, Store store) {
        r.onPrefix("mediabucket", req -> {
            String key = req.path();
            if (req.method().equals("PUT")) {
                byte[] bytes = req.body();
                String type = req.header("Content-Type");
                // Keys are lower-cased paths: unlike S3, whose keys are case-sensitive, A.jpg and
                // a.jpg collide.
                store.objects().put(key, new StoredObject(type.isEmpty() ? "application/octet-stream" : type, bytes));
                String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
                return Reply.bytes(200, "text/plain", new byte[0]).header("ETag", "\"" + md5 + "\"");
            }
            StoredObject o = store.objects().get(key);
            if (o == null) return Reply.bytes(404, "text/plain", new byte[0]);
            return Reply.bytes(200, o.contentType(), o.bytes());
        });
    }
}
