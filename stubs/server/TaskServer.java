package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivalio.appdata.Codes.StatusCode;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the task server, which can't be had here: answers get_job_details from a data file of
 * tasks; a wrong access token gets the invalid-token status.
 */
public class TaskServer {
    public static HttpServer start(int port, String dataFile) throws IOException {
        JsonObject data = new Gson().fromJson(new FileReader(dataFile), JsonObject.class);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/get_job_details", exchange -> {
            String form = "&" + URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), UTF_8), "UTF-8") + "&";
            JsonArray tasks = new JsonArray();
            for (JsonElement task : data.getAsJsonArray("tasks")) {
                JsonObject fields = task.getAsJsonObject();
                if (form.contains("&job_id=" + fields.get("job_id") + "&") && form.contains("&vendor_id=" + fields.get("vendor_id") + "&")) {
                    tasks.add(task);
                }
            }
            StatusCode status = !form.contains("&access_token=" + data.get("access_token").getAsString() + "&")
                    ? StatusCode.INVALID_ACCESS_TOKEN : tasks.size() == 0 ? StatusCode.NOT_FOUND : StatusCode.SUCCESS;
            JsonObject answer = new JsonObject();
            answer.addProperty("status", status.getStatusCode());
            if (status == StatusCode.SUCCESS) {
                answer.add("data", tasks);
            }
            byte[] body = answer.toString().getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
