// plain stand-in for the app's backend, a server that commands terminals
package server;

import java.util.Map;

class Accounts {
	static void register(Backend b) {
		// StartActivity's login; PersonActivity's users/updateUsers
		b.http("login", q -> {
			Map<String, String> f = q.fields();
			Map<String, String> u = b.first("user", "account", f.get("account"), "password", f.get("password"));
			if (u == null)
				return Reply.status(401, "<resource>" + Reply.x("errorSummary", "wrong username or password") + "</resource>");
			return Reply.ok("<resource>" + Reply.x("userid", u.get("id")) + Reply.x("username", u.get("username")) + "</resource>");
		});
		b.http("users", q -> {
			Map<String, String> u = b.first("user", "id", q.query.get("userid"));
			if (u == null)
				return Reply.status(404, "<resource>" + Reply.x("errorSummary", "no such user") + "</resource>");
			return Reply.ok("<resource>" + Reply.leaves(u, "usercode", "username", "gender", "email", "address", "birthday", "phone", "startdate") + "</resource>");
		});
		b.http("updateUsers", q -> {
			Map<String, String> u = b.first("user", "id", q.query.get("userid"));
			if (u == null)
				return Reply.status(404, "<resource>" + Reply.x("errorSummary", "no such user") + "</resource>");
			u.putAll(q.fields());
			return Reply.ok("<resource>" + Reply.x("userid", u.get("id")) + "</resource>");
		});
	}
}
