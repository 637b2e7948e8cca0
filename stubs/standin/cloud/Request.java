package standin.cloud;

// Stand-in for the app's cloud (see CloudServer): one request as the app sent it, parsed.

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Method, host, path, headers; the parameters of the query string, of a form body and the text
 * fields of a multipart body (one map, the body's value winning); the files of a multipart body;
 * a JSON object body.
 */
public final class Request {

    /**
     * One file of a multipart body.
     */
    public static final class Part {
        public final String filename;
        public final String type;
        public final byte[] bytes;

        Part(String filename, String type, byte[] bytes) {
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final byte[] HEAD_END = {'\r', '\n', '\r', '\n'};

    private final String method;
    private final String scheme;
    private final String host;
    private final String path;
    private final Headers headers;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Part> files = new LinkedHashMap<>();
    private final JSONObject json;
    private final String body;

    Request(HttpExchange exchange, String scheme) throws IOException {
        this.method = exchange.getRequestMethod();
        this.scheme = scheme;
        this.headers = exchange.getRequestHeaders();
        String host = headers.getFirst("Host");
        this.host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        // The target as sent ("//a" stays a path), with runs of '/' made one, as web servers do.
        String target = exchange.getRequestURI().toString();
        int query = target.indexOf('?');
        this.path = (query < 0 ? target : target.substring(0, query)).replaceAll("/{2,}", "/");
        if (query >= 0) {
            addEncoded(target.substring(query + 1));
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = headers.getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        String text = new String(body, StandardCharsets.UTF_8);
        Object parsed = null;
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            addEncoded(text);
        } else if (lower.startsWith("multipart/")) {
            addMultipart(body, attribute(type, "boundary"));
        } else if (lower.contains("json") || text.trim().startsWith("{")) {
            parsed = JSON.parse(text);
        }
        this.json = parsed instanceof JSONObject ? (JSONObject) parsed : null;
        this.body = text;
    }

    public String method() {
        return method;
    }

    /**
     * "http" or "https".
     */
    public String scheme() {
        return scheme;
    }

    /**
     * The Host header without its port, in lower case.
     */
    public String host() {
        return host;
    }

    public String path() {
        return path;
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /**
     * A parameter of the query string, form body or multipart text field; null when not sent.
     */
    public String param(String name) {
        return params.get(name);
    }

    public Map<String, String> params() {
        return params;
    }

    /**
     * The body when it is a JSON object, else null.
     */
    public JSONObject json() {
        return json;
    }

    /**
     * The body as text (UTF-8), e.g. a JSON array.
     */
    public String body() {
        return body;
    }

    /**
     * A file of a multipart body by its field name; null when not sent.
     */
    public Part file(String name) {
        return files.get(name);
    }

    public Map<String, Part> files() {
        return files;
    }

    private void addEncoded(String encoded) throws IOException {
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private void addMultipart(byte[] body, String boundary) throws IOException {
        if (boundary == null) {
            throw new IOException("multipart body without a boundary");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            // "--" after the delimiter closes the body; else CRLF opens a part
            if (start + 2 > body.length || body[start] == '-' && body[start + 1] == '-') {
                return;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headEnd = indexOf(body, HEAD_END, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                throw new IOException("multipart body cut short");
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            // the part ends with the CRLF before the next delimiter
            byte[] content = Arrays.copyOfRange(body, headEnd + HEAD_END.length, next - 2);
            String name = attribute(head, "name");
            String filename = attribute(head, "filename");
            if (filename == null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                Matcher partType = Pattern.compile("(?im)^content-type:\\s*(.+?)\\s*$").matcher(head);
                files.put(name, new Part(filename, partType.find() ? partType.group(1) : null, content));
            }
            at = next;
        }
    }

    /**
     * The value of {@code name=value} or {@code name="value"} after a ';' in a header.
     */
    private static String attribute(String header, String name) {
        Matcher m = Pattern.compile("(?i);\\s*" + name + "=(\"([^\"]*)\"|[^;\\s]+)").matcher(header);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static int indexOf(byte[] data, byte[] wanted, int from) {
        outer:
        for (int i = from; i <= data.length - wanted.length; i++) {
            for (int j = 0; j < wanted.length; j++) {
                if (data[i + j] != wanted[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
