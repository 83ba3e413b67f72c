package com.newland.bg.commontools.property;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 
 * 名称: PropertyUtil<br>
 * 描述 : 提供对property文件的获取与更新<br>
 */
public class PropertyUtil {
	/**
	 * The streams are instance fields, so one instance should not be used from several threads at
	 * once.
	 */
	private Logger logger = Logger.getLogger(PropertyUtil.class);
	private Properties prop = new Properties();
	// 写操作
	private OutputStream os;
	// 读操作
    private InputStream is;
	private String fileName;

	/**
	 * 构造函数<br>
	 * @param fileName 属性文件路径
	 */
	public PropertyUtil(String fileName) throws Exception {
		this.fileName = fileName;
	}
	
	/**
	 * 重新读取文件后返回key对应的值<br>
	 * 无线异常的情况下 最坏的情况是key对应的value返回为null<br>
	 * @param key
	 *            返回属性KEY
	 * @return 属性值
	 */
	public String getPropertyByKey(String key) {
		// load() merges into the existing prop, so keys deleted from the file stay in memory.
		try {
			is = new FileInputStream(new File(this.fileName));
			prop.load(is);
		} catch (IOException e) {
			logger.error(e.toString());
		}finally{
			try {
				if(is != null)
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return prop.getProperty(key);
	}

	/**
	 * 已存在key则更新对应的条目，写入会清除该文件当中的注释以及原有结构<br>
	 * 
	 * @param key
	 *            put入property的key
	 * @param value
	 *            以key对应起的名字
	 */
	public void updateProperty(String key, String value) {
		//如果不存在，则只是提示
		if(this.getPropertyByKey(key) != null){
			insertProperty(key,value);
		}else{
			logger.error("key '"+key+"' not found");
		}
	}
	
	/**
	 * 设置key的值并写回文件，value为null时写入空串<br>
	 *
	 * @param key
	 * @param value
	 */
	public void insertProperty(String key, String value){
		// Reads the file first, so that its other keys are in memory when it is rewritten.
		this.getPropertyByKey(key);
		try {
			// Opening the stream truncates the file; store() then rewrites every in-memory entry.
			os = new FileOutputStream(new File(this.fileName));
			prop.setProperty(key, (value == null ? "" : value));
			prop.store(os, "Update '" + key + "' value");
		} catch (IOException e) {
			logger.error(key+"属性更新错误" + e.toString(), e);
		}finally{
			if(os != null)
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * 将property内容以xml格式输出<br>
	 * 
	 * @param os
	 *            输出流
	 * @param comment
	 *            xml注释
	 * @param encoding
	 *            编码
	 */
	public void parseToXml(OutputStream os, String comment, String encoding) throws IOException {
		prop.storeToXML(os, comment, encoding);
	}

	/**
	 * 同上 encode 为utf-8
	 * 
	 * @param comment
	 */
	public void parseToXml(OutputStream os, String comment) throws IOException {
		// Writes only what is in memory, in UTF-8.
		prop.storeToXML(os, comment);
	}
	
	/**
	 * 把property中的内容读取到Map当中
	 * @return
	 */
	public Map<String, String> loadAllPropertyAsMap(){
		//只包含当前内存中已有的key-value，包括自己插入的
		Map<String, String> reMap = new HashMap<String,String>();
		Iterator iter = prop.entrySet().iterator();
		while(iter.hasNext()){
			// The cast holds because entries enter only through load() and setProperty(), both of
			// which use Strings.
			Map.Entry<String, String> e = (Map.Entry<String, String>) iter.next();
			reMap.put(e.getKey(), e.getValue());
		}
		return reMap;
	}
	
	/**
	 * Map 当中是否包含指定的key <br>
	 * @param key
	 * @return
	 */
	public boolean isContainKey(String key){
		// Does not reload the file, so the result reflects the last load or insert.
		Map<String,String> map = this.loadAllPropertyAsMap();
		Iterator it = map.entrySet().iterator(); 
		while (it.hasNext()) { 
		     Map.Entry entry = (Map.Entry) it.next(); 
		     if(entry.getKey().toString().equals(key)){
		    	 return true;
		     }
		}
		return false;
		
	}
}
