// plain stand-in for the app's backend, a server that commands terminals
package server;

import java.util.Map;

class Terminals {
	static void register(Backend b) {
		// TermineActivity, AddTermineActivity, termineDetailActivity, MainMapActivity's userTerminal; SOAP terminal lists (MarkerDemoActivity_E)
		b.http("userTerminal", q -> {
			int size = Integer.parseInt(q.query.getOrDefault("pageSize", "10"));
			int from = (Integer.parseInt(q.query.getOrDefault("page", "1")) - 1) * size;
			StringBuilder out = new StringBuilder("<resource>");
			for (Map<String, String> t : b.find("terminal", "userId", q.query.get("userid")).stream().skip(from).limit(size).toList())
				out.append("<userTerminal>").append(Reply.x("imei", t.get("imei"))).append(Reply.x("nickName", t.get("nickname"))).append("</userTerminal>");
			return Reply.ok(out.append("</resource>").toString());
		});
		// binding: serial and verification code must match a terminal that no user holds yet
		b.http("terminalAddByUser", q -> {
			Map<String, String> f = q.fields(), t = b.first("terminal", "sn", f.get("sn"), "code", f.get("code"), "userId", "");
			if (t == null)
				return Reply.status(403, "<resource>" + Reply.x("errorSummary", "wrong serial or verification code") + "</resource>");
			t.put("userId", f.get("userId"));
			return save(t, f);
		});
		b.http("terminalInfo", q -> {
			Map<String, String> t = b.first("terminal", "imei", q.query.get("imei"), "userId", q.query.get("userId"));
			if (t == null)
				return Reply.status(404, Reply.NOT_FOUND);
			return Reply.ok("<resource>" + Reply.leaves(t, "id", "userId", "imei", "sn", "code") + Reply.leaves(t, FORM) + "</resource>");
		});
		b.http("terminalUpdateByUser", q -> {
			Map<String, String> f = q.fields(), t = b.first("terminal", "id", f.get("id"));
			return t == null ? Reply.status(404, Reply.NOT_FOUND) : save(t, f);
		});
		// unbinding: the terminal loses its user and can be bound again
		b.http("terminalDeleteByUser", q -> {
			Map<String, String> f = q.fields(), t = b.first("terminal", "imei", f.get("imei"), "userId", f.get("userId"));
			if (t == null)
				return Reply.status(404, Reply.NOT_FOUND);
			t.put("userId", "");
			return Reply.status(200);
		});
	}

	// the fields of the bind and detail forms
	private static final String[] FORM = { "username", "nickname", "sex", "birthday", "height", "weight", "bloodType", "sbp", "dbp",
			"grugallergy", "health", "remark" };

	private static Reply save(Map<String, String> t, Map<String, String> f) {
		for (String k : FORM)
			t.put(k, f.getOrDefault(k, ""));
		return Reply.status(200);
	}
}
