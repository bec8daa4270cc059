/*
 * Short type codes for character and token types. The values are spread across ranges with gaps,
 * so each code has to be checked by its exact value.
 */
package com.tf.speller.korean;

/**
 * 타입 정의
 *
 */
public interface TypeCodes {
	short TYPE_BASIC = 11, TYPE_COMPOUND = 21, TYPE_VOWEL = 22,
			TYPE_FINAL = 23, TYPE_SPACE = 24, TYPE_PUNCT = 25, TYPE_DIGIT = 31,
			TYPE_SYMBOL = 32, TYPE_MARK = 33, TYPE_TAIL = 34, TYPE_LEAD = 36,
			TYPE_MEDIAL = 37, TYPE_CODA = 38, TYPE_NUMERAL = 39,
			TYPE_ASCII = 40, TYPE_HALF = 41, TYPE_ALT = 51, TYPE_ALT_TWO = 52,
			TYPE_ALT_THREE = 53, TYPE_ALT_FOUR = 54, TYPE_EXT = 77,
			TYPE_EXT_TWO = 101, TYPE_EXT_THREE = 150, TYPE_EXT_FOUR = 151,
			TYPE_EXT_FIVE = 152, TYPE_EXT_SIX = 161, TYPE_EXT_SEVEN = 162;
}
