// plain stand-in for the app's backend, a server that commands terminals
package server;

import java.util.Map;

class Accounts {
	static void register(Backend b) {
		// StartActivity's login; PersonActivity's users/updateUsers belong here later
		b.http("login", q -> {
			Map<String, String> f = q.fields();
			Map<String, String> u = b.first("user", "username", f.get("username"), "password", f.get("password"));
			if (u == null)
				return Reply.status(401, "<resource>" + Reply.x("errorSummary", "wrong username or password") + "</resource>");
			return Reply.ok("<resource>" + Reply.x("userid", u.get("id")) + Reply.x("username", u.get("username")) + "</resource>");
		});
	}
}
