package com.tf.speller.korean;

/**
 * Suggests the dictionary words that differ from a candidate's stem or ending in one jamo: the
 * words sharing its first syllable are read from hangul.dic, SyllableMatcher keeps those one jamo
 * away, and JamoRuleProcessor writes and checks each corrected row.
 */
public class SyllableRuleProcessor implements SpellConstants, Parameters {
	private static SyllableRuleProcessor instance;
	private RuleMatcher dictionary = RuleMatcher.getInstance();
	private SyllableMatcher matcher = SyllableMatcher.getInstance();
	private JamoRuleProcessor jamoRuleProcessor = JamoRuleProcessor.getInstance();
	private CStringUtil stringUtil = CStringUtil.getInstance();
	/**
	 * Scratch space shared by both entry points; each lookup overwrites it.
	 */
	private short[] runs = new short[DictLayout.RANGE_SIZE * 16];
	private int[] rules = new int[DictLayout.RANGE_SIZE * 16];

	public static SyllableRuleProcessor getInstance() {
		if (instance == null) {
			instance = new SyllableRuleProcessor();
		}
		return instance;
	}

	/** Corrections of the candidate's stem: nouns by length, predicates from the suffix chains. */
	public int applyPrimaryRules(byte[] word, ParseEntry cand, SpellerState st, int index, ParseContext ctx) {
		// Byte length. A Johab syllable takes two bytes, so 4 is a two-syllable noun and 6 a
		// three-syllable one.
		int len = stringUtil.findNul(cand.bytes);
		int total;
		// A predicate goes to the suffix chains whatever its length.
		if (cand.tag == 'V') {
			total = dictionary.lookupChainInto(cand.bytes, RuleMatcher.SUFFIX_CHAIN_RANGES, (short) 4, runs);
		} else if (len == 4) {
			total = dictionary.lookupPairInto(cand.bytes, RuleMatcher.PAIR_RANGES, runs);
		} else if (len == 6) {
			total = dictionary.lookupEntry5Into(cand.bytes, RuleMatcher.QUAD_RANGES, runs);
		} else {
			// A one-syllable stem (len 2) also lands here, but applyRuns returns at once because
			// len < 4.
			total = dictionary.lookupChainInto(cand.bytes, RuleMatcher.STEM_CHAIN_RANGES, (short) 3, runs);
		}
		// Increment 0: the stem starts at the word's first byte.
		return applyRuns(word, cand.bytes, len, total, cand, st, index, 0, ctx);
	}

	/** Corrections of a predicate's ending, found in the ending chains, where it stands in the word. */
	public int applySecondaryRules(byte[] word, ParseEntry cand, SpellerState st, int index, ParseContext ctx) {
		int stem = stringUtil.findNul(cand.bytes);
		int len = stringUtil.findNul(cand.bufferB);
		// Corrects only a predicate with a non-empty ending, and only when the word holds that
		// ending right after the stem.
		if (cand.tag != 'V' || len == 0 || stringUtil.compareBytesFrom(word, stem, cand.bufferB, 0) != 0) {
			return index;
		}
		int total = dictionary.lookupChainInto(cand.bufferB, RuleMatcher.ENDING_CHAIN_RANGES, (short) 5, runs);
		// The stem's length is passed as the increment, so each corrected ending is written after
		// the stem.
		return applyRuns(word, cand.bufferB, len, total, cand, st, index, stem, ctx);
	}

	/** Writes a row for every run one jamo away from key[2..len); key starts at increment in word. */
	int applyRuns(byte[] word, byte[] key, int len, int total, ParseEntry cand, SpellerState st, int index,
			int increment, ParseContext ctx) {
		// A one-syllable key has nothing to compare past its first syllable. A key running past
		// the word's end is also dropped.
		if (len < 4 || total == 0 || len + increment > stringUtil.findNul(word)) {
			return index;
		}
		// Matching starts at byte 2, past the syllable the lookup was keyed on. For example, len 6
		// compares 4 bytes.
		int count = matcher.collectCandidatesAt(len - 2, key, 2, runs, total, rules, cand);
		// Leaves the last row unused. With index at MAX_ENTRIES - 1 the count is 0 and index comes
		// back unchanged.
		count = Math.min(count, MAX_ENTRIES - 1 - index);
		if (count <= 0) {
			return index;
		}
		return jamoRuleProcessor.applyRuleSequence(word, st, index, rules, count, LEVEL_TWO, increment, ctx);
	}
}
