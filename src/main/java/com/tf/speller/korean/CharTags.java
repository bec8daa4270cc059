/*
 * Names nineteen char constants, each holding the letter its name ends with; for example
 * CHAR_LOWER_X is 'x' and CHAR_UPPER_X is 'X'. HangulWordChecker writes 'N' and 'x' as literals,
 * as well as 'Z', which has no constant here.
 */
package com.tf.speller.korean;

/** Tag character constants. */
public interface CharTags {
	public static final char CHAR_N = 'N';
	public static final char CHAR_A = 'A';
	public static final char CHAR_V = 'V';
	public static final char CHAR_LOWER_X = 'x';
	public static final char CHAR_B = 'B';
	public static final char CHAR_D = 'D';
	public static final char CHAR_UPPER_X = 'X';
	public static final char CHAR_LOWER_J = 'j';
	public static final char CHAR_LOWER_C = 'c';
	public static final char CHAR_LOWER_E = 'e';
	public static final char CHAR_LOWER_F = 'f';
	public static final char CHAR_LOWER_S = 's';
	public static final char CHAR_LOWER_T = 't';
	public static final char CHAR_C = 'C';
	public static final char CHAR_Q = 'Q';
	public static final char CHAR_P = 'P';
	public static final char CHAR_U = 'U';
	public static final char CHAR_M = 'M';
	public static final char CHAR_J = 'J';
}
