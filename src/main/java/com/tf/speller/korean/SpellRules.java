package com.tf.speller.korean;

/**
 * Suggests corrections of a predicate stem that carries an ending: the stems one jamo away from
 * it in hangul.dic's suffix chains.
 */
public class SpellRules {
	private static SpellRules instance;
	private SyllableRuleProcessor processor = SyllableRuleProcessor.getInstance();
	private CStringUtil stringUtil = CStringUtil.getInstance();
	/**
	 * Reused on every call; its bytes are overwritten from entryBytes each time.
	 */
	private ParseEntry stem = new ParseEntry();

	public static SpellRules getInstance() {
		if (instance == null) {
			instance = new SpellRules();
		}
		return instance;
	}

	/** Returns the next free row of st after the rows written for entryBytes, the stem of word. */
	public int applyRulesForSyllable(byte[] word, byte[] entryBytes, SpellerState st, int index, ParseContext ctx) {
		stringUtil.copyBytes(stem.bytes, entryBytes);
		// 'V' sends applyPrimaryRules to the suffix chains instead of the noun tables.
		stem.tag = 'V';
		return processor.applyPrimaryRules(word, stem, st, index, ctx);
	}
}
