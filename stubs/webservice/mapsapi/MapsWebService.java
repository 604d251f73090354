package mapsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the maps web service that the app calls (place autocomplete and directions; that
 * server can't be reached here). It serves both on loopback from the small place list below, and
 * the app reaches it through the JVM's http.proxyHost/http.proxyPort, as its URLs are plain http.
 * Directions follow the straight line between the two ends.
 *
 * By hand: java -cp target/test-classes mapsapi.MapsWebService 8089
 */
public class MapsWebService {

	/** name, latitude, longitude */
	static final Object[][] PLACES = {
			{ "Central Park, New York", 40.7829, -73.9654 },
			{ "Times Square, New York", 40.7580, -73.9855 },
			{ "Brooklyn Bridge, New York", 40.7061, -73.9969 },
			{ "Golden Gate Park, San Francisco", 37.7694, -122.4862 },
			{ "Union Square, San Francisco", 37.7880, -122.4075 },
			{ "Hyde Park, London", 51.5073, -0.1657 },
			{ "Tower Bridge, London", 51.5055, -0.0754 },
	};
	public static final int POINTS = 5;

	private final HttpServer server;

	public MapsWebService(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// Each prediction has only a description, matched as a substring anywhere in a name. The
		// real Place Autocomplete also returns place_id, terms and matched_substrings.
		server.createContext("/maps/api/place/autocomplete/json", exchange -> reply(exchange, autocomplete(query(exchange).get("input"))));
		server.createContext("/maps/api/directions/json", exchange -> {
			Map<String, String> query = query(exchange);
			// Only origin and destination are read. A key and the other Directions parameters,
			// such as mode, waypoints and units, are ignored.
			reply(exchange, directions(query.get("origin"), query.get("destination")));
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Points the JVM's plain-http traffic at this server. */
	public void useAsHttpProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		System.setProperty("http.nonProxyHosts", "");
	}

	public static void main(String[] args) throws IOException {
		MapsWebService service = new MapsWebService(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Maps web service stand-in on 127.0.0.1:" + service.port());
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return query;
	}

	private static void reply(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static String autocomplete(String input) {
		StringBuilder predictions = new StringBuilder();
		String wanted = input == null ? "" : input.toLowerCase(Locale.ROOT);
		for (Object[] place : PLACES)
			if (((String) place[0]).toLowerCase(Locale.ROOT).contains(wanted))
				predictions.append(predictions.length() == 0 ? "" : ",")
						.append("{\"description\":").append(quote((String) place[0])).append('}');
		return "{\"status\":\"" + (predictions.length() == 0 ? "ZERO_RESULTS" : "OK")
				+ "\",\"predictions\":[" + predictions + "]}";
	}

	static String directions(String origin, String destination) {
		Object[] from = find(origin), to = find(destination);
		if (from == null || to == null)
			return "{\"status\":\"NOT_FOUND\",\"routes\":[]}";
		double lat1 = (Double) from[1], lng1 = (Double) from[2], lat2 = (Double) to[1], lng2 = (Double) to[2];
		double metres = distanceMetres(lat1, lng1, lat2, lng2);
		StringBuilder points = new StringBuilder();
		int lastLat = 0, lastLng = 0;
		for (int i = 0; i < POINTS; i++) {
			int lat = (int) Math.round((lat1 + (lat2 - lat1) * i / (POINTS - 1)) * 1e5);
			int lng = (int) Math.round((lng1 + (lng2 - lng1) * i / (POINTS - 1)) * 1e5);
			encode(lat - lastLat, points);
			encode(lng - lastLng, points);
			lastLat = lat;
			lastLng = lng;
		}
		// There is one leg with one step carrying the whole polyline, and no duration,
		// overview_polyline or bounds, all of which real Directions routes include.
		return "{\"status\":\"OK\",\"routes\":[{\"legs\":[{\"start_address\":" + quote((String) from[0])
				+ ",\"end_address\":" + quote((String) to[0])
				+ ",\"distance\":{\"text\":\"" + (metres < 1000 ? Math.round(metres) + " m" : String.format(Locale.ROOT, "%.1f km", metres / 1000))
				+ "\",\"value\":" + Math.round(metres)
				+ "},\"steps\":[{\"polyline\":{\"points\":" + quote(points.toString()) + "}}]}]}]}";
	}

	/** A place by its name (case and runs of white space ignored), or "lat,lng" as its own name. */
	private static Object[] find(String end) {
		if (end == null)
			return null;
		// Unlike the real service, which geocodes free-form addresses, only exact list names or a
		// bare "lat,lng" pair are found here.
		String key = end.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
		for (Object[] place : PLACES)
			if (((String) place[0]).toLowerCase(Locale.ROOT).equals(key))
				return place;
		String[] parts = key.split(",");
		try {
			if (parts.length == 2)
				return new Object[] { end, Double.parseDouble(parts[0]), Double.parseDouble(parts[1]) };
		} catch (NumberFormatException e) {
			// not a position either
		}
		return null;
	}

	public static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	/** One signed value of an encoded polyline: zig-zag, then 5-bit groups from the low end. */
	private static void encode(int value, StringBuilder out) {
		int v = value < 0 ? ~(value << 1) : value << 1;
		while (v >= 0x20) {
			out.append((char) ((0x20 | (v & 0x1f)) + 63));
			v >>= 5;
		}
		out.append((char) (v + 63));
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
