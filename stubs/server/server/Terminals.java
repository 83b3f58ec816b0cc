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
	}
}
