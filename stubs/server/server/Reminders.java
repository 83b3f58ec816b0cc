// plain stand-in for the app's backend, a server that commands terminals
package server;

import java.util.Map;

class Reminders {
	// the prefix EventremindActivity rewrites to WebService.URL (open: .../httpApi/, delete: .../queryReminders)
	static final String HREF = "http://203.0.113.28:8080/ght/httpApi/queryReminders?id=";

	static void register(Backend b) {
		// EventremindActivity, EventdetailActivity, AddEventdetailActivity
		b.http("queryRemindersList", q -> {
			StringBuilder out = new StringBuilder("<reminders>");
			for (Map<String, String> r : b.find("reminder", "imei", q.query.get("imei")).stream().limit(Integer.parseInt(q.query.getOrDefault("pageSize", "10"))).toList())
				out.append("<reminder href=\"").append(HREF).append(r.get("id")).append("\">").append(Reply.leaves(r, "indexNum", "reminderStyle", "reminderTime")).append("</reminder>");
			return Reply.ok(out.append("</reminders>").toString());
		});
		b.http("queryReminders", q -> {
			Map<String, String> r = b.first("reminder", "id", q.query.get("id"));
			return r == null ? Reply.status(404, Reply.NOT_FOUND) : Reply.ok("<resource>" + Reply.leaves(r, "reminderStyle", "reminderTime", "switchFlag", "content", "chooseWeek") + "</resource>");
		});
		b.http("delReminders", q -> Reply.status(b.remove("reminder", b.first("reminder", "id", q.query.get("id"))) ? 200 : 404));
		b.http("addReminders", q -> {
			Map<String, String> f = stored(q.fields());
			int n = 1;
			while (b.first("reminder", "imei", f.get("imei"), "indexNum", String.valueOf(n)) != null)
				n++;
			f.put("indexNum", String.valueOf(n));
			b.add("reminder", f);
			return Reply.status(200);
		});
		b.http("updateReminders", q -> {
			Map<String, String> f = stored(q.fields()), r = b.first("reminder", "id", f.get("id"));
			if (r == null)
				return Reply.status(404, Reply.NOT_FOUND);
			r.putAll(f);
			return Reply.status(200);
		});
	}

	// the posted reminder with its way ("one", "day", "week" + chooseWeek ordered Sat..Sun, or a raw text) as the screens show it
	private static Map<String, String> stored(Map<String, String> f) {
		String week = f.getOrDefault("chooseWeek", ""), days = "";
		for (int i = 0; i < 7 && week.length() == 7; i++)
			if (week.charAt("5432106".charAt(i) - '0') == '1')
				days += "一二三四五六天".charAt(i);
		f.put("reminderStyle", switch (f.getOrDefault("reminderStyle", "")) {
			case "one" -> "仅一次";
			case "day" -> "每天";
			case "week" -> "星期" + days;
			default -> f.get("reminderStyle");
		});
		return f;
	}
}
