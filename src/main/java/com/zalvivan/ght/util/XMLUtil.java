/*
 * Builds the XML request bodies for the HTTP API. Each public method names a root element and
 * lists tag and value pairs. The static xml helper writes them as a declaration followed by one
 * flat element whose leaf children appear in the order given. Values are escaped and null values
 * become empty elements, but root and tag names are written as given. The constructor ignores its
 * Context.
 */
package com.zalvivan.ght.util;

import android.content.Context;

/**
 * @生成接口请求的 XML 数据(节点名与应答中同一记录的节点名一致)
 */
public class XMLUtil {
	public XMLUtil(Context context) {
	}

	public String login(String account, String password, String key) {
		return xml("login", "account", account, "password", password, "key", key);
	}

	public String relieveTermine(String imei, String userId) {
		return xml("terminal", "imei", imei, "userId", userId);
	}

	public String addTermine(String userId, String sn, String code, String username,
			String nickname, String sex, String sbp, String dbp, String bloodType,
			String height, String weight, String description1, String description2,
			String birthday, String description3) {
		// The birthday parameter comes before description3, yet its tag is written last.
		// description1, description2 and description3 become grugallergy, health and remark.
		return xml("terminal", "userId", userId, "sn", sn, "code", code,
				"username", username, "nickname", nickname, "sex", sex, "sbp", sbp,
				"dbp", dbp, "bloodType", bloodType, "height", height, "weight", weight,
				"grugallergy", description1, "health", description2,
				"remark", description3, "birthday", birthday);
	}

	public String termine(String id, String userId, String sn, String code,
			String username, String nickname, String sex, String sbp, String dbp,
			String bloodType, String height, String weight, String description1,
			String description2, String birthday, String description3) {
		// Same body as addTermine with a leading id tag, which identifies the record to change.
		return xml("terminal", "id", id, "userId", userId, "sn", sn, "code", code,
				"username", username, "nickname", nickname, "sex", sex, "sbp", sbp,
				"dbp", dbp, "bloodType", bloodType, "height", height, "weight", weight,
				"grugallergy", description1, "health", description2,
				"remark", description3, "birthday", birthday);
	}

	public String callSet(String userId, String imei, String autoReceive, String answerScope) {
		// The four values go out under tags with the same names as the parameters, inside a
		// terminalSettings root.
		return xml("terminalSettings", "userId", userId, "imei", imei,
				"autoReceive", autoReceive, "answerScope", answerScope);
	}

	public String WhiteList(String imei, String phone, String name) {
		return xml("whitelist", "imei", imei, "phone", phone, "name", name);
	}

	public String reviseWhiteList(String imei, String id, String phone, String name) {
		return xml("whitelist", "imei", imei, "id", id, "phone", phone, "name", name);
	}

	public String SetLiaisons(String imei, String index, String phone, String name) {
		// index travels as text; no range is checked here.
		return xml("contact", "imei", imei, "index", index, "phone", phone, "name", name);
	}

	public String person(String usercode, String username, String gender,
			String birthday, String phone, String email, String address) {
		// The tag order differs from the parameter order: birthday is written right after gender,
		// ahead of phone and email.
		return xml("user", "usercode", usercode, "username", username, "gender", gender,
				"birthday", birthday, "phone", phone, "email", email, "address", address);
	}

	// time2 与 time 相同, 不重复写入
	public String eventDetail(String id, String imei, String remindType,
			String chooseWeek, String time, String remindOn, String time2, String content) {
		// The parameter names differ from the tags: remindType goes out as reminderStyle, time as
		// reminderTime and remindOn as switchFlag.
		return xml("reminder", "id", id, "imei", imei, "reminderStyle", remindType,
				"chooseWeek", chooseWeek, "reminderTime", time, "switchFlag", remindOn,
				"content", content);
	}

	public String addEventDetail(String imei, String remindType, String chooseWeek,
			String time, String remindOn, String time2, String content) {
		// Same body as eventDetail without the id tag, for a reminder that does not exist yet.
		return xml("reminder", "imei", imei, "reminderStyle", remindType,
				"chooseWeek", chooseWeek, "reminderTime", time, "switchFlag", remindOn,
				"content", content);
	}

	// root 下按 节点名, 值 成对写入叶子节点
	public static String xml(String root, String... tagsAndValues) {
		// For example, xml("a", "b", "x<y", "c", null) gives the declaration followed by
		// <a><b>x&lt;y</b><c></c></a>.
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><");
		sb.append(root).append('>');
		// Arguments must come in pairs; an odd count makes tagsAndValues[i + 1] throw
		// ArrayIndexOutOfBoundsException on the last tag.
		for (int i = 0; i < tagsAndValues.length; i += 2) {
			String value = tagsAndValues[i + 1] == null ? "" : tagsAndValues[i + 1];
			// The ampersand is replaced first, so the ampersands added by &lt;, &gt; and &quot;
			// are not escaped a second time.
			sb.append('<').append(tagsAndValues[i]).append('>')
					.append(value.replace("&", "&amp;").replace("<", "&lt;")
							.replace(">", "&gt;").replace("\"", "&quot;"))
					.append("</").append(tagsAndValues[i]).append('>');
		}
		return sb.append("</").append(root).append('>').toString();
	}
}
