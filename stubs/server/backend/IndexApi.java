/*
 * Part of the stand-in backend (see Backend.java): the start of the app, its start page and the
 * 3DES key exchange (index.IndexActivity).
 */
package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

final class IndexApi {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Backend backend) {
        backend.route("ghome/startpage/getWorkingStartPage.do", Backend.Access.OPEN,
                request -> Backend.ok(backend.data.getAsJsonObject("startPage")));
        backend.route("code/getPrivateKey.do", Backend.Access.OPEN, request -> {
            // a fresh 24-character key, sent as 3 filler characters, the key and 5 more, with its MD5
            String key = random(24);
            backend.keys.add(key);
            JsonObject reply = Backend.reply(0, "成功");
            reply.addProperty("privateKey", random(3) + key + random(5));
            reply.addProperty("md5", Backend.md5(key));
            return reply;
        });
    }

    static String random(int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return text.toString();
    }
}
