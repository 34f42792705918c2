/*
 * Stand-in for the app's own HTTP API server (http://crmapi.service.example): the resource part.
 * Guide, font and texture lists, supported web sites, the video lists and link parsing, read from
 * the data folder (stubs/data); the files they name are served from its res/ folder by GET.
 * Reply shapes follow ResourceDom, ResourceDomThree and VideoDom.
 */
package crmapi.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static crmapi.stub.Accounts.reply;
import static crmapi.stub.Accounts.toInt;

class Resources {
    static final Pattern LINK = Pattern.compile("https?://[^\\s\"'<>]+");

    final Path dataDir;
    final Path resDir;

    Resources(Path dataDir) {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        this.resDir = this.dataDir.resolve("res");
    }

    JsonElement read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    /** A file under res/, or null when the name leaves that folder or there is no such file. */
    Path resFile(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        Path file = resDir.resolve(name).normalize();
        if (!file.startsWith(resDir) || !Files.isRegularFile(file)) {
            return null;
        }
        return file;
    }

    /** ResourceDom: code 1 with asserts, a JSON text of [{url, funcType, imgType, title, content}]; code 0 for no list. */
    Map<String, Object> getAssert(Map<String, String> p, String baseUrl) throws IOException {
        String name = p.get("filename");
        Path file = name == null || !name.matches("[A-Za-z0-9_]+") ? null : dataDir.resolve("assert/" + name + ".json");
        if (file == null || !Files.isRegularFile(file)) {
            return reply("code", 0);
        }
        JsonArray list = read(file).getAsJsonArray();
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            item.addProperty("url", baseUrl + "/res/" + item.get("url").getAsString());
        }
        return reply("code", 1, "asserts", list.toString());
    }

    /** ResourceDomThree: code 1 with baseUrl and asserts, the JSON text of res/fileName, whose paths are relative to baseUrl. */
    Map<String, Object> getAssertV3(Map<String, String> p, String baseUrl) throws IOException {
        String name = p.get("fileName");
        Path file = name != null && name.endsWith(".json") ? resFile(name) : null;
        if (file == null) {
            return reply("code", 0);
        }
        return reply("code", 1, "baseUrl", baseUrl + "/res", "asserts", read(file).toString());
    }

    /** A JSON array [{name, host}]. */
    JsonElement getAllWebSites() throws IOException {
        return read(dataDir.resolve("websites.json"));
    }

    /** VideoDom: code 1 with content [{title, img, videoUrl}], pages counted from 1. */
    Map<String, Object> listPage(Map<String, String> p, String baseUrl, boolean byType) throws IOException {
        int page = Math.max(1, toInt(p.get("page"), 1));
        int size = Math.max(1, toInt(p.get("pageSize"), 8));
        int vType = toInt(p.get("vType"), -1);
        List<Map<String, Object>> all = new ArrayList<>();
        for (JsonElement e : read(dataDir.resolve("videos.json")).getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            if (!byType || v.get("vType").getAsInt() == vType) {
                all.add(reply("title", v.get("title").getAsString(),
                        "img", baseUrl + "/res/" + v.get("img").getAsString(),
                        "videoUrl", baseUrl + "/res/" + v.get("videoUrl").getAsString()));
            }
        }
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        return reply("code", 1, "page", page, "pageSize", size, "total", all.size(),
                "content", new ArrayList<>(all.subList(from, to)));
    }

    /** code 1 with url, the file of the video whose share link is in the text; code 0 for an unsupported or unknown link. */
    Map<String, Object> parseV2(Map<String, String> p, String baseUrl) throws IOException {
        Matcher m = LINK.matcher(p.get("url") == null ? "" : p.get("url"));
        if (!m.find()) {
            return reply("code", 0, "url", "", "msg", "no link");
        }
        String link = m.group();
        String host;
        try {
            host = URI.create(link).getHost();
        } catch (IllegalArgumentException e) {
            host = null;
        }
        boolean supported = false;
        for (JsonElement e : getAllWebSites().getAsJsonArray()) {
            String site = e.getAsJsonObject().get("host").getAsString();
            if (host != null && (host.equals(site) || host.endsWith("." + site))) {
                supported = true;
            }
        }
        if (!supported) {
            return reply("code", 0, "url", "", "msg", "site not supported");
        }
        for (JsonElement e : read(dataDir.resolve("videos.json")).getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            if (trim(v.get("shareUrl").getAsString()).equals(trim(link))) {
                return reply("code", 1, "url", baseUrl + "/res/" + v.get("videoUrl").getAsString());
            }
        }
        return reply("code", 0, "url", "", "msg", "video not found");
    }

    private static String trim(String link) {
        return link.endsWith("/") ? link.substring(0, link.length() - 1) : link;
    }

    static String contentType(Path file) {
        String name = file.getFileName().toString().toLowerCase();
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".gif")) return "image/gif";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".ttf")) return "font/ttf";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".json")) return "application/json;charset=utf-8";
        return "application/octet-stream";
    }
}
