// plain stand-in for the app's backend, a server that commands terminals
package server;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Settings {
	static void register(Backend b) {
		// CallSetActivity, WhiteListActivity, AddWhiteListActivity, WhiteListDetailActivity, LiaisonsActivity (and SOAP updateAllTelByIMEI)
		b.http("terminalContactsList", q -> {
			StringBuilder out = new StringBuilder("<resource>");
			List<Map<String, String>> contacts = b.find("contact", "imei", q.query.get("imei"));
			contacts.sort(Comparator.comparing(c -> c.get("index")));
			for (Map<String, String> c : contacts)
				out.append("<contact>").append(Reply.leaves(c, "phone", "name")).append("</contact>");
			return Reply.ok(out.append("</resource>").toString());
		});
		b.http("updateContact", q -> {
			Map<String, String> f = q.fields();
			contact(b, f.get("imei"), f.get("index")).put("phone", f.get("phone"));
			return Reply.status(200);
		});
		b.soap("updateAllTelByIMEI", p -> {
			if (b.first("terminal", "imei", p.get("imei")) == null)
				return "0";
			for (int i = 0; i < 4; i++) {
				String number = p.get("number" + (i + 1));
				contact(b, p.get("imei"), String.valueOf(i)).put("phone", "0".equals(number) ? "" : number);
			}
			return "1";
		});
		b.http("terminalSettingsQuery", q -> {
			Map<String, String> s = b.first("callset", "imei", q.query.get("imei"));
			if (s == null && b.first("terminal", "imei", q.query.get("imei")) != null) // a terminal's settings before any are saved
				s = Map.of("imei", q.query.get("imei"), "autoReceive", "关闭", "answerScope", "所有电话");
			if (s == null)
				return Reply.status(404, Reply.NOT_FOUND);
			return Reply.ok("<resource>" + Reply.leaves(s, "imei", "autoReceive", "answerScope") + "</resource>");
		});
		b.http("terminalSettings", q -> {
			Map<String, String> f = q.fields();
			Map<String, String> s = b.first("callset", "imei", f.get("imei"));
			if (s == null)
				s = b.add("callset", Map.of("imei", f.get("imei")));
			s.put("autoReceive", f.get("autoReceive"));
			s.put("answerScope", f.get("answerScope"));
			return Reply.status(200);
		});
		b.http("terminalWhitelist", q -> {
			List<Map<String, String>> list = b.find("whitelist", "imei", q.query.get("imei"));
			if (list.isEmpty())
				return Reply.status(404, Reply.NOT_FOUND);
			StringBuilder out = new StringBuilder("<resource>");
			for (Map<String, String> w : list)
				out.append("<whitelist>").append(Reply.leaves(w, "id", "name", "phone")).append("</whitelist>");
			return Reply.ok(out.append("</resource>").toString());
		});
		b.http("terminalAddWhitelist", q -> {
			Map<String, String> f = q.fields();
			b.add("whitelist", Map.of("imei", f.get("imei"), "name", f.get("name"), "phone", f.get("phone")));
			return Reply.status(201);
		});
		b.http("terminalUpdateWhitelist", q -> {
			Map<String, String> f = q.fields();
			Map<String, String> w = b.first("whitelist", "id", f.get("id"), "imei", f.get("imei"));
			if (w == null)
				return Reply.status(404, Reply.NOT_FOUND);
			w.put("name", f.get("name"));
			w.put("phone", f.get("phone"));
			return Reply.status(200);
		});
		b.http("terminalDelWhitelist", q -> {
			Map<String, String> w = b.first("whitelist", "id", q.query.get("id"), "imei", q.query.get("imei"));
			return Reply.status(w != null && b.remove("whitelist", w) ? 200 : 404);
		});
	}

	/** The contact of that IMEI at that index, added with no name when there is none yet. */
	private static Map<String, String> contact(Backend b, String imei, String index) {
		Map<String, String> c = b.first("contact", "imei", imei, "index", index);
		return c != null ? c : b.add("contact", Map.of("imei", imei, "index", index, "name", ""));
	}
}
