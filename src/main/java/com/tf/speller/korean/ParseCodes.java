package com.tf.speller.korean;

/**
 * Byte codes 0..9 and 17..21; there are no constants for 10..16.
 */
public interface ParseCodes {
	public static final byte CODE_0 = (byte) 0;
	public static final byte CODE_1 = (byte) 1;
	public static final byte CODE_2 = (byte) 2;
	public static final byte CODE_3 = (byte) 3;
	public static final byte CODE_4 = (byte) 4;
	public static final byte CODE_5 = (byte) 5;
	public static final byte CODE_6 = (byte) 6;
	public static final byte CODE_7 = (byte) 7;
	public static final byte CODE_8 = (byte) 8;
	public static final byte CODE_9 = (byte) 9;
	public static final byte CODE_17 = (byte) 17;
	public static final byte CODE_18 = (byte) 18;
	public static final byte CODE_19 = (byte) 19;
	public static final byte CODE_20 = (byte) 20;
	public static final byte CODE_21 = (byte) 21;
}
