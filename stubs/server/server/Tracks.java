// plain stand-in for the app's backend, a server that commands terminals
package server;

import java.util.Comparator;
import java.util.Map;

class Tracks {
	static void register(Backend b) {
		// TrackActivity's historyQuery: the IMEI's fixes from startTime to endTime (yyyy-MM-dd HH:mm[:ss], both inclusive), oldest first
		b.http("historyQuery", q -> {
			String from = full(q.query.get("startTime")), to = full(q.query.get("endTime"));
			StringBuilder out = new StringBuilder("<pois>");
			for (Map<String, String> l : b.find("location", "imei", q.query.get("imei")).stream()
					.filter(l -> l.get("locationTime").compareTo(from) >= 0 && l.get("locationTime").compareTo(to) <= 0)
					.sorted(Comparator.comparing(l -> l.get("locationTime"))).toList())
				out.append(Reply.x("poi", l.get("locationTime") + "|" + l.get("latitude") + "|" + l.get("longitude")));
			return Reply.ok(out.append("</pois>").toString());
		});
	}

	// the app sends minutes ("2026-12-18 08:00"): compare as the first second of that minute
	private static String full(String time) {
		return time.length() == 16 ? time + ":00" : time;
	}
}
