/*
 * Checks that ResultUtil looks columns up by the upper-cased name, converts BigDecimal values to
 * each numeric type, and returns fixed defaults for absent columns.
 */
package com.newland.bg.commontools.db;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ResultUtilTest {

    @Test
    public void looksUpUpperCaseNamesAndReadsBigDecimals() {
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("NAME", "host");
        row.put("N", new BigDecimal("12.9"));
        // Only upper-case keys are found, so "lower" counts as absent.
        row.put("lower", "x");
        ResultUtil result = new ResultUtil(row);
        assertEquals("host", result.getString("name"));
        // getInt and getLong truncate 12.9 to 12 instead of rounding it.
        assertEquals(12, result.getInt("n"));
        assertEquals(12L, result.getLong("n"));
        assertEquals(12.9, result.getDouble("n"), 0);
        assertEquals("", result.getString("lower"));
    }

    @Test
    public void missingColumnsGiveTheDefaults() {
        ResultUtil result = new ResultUtil(new HashMap<String, Object>());
        assertEquals("", result.getString("x"));
        // Absent numeric columns read as -999999, or -999999.999999 for double; absent strings
        // read as "".
        assertEquals(-999999, result.getInt("x"));
        assertEquals(-999999L, result.getLong("x"));
        assertEquals(-999999.999999, result.getDouble("x"), 0);
    }
}
