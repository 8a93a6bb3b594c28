package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** A multipart/form-data body: text parts by name, file parts by name (file name, content type and bytes). */
final class Multipart {
    record FilePart(String fileName, String contentType, byte[] data) {
        int size() { return data.length; }
    }

    final Map<String, String> text = new HashMap<>();
    final Map<String, FilePart> files = new HashMap<>();

    static Multipart parse(byte[] body, String contentType) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) boundary = unquote(p.substring(9));
        }
        if (boundary == null || boundary.isEmpty()) throw new IllegalArgumentException("no multipart boundary");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Multipart m = new Multipart();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) throw new IllegalArgumentException("unterminated multipart body");
            int end = next;
            if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            m.part(body, start, end);
            at = next;
        }
        return m;
    }

    private void part(byte[] body, int start, int end) {
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        if (headerEnd < 0 || headerEnd > end) throw new IllegalArgumentException("bad multipart part");
        String name = null, fileName = null, type = "text/plain";
        for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String header = line.substring(0, colon).trim().toLowerCase(), value = line.substring(colon + 1).trim();
            if (header.equals("content-type")) type = value;
            if (header.equals("content-disposition")) {
                for (String p : value.split(";")) {
                    p = p.trim();
                    if (p.startsWith("name=")) name = unquote(p.substring(5));
                    if (p.startsWith("filename=")) fileName = unquote(p.substring(9));
                }
            }
        }
        if (name == null) return;
        int dataStart = headerEnd + 4;
        if (fileName != null) {
            // A field name that appears in more than one part keeps only its last part, because
            // each put replaces the earlier one. multipart/form-data itself allows several parts
            // with one name, as for a multi-file field.
            files.put(name, new FilePart(fileName, type, Arrays.copyOfRange(body, dataStart, end)));
        } else {
            text.put(name, new String(body, dataStart, end - dataStart, StandardCharsets.UTF_8));
        }
    }

    private static String unquote(String s) {
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
