// Stand-in for the game server (a game's server is not rebuilt): balances and sessions kept in memory.
// Start: java stubs/gameserver/GameServer.java
package gameserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {
	public static final Map<String, Integer> BALANCES = new ConcurrentHashMap<>();
	public static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 44444), 0);
		server.createContext("/", exchange -> {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : (raw == null ? "" : raw).split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			String uid = query.getOrDefault("uid", "");
			switch (exchange.getRequestURI().getPath()) {
				case "/admob/go":
					BALANCES.merge(uid, Integer.parseInt(query.get("amount")), Integer::sum);
					break;
				case "/session/go":
					SESSIONS.put(uid, query.get("session"));
					break;
				case "/tokens/go":
					break;
				default:
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
			}
			byte[] body = String.valueOf(BALANCES.getOrDefault(uid, 0)).getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}
}
