package com.tf.speller.korean;

/**
 * Builds the tables indexed by a syllable's KS X 1001 code, [lead - 0xB0][trail - 0xA1], from
 * their non-empty cells.
 */
interface CodeTables {

	/** A [25][94][2] table from {KS code, first, second} triples. */
	static short[][][] ranges(int... cells) {
		short[][][] table = new short[25][94][2];
		for (int i = 0; i < cells.length; i += 3) {
			// Code 0xB0A1 lands in table[0][0] and 0xC8FE in table[24][93]. Any other lead or
			// trail byte throws, as does a cell count that is not a multiple of three.
			short[] cell = table[(cells[i] >> 8) - 0xb0][(cells[i] & 0xff) - 0xa1];
			cell[0] = (short) cells[i + 1];
			cell[1] = (short) cells[i + 2];
		}
		return table;
	}

	/** A [25][94] table from {KS code, value} pairs. */
	static short[][] flags(int... cells) {
		short[][] table = new short[25][94];
		for (int i = 0; i < cells.length; i += 2) {
			table[(cells[i] >> 8) - 0xb0][(cells[i] & 0xff) - 0xa1] = (short) cells[i + 1];
		}
		return table;
	}
}
