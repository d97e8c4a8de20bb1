/*
 * Part of the stand-in backend (see Backend.java): picture upload (CommonLibConfig.UPLOAD_IMG_URL).
 * The pictures are kept in memory and served back under upload/.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class FileApi {
    static void register(Backend backend) {
        backend.route("file/uploadImg.do", Backend.Access.USER, request -> {
            List<String> urls = new ArrayList<>();
            for (Map.Entry<String, byte[]> file : request.files.entrySet()) {
                String path = "upload/" + UUID.randomUUID() + ".jpg";
                backend.uploads.put(path, file.getValue());
                urls.add(request.base + path);
            }
            if (urls.isEmpty()) {
                return Backend.reply(-1, "没有收到图片");
            }
            JsonObject reply = Backend.ok(urls);
            reply.addProperty("code", 1);
            reply.addProperty("desc", "图片上传成功！");
            reply.addProperty("msg", "图片上传成功！");
            reply.addProperty("uploadStr", String.join(",", urls));
            return reply;
        });
    }
}
