/*
 * Stand-in for the app's update server (api-server.example, an outside server that cannot be had
 * here): a small working replacement on the JDK's HTTP server, listening on 127.0.0.1. It answers
 * v1/10 with its own clock; v1/15 by decrypting the request word, checking its CheckKey signature
 * and answering with its own app info encrypted as the app expects; and it serves its APK bytes at
 * the app info's URL. Point the app at it with ApiConfig.formalBaseUrl = server.baseUrl.
 */
package standin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UpdateServer {
    static final String PID = "YOUR_APP_ID";
    static final String WORD_KEY = "YOUR_FORMAL_KEY_";

    /** The app info this server offers; tests may change it between checks. */
    public volatile String version = "2.0";
    public volatile String upgradeType = "1";
    public volatile byte[] apk = "PK\3\4 T620 update package".getBytes(StandardCharsets.US_ASCII);
    /** The MD5 announced for the APK; null announces the APK's own (as the app's FileMd5 computes it). */
    public volatile String md5;

    /** The devsn of each v1/15 request whose signature checked out, and the APK downloads served. */
    public final List<String> devsns = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> apkDownloads = Collections.synchronizedList(new ArrayList<String>());

    public final String baseUrl;
    private final HttpServer server;
    private final long apkModified = System.currentTimeMillis() / 1000 * 1000;

    public UpdateServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/alluser/";
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/download/")) {
            serveApk(exchange);
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String type = form.get("type");
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("type", type);
        if (path.endsWith("/v1/10") && PID.equals(form.get("pid"))) {
            reply.put("status", "True");
            reply.put("errorCode", "");
            reply.put("msg", "");
            reply.put("data", String.valueOf(System.currentTimeMillis()));
        } else if (path.endsWith("/v1/15") && PID.equals(form.get("pid"))) {
            String word = form.get("word").replace("%2B", "+").replace("%3D", "=").replace("%2F", "/");
            String json = new String(aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(word), WORD_KEY),
                    StandardCharsets.UTF_8).trim();
            JsonObject request = new JsonParser().parse(json).getAsJsonObject();
            String checkKey = md5Upper(md5Upper(PID + request.get("Tp").getAsString()).substring(0, 15));
            if (!checkKey.equals(request.get("CheckKey").getAsString())) {
                reply.put("status", "False");
                reply.put("errorCode", "101");
                reply.put("msg", "signature mismatch");
                reply.put("data", "");
            } else {
                devsns.add(request.has("devsn") ? request.get("devsn").getAsString() : "");
                Map<String, String> info = new LinkedHashMap<>();
                info.put("android_app_md5", md5 != null ? md5 : fileMd5(apk));
                info.put("appurl", "http://127.0.0.1:" + server.getAddress().getPort() + "/download/T620_" + version + ".apk");
                info.put("appversion_android", version);
                info.put("appversion_upgrade_type", upgradeType);
                byte[] plain = toJson(info).getBytes(StandardCharsets.UTF_8);
                reply.put("status", "True");
                reply.put("errorCode", "");
                reply.put("msg", "");
                reply.put("data", Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, plain, checkKey.substring(0, 16))));
            }
        } else {
            reply.put("status", "False");
            reply.put("errorCode", "100");
            reply.put("msg", "unknown request");
            reply.put("data", "");
        }
        reply.put("return", "");
        send(exchange, 200, toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private void serveApk(HttpExchange exchange) throws IOException {
        byte[] body = apk;
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        exchange.getResponseHeaders().set("Last-Modified", http.format(new Date(apkModified)));
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        apkDownloads.add(exchange.getRequestURI().getPath());
        send(exchange, 200, body, "application/vnd.android.package-archive");
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }

    private static String toJson(Map<String, String> map) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(map);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** AES/CBC without padding, key = IV; plain text is zero-padded to whole 16-byte blocks. */
    private static byte[] aes(int mode, byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        if (mode == Cipher.ENCRYPT_MODE) {
            data = Arrays.copyOf(data, (data.length + 15) / 16 * 16);
        }
        byte[] out = cipher.doFinal(data);
        if (mode == Cipher.DECRYPT_MODE) {
            int end = out.length;
            while (end > 0 && out[end - 1] == 0) {
                end--;
            }
            out = Arrays.copyOf(out, end);
        }
        return out;
    }

    private static String md5Upper(String text) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The file digest the app checks: MD5 over the lower-case hex text of each 256 KiB chunk. */
    private static String fileMd5(byte[] file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        for (int off = 0; off < file.length; off += 256 * 1024) {
            byte[] chunk = Arrays.copyOfRange(file, off, Math.min(file.length, off + 256 * 1024));
            digest.update(hex(chunk).toLowerCase(Locale.ROOT).getBytes(StandardCharsets.US_ASCII));
        }
        return hex(digest.digest());
    }

    private static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) {
            b.append(String.format("%02X", x));
        }
        return b.toString();
    }
}
