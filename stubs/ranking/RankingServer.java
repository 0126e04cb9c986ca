// Stand-in for the game's ranking server, which is not rebuilt: a small HTTP server on the JDK's
// com.sun.net.httpserver. It keeps the times it is sent for each game in memory; "upload" stores a
// time and answers its rank (1 is the fastest), "update" answers the rank a time has without
// storing it. Start it with: java -cp target/classes ranking.RankingServer 8765
package ranking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingServer {

    private final HttpServer server;
    private final Map<String, List<Double>> times = new HashMap<>();

    public RankingServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/rank", this::rank);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void rank(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                    URLDecoder.decode(field[1], StandardCharsets.UTF_8));
        }
        List<Double> game = times.computeIfAbsent(form.get("game"), name -> new ArrayList<>());
        double time = Double.parseDouble(form.get("score"));
        if (form.get("type").equals("upload")) {
            game.add(time);
        }
        long rank = 1 + game.stream().filter(other -> other < time).count();
        byte[] answer = String.valueOf(rank).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        new RankingServer(Integer.parseInt(args[0]));
        System.out.println("Ranking server on http://localhost:" + args[0] + "/rank");
    }
}
