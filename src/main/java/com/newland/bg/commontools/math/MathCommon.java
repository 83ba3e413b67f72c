/*
 * Rounds a double half-up to `round` decimals from its exact binary value, so 1.005 gives 1.0.
 */
package com.newland.bg.commontools.math;

import java.math.BigDecimal;

public final class MathCommon {
	 public static final double setScale(double value,int round){
		 	final BigDecimal bg = new BigDecimal(value);
	        return bg.setScale(round, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
