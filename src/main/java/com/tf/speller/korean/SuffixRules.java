/*
 * Detects a suffix that ends wordLength bytes before a NUL index in a parse entry, using
 * dictionary lookups or one of three two-byte codes. On a hit it copies the tail into bufferF,
 * tags the entry 'V' and shortens the word.
 */
package com.tf.speller.korean;

public class SuffixRules extends RuleBase {
	private static SuffixRules instance;
	private BitOps bitOps = BitOps.getInstance();
	private CStringUtil stringUtil = CStringUtil.getInstance();
	private RuleMatcher dictionary = RuleMatcher.getInstance();
	private ComposeRule composer = ComposeRule.getInstance();

	public static SuffixRules getInstance() {
		if (instance == null) {
			instance = new SuffixRules();
		}
		return instance;
	}

	public boolean isSpecialChar(char c) {
		return c == '\ud061' || c == '\u9641' || c == '\uc7a1';
	}

	public int applySuffix(ParseEntry target, int nulIndex, int wordLength, int resultStatus) {
		byte[] bytes = target.bytes;
		// Because && binds before ||, a hit needs both lookups to be nonzero, or a special code
		// four bytes before the suffix. When the second path decides, count is 0 and is then set
		// to 10.
		if ((target.count = (byte) dictionary.lookupSmallAt(bytes, nulIndex - wordLength, wordLength)) != 0
				&& (target.count = (byte) dictionary.lookupSmall(bytes, (short) ((nulIndex - wordLength) - 2))) != 0
				|| (nulIndex - wordLength - 4) > 0 && isSpecialChar(bitOps.combineBytes(bytes[nulIndex - wordLength - 4], bytes[nulIndex - wordLength - 3]))) {
			if (target.count == 0) {
				target.count = 0x0a;
			}
			stringUtil.copyBytesRangeToOffset(target.bufferF, 0, bytes, nulIndex - wordLength, stringUtil.findNul(bytes) - nulIndex - 1);
			target.flag = 0;
			target.tag = 'V';
			target.stateCode = (char) composer.mapByte((byte) target.stateCode);
			target.info.fourth = (byte) (bitOps.combineBytes(bytes[nulIndex - wordLength - 2], bytes[nulIndex - wordLength - 1]) == '\u8941' ? 2 : 1);
			// Zeroing the byte two before the suffix start ends the NUL-terminated word there, and
			// the method returns 4 instead of resultStatus.
			bytes[nulIndex - wordLength - 2] = 0;
			return 4;
		}
		return resultStatus;
	}
}
