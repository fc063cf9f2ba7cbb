/*
 * Stand-in for SF Express's open platform gateway, for local runs only: a small JDK HTTP server on localhost that
 * answers POST /std/service (form fields partnerID, requestID, serviceCode, timestamp, msgDigest, msgData). It checks
 * the partner and the digest (URL-encoded msgData + timestamp + check word, MD5, Base64), then looks the orderId of
 * msgData up in stubs/sf-orders.tsv: COM_RECE_EPS_SEARCH_ORDER_RESP answers the order, COM_RECE_EPS_SEARCH_ROUTES its
 * route steps, each as apiResultData, a JSON string with succ and result (or msg when the order is unknown).
 *
 * Run: java stubs/SfStub.java [port=9102] [partnerID=LOCAL_PARTNER] [checkWord=local-check-word]
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SfStub {

    static final Pattern ORDER_ID = Pattern.compile("\"orderId\"\\s*:\\s*\"([^\"]*)\"");

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9102;
        String partnerId = args.length > 1 ? args[1] : "LOCAL_PARTNER";
        String checkWord = args.length > 2 ? args[2] : "local-check-word";
        // orderId -> {order, route steps}
        Map<String, String[]> orders = new HashMap<>();
        for (String line : Files.readAllLines(Path.of("stubs/sf-orders.tsv"))) {
            String[] c = line.split("\t");
            if (c.length == 3 && !line.startsWith("#")) {
                orders.put(c[0], new String[]{c[1], c[2]});
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/std/service", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String msgData = form.getOrDefault("msgData", "");
            String json;
            if (!partnerId.equals(form.get("partnerID"))) {
                json = error(form, "A1001", "partnerID is unknown");
            } else if (!digest(msgData + form.get("timestamp") + checkWord).equals(form.get("msgDigest"))) {
                json = error(form, "A1002", "msgDigest does not match");
            } else {
                int column = switch (form.getOrDefault("serviceCode", "")) {
                    case "COM_RECE_EPS_SEARCH_ORDER_RESP" -> 0;
                    case "COM_RECE_EPS_SEARCH_ROUTES" -> 1;
                    // Only these two service codes are answered in this stub; any other, including
                    // the many further services that SF's real gateway offers such as creating an
                    // order, gets the A1003 error here.
                    default -> -1;
                };
                Matcher id = ORDER_ID.matcher(msgData);
                String orderId = id.find() ? id.group(1) : "";
                if (column < 0) {
                    json = error(form, "A1003", "serviceCode is unknown");
                } else {
                    String data = orders.containsKey(orderId)
                            ? "{\"succ\":\"ok\",\"result\":" + orders.get(orderId)[column] + "}"
                            : "{\"succ\":\"fail\",\"msg\":\"order " + orderId.replace("\"", "") + " not found\"}";
                    json = "{\"apiResultCode\":\"A1000\",\"apiErrorMsg\":\"\",\"apiResponseID\":\"" + form.get("requestID")
                            + "\",\"apiResultData\":\"" + data.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
                }
            }
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("SF gateway stand-in listening on localhost:" + port + " with " + orders.size() + " orders");
    }

    static String digest(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest(URLEncoder.encode(text, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(md5);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String error(Map<String, String> form, String code, String message) {
        return "{\"apiResultCode\":\"" + code + "\",\"apiErrorMsg\":\"" + message + "\",\"apiResponseID\":\""
                + form.get("requestID") + "\"}";
    }
}
