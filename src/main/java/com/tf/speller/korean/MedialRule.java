package com.tf.speller.korean;

/**
 * The noun rule of WordEndingChecker: a noun that ends in one of its closing syllables.
 */
public class MedialRule {
	private static MedialRule instance;

	public static MedialRule getInstance() {
		if (instance == null) {
			instance = new MedialRule();
		}
		return instance;
	}

	/** Nonzero when the Johab word ends in a closing syllable; WordEndingChecker holds the rule. */
	public int check(byte[] word) {
		// The value is WordEndingChecker's, passed on unchanged.
		return WordEndingChecker.getInstance().checkEnding(word);
	}
}
