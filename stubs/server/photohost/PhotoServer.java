/*
 * Stand-in for the photo host that FunnyPhotoConfig names: an HTTP server on a free loopback port
 * that serves a folder of photos. POST funny_photo_g.php with the form field category lists the
 * image files of the subfolder of that name, as the app reads them; GET image_funny/upload/<path>
 * sends that file of the folder.
 */
package photohost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class PhotoServer {

    /** The sample photos, served unless another folder is given. */
    public static final File SAMPLES = new File("stubs/photos");

    private final HttpServer server;

    public PhotoServer(File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/funny_photo_g.php", exchange -> {
            String category = "";
            for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] pair = field.split("=", 2);
                if (pair.length == 2 && URLDecoder.decode(pair[0], StandardCharsets.UTF_8).equals("category")) {
                    category = URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
                }
            }
            String[] names = new File(folder, category).list((dir, name) -> name.matches("(?i).+\\.(png|jpe?g|gif|webp|bmp)"));
            names = names == null ? new String[0] : names;
            Arrays.sort(names);
            StringBuilder details = new StringBuilder();
            for (int i = 0; i < names.length; i++) {
                details.append(i == 0 ? "" : ",").append("{\"id\":\"").append(i + 1).append("\",\"photo_name\":")
                        .append(JSONObject.quote(category + "/" + names[i])).append('}');
            }
            reply(exchange, 200, (details.length() == 0 ? "{\"success\":0}"
                    : "{\"success\":1,\"details\":[" + details + "]}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/image_funny/upload/", exchange -> {
            File photo = new File(folder, exchange.getRequestURI().getPath().substring("/image_funny/upload/".length()));
            reply(exchange, photo.isFile() ? 200 : 404, photo.isFile() ? Files.readAllBytes(photo.toPath()) : new byte[0]);
        });
        server.start();
    }

    /** The base URL, ending with '/'. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
