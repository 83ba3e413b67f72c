/*
 * Looks up a named SQL statement in one or more XML files, searching them in the order given. It
 * returns the first non-blank match, optionally after literal text substitution from a map. Each
 * lookup asks CommonXml for the root element of every file it checks. Problems such as missing
 * files, duplicate names or blank statements are logged rather than thrown, and a name found
 * nowhere comes back as an empty string.
 */
package com.newland.bg.commontools.xml;

import com.newland.bg.commontools.exception.NullParaException;
import com.newland.bg.commontools.exception.XmlFileErrorException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.dom4j.Element;

/**
 * 通过dom4j获得指定名称的某条sql语句
 *
 */
public class SqlXml {
    private Logger logger = Logger.getLogger(SqlXml.class);

    /**
     * File paths in search order; the first file holding a non-blank match wins.
     */
    private String[] files;

    /**
     * Missing files are only logged; the paths are stored unchanged, so problems are reported
     * early without rejecting the object.
     */
    public SqlXml(String[] filenames) {
        if (filenames == null || filenames.length == 0) {
            try {
                throw new NullParaException("SqlXml not configuration the correct parameters");
            } catch (NullParaException e) {
                logger.error(e.toString(), e);
            }
        }
        for (int i = 0; i < filenames.length; i++) {
            File file = new File(filenames[i]);
            if (!file.exists()) {
                try {
                    throw new FileNotFoundException("file："
                            + filenames[i] + " is not found!");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    logger.error(e.toString(), e);
                }
            }
        }

        files = filenames;
    }

    /**
     * 通过sql名称返回对应的sql语句
     */
    public String findSqlByName(String name) {
        return findSqlByName(name, null);
    }

    /**
     * 替换sql中的参数，通过map的key类替换value值
     */
    @SuppressWarnings("rawtypes")
    public String findSqlByName(String name, Map args) {
        String sql = "";

        // Placeholder replacement happens inside getData for each file, before the emptiness test.
        // If no file yields text, the empty string is returned.
        for (int i = 0; i < files.length; i++) {
            String filename = files[i];
            Element root = CommonXml.getRootElement(filename);
            sql = getData(root, name, args);
            if (!"".equals(sql)) {
                return sql;
            }
        }

        return sql;
    }

    /**
     * 遍历获得sql语句
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private String getData(Element root, String name, Map args) {

        List<Element> sqls = root.elements();
        if (sqls == null || sqls.size() == 0) {
            try {
                throw new XmlFileErrorException("xml format error!");
            } catch (XmlFileErrorException e) {
                logger.error(e.toString());
            }
        }
        int i = 0;
        String re = "";
        // Matching trims the name attribute and ignores case. Every match increments i, including
        // one whose text is blank; that match is logged and skipped. When several non-blank
        // matches exist, the last one is kept.
        for (Element e : sqls) {
            String attributeValue = e.attributeValue("name");
            if (attributeValue.trim().equalsIgnoreCase(name)) {
                i++;
                String value = e.getText();
                if (value.trim().equals("")) {
                    try {
                        throw new XmlFileErrorException("sql-name:" + name + ", value is null, please configuration!");
                    } catch (XmlFileErrorException e1) {
                        logger.error(e1.toString());
                        continue;
                    }
                }
                re = value;
            }
        }

        try {
            if (i > 1) {
                throw new XmlFileErrorException("duplicate sql name :" + name);
            } else if (i == 0) {
                // A name absent from one file is reported only when there is a single file, since
                // with several files another may still hold it.
                if (files.length == 1) {
                    throw new XmlFileErrorException("no such attribute: " + name);
                }
            }
        } catch (XmlFileErrorException e) {
            logger.error(e.toString());
        }

        if ((args != null) && (args.size() > 0)) {
            re = replaceArgs(args, re);
        }

        return re;
    }

    /**
     * 替换
     */
    private String replaceArgs(Map args, String sql) {
        if (args == null || args.size() == 0) {
            return sql;
        }

        // String.replace substitutes every literal occurrence without regex, so keys such as
        // "19013017" need no escaping. Keys and values are cast to String, and entries apply in
        // the map's iteration order, which matters if one value contains another key.
        for (@SuppressWarnings("rawtypes")
             Iterator iter = args.entrySet().iterator(); iter.hasNext(); ) {
            @SuppressWarnings("rawtypes")
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            sql = sql.replace(key, value);
        }
        return sql;
    }

    public static void main(String[] args) throws FileNotFoundException {
        PropertyConfigurator.configure("./conf/log4j.properties");
        SqlXml sql = new SqlXml(new String[]{"./conf/sql.xml", "./conf/sql2.xml"});
        Map map = new HashMap();
        map.put("19013017", "aaaaaaaaaaaaa");
        map.put("10680600", "bbbbbbbbbbbbb");
        map.put("10590028", "ccccccccccccc");
        // Looks up sql1 across both sample files and prints it.
        System.out.println(sql.findSqlByName("sql1"));
    }

}
