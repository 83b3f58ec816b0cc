/*
 * Loads layer records from an XML source and reports whether the read succeeded. InitData uses
 * HttpOperate for a URL or FileOperate for a file path. Both parse a ght root with ghtinfo records
 * and type, location and mark fields into xmldata, and the records are then walked one by one.
 */
package com.zalvivan.ght.util;

import java.util.ArrayList;
import java.util.HashMap;

public class LayOpen {
	private ArrayList<HashMap<String, Object>> xmldata;
	/**
	 * Set to true, together with layerstatus, only by the one-argument constructor.
	 */
	Boolean type = false;
	String layerstatus = null;
	public LayOpen(){
		
	}

	public LayOpen(String status) {
		layerstatus = status;
		type = true;
	}

	public boolean InitData(String strDataSrc, boolean bURL) {
		// xmldata is replaced on each call, so records from an earlier call are dropped.
		xmldata = new ArrayList<HashMap<String, Object>>();
		boolean bRead = false;
		if (bURL) {
				// 实例化HttpOperate对象
				HttpOperate ho = new HttpOperate();
				// 定义String类型 URL变量：需要读取数据的url路径(注意路径中包含空格也会导致出错的)
				String strUrl = strDataSrc;
				// 定义String类型 charsetName变量：数据的字符集(这个类型要注意)
				String charsetName = "utf-8";
				// 定义String类型 ParentTag变量：xml文件的根节点
				String parentTag = "ght";
				// 定义String类型 dataTag变量：xml文件父节点下的标签（包括自己）
				String dataTag = "ghtinfo";
				// 定义一个ArrayList<String> userTags集合变量，利用add()方法向集合里面添加数据
				ArrayList<String> userTags = new ArrayList<String>();
				userTags.add("type");
				userTags.add("location");
				userTags.add("mark");

				// Any error during the read is printed and swallowed, so bRead stays false and the
				// method returns false instead of throwing.
				try {
					// 返回读取XML数据 得到的集合（判读数据是否获取成功）
					bRead = ho.GetXMLStringData(strUrl, charsetName, parentTag,
							dataTag, userTags, xmldata);
				} catch (Throwable e) {
					e.printStackTrace();
				}

			

		} else {
				// 实例化FileOperate对象//查询文件的数据
				FileOperate fo = new FileOperate();
				// 定义String类型 strFile变量：XML文件全路径
				String strFile = strDataSrc;

				String parentTag = "ght";
				// 定义String类型 dataTag变量：xml文件父节点下的标签（包括自己）
				String dataTag = "ghtinfo";
				// 定义一个ArrayList<String> userTags集合变量，利用add()方法向集合里面添加数据
				ArrayList<String> userTags = new ArrayList<String>();
				userTags.add("type");
				userTags.add("location");
				userTags.add("mark");
				try {
					bRead = fo.GetXMLFileData(strFile, parentTag, dataTag,
							userTags, xmldata);
				} catch (Throwable e) {
					e.printStackTrace();
				}

			

		}

		// Records are walked only after a successful read; a record missing location or mark
		// yields null for that key.
		if (bRead) {
			for (int i = 0; i < xmldata.size(); i++) {
				String location = (String) xmldata.get(i).get("location");
				String mark = (String) xmldata.get(i).get("mark");
				System.out.println("location:" + location);
				System.out.println("mark:" + mark);
				ValueObject feilds=new ValueObject();
				feilds.SetStrings(location);

			}

		}
		return bRead;
	}

}
