// Stand-in for the short-link service of Firebase Dynamic Links, which can't be reached here: it
// keeps each short link's long link (data file shortlinks.json) for the dynamic links stand-in in
// stubs/lib, which makes and resolves the app's share links through it.
package stubs.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * {@code POST v1/shortLinks} with {@code longDynamicLink} ("<domain prefix>/?link=...") keeps it
 * under a new short link "<domain prefix>/<code>" and answers {@code data.shortLink};
 * {@code GET v1/shortLinks?shortLink=...} answers that short link's {@code data.longDynamicLink}.
 */
public final class ShortLinksApi {
    private static final String CODE_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private ShortLinksApi() {
    }

    public static void register(Registry r, Store store) {
        r.on("v1/shortLinks", req -> {
            JsonObject links = store.data("shortlinks").getAsJsonObject();
            JsonObject data = new JsonObject();
            if (req.method().equals("POST")) {
                String longLink = req.require("longDynamicLink");
                String prefix = longLink.split("\\?")[0].replaceAll("/+$", "");
                String shortLink;
                do {
                    StringBuilder code = new StringBuilder();
                    for (int i = 0; i < 8; i++) code.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
                    shortLink = prefix + "/" + code;
                } while (links.has(shortLink));
                links.addProperty(shortLink, longLink);
                // Firebase answers shortLink and previewLink at the top level; this stub nests
                // shortLink under data.
                data.addProperty("shortLink", shortLink);
                return Reply.ok(data);
            }
            String shortLink = req.require("shortLink");
            if (!links.has(shortLink)) return Reply.fail("No such short link");
            data.addProperty("longDynamicLink", links.get(shortLink).getAsString());
            return Reply.ok(data);
        });
    }
}
