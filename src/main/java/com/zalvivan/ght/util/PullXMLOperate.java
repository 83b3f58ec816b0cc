/*
 * Parses a stream into records. An element whose name matches DataTag opens a map, each child
 * named in UserTags stores its text under the UserTags spelling, and the closing DataTag adds the
 * map to datas. Names are compared ignoring case, and the stream is closed whether parsing
 * succeeds or fails.
 */
package com.zalvivan.ght.util;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * @PullXMLOperate 解析XML数据
 */

public class PullXMLOperate {
	private String ParentTag = "Infos";
	private String DataTag = "Info";
	private ArrayList<String> UserTags;

	public PullXMLOperate(String parentTag, String dataTag,
			ArrayList<String> userTags) {
		ParentTag = parentTag;
		DataTag = dataTag;
		UserTags = userTags;
	}

	public String getParentTag() {
		return ParentTag;
	}

	public void setParentTag(String parentTag) {
		ParentTag = parentTag;
	}

	public String getDataTag() {
		return DataTag;
	}

	public void setDataTag(String dataTag) {
		DataTag = dataTag;
	}

	public ArrayList<String> getUserTags() {
		return UserTags;
	}

	public void setUserTags(ArrayList<String> userTags) {
		UserTags = userTags;
	}

	public boolean readXML(InputStream inStream,
			ArrayList<HashMap<String, Object>> datas) {
		// 实例化一个XmlPullParse对象
		XmlPullParser parser = Xml.newPullParser();
		try {
			// 设置XmlPullParse的输入流和编码方式
			parser.setInput(inStream, "UTF-8");
			// 定义不同的状态值
			int eventtype = parser.getEventType();
			// 列表数据；
			HashMap<String, Object> data = null;
			// 循环读取数据，直到读到文档结束的标签

			while (eventtype != XmlPullParser.END_DOCUMENT) {
				switch (eventtype) {
				case XmlPullParser.START_DOCUMENT:
					if (datas == null) {
						datas = new ArrayList<HashMap<String, Object>>();
					}
					break;
				case XmlPullParser.START_TAG:
					// 获取当前读取到的节点名称
					String name = parser.getName();
					// 判断当前读取到的是否为数据节点（忽略大小写）
					if (name.equalsIgnoreCase(DataTag)) {
						// A new DataTag start replaces any open map, so an unclosed record is
						// dropped; fields outside a record are skipped because data is null there.
						data = new HashMap<String, Object>();
					} else {
						if (data != null) {
							int iTag = -1;
							for (int i = 0; i < UserTags.size(); i++) {
								if (name.equalsIgnoreCase(UserTags.get(i))) {
									iTag = i;
									break;
								}
							}

							if (iTag >= 0) {
								String sTemp = parser.nextText();
								// A field repeated within one record keeps only its last text. For
								// example, with UserTags [type, location] the input
								// <GhtInfo><Location>a</Location></GhtInfo> adds the map
								// {location=a}.
								data.put(UserTags.get(iTag), sTemp);

							}
						}

					}
					break;

				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase(DataTag)
							&& data != null) {
						datas.add(data);
						data = null;
					}
					break;
				}
				// 用于判断数据的下一个结构体（下一条数据）
				eventtype = parser.next();
			}
			// true means the whole document was read. On any exception false is returned, but
			// records added before the failure stay in datas.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
