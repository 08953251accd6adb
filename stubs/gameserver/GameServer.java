/*
 * Stand-in for the game's server (not the real one): POST /dist/api/playerauth on 127.0.0.1.
 * A login with an accountId and a token gets code 0 and a loginKey made from the two, with the
 * notice (anncInfo) and the server list (serverInfo) only when the client's versions are older
 * than the ones here; a login without either gets code 1 and a message.
 * Run alone: mvn -q compile exec:java -Dexec.mainClass=gameserver.GameServer -Dexec.classpathScope=compile
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GameServer {
    public static final int PORT = 28461;
    private static final int ANNC_VERSION = 3;
    private static final int SERVER_VERSION = 2;
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("game server on http://127.0.0.1:" + PORT + "/dist/api/playerauth");
    }

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/dist/api/playerauth", GameServer::playerAuth);
            server.start();
        }
    }

    private static void playerAuth(HttpExchange exchange) throws IOException {
        String reply;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String accountId = request.optString("accountId");
            String token = request.optString("token");
            if (accountId.isEmpty() || token.isEmpty()) {
                reply = new JSONObject().put("code", 1).put("message", "账号或令牌为空").toString();
            } else {
                JSONObject data = new JSONObject().put("player", new JSONObject()
                        .put("accountId", accountId).put("loginKey", loginKey(accountId, token)));
                if (older(request.optString("anncVersion"), ANNC_VERSION)) {
                    data.put("anncInfo", new JSONObject().put("version", ANNC_VERSION).put("content", "欢迎"));
                }
                if (older(request.optString("serverVersion"), SERVER_VERSION)) {
                    data.put("serverInfo", new JSONObject().put("version", SERVER_VERSION)
                            .put("servers", new JSONArray().put(new JSONObject().put("id", 1).put("name", "S1"))));
                }
                reply = new JSONObject().put("code", 0).put("data", data).toString();
            }
        } catch (JSONException | NoSuchAlgorithmException e) {
            reply = "{\"code\":2,\"message\":\"bad request\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String loginKey(String accountId, String token) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((accountId + ":" + token).getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, digest));
    }

    private static boolean older(String clientVersion, int version) {
        try {
            return Integer.parseInt(clientVersion) < version;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
