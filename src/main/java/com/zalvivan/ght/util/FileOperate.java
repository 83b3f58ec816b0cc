package com.zalvivan.ght.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @文件操作类
 */
public class FileOperate {
	public FileOperate() {

	}

	/**
	 * @param strFile
	 *            //XML文件全路径
	 * @param parentTag
	 *            //父节点名称
	 * @param dataTag
	 *            //数据节点名称
	 * @param userTags
	 *            //数据字段集
	 * @param datas
	 *            //数据存储区
	 * @return 成：true
	 * @throws Throwable
	 * @功能:获取XML文件数据
	 */
	public boolean GetXMLFileData(String strFile, String parentTag,
			String dataTag, ArrayList<String> userTags,
			ArrayList<HashMap<String, Object>> datas) throws Throwable {
		boolean bRet = false;

		File file = new File(strFile);
		FileInputStream inStream = new FileInputStream(file);
		// 新建一个PullXMLOperate实例对象
		PullXMLOperate xmloperate = new PullXMLOperate(parentTag, dataTag,
				userTags);
		// 返回解析xml是否成功
		bRet = xmloperate.readXML(inStream, datas);
		return bRet;
	}

	/**
	 * @param inStream
	 *            //数据连接
	 * @param parentTag
	 *            //父节点名称
	 * @param dataTag
	 *            //数据节点名称
	 * @param userTags
	 *            //数据字段集
	 * @param datas
	 *            //数据存储区
	 * @return 成：true
	 * @throws Throwable
	 * @功能:获取XML文件数据
	 */
	public boolean GetXMLFileData(InputStream inStream, String parentTag,
			String dataTag, ArrayList<String> userTags,
			ArrayList<HashMap<String, Object>> datas) throws Throwable {
		boolean bRet = false;
		// 新建一个PullXMLOperate实例对象
		PullXMLOperate xmloperate = new PullXMLOperate(parentTag, dataTag,
				userTags);
		// 返回解析xml是否成功
		bRet = xmloperate.readXML(inStream, datas);
		return bRet;
	}

}
