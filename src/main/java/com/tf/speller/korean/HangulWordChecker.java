/*
 * Classifies one parse candidate by its byte code, then records any dictionary ending found in the
 * same bytes as a candidate entry. checkWord first takes a code from HangulRules. If there is
 * none, it tries KoreanSpeller's rule on the final two-byte character. Then it asks
 * RuleMatcher.lookupLong, and returns 0, 1 or 5.
 */
package com.tf.speller.korean;

public class HangulWordChecker extends RuleBase {
	/**
	 * A 23-byte scratch copy of the candidate's bytes, overwritten on each checkWord call.
	 */
	byte[] keyBuffer;
	private static HangulWordChecker instance;
	private HangulSpeller speller;
	private RuleMatcher dictionary;
	private KoreanSpeller koreanSpeller;
	private HangulRules rules;
	private CStringUtil stringUtil;
	private BitOps bitOps;

	public HangulWordChecker() {
		this.keyBuffer = new byte[16 + 7];
		this.speller = HangulSpeller.getInstance();
		this.dictionary = RuleMatcher.getInstance();
		this.koreanSpeller = KoreanSpeller.getInstance();
		this.rules = HangulRules.getInstance();
		this.stringUtil = CStringUtil.getInstance();
		this.bitOps = BitOps.getInstance();
	}

	public static HangulWordChecker getInstance() {
		if (instance == null) {
			instance = new HangulWordChecker();
		}
		return instance;
	}

	public int checkWord(ParseContext aCtx, int start, int end) {
		ParseEntry ub = aCtx.candidates[start];
		int count = 0;
		int oldIndex = aCtx.lastIndex;
		int result = 0;
		ParseEntry endIndex;
		if ((ub.count = this.rules.lookupCode(ub.bytes)) != 0) {
			// Codes up to 12 get tag N, and codes above 93 get tag Z, the band that lookupLong
			// produces as 93 plus a chain value. A code from 13 to 93 is reset to 0 so that the
			// rule fallback runs.
			if (ub.count <= 12) {
				ub.tag = 'N';
				ub.mode = 'N';
				result = 1;
			} else if (ub.count > 93) {
				ub.stateCode = 'x';
				ub.tag = 'Z';
				ub.mode = 'Z';
				result = 1;
			} else {
				ub.count = 0;
			}
		}
		// The key is captured before applyRuleAt runs, so the ending lookup below uses the bytes
		// as they were on entry.
		this.stringUtil.copyBytes(this.keyBuffer, ub.bytes);
		if (ub.count == 0) {
			char aChar = this.bitOps.combineBytes(ub.bytes[end - 2],
					ub.bytes[end - 1]);
			if (this.koreanSpeller.applyRuleAt(aCtx, start, end, aChar)) {
				result = 1;
			}
		}
		if ((count = this.dictionary.lookupLong(this.keyBuffer)) != 0) {
			// Below 10 candidates the ending gets its own slot. If applyRuleAt added none, ub is
			// copied into candidates[lastIndex] and the list grows, and a failed copy makes the
			// whole call return 0. At 10 or more, ub itself is overwritten.
			if (aCtx.lastIndex < (8 + 2)) {
				endIndex = aCtx.candidates[aCtx.lastIndex];
				if (oldIndex == aCtx.lastIndex) {
					if (this.speller.copyEntry(endIndex, ub, aCtx.lastIndex) == 0) {
						return 0;
					}
					aCtx.lastIndex++;
				} else {
					endIndex.value = 0;
				}
			} else {
				endIndex = ub;
			}
			this.stringUtil.copyBytes(endIndex.bytes, this.keyBuffer);
			endIndex.count = (byte) count;
			endIndex.tag = 'Z';
			endIndex.mode = 'Z';
			endIndex.stateCode = 'x';
			result = 5;
		}
		return result;
	}
}
