/*
 * Stand-in for the Netocr cloud OCR server, for local runs only: a small JDK HTTP server on localhost that answers
 * POST /recog.do (multipart parts file, key, secret, typeId, format). It refuses a key and secret other than the ones
 * it was started with, and recognises the image with Debian's tesseract command (TSV output), answering one rowitem
 * per recognised line and one charitem per word, with their boxes as left,top,right,bottom.
 *
 * Run: java stubs/NetocrStub.java [port=9101] [key=local-ocr-key] [secret=local-ocr-secret]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class NetocrStub {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9101;
        String key = args.length > 1 ? args[1] : "local-ocr-key";
        String secret = args.length > 2 ? args[2] : "local-ocr-secret";
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/recog.do", exchange -> {
            String json;
            try {
                Map<String, byte[]> parts = parseMultipart(exchange);
                if (!key.equals(text(parts.get("key"))) || !secret.equals(text(parts.get("secret")))) {
                    json = message(1, "key or secret is wrong");
                } else if (parts.get("file") == null || parts.get("file").length == 0) {
                    json = message(2, "no image uploaded");
                } else {
                    json = recognise(parts.get("file"), text(parts.get("typeId")));
                }
            } catch (Exception e) {
                json = message(3, "recognition failed: " + e.getMessage());
            }
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Netocr stand-in listening on localhost:" + port);
    }

    /**
     * Splits a multipart/form-data body into its parts by name. Bytes are carried through ISO-8859-1 unchanged.
     */
    static Map<String, byte[]> parseMultipart(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : body.split(boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headerEnd + 4, part.length() - 2);
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    static String recognise(byte[] image, String typeId) throws Exception {
        Process tesseract = new ProcessBuilder("tesseract", "stdin", "stdout", "-l", "chi_sim+eng", "tsv")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (OutputStream in = tesseract.getOutputStream()) {
            in.write(image);
        }
        String tsv = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (tesseract.waitFor() != 0) {
            throw new IOException("tesseract exited with " + tesseract.exitValue());
        }
        // level 4 rows are lines, level 5 rows are words; both carry left, top, width, height in columns 6 to 9
        Map<String, String> lineBoxes = new LinkedHashMap<>();
        Map<String, StringBuilder> lineWords = new LinkedHashMap<>();
        for (String row : tsv.split("\n")) {
            String[] c = row.split("\t", -1);
            if (c.length < 12 || !(c[0].equals("4") || c[0].equals("5"))) {
                continue;
            }
            String line = c[2] + "." + c[3] + "." + c[4];
            String box = c[6] + "," + c[7] + "," + (Integer.parseInt(c[6]) + Integer.parseInt(c[8])) + ","
                    + (Integer.parseInt(c[7]) + Integer.parseInt(c[9]));
            if (c[0].equals("4")) {
                lineBoxes.put(line, box);
                lineWords.put(line, new StringBuilder());
            } else if (!c[11].isBlank()) {
                StringBuilder words = lineWords.get(line);
                words.append(words.length() > 0 ? "," : "").append("{\"charValue\":").append(quote(c[11].trim()))
                        .append(",\"charInfo\":{\"left_top_right_bottom\":\"").append(box).append("\"}}");
            }
        }
        StringBuilder rows = new StringBuilder();
        lineWords.forEach((line, words) -> {
            if (words.length() > 0) {
                rows.append(rows.length() > 0 ? "," : "").append("{\"rowInfo\":{\"left_top_right_bottom\":\"")
                        .append(lineBoxes.get(line)).append("\"},\"rowContext\":{\"charitem\":[").append(words).append("]}}");
            }
        });
        // typeId only comes back as card.type in this stub and never changes what tesseract reads,
        // unlike the Netocr service, where typeId picks the kind of document to recognise.
        return "{\"message\":{\"status\":0,\"value\":\"recognised\"},\"cardsinfo\":{\"card\":{\"type\":"
                + quote(typeId) + ",\"rowitem\":[" + rows + "]}}}";
    }

    static String message(int status, String value) {
        return "{\"message\":{\"status\":" + status + ",\"value\":" + quote(value) + "}}";
    }

    static String text(byte[] part) {
        return part == null ? null : new String(part, StandardCharsets.UTF_8);
    }

    static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : String.valueOf(s).toCharArray()) {
            if (ch == '"' || ch == '\\') {
                out.append('\\').append(ch);
            } else if (ch < 0x20) {
                out.append(String.format("\\u%04x", (int) ch));
            } else {
                out.append(ch);
            }
        }
        return out.append('"').toString();
    }
}
