/*
 * Parses an XML file with dom4j's SAXReader and returns its root element. When parsing fails, it
 * logs the error and returns null, so callers must check for null.
 */
package com.newland.bg.commontools.xml;

import java.io.File;

import org.apache.log4j.Logger;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class CommonXml {
    private static Logger logger = Logger.getLogger(CommonXml.class);

    /**
     * 通过dom4j读取xml文件，返回根节点；文件无法读取时返回null
     */
    public static Element getRootElement(String filename) {
        try {
            return new SAXReader().read(new File(filename)).getRootElement();
        } catch (DocumentException e) {
            logger.error(e.toString(), e);
        }
        // Reached only after a DocumentException, including one for a file that cannot be read.
        return null;
    }
}
