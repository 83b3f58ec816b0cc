// plain stand-in for the app's backend, a server that commands terminals
package server;

import java.util.Comparator;
import java.util.Map;

class Health {
	static final String URL = "http://api.health.example:9080/ilove.webapi/";
	static final String[] ADVICE = { "result", "food", "sport", "doctor", "daily" };

	static void register(Backend b) {
		// blood pressure, blood sugar, blood oxygen and body composition screens (/ilove.webapi/...)
		collection(b, "bloodpressures", "bloodPressure", "systolic", "diastolic", "pulse");
		collection(b, "bloodsugars", "bloodSugar", "fpg");
		collection(b, "bloodoxygens", "bloodOxygen", "oxygenSaturation", "pulse");
		collection(b, "bodycompositions", "bodyComposition", "muscle", "adiposerate", "visceralfat", "moisture", "bone", "thermal",
				"impedance", "bmi", "bmr", "pulse");
	}

	/** GET name?imei&startTime&endTime&page&pageSize: the imei's records of the kind, newest first; DELETE name/id removes one. */
	private static void collection(Backend b, String name, String tag, String... values) {
		String kind = name.substring(0, name.length() - 1);
		b.http(name, q -> {
			if (!"user".equals(q.user) || !"password".equals(q.password))
				return Reply.status(401);
			if (q.id != null) {
				Map<String, String> rec = b.first(kind, "id", q.id);
				return q.method.equals("DELETE") && rec != null && b.remove(kind, rec) ? Reply.status(200) : Reply.status(404, Reply.NOT_FOUND);
			}
			// times as the app sends them ("2026-12-01 08:00"): the end is inclusive to its last digit
			String start = q.query.getOrDefault("startTime", ""), end = q.query.getOrDefault("endTime", "");
			int size = Integer.parseInt(q.query.getOrDefault("pageSize", "10"));
			int from = (Integer.parseInt(q.query.getOrDefault("page", "1")) - 1) * size;
			StringBuilder out = new StringBuilder("<" + tag + "s>");
			for (Map<String, String> r : b.find(kind, "imei", q.query.get("imei")).stream()
					.filter(r -> r.get("timestamp").compareTo(start) >= 0
							&& r.get("timestamp").substring(0, Math.min(end.length(), r.get("timestamp").length())).compareTo(end) <= 0)
					.sorted(Comparator.comparing((Map<String, String> r) -> r.get("timestamp")).reversed()).skip(from).limit(size).toList()) {
				out.append("<" + tag + " href=\"" + URL + name + "/" + r.get("id") + "\">").append(Reply.x("imei", r.get("imei")))
						.append(Reply.leaves(r, values))
						.append(Reply.x("dector", r.get("dector")).replace("<dector>",
								"<dector id=\"" + r.get("dectorId") + "\" type=\"" + r.get("dectorType") + "\">"))
						.append(Reply.x("timestamp", r.get("timestamp").replace(' ', 'T') + ".000"));
				for (String a : ADVICE)
					out.append(Reply.x("advice", r.get(a)).replace("<advice>", "<advice name=\"" + a + "\">"));
				out.append("</" + tag + ">");
			}
			return Reply.ok(out.append("</" + tag + "s>").toString());
		});
	}
}
