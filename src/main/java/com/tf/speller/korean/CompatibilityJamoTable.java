package com.tf.speller.korean;

/**
 * The compatibility jamo (U+31xx) of each Johab initial, medial and final code, and the Johab code
 * of each compatibility jamo from U+3131; U+3164, the Hangul filler, marks a code with no jamo.
 */
public interface CompatibilityJamoTable {
	/**
	 * Nineteen entries, one for each initial code, in order.
	 */
	char[] leadChars = {'\u3131', '\u3132', '\u3134', '\u3137', '\u3138', '\u3139', '\u3141', '\u3142', '\u3143', '\u3145',
			'\u3146', '\u3147', '\u3148', '\u3149', '\u314A', '\u314B', '\u314C', '\u314D', '\u314E'};

	/**
	 * There are 27 slots. The filler entries keep the remaining vowels at the positions of their
	 * codes.
	 */
	char[] vowelChars = {'\u314F', '\u3150', '\u3151', '\u3152', '\u3153', '\u3164', '\u3164', '\u3154', '\u3155', '\u3156',
			'\u3157', '\u3158', '\u3159', '\u3164', '\u3164', '\u315A', '\u315B', '\u315C', '\u315D', '\u315E',
			'\u315F', '\u3164', '\u3164', '\u3160', '\u3161', '\u3162', '\u3163'};

	/**
	 * There are 28 slots for the final codes, and one filler entry sits among them.
	 */
	char[] finalChars = {'\u3131', '\u3132', '\u3133', '\u3134', '\u3135', '\u3136', '\u3137', '\u3139', '\u313A', '\u313B',
			'\u313C', '\u313D', '\u313E', '\u313F', '\u3140', '\u3141', '\u3164', '\u3142', '\u3144', '\u3145',
			'\u3146', '\u3147', '\u3148', '\u314A', '\u314B', '\u314C', '\u314D', '\u314E'};

	/**
	 * There are 51 entries. Entry n holds the Johab code of U+3131 + n, so the last entry is that
	 * of U+3163.
	 */
	char[] compatJamo = {'\u8841', '\u8C41', '\u8444', '\u9041', '\u8446', '\u8447', '\u9441', '\u9841', '\u9C41', '\u844A',
			'\u844B', '\u844C', '\u844D', '\u844E', '\u844F', '\u8450', '\uA041', '\uA441', '\uA841', '\u8454',
			'\uAC41', '\uB041', '\uB441', '\uB841', '\uBC41', '\uC041', '\uC441', '\uC841', '\uCC41', '\uD041',
			'\u8461', '\u8481', '\u84A1', '\u84C1', '\u84E1', '\u8541', '\u8561', '\u8581', '\u85A1', '\u85C1',
			'\u85E1', '\u8641', '\u8661', '\u8681', '\u86A1', '\u86C1', '\u86E1', '\u8741', '\u8761', '\u8781',
			'\u87A1'};
}
