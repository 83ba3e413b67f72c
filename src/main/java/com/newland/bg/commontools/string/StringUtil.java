/*
 * Builds a readable SQL string by filling each ? placeholder, left to right, with the text of the
 * matching argument, wrapping values whose class name contains String in single quotes.
 */
package com.newland.bg.commontools.string;

import java.util.regex.Matcher;

import org.apache.log4j.Logger;

public class StringUtil {
    private static Logger logger = Logger.getLogger(StringUtil.class);

    /**
     * 把sql语句中的占位符替换为值
     */
    public static String getCompleteSql(String sql, final Object[] args) {
        if (args == null || args.length == 0) {
            return sql;
        }

        try {
            if (args.length > 0) {
                for (int i = 0; i < args.length; i++) {
                    Object obj = args[i];
                    String type = obj.getClass().getSimpleName();
                    if (type.contains("String")) {
                        sql = sql.replaceFirst("\\?", "'" + fixDollor(args[i] + "'"));
                    } else {
                        sql = sql.replaceFirst("\\?", fixDollor(String.valueOf(args[i])));
                    }
                }
                return sql;
            } else {
                return sql;
            }
        } catch (Exception e) {
            logger.error(e.toString(), e);
        }
        return sql;
    }

    /**
     * 对$符号进行补位\\ 防止替换出错
     */
    private static String fixDollor(String str) {
        // quoteReplacement escapes $ and \ so replaceFirst inserts them literally rather than
        // reading them as group references.
        return Matcher.quoteReplacement(str);
    }
}
