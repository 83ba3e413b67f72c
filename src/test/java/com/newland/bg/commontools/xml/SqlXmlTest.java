/*
 * Tests SqlXml's lookup of named SQL across several files, using files written to a temporary
 * folder. It also checks the main method's output from the conf files.
 */
package com.newland.bg.commontools.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.newland.bg.commontools.test.MainOutput;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SqlXmlTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String write(String name, String body) throws Exception {
        File file = folder.newFile(name);
        // Each body is wrapped in an <sqls> root so the file is well-formed XML.
        Files.write(file.toPath(), ("<sqls>" + body + "</sqls>").getBytes("UTF-8"));
        return file.getPath();
    }

    @Test
    public void searchesTheFilesInOrder() throws Exception {
        SqlXml sqlXml = new SqlXml(new String[]{
                write("a.xml", "<sql name=\"both\">from first</sql>"),
                write("b.xml", "<sql name=\" Second \">select :id from dual</sql><sql name=\"both\">from second</sql>")});

        // When two files define the same name, the first file in the array wins.
        assertEquals("from first", sqlXml.findSqlByName("both"));
        // Names are trimmed and compared without case, so " Second " is found as "second" and as
        // "SECOND".
        assertEquals("select :id from dual", sqlXml.findSqlByName("second"));
        // Each map key found in the text is replaced by its value.
        assertEquals("select 7 from dual", sqlXml.findSqlByName("SECOND", Collections.singletonMap(":id", "7")));
        // An unknown name gives "" rather than null.
        assertEquals("", sqlXml.findSqlByName("unknown"));
    }

    @Test
    public void mainPrintsSql1FromTheConfFiles() throws Exception {
        assertTrue(MainOutput.of(SqlXml::main).contains("select * from cm_host where sys_int_id = ?"));
    }
}
