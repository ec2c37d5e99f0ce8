// Stand-in for the outside web services the app calls (the Dailymotion API, the link service at
// www.saveitoffline.com/process/, Instagram's post JSON and the Vimeo API): one small local web
// service over the video catalogue in catalogue.tsv, answering by Host header and path. It also
// serves the files that its answers name, a few bytes each.
//
// Run: java stubs/web/WebStandIn.java <catalogue.tsv> <PKCS12 keystore> <password>
// It listens with HTTPS on 127.0.0.1:443 and HTTP on 127.0.0.1:80 (stubs/start does all this).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WebStandIn implements HttpHandler
{
    static final Pattern RELATED = Pattern.compile("/video/([^/]+)/related");
    static final Pattern VIDEO = Pattern.compile("/video/([^/]+)");
    static final Pattern POST = Pattern.compile("/p/([^/]+)/?");

    /** One catalogue row: id, title, channel, Instagram shortcode. */
    final List<String[]> catalogue = new ArrayList<>();

    WebStandIn(String file) throws Exception
    {
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                catalogue.add(line.split("\t"));
            }
        }
    }

    public static void main(String[] args) throws Exception
    {
        WebStandIn standIn = new WebStandIn(args[0]);
        char[] password = args[2].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : Arrays.asList(https, http)) {
            server.createContext("/", standIn);
            server.start();
        }
        System.out.println("web stand-in: " + standIn.catalogue.size() + " videos on 127.0.0.1:443 and :80");
    }

    @Override
    public void handle(HttpExchange exchange)
    {
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String body = answer(host, path, query);
            byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", path.startsWith("/files/") ? "video/mp4" : "application/json");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            System.out.println(exchange.getRequestMethod() + " " + host + exchange.getRequestURI() + " -> " + (body == null ? 404 : 200));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    /** The answer to one request, or null for 404. */
    String answer(String host, String path, Map<String, String> query)
    {
        if (path.startsWith("/files/")) {
            return "stand-in video " + path.substring("/files/".length());
        }
        Matcher m;
        switch (host) {
            case "api.dailymotion.com":
                String[] fields = query.getOrDefault("fields", "id,title,channel").split(",");
                int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
                if (path.equals("/videos")) {
                    return list(search(query.getOrDefault("search", ""), null, null), fields, limit);
                }
                if ((m = RELATED.matcher(path)).matches()) {
                    String[] video = find(0, m.group(1));
                    return video == null ? null : list(search("", video[2], video[0]), fields, limit);
                }
                if ((m = VIDEO.matcher(path)).matches()) {
                    String[] video = find(0, m.group(1));
                    return video == null ? null : object(video, fields);
                }
                return null;
            case "www.saveitoffline.com":
                // The page is read from its own host, so only a Dailymotion video page is found.
                URI page = URI.create(query.getOrDefault("url", ""));
                String pagePath = String.valueOf(page.getPath()).replaceAll("/+$", "");
                String[] video = String.valueOf(page.getHost()).endsWith("dailymotion.com")
                        ? find(0, pagePath.substring(pagePath.lastIndexOf('/') + 1)) : null;
                if (video == null) {
                    return "{\"error\":\"no video found at this page\"}";
                }
                String files = "https://www.saveitoffline.com/files/" + video[0];
                return "{\"title\":" + json(video[1]) + ",\"urls\":["
                        + "{\"id\":" + json(files + "-380.mp4") + ",\"label\":\"380p - mp4\"},"
                        + "{\"id\":" + json(files + "-720.mp4") + ",\"label\":\"720p - mp4\"}]}";
            case "www.instagram.com":
                if ((m = POST.matcher(path)).matches() && "1".equals(query.get("__a"))) {
                    String[] post = find(3, m.group(1));
                    return post == null ? null : "{\"graphql\":{\"shortcode_media\":{\"video_url\":"
                            + json("https://www.instagram.com/files/" + post[3] + ".mp4") + "}}}";
                }
                return null;
            case "api.vimeo.com":
                // Here no access token is checked, while the Vimeo API answers a request without
                // one with 401. Each link names a file on this host, whereas the Vimeo API's link
                // is the video's page on vimeo.com. Only data is sent, with none of the API's
                // paging fields.
                if (!path.equals("/videos")) {
                    return null;
                }
                StringBuilder data = new StringBuilder();
                for (String[] row : search(query.getOrDefault("query", ""), null, null)) {
                    data.append(data.length() == 0 ? "" : ",").append("{\"name\":").append(json(row[1]))
                            .append(",\"link\":").append(json("https://api.vimeo.com/files/" + row[0] + ".mp4")).append("}");
                }
                return "{\"data\":[" + data + "]}";
            default:
                return null;
        }
    }

    /** Rows whose title holds every word of words, of the given channel (if any), leaving out one id. */
    List<String[]> search(String words, String channel, String leaveOut)
    {
        List<String[]> found = new ArrayList<>();
        for (String[] row : catalogue) {
            boolean match = (channel == null || channel.equals(row[2])) && !row[0].equals(leaveOut);
            for (String word : words.toLowerCase().split("\\s+")) {
                match = match && row[1].toLowerCase().contains(word);
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }

    String[] find(int column, String value)
    {
        for (String[] row : catalogue) {
            if (row[column].equals(value)) {
                return row;
            }
        }
        return null;
    }

    String list(List<String[]> rows, String[] fields, int limit)
    {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < rows.size() && i < limit; i++) {
            list.append(i == 0 ? "" : ",").append(object(rows.get(i), fields));
        }
        // Always reports page 1 and ignores any page parameter. It also leaves out the total and
        // has_more fields that the Dailymotion API sends with its lists.
        return "{\"page\":1,\"limit\":" + limit + ",\"list\":[" + list + "]}";
    }

    String object(String[] row, String[] fields)
    {
        Map<String, String> values = new HashMap<>();
        values.put("id", row[0]);
        values.put("title", row[1]);
        values.put("channel", row[2]);
        values.put("thumbnail_360_url", "https://api.dailymotion.com/files/" + row[0] + ".jpg");
        StringBuilder object = new StringBuilder();
        for (String field : fields) {
            if (values.containsKey(field)) {
                object.append(object.length() == 0 ? "" : ",").append(json(field)).append(":").append(json(values.get(field)));
            }
        }
        return "{" + object + "}";
    }

    static String json(String text)
    {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static Map<String, String> query(String raw) throws Exception
    {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }
}
