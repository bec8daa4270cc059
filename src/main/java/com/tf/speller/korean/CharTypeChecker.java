package com.tf.speller.korean;

/**
 * Classifies the first Johab syllable of the Hangul tail that follows a Latin or digit prefix,
 * through the particle flags of SyllableIndexer's index table.
 */
public class CharTypeChecker {
	private static CharTypeChecker instance;
	private SyllableIndexer indexer = SyllableIndexer.getInstance();

	public static CharTypeChecker getInstance() {
		if (instance == null) {
			instance = new CharTypeChecker();
		}
		return instance;
	}

	/** True when the syllable starts a particle, alone or as the first of a longer one. */
	public boolean isSpecialChar(char c) {
		// Bit 0x01 marks a syllable that is a particle on its own, and bit 0x04 one that begins a
		// longer particle. Either bit makes the syllable special.
		return (indexer.getIndex(c) & 0x05) != 0;
	}

	/** True when the syllable is a particle on its own, so the word may end right after it. */
	public boolean isBreakBoundary(char c) {
		return (indexer.getIndex(c) & 0x01) != 0;
	}
}
