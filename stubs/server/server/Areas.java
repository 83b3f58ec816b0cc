// plain stand-in for the app's backend, a server that commands terminals
package server;

import java.util.Map;

class Areas {
	private static final String[] LEAVES = { "areaname", "XCoord", "YCoord", "radius", "devicename", "leftXcoord", "leftYcoord",
			"rightXcoord", "rightYcoord", "contactName", "areaType" };

	static void register(Backend b) {
		// ProtectiveCircleActivity's queryAreas/addArea (radius in metres); the SOAP circle calls read the same `area` records
		b.http("queryAreas", q -> {
			StringBuilder out = new StringBuilder("<resource>");
			for (Map<String, String> a : b.find("area", "imei", q.query.get("imei")))
				out.append("<secarea>").append(Reply.leaves(a, "id", "index")).append(Reply.leaves(a, LEAVES)).append("</secarea>");
			return Reply.ok(out.append("</resource>").toString());
		});
		// body SecAreaInfo.toUpdateXML(): replaces the area of that IMEI and contact index, or adds it
		b.http("addArea", q -> {
			Map<String, String> f = q.fields();
			Map<String, String> area = b.first("area", "imei", f.get("imei"), "index", f.get("index"));
			if (area == null)
				area = b.add("area", Map.of("imei", f.get("imei"), "index", f.get("index")));
			for (String leaf : LEAVES)
				area.put(leaf, f.get(leaf));
			return Reply.status(200);
		});
	}
}
