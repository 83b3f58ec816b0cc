// plain stand-in for the app's backend, a server that commands terminals
package server;

import java.io.StringReader;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public final class Request {
	public final String method, path, name, id, body, user, password;
	public final Map<String, String> query = new LinkedHashMap<>();

	Request(String method, URI uri, String body, String authorization) {
		this.method = method;
		this.path = uri.getPath();
		this.body = body;
		List<String> seg = Arrays.asList(path.split("/"));
		int web = seg.indexOf("ilove.webapi"), at = web >= 0 ? web + 1 : seg.size() - 1;
		name = at >= 0 && at < seg.size() ? seg.get(at) : "";
		id = web >= 0 && at + 1 < seg.size() ? seg.get(at + 1) : null;
		if (uri.getRawQuery() != null)
			for (String pair : uri.getRawQuery().split("&")) {
				int eq = pair.indexOf('=');
				query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		String[] basic = authorization != null && authorization.startsWith("Basic ")
				? new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2)
				: null;
		user = basic == null ? null : basic[0];
		password = basic == null || basic.length < 2 ? null : basic[1];
	}

	/** The body as XML, flattened: every leaf element's local name to its text (later wins). */
	public Map<String, String> fields() throws Exception {
		Map<String, String> f = new LinkedHashMap<>();
		if (!body.isBlank())
			leaves(parse(body).getDocumentElement(), f);
		return f;
	}

	private static void leaves(Element e, Map<String, String> f) {
		List<Element> kids = children(e);
		if (kids.isEmpty())
			f.put(e.getLocalName(), e.getTextContent());
		for (Element k : kids)
			leaves(k, f);
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	static Document parse(String xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		return f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	static List<Element> children(Node parent) {
		List<Element> list = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				list.add((Element) n);
		return list;
	}
}
