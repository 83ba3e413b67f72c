/*
 * Tests PropertyUtil reading and writing a temporary properties file, with the changes checked
 * through a fresh instance. It also tests SystemPropertyUtil's views of the JVM system properties.
 */
package com.newland.bg.commontools.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertyUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsUpdatesAndInsertsIntoTheFile() throws Exception {
        File file = folder.newFile("app.properties");
        Files.write(file.toPath(), Arrays.asList("a=1"));
        PropertyUtil util = new PropertyUtil(file.getPath());

        assertEquals("1", util.getPropertyByKey("a"));
        util.updateProperty("a", "2");
        // Updating a key that is not there adds nothing, as the null at the reread shows.
        util.updateProperty("missing", "x");
        // A separate instance inserts "b", so the reread must find both changes in the file itself
        // and not in one object's memory.
        new PropertyUtil(file.getPath()).insertProperty("b", "3");

        PropertyUtil reread = new PropertyUtil(file.getPath());
        assertEquals("2", reread.getPropertyByKey("a"));
        assertEquals("3", reread.getPropertyByKey("b"));
        assertNull(reread.getPropertyByKey("missing"));
        Map<String, String> all = reread.loadAllPropertyAsMap();
        // Only "a" and "b" are in the file; "missing" was never written.
        assertEquals(2, all.size());
        assertTrue(reread.isContainKey("b"));
        assertFalse(reread.isContainKey("missing"));
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        reread.parseToXml(xml, "c");
        // The output is in the Properties XML format, with one entry element per key.
        assertTrue(xml.toString("UTF-8").contains("<entry key=\"b\">3</entry>"));
    }

    @Test
    public void systemPropertiesAreListedOneMapEach() {
        assertEquals(System.getProperty("user.dir"), SystemPropertyUtil.getProperty("user.dir"));
        assertTrue(Arrays.asList(SystemPropertyUtil.keySet()).contains("java.version"));
        List<Map<String, String>> list = SystemPropertyUtil.listProperty();
        assertEquals(System.getProperties().size(), list.size());
        // Each property becomes a map of its own with one entry, so the list is as long as the
        // property set.
        assertEquals(1, list.get(0).size());
    }
}
