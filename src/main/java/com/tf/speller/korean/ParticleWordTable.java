package com.tf.speller.korean;

/**
 * The particles of two or more syllables, in Johab, sorted.
 * Written by tools/DictionaryBuilder.java from tools/lexicon.txt.
 */
interface ParticleWordTable {
	/**
	 * Each row ends in a 0 char, so a three-syllable particle takes four slots.
	 */
	char[][] particles = {
			{0x8C61, 0xBBA1, 0},
			{0xA681, 0xC8E1, 0},
			{0xB541, 0x8941, 0},
			{0xB541, 0x9365, 0},
			{0xB541, 0xACE1, 0},
			{0xB541, 0xACE1, 0x9365, 0},
			{0xB761, 0x9DA1, 0},
			{0xC0E1, 0x9CF1, 0},};
}
