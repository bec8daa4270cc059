package com.tf.speller.korean;

/**
 * Reads a predicate whose last syllable was contracted or changed by an irregular stem, through
 * ResultFilter.processSyllable, which rewrites that syllable and looks the stem up again.
 */
public class FinalConsonantRules {
	private static FinalConsonantRules instance;
	private BitOps bitOps = BitOps.getInstance();
	private CStringUtil stringUtil = CStringUtil.getInstance();
	private ResultFilter filter = ResultFilter.getInstance();
	private ComposeRule composer = ComposeRule.getInstance();
	private WordBreakRule breakRule = WordBreakRule.getInstance();
	private byte[] result = new byte[1];
	/**
	 * Holds p.bytes while processSyllable rewrites them, so that a miss can restore them.
	 */
	private byte[] saved = new byte[23];
	private char[] split = new char[3];

	public static FinalConsonantRules getInstance() {
		if (instance == null) {
			instance = new FinalConsonantRules();
		}
		return instance;
	}

	/**
	 * The word length that processSyllable reads when the last syllable is one it rewrites: an
	 * open syllable, or one of the contracted forms it knows; 0 otherwise.
	 */
	public int matchLength(byte[] word, int len, char last) {
		// Fewer than two bytes do not make a whole syllable.
		if (len < 2) {
			return 0;
		}
		// An ending 아 or 어 has to agree with the stem's vowel, as at any stem/ending split.
		if (len >= 4) {
			// The syllable before the last one, with its two bytes joined into one code, is paired
			// with last for the break test.
			split[0] = bitOps.combineBytes(word[len - 4], word[len - 3]);
			split[1] = last;
			if (breakRule.findBreak(split, 1) == 0) {
				return 0;
			}
		}
		// The low-five-bits test picks out the open syllables. The listed codes are the contracted
		// forms.
		if (bitOps.lowFiveBits(last) == 1 || last == 0xb4e1 || last == 0xb461 || last == 0xcce1
				|| last == 0xb6a1 || last == 0xb5c1 || last == 0x9ce1 || last == 0x9c61
				|| last == 0xd081 || last == 0x95e1) {
			return len;
		}
		return 0;
	}

	/**
	 * Rewrites p's last syllable and looks the stem up; on a hit p becomes that predicate and the
	 * score 1 is returned, otherwise p is left as it was and the score is passed through.
	 */
	public int decodeToken(ParseEntry p, int len, ParseContext pc, int beforeMatch, int score) {
		stringUtil.copyBytes(saved, p.bytes);
		result[0] = 0;
		filter.processSyllable(p.bytes, beforeMatch, result, p.info);
		if (result[0] == 0) {
			stringUtil.copyBytes(p.bytes, saved);
			// On a miss only info.fourth is reset here. Other info fields are left as they are.
			p.info.fourth = 0;
			return score;
		}
		// On a hit the rewritten bytes stay in p, and result[0] becomes its count.
		p.count = result[0];
		p.tag = 'V';
		return 1;
	}

	public int mapByte(byte code) {
		return composer.mapByte(code);
	}
}
