// plain stand-in for the app's backend, a server that commands terminals
package server;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Backend {
	static final String SOAP_PATH = "/rts/service/Rts4DiosService";
	private final Map<String, List<Map<String, String>>> records = new HashMap<>();
	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, SoapRoute> soaps = new HashMap<>();
	private HttpServer server;

	public Backend(Path dataFile) {
		try {
			for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
				if (line.isBlank() || line.startsWith("#"))
					continue;
				String[] f = line.split("\t");
				Map<String, String> rec = new LinkedHashMap<>();
				for (int i = 1; i < f.length; i++) {
					int eq = f[i].indexOf('=');
					rec.put(f[i].substring(0, eq), f[i].substring(eq + 1));
				}
				records.computeIfAbsent(f[0], k -> new ArrayList<>()).add(rec);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Accounts.register(this);
		Terminals.register(this);
		Positions.register(this);
		Tracks.register(this);
		Settings.register(this);
		Reminders.register(this);
		Areas.register(this);
		Alarms.register(this);
		Health.register(this);
	}

	public int start(int port) {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", this::serve);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void http(String name, Route r) {
		routes.put(name, r);
	}

	public void soap(String method, SoapRoute r) {
		soaps.put(method, r);
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply r;
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Request q = new Request(ex.getRequestMethod(), ex.getRequestURI(), body, ex.getRequestHeaders().getFirst("Authorization"));
			Route route = routes.get(q.name);
			r = q.path.equals(SOAP_PATH) && q.method.equals("POST") ? soapReply(body) : route == null ? Reply.status(404, Reply.NOT_FOUND) : route.handle(q);
		} catch (Exception e) {
			e.printStackTrace();
			r = Reply.status(500, "<resource>" + Reply.x("errorSummary", String.valueOf(e)) + "</resource>");
		}
		byte[] out = r.body == null ? new byte[0] : r.body.getBytes(StandardCharsets.UTF_8);
		if (r.body != null)
			ex.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
		ex.sendResponseHeaders(r.code, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private Reply soapReply(String body) throws Exception {
		Node soapBody = Request.parse(body).getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
		Element call = Request.children(soapBody).get(0);
		String method = call.getLocalName();
		Map<String, String> params = new LinkedHashMap<>();
		for (Element p : Request.children(call))
			params.put(p.getLocalName(), p.getTextContent());
		SoapRoute route = soaps.get(method);
		if (route == null)
			return Reply.status(404, Reply.NOT_FOUND);
		return Reply.ok("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><ns1:" + method
				+ "Response xmlns:ns1=\"http://server.webservice.rts.example/\">" + Reply.x("ns1:out", route.answer(params))
				+ "</ns1:" + method + "Response></soap:Body></soap:Envelope>");
	}

	public synchronized List<Map<String, String>> all(String kind) {
		return new ArrayList<>(records.getOrDefault(kind, List.of()));
	}

	public synchronized List<Map<String, String>> find(String kind, String... keyValues) {
		List<Map<String, String>> found = new ArrayList<>();
		next: for (Map<String, String> rec : records.getOrDefault(kind, List.of())) {
			for (int i = 0; i + 1 < keyValues.length; i += 2)
				if (!Objects.equals(rec.get(keyValues[i]), keyValues[i + 1]))
					continue next;
			found.add(rec);
		}
		return found;
	}

	public synchronized Map<String, String> first(String kind, String... keyValues) {
		return find(kind, keyValues).stream().findFirst().orElse(null);
	}

	public synchronized Map<String, String> add(String kind, Map<String, String> rec) {
		List<Map<String, String>> list = records.computeIfAbsent(kind, k -> new ArrayList<>());
		Map<String, String> stored = new LinkedHashMap<>(rec);
		if (!stored.containsKey("id"))
			stored.put("id", String.valueOf(list.stream().map(r -> r.getOrDefault("id", "")).filter(id -> id.matches("\\d{1,18}"))
					.mapToLong(Long::parseLong).max().orElse(0) + 1));
		list.add(stored);
		return stored;
	}

	public synchronized boolean remove(String kind, Map<String, String> rec) {
		List<Map<String, String>> list = records.get(kind);
		return list != null && list.removeIf(r -> r == rec);
	}
}
