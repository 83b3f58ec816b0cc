// plain stand-in for the app's backend, a server that commands terminals
package server;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class Alarms {
	static void register(Backend b) {
		// AlarmListActivity's alerts, AlarmInforDemoActivity's alertQuery; SOAP alarm calls of AlarmListActivity, BaojingActivity, PollingService, MQTTService
		b.http("alerts", q -> {
			int size = Integer.parseInt(q.query.getOrDefault("pageSize", "10")), page = Integer.parseInt(q.query.getOrDefault("page", "1"));
			// the user's read alarms: AlarmListActivity puts the unread ones it fetches on top of them
			List<Map<String, String>> all = newest(b.find("alarm", "userId", q.query.get("userId"), "flag", "1"));
			StringBuilder out = new StringBuilder("<alerts>").append(Reply.x("totalCount", String.valueOf(all.size()))).append("<links>");
			if (page * size < all.size())
				out.append("<link rel=\"next-archive\" href=\"http://portal.example/ght/httpApi/alerts?userId=").append(q.query.get("userId"))
						.append("&amp;page=").append(page + 1).append("&amp;pageSize=").append(size).append("\"/>");
			out.append("</links>");
			for (Map<String, String> a : all.stream().skip((long) (page - 1) * size).limit(size).toList())
				out.append("<alert>").append(Reply.leaves(a, "id", "imei", "devicename", "type", "time", "lat", "lon", "content")).append("</alert>");
			return Reply.ok(out.append("</alerts>").toString());
		});
		b.http("alertQuery", q -> {
			Map<String, String> a = b.first("alarm", "id", q.query.get("alertId"));
			return a == null ? Reply.status(404, Reply.NOT_FOUND) : Reply.ok("<alerm>" + Reply.leaves(a, "id", "type", "lon", "lat", "time", "content") + "</alerm>");
		});
		b.soap("loginSendMessage", p -> {
			Map<String, String> u = b.first("user", "account", p.get("loginName"));
			if (u == null)
				return "0";
			u.put("push", p.get("flag"));
			return "1";
		});
		b.soap("systemTime", p -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		b.soap("sendMessageWithAlertList", p -> {
			List<Map<String, String>> mine = newest(b.find("alarm", "loginName", p.get("loginName")));
			if (p.containsKey("alarmStartTime")) {
				// poll: the alarms that came in the window (start, end]; "1" none
				String from = p.get("alarmStartTime"), to = p.get("alarmEndTime");
				mine = mine.stream().filter(a -> a.get("time").compareTo(from) > 0 && a.get("time").compareTo(to) <= 0).toList();
				return b.first("user", "account", p.get("loginName")) == null ? "0" : mine.isEmpty() ? "1" : records(mine);
			}
			// page: the alarms of the account with that flag, oldest first (each goes on top in turn), positions startPos..endPos
			int from = Integer.parseInt(p.get("startPos").trim()), to = Integer.parseInt(p.get("endPos").trim());
			mine = b.find("alarm", "loginName", p.get("loginName"), "flag", p.get("flag")).stream().sorted(BY_TIME).skip(from).limit(Math.max(to - from, 0)).toList();
			return mine.isEmpty() ? "0" : records(mine);
		});
		b.soap("addAlarmFlag", p -> {
			Map<String, String> a = b.first("alarm", "id", p.get("alertId"), "loginName", p.get("loginName"));
			if (a == null)
				return "0";
			a.put("flag", "1");
			return "1";
		});
		b.soap("sendMessageWithAlertView", p -> {
			Map<String, String> a = b.first("alarm", "id", p.get("alarmID"), "loginName", p.get("loginName"));
			return a == null ? "0" : String.join(",", a.get("devicename"), a.get("id"), a.get("type"), a.get("lon"), a.get("lat"), a.get("time"), a.get("content")) + ";";
		});
	}

	private static final Comparator<Map<String, String>> BY_TIME = Comparator.comparing(a -> a.get("time"));

	private static List<Map<String, String>> newest(List<Map<String, String>> alarms) {
		return alarms.stream().sorted(BY_TIME.reversed()).toList();
	}

	/** Event(String[]) records: devicename,id,type,time,lat,lon,content separated by ";". */
	private static String records(List<Map<String, String>> alarms) {
		return alarms.stream().map(a -> String.join(",", a.get("devicename"), a.get("id"), a.get("type"), a.get("time"), a.get("lat"), a.get("lon"), a.get("content")))
				.collect(Collectors.joining(";"));
	}
}
