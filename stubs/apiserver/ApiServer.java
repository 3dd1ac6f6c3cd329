/*
 * Stand-in for the app's API server (index.php?p=...), which can't be had here: a small working
 * server for this machine. Markets, the days they rest and the rates come from a data file; players,
 * bids and fund records live in memory while it runs. Form fields in, JSON out, under the app's
 * model field names. Start: ApiServer [port, 8080] [data file, stubs/apiserver/data.json].
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    static class Market {
        String id, name, oet, cet, result;
        List<String> rests;
    }

    static class Data {
        List<Market> markets;
        JsonObject rates;
    }

    static class Player {
        String id, name, email, phone, points = "0", bank, upi, ifsc, result = "1";
        transient String password, refer;
        transient List<JsonObject> bids = new ArrayList<>();
        transient List<Map<String, String>> funds = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final Data data;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private HttpServer http;

    public ApiServer(String dataFile) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(dataFile))) {
            data = gson.fromJson(in, Data.class);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/apiserver/data.json");
        System.out.println("API server stand-in on http://localhost:" + server.port() + "/");
    }

    /** Starts a server on localhost; port 0 takes a free one. */
    public static ApiServer start(int port, String dataFile) throws IOException {
        ApiServer server = new ApiServer(dataFile);
        server.http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.http.createContext("/", exchange -> {
            String p = form(exchange.getRequestURI().getRawQuery()).get("p");
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            byte[] out = server.answer(p, form(body)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static Map<String, String> result(String result) {
        return Collections.singletonMap("result", result);
    }

    /** A list for the app: its items carry result "1"; an empty one is [{"result":"0"}]. */
    private static Object list(List<?> items) {
        return items.isEmpty() ? Collections.singletonList(result("0")) : items;
    }

    private static int points(String value) {
        return Integer.parseInt(value.trim());
    }

    /** The JSON answer of endpoint p to the form fields f. */
    public synchronized String answer(String p, Map<String, String> f) {
        return gson.toJson(compute(String.valueOf(p), f));
    }

    private Object compute(String p, Map<String, String> f) {
        Player player = players.get(f.get("email"));
        switch (p) {
            case "register":
                if (player != null) {
                    return result("exists");
                }
                player = new Player();
                player.id = String.valueOf(players.size() + 1);
                player.name = f.get("name");
                player.email = f.get("email");
                player.phone = f.get("phone");
                player.password = f.get("password");
                player.refer = f.get("refer");
                players.put(player.email, player);
                return result("success");
            case "login":
                return result(player != null && player.password.equals(f.get("password")) ? "success" : "wrong");
            case "my_profile":
                return player != null ? player : result("0");
            case "get_market":
                List<Map<String, String>> markets = new ArrayList<>();
                for (Market m : data.markets) {
                    Map<String, String> market = new LinkedHashMap<>();
                    market.put("id", m.id);
                    market.put("name", m.name);
                    market.put("oet", m.oet);
                    market.put("cet", m.cet);
                    market.put("result", m.result);
                    market.put("status", m.rests.contains(f.get("day")) ? "false" : "true");
                    markets.add(market);
                }
                return markets;
            case "rates":
                return data.rates;
            case "insert_bid":
                JsonArray bids = gson.fromJson(f.get("bids"), JsonArray.class);
                int sum = 0;
                for (JsonElement bid : bids) {
                    sum += points(bid.getAsJsonObject().get("amount").getAsString());
                }
                player = bids.size() == 0 ? null : byId(bids.get(0).getAsJsonObject().get("user_id").getAsString());
                if (player == null || sum > points(player.points)) {
                    return result("not enough points");
                }
                for (JsonElement bid : bids) {
                    bid.getAsJsonObject().addProperty("result", "1");
                    player.bids.add(bid.getAsJsonObject());
                }
                player.points = String.valueOf(points(player.points) - sum);
                return result("success");
            case "get_bid_history":
                return list(player != null ? player.bids : Collections.emptyList());
            case "get_transaction":
                return list(player != null ? player.funds : Collections.emptyList());
            case "get_earning":
                List<Player> agents = new ArrayList<>();
                for (Player other : players.values()) {
                    if (player != null && player.id.equals(other.refer)) {
                        agents.add(other);
                    }
                }
                return list(agents);
            case "add_funds":
            case "withdraw_request":
                boolean add = p.equals("add_funds");
                if (player == null) {
                    return result("0");
                }
                if (!add && points(f.get("points")) > points(player.points)) {
                    return result("not enough points");
                }
                player.points = String.valueOf(points(player.points) + (add ? 1 : -1) * points(f.get("points")));
                Map<String, String> record = new LinkedHashMap<>();
                record.put("result", "1");
                record.put("type", add ? "add" : "withdraw");
                record.put("points", f.get("points"));
                record.put("date", new SimpleDateFormat("yyyy-MM-dd hh:mm a").format(new Date()));
                player.funds.add(record);
                return result("success");
            case "edit_profile":
                if (player == null) {
                    return result("0");
                }
                player.name = f.get("name");
                player.phone = f.get("contact");
                player.bank = f.get("bank");
                player.upi = f.get("upi");
                player.ifsc = f.get("ifsc");
                return result("success");
            default:
                return result("unknown");
        }
    }

    private Player byId(String id) {
        for (Player player : players.values()) {
            if (player.id.equals(id)) {
                return player;
            }
        }
        return null;
    }
}
