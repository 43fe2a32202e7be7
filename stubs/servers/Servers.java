// Stand-ins, in one process, for the servers the app calls and that can't be had here:
// - Google Translate v2 (GET /language/translate/v2): a working replacement that hands the
//   translating on to Debian's Apertium (packages apertium, apertium-eng-spa).
// - The app's own backend (POST /translate/*.php): keeps the pairs inserted per direction, records
//   the durations sent and answers lookups with the stored translation or an empty body; it prints
//   a line for each request.
// - Microsoft's token service (POST /v2/OAuth2-13) and Speak (GET /V2/Ajax.svc/Speak): plain; any
//   client gets a fresh token, and Speak answers with a URL of this stand-in naming the language
//   and text asked for.
// Usage: java stubs/servers/Servers.java <PKCS12 key store> <password>
// It listens on 127.0.0.1:443 (TLS, with the key store) and 127.0.0.1:80; stubs/hosts points the
// app's fixed host names here.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Servers {
    /** Translations inserted into the own backend, by direction and then by text. */
    static final Map<String, Map<String, String>> pairs = new ConcurrentHashMap<>();
    /** Durations sent to the own backend, by direction and text. */
    static final Map<String, List<String>> durations = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        char[] password = args[1].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : new HttpServer[] {https, http}) {
            server.createContext("/", Servers::handle);
            server.start();
        }
        System.out.println("stand-in servers listening on 127.0.0.1:443 and 127.0.0.1:80");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/language/translate/v2")) {
                // The key parameter is never checked here; Google Translate v2 rejects a request
                // without a valid key.
                translate(exchange, form(exchange.getRequestURI().getRawQuery()));
            } else if (path.startsWith("/translate/")) {
                backend(exchange, path.substring("/translate/".length()),
                        form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else if (path.equals("/v2/OAuth2-13")) {
                answer(exchange, 200, "{\"access_token\":\"" + UUID.randomUUID() + "\",\"expires_in\":\"600\"}");
            } else if (path.equals("/V2/Ajax.svc/Speak")) {
                Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
                answer(exchange, 200, "\"http://api.microsofttranslator.com/V2/speech.mp3?language="
                        + encode(query.get("language")) + "&text=" + encode(query.get("text")) + "\"");
            } else {
                answer(exchange, 404, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer(exchange, 500, "");
        }
    }

    /** Google Translate v2: translates q from source (English unless given) to target with Apertium. */
    static void translate(HttpExchange exchange, Map<String, String> query) throws Exception {
        // A missing target means es here, while Google Translate v2 answers a request without
        // target with an error.
        String target = query.getOrDefault("target", "es");
        // A missing source is guessed from the target here; Google Translate v2 detects the source
        // language instead.
        String source = query.getOrDefault("source", target.equals("en") ? "es" : "en");
        Process apertium = new ProcessBuilder("apertium", "-u", language(source) + "-" + language(target)).start();
        try (OutputStream in = apertium.getOutputStream()) {
            in.write(query.getOrDefault("q", "").getBytes(StandardCharsets.UTF_8));
        }
        String text = new String(apertium.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (apertium.waitFor() != 0) {
            answer(exchange, 400, "{\"error\": {\"code\": 400, \"message\": \"Bad language pair\"}}");
            return;
        }
        text = text.replace("\\", "\\\\").replace("'", "&#39;").replace("\"", "&quot;");
        answer(exchange, 200, "{\n \"data\": {\n  \"translations\": [\n   {\n    \"translatedText\": \"" + text
                + "\"\n   }\n  ]\n }\n}\n");
    }

    static String language(String code) {
        return code.equals("es") ? "spa" : code.equals("en") ? "eng" : code;
    }

    /** The own backend: the scripts ending in _es, or named spanish_es_*, are Spanish to English. */
    static void backend(HttpExchange exchange, String script, Map<String, String> form) throws IOException {
        System.out.println(script + " " + form);
        String direction = script.contains("_es") ? "es-en" : "en-es";
        Map<String, String> stored = pairs.computeIfAbsent(direction, d -> new ConcurrentHashMap<>());
        // The app doubles single quotes, as SQL does; the text is stored as typed.
        String aktion = form.getOrDefault("aktion", "").replace("''", "'");
        String body = "";
        if (script.contains("_my_translate")) {
            body = stored.getOrDefault(aktion, "");
        } else if (script.contains("_new_aktion")) {
            stored.put(aktion, form.getOrDefault("translate", "").replace("''", "'"));
        } else if (script.contains("_update_aktion")) {
            durations.computeIfAbsent(direction + " " + aktion, a -> new ArrayList<>()).add(form.get("update_dauer"));
        } else {
            answer(exchange, 404, "");
            return;
        }
        answer(exchange, 200, body);
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> form = new TreeMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String field : encoded.split("&")) {
                int is = field.indexOf('=');
                form.put(URLDecoder.decode(is < 0 ? field : field.substring(0, is), StandardCharsets.UTF_8),
                        is < 0 ? "" : URLDecoder.decode(field.substring(is + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static String encode(String text) {
        return URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8);
    }

    static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                body.startsWith("{") || body.startsWith("\"") ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
