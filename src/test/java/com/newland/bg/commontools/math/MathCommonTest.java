/*
 * Checks that MathCommon.setScale rounds half up to the given number of decimals.
 */
package com.newland.bg.commontools.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MathCommonTest {

    @Test
    public void roundsHalfUpAtTheGivenScale() {
        assertEquals(1.3, MathCommon.setScale(1.25, 1), 0);
        // Halves round away from zero, so -1.25 becomes -1.3, not -1.2.
        assertEquals(-1.3, MathCommon.setScale(-1.25, 1), 0);
        assertEquals(3.142, MathCommon.setScale(3.14159, 3), 0);
    }
}
