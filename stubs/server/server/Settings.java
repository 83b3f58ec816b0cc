// plain stand-in for the app's backend, a server that commands terminals
package server;

import java.util.Map;

class Settings {
	static void register(Backend b) {
		// CallSetActivity, WhiteListActivity, AddWhiteListActivity, WhiteListDetailActivity, LiaisonsActivity (and SOAP updateAllTelByIMEI)
		b.http("terminalContactsList", q -> {
			StringBuilder out = new StringBuilder("<resource>");
			for (Map<String, String> c : b.find("contact", "imei", q.query.get("imei")))
				out.append("<contact>").append(Reply.leaves(c, "phone", "name")).append("</contact>");
			return Reply.ok(out.append("</resource>").toString());
		});
	}
}
