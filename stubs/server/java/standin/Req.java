package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** One API request: a JSON body or the text parts of a multipart body, read by key. */
final class Req {
    /** Ends a handler with {success:false, error_code}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code) {
            super("error " + code, null, false, false);
            this.code = code;
        }
    }

    final String path;
    final JsonObject json;                      // null for multipart
    final Map<String, String> parts;            // multipart text parts
    final Map<String, Multipart.FilePart> files; // multipart file parts (name, content type and bytes)

    private Req(String path, JsonObject json, Map<String, String> parts, Map<String, Multipart.FilePart> files) {
        this.path = path;
        this.json = json;
        this.parts = parts;
        this.files = files;
    }

    static Req of(String path, String contentType, byte[] body) {
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            Multipart m = Multipart.parse(body, contentType);
            return new Req(path, null, m.text, m.files);
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonObject json = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        return new Req(path, json, Map.of(), Map.of());
    }

    static Req ofJson(JsonObject json) { return new Req("", json, Map.of(), new HashMap<>()); }

    private JsonElement el(String key) {
        if (json == null) return null;
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    boolean has(String key) { return json != null ? el(key) != null : parts.containsKey(key); }

    /** The value as text; "" when absent. Objects and arrays come back as JSON text. */
    String str(String key) {
        if (json == null) return parts.getOrDefault(key, "").trim();
        JsonElement e = el(key);
        if (e == null) return "";
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    double num(String key) {
        String v = str(key);
        if (v.isEmpty()) return 0;
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail(Api.BAD_REQUEST);
        }
    }

    boolean bool(String key) { return "true".equalsIgnoreCase(str(key)); }

    JsonObject obj(String key) {
        JsonElement e = el(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    String need(String key) {
        String v = str(key);
        if (v.isEmpty()) throw new Fail(Api.BAD_REQUEST);
        return v;
    }
}
