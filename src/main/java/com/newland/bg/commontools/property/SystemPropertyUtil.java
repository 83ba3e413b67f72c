/*
 * Static read-only access to the JVM's system Properties object, fetched once when the class
 * loads: single-key lookup, an array of all keys, and a list of every property.
 */
package com.newland.bg.commontools.property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 通过静态方法访问系统属性<br>
 */
public class SystemPropertyUtil {

	private static Logger logger = Logger.getLogger(SystemPropertyUtil.class);

	private static Properties pros = System.getProperties();

	public static String getProperty(String key) {
		return pros.getProperty(key);
	}

	public static Object[] keySet() {
		Set<Object> keys = pros.keySet();
		return keys.toArray();
	}

	/**
	 * 以map的形式循环遍历所有属性值
	 * @return List<map<String,String>>
	 */
	public static List<Map<String, String>> listProperty() {
		// Each property becomes its own one-entry map, so three properties give a list of three
		// maps; each pair is also printed to stdout as "key---value".
		List<Map<String, String>> reList = new ArrayList<Map<String, String>>();
		Set<Map.Entry<Object, Object>> entrys = pros.entrySet();
		for (Map.Entry<Object, Object> entry : entrys) {
			Map<String, String> map = new HashMap<String, String>();
			map.put((String) entry.getKey(), (String) entry.getValue());
			reList.add(map);
			System.out.println(entry.getKey() + "---" + entry.getValue());
		}
		return reList;
	}
}
