package app.course.holder.cookies;

import java.io.Serializable;

/**
 * The three CloudFront cookie values that a video-link reply carries ("CloudFront-Key-Pair-Id",
 * "CloudFront-Signature", "CloudFront-Expires"); the players keep it across restarts as a
 * Serializable extra ("cookie_data").
 */
public class CloudFrontCookies implements Serializable {
    /**
     * No serialVersionUID is declared, so adding or renaming a field changes the computed one, and
     * copies serialized before the change no longer read back.
     */
    private String keyPairId;
    private String signature;
    private String expires;

    public void setKeyPairId(String keyPairId) {
        this.keyPairId = keyPairId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }
}
