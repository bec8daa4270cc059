/*
 * Byte constants CODE_0 through CODE_9 and CODE_17 through CODE_21, each equal to the number in
 * its name; the values 10 to 16 have no constant here.
 */
package com.tf.speller.korean;

public interface ParseCodes {
	public static final byte CODE_0 = 0;
	public static final byte CODE_1 = 1;
	public static final byte CODE_2 = 2;
	public static final byte CODE_3 = 3;
	public static final byte CODE_4 = 4;
	public static final byte CODE_5 = 5;
	public static final byte CODE_6 = 6;
	public static final byte CODE_7 = 7;
	public static final byte CODE_8 = 8;
	public static final byte CODE_9 = 9;
	public static final byte CODE_17 = 17;
	public static final byte CODE_18 = 18;
	public static final byte CODE_19 = 19;
	public static final byte CODE_20 = 20;
	public static final byte CODE_21 = 21;
}
