/*
 * Prints each map entry to standard out as key---value, one line per entry, in the map's own
 * iteration order.
 */
package com.newland.bg.commontools.common;

import java.util.Map;

public class MapUtil {

	/**
	 * 打印map中的每一个条目，每行一个：key---value
	 */
	public static void printMap(Map<String, Object> map) {
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			System.out.println(entry.getKey() + "---" + entry.getValue());
		}
	}
}
