// Replacement for the two servers the app talks to: the resource server behind ApiService and the
// more-apps server behind ApiInterface. Every answer is computed from a data folder: one folder of files
// per server directory, and apps.json (categories and apps). Install counts posted are recorded.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplacementServer implements HttpHandler {

    private final File dataDir;
    private final List<Map<String, String>> installs = new ArrayList<>();
    private HttpServer server;

    public ReplacementServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = new ReplacementServer(new File(args.length > 1 ? args[1] : "stubs/server-data"));
        System.out.println("Replacement server on http://127.0.0.1:" + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8765) + "/");
    }

    /** Starts on 127.0.0.1 (port 0: any free port) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The install counts posted so far, each as its form fields. */
    public synchronized List<Map<String, String>> getInstalls() {
        return new ArrayList<>(installs);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            if (!path.endsWith(".php")) {
                File file = new File(dataDir, path);
                if (!file.getCanonicalPath().startsWith(dataDir.getCanonicalPath() + File.separator) || !file.isFile()) {
                    send(exchange, 404, new byte[0]);
                } else {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                }
                return;
            }
            Map<String, String> form = parseForm(exchange.getRequestBody());
            Object answer = answer(path.substring(path.lastIndexOf('/') + 1), form, base);
            if (answer == null) {
                send(exchange, 404, new byte[0]);
            } else {
                send(exchange, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, new byte[0]);
        }
    }

    private Object answer(String endpoint, Map<String, String> form, String base) throws IOException {
        String directory = form.get("directory_name");
        switch (endpoint) {
            case "getResourceCount.php": {
                JsonArray result = new JsonArray();
                for (File dir : sorted(dataDir)) {
                    if (dir.isDirectory()) {
                        JsonObject count = new JsonObject();
                        count.addProperty("directory_name", dir.getName());
                        count.addProperty("NoOfCount", sorted(dir).size());
                        result.add(count);
                    }
                }
                return status("1", "success", result);
            }
            case "ResourceDirectoryImage.php":
                return files(directory, base, null, null);
            case "getSpecificImage.php":
                return files(directory, base, form.get("image_name"), null);
            case "getRequiredImage.php":
                return files(directory, base, null, Arrays.asList(form.get("image_name").split(",")));
            case "getAppCategory.php":
                return status("1", "success", apps().get("categories"));
            case "getAppListByCategoryId.php":
                return appList(base, "cat_id", form.get("cat_id"), form.get("app_acc_id"));
            case "getPopupApps.php":
                return appList(base, "popup", "1", form.get("acc_id"));
            case "AppDownloadInfo.php":
                synchronized (this) {
                    installs.add(form);
                    return status("1", "Install count saved: " + installs.size(), null);
                }
            default:
                return null;
        }
    }

    // The files of a directory: all of them, only the one named, or those the client lacks
    private List<Map<String, String>> files(String directory, String base, String only, List<String> present) throws IOException {
        List<Map<String, String>> list = new ArrayList<>();
        File dir = new File(dataDir, directory);
        if (!dir.getCanonicalPath().startsWith(dataDir.getCanonicalPath() + File.separator)) {
            return list;
        }
        for (File file : sorted(dir)) {
            if ((only == null || only.equals(file.getName())) && (present == null || !present.contains(file.getName()))) {
                Map<String, String> info = new HashMap<>();
                info.put("image_name", file.getName());
                info.put("image_url", base + directory + "/" + file.getName());
                list.add(info);
            }
        }
        return list;
    }

    private JsonObject appList(String base, String key, String value, String account) throws IOException {
        JsonArray result = new JsonArray();
        for (JsonElement element : apps().getAsJsonArray("apps")) {
            JsonObject app = element.getAsJsonObject();
            if (app.has(key) && app.get(key).getAsString().equals(value) && app.get("acc_id").getAsString().equals(account)) {
                for (String image : new String[]{"app_icon", "banner"}) {
                    app.addProperty(image, base + app.get(image).getAsString());
                }
                result.add(app);
            }
        }
        return status(result.size() > 0 ? "1" : "0", result.size() > 0 ? "success" : "no apps", result);
    }

    private JsonObject status(String status, String message, JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        answer.add("result", result);
        return answer;
    }

    private JsonObject apps() throws IOException {
        try (Reader reader = new FileReader(new File(dataDir, "apps.json"))) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }

    private static List<File> sorted(File dir) {
        File[] files = dir.listFiles();
        List<File> list = files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
        list.sort(null);
        return list;
    }

    private static Map<String, String> parseForm(InputStream body) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
