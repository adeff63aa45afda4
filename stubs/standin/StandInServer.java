// Stand-in for the outside servers the app talks to, which can't be had here:
// - the maker's ad server: www.appmaker.example/t2v_link_advert_list.php answers the ad list
//   (ads.json beside this file, or the file named by -Dstandin.ads) for an image-ad request, and
//   www.adserver.example serves the ads' images (the PNGs beside this file) by file name;
// - the Bitly URL shortener: api.bit.ly/v3/shorten?longUrl=... answers a short URL as text, the
//   same one for the same long URL, and bit.ly/<code> redirects to the long URL.
// It listens on 127.0.0.1 at the port of -Dhttp.proxyPort: the app's plain-http requests come to
// it through the JVM's http.proxyHost/http.proxyPort, in absolute form with their Host header.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {

	private final HttpServer server;
	private final Map<String, String> codeByLongUrl = new HashMap<>();
	private final Map<String, String> longUrlByCode = new HashMap<>();

	/** Binds 127.0.0.1 at the port that -Dhttp.proxyPort names. */
	public StandInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		host = (host == null) ? "" : host.replaceFirst(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		try {
			if (host.equals("www.appmaker.example") && path.equals("/t2v_link_advert_list.php")) {
				adList(exchange);
			} else if (host.equals("www.adserver.example")) {
				String name = path.substring(path.lastIndexOf('/') + 1);
				byte[] image = resource(name);
				if (image == null) send(exchange, 404, "not found");
				else send(exchange, 200, image);
			} else if (host.equals("api.bit.ly") && path.equals("/v3/shorten")) {
				shorten(exchange);
			} else if (host.equals("bit.ly") && longUrlByCode.containsKey(path.substring(1))) {
				exchange.getResponseHeaders().set("Location", longUrlByCode.get(path.substring(1)));
				exchange.sendResponseHeaders(301, -1);
				exchange.close();
			} else {
				send(exchange, 404, "not found");
			}
		} catch (RuntimeException e) {
			send(exchange, 500, e.toString());
		}
	}

	/** Answers the ad list to an image-ad request of the Android market; anything else is refused. */
	private void adList(HttpExchange exchange) throws IOException {
		Map<String, String> form = decode(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
		if (!"POST".equals(exchange.getRequestMethod()) || form.get("p_counter_name") == null
				|| !"img_ad".equals(form.get("p_mode")) || !"A".equals(form.get("p_market_type"))) {
			send(exchange, 400, "bad request");
			return;
		}
		String adsFile = System.getProperty("standin.ads");
		send(exchange, 200, adsFile != null ? Files.readAllBytes(Paths.get(adsFile)) : resource("ads.json"));
	}

	private synchronized void shorten(HttpExchange exchange) throws IOException {
		// Bitly's v3 API also needs an access token and answers JSON unless format=txt; here every
		// other parameter is ignored and the answer is always plain text.
		String longUrl = decode(exchange.getRequestURI().getRawQuery()).get("longUrl");
		if (longUrl == null || longUrl.isEmpty()) {
			send(exchange, 400, "missing longUrl");
			return;
		}
		String code = codeByLongUrl.get(longUrl);
		if (code == null) {
			// Bitly's codes are not sequential. Here the n-th new URL gets n+999 in base 36, so
			// the first gets "rs" (1000 = 27·36 + 28).
			code = Integer.toString(codeByLongUrl.size() + 1000, 36);
			codeByLongUrl.put(longUrl, code);
			longUrlByCode.put(code, longUrl);
		}
		send(exchange, 200, "http://bit.ly/" + code);
	}

	private static Map<String, String> decode(String query) {
		Map<String, String> values = new HashMap<>();
		if (query == null) return values;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return values;
	}

	private static byte[] resource(String name) throws IOException {
		try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
			return (in == null) ? null : readAll(in);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		return buf.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String text) throws IOException {
		send(exchange, status, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
