/*
 * Tests how StringUtil.getCompleteSql fills the ? placeholders with the given arguments.
 */
package com.newland.bg.commontools.string;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void quotesStringsNotNumbersAndKeepsDollar() {
        // Strings are quoted and numbers are not. The "$1" inside a string is kept literally
        // instead of being read as a group reference.
        assertEquals("select * from t where a='x$1' and b=5",
                StringUtil.getCompleteSql("select * from t where a=? and b=?", new Object[]{"x$1", 5}));
    }

    @Test
    public void surplusArgumentChangesNothingAndMissingOneLeavesThePlaceholder() {
        // Arguments beyond the placeholders are ignored.
        assertEquals("where a=1", StringUtil.getCompleteSql("where a=?", new Object[]{1, 2}));
        // A placeholder with no argument left stays as "?".
        assertEquals("where a=1 and b=?", StringUtil.getCompleteSql("where a=? and b=?", new Object[]{1}));
    }
}
