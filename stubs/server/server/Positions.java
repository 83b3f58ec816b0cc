// plain stand-in for the app's backend, a server that commands terminals
package server;

import java.util.Comparator;
import java.util.Map;

class Positions {
	static void register(Backend b) {
		// MainMapActivity's locations/status; SOAP getCurrentUserImei, getGPSPosMes, getCellPosMes, findCenterProtectInforByImei
		b.http("locations", q -> {
			StringBuilder out = new StringBuilder("<locations>");
			b.find("location", "imei", q.query.get("imei")).stream().max(Comparator.comparing((Map<String, String> l) -> l.get("locationTime")))
					.ifPresent(l -> out.append("<location>").append(Reply.x("terminalImei", l.get("imei")))
							.append(Reply.leaves(l, "latitude", "longitude", "locationTime")).append("</location>"));
			return Reply.ok(out.append("</locations>").toString());
		});
		b.http("status", q -> Reply.ok("<status>" + Reply.leaves(b.first("terminal", "imei", q.query.get("imei")), "imei", "validTime",
				"state", "power", "cash", "gift", "listenset", "autolisten") + "</status>"));
		b.soap("getCurrentUserImei", p -> {
			Map<String, String> u = b.first("user", "account", p.get("loginName"));
			Map<String, String> t = b.first("terminal", "userId", u.get("id"));
			return u.getOrDefault("imei", t == null ? null : t.get("imei"));
		});
		SoapRoute address = p -> b.find("location", "imei", p.get("imei")).stream()
				.filter(l -> Double.parseDouble(l.get("longitude")) == Double.parseDouble(p.get("longitude"))
						&& Double.parseDouble(l.get("latitude")) == Double.parseDouble(p.get("latitude")))
				.map(l -> "1;" + l.get("address")).findFirst().orElse("0");
		b.soap("getGPSPosMes", address);
		b.soap("getCellPosMes", address);
		b.soap("findCenterProtectInforByImei", p -> b.find("area", "imei", p.get("imei"), "areaType", "0").stream()
				.min(Comparator.comparing((Map<String, String> a) -> Integer.parseInt(a.get("index"))))
				.map(a -> "1;" + a.get("XCoord") + "," + a.get("YCoord") + "," + Double.parseDouble(a.get("radius")) / 1000).orElse("1;,,0"));
	}
}
