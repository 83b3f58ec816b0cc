// plain stand-in for the app's backend, a server that commands terminals
package server;

import java.util.Map;

public final class Reply {
	static final String NOT_FOUND = "<resource><errorSummary>not found</errorSummary></resource>";
	final int code;
	final String body;

	private Reply(int code, String body) {
		this.code = code;
		this.body = body;
	}

	public static Reply ok(String xml) {
		return new Reply(200, xml);
	}

	public static Reply status(int code) {
		return new Reply(code, null);
	}

	public static Reply status(int code, String xml) {
		return new Reply(code, xml);
	}

	/** `<tag>escaped value</tag>`; null gives an empty element. */
	public static String x(String tag, String value) {
		String v = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + tag + ">" + v + "</" + tag + ">";
	}

	/** x(tag, rec.get(tag)) for each tag, concatenated. */
	public static String leaves(Map<String, String> rec, String... tags) {
		StringBuilder sb = new StringBuilder();
		for (String tag : tags)
			sb.append(x(tag, rec.get(tag)));
		return sb.toString();
	}
}
