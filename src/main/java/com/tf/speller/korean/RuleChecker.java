package com.tf.speller.korean;

/**
 * Checks each assembled candidate against the ending rules of its word class
 * ('N', 'V' or 'Z') and marks the state when at least one candidate passes.
 */
public class RuleChecker extends RuleBase
{
	private static RuleChecker instance;

	private CStringUtil stringUtil = CStringUtil.getInstance();
	private BitOps bitOps = BitOps.getInstance();
	private RuleMatcher ruleMatcher = RuleMatcher.getInstance();
	private KoreanSpeller koreanSpeller = KoreanSpeller.getInstance();
	private HangulWordChecker hangulWordChecker = HangulWordChecker.getInstance();

	public static RuleChecker getInstance()
	{
		if (instance == null)
		{
			instance = new RuleChecker();
		}
		return instance;
	}

	/**
	 * Handles entries whose extra code is 21. Returns true if the ending is
	 * accepted; the entry's count and info code (and for suffix lookups also
	 * flag, tag and state code) are updated.
	 */
	public boolean checkSpecialEnding(ParseEntry entry)
	{
		byte[] bf = entry.bytes;
		int nul = stringUtil.findNul(entry.bytes);
		char lastPair = bitOps.combineBytes(bf[nul-2], bf[nul-1]);

		// Fixed two-pair word
		if (nul == 4 && bitOps.combineBytes(bf[0], bf[1]) == '\ub461'
		   && bitOps.combineBytes(bf[2], bf[3]) == '\u93a1')
		{
			entry.count = (byte) 13;
			entry.info.first = 0;
			return true;
		}
		// Last pair's low field is 1: look the whole word up as a suffix
		boolean lowJ_ll = bitOps.lowFiveBits(lastPair) == '\u0001';
		if (lowJ_ll)
		{
			entry.flag = 1;
			entry.tag = 'N';
			entry.stateCode = '3';
			entry.info.first = 0xF;
			entry.count = (byte) ruleMatcher.lookupSmall(bf, (short) nul);
			if (entry.count != 0) return true;
		}
		// Drop a trailing 0xB7A1 pair and look up the rest
		if (nul > 3 && lastPair == '\ub7a1')
		{
			char lowJ_pp = bitOps.lowFiveBits(bitOps.combineBytes(bf[nul-4], bf[nul-3]));
			if (lowJ_pp != '\u0001')
			{
				bf[nul-2] = 0;
				entry.flag = 1;
				entry.tag = 'N';
				entry.stateCode = '3';
				entry.info.first = 0;
				entry.count = (byte) ruleMatcher.lookupSmall(bf, (short)(nul-2));
				return entry.count != 0;
			}
		}
		return false;
	}

	/**
	 * Run the rule checks for one candidate. Dispatches by entry.tag:
	 *   'N' -> koreanSpeller.checkSyllable
	 *   'V' -> checkSpecialEnding or koreanSpeller.checkVowelRule
	 *   'Z' -> hangulWordChecker.checkWord
	 *
	 * @param state the current speller state
	 * @param index candidate index
	 * @return 1=valid, 0=invalid
	 */
	public int checkCandidate(ParseContext state, int index)
	{
		int valid = 0;
		ParseEntry entry = state.candidates[index];
		int nul = stringUtil.findNul(entry.bytes);
		if (nul < 2) return 0;

		char lastPair = bitOps.combineBytes(entry.bytes[nul-2], entry.bytes[nul-1]);

		switch (entry.tag)
		{
			case 'N':
			{
				valid = koreanSpeller.applyRuleAt(state, index, nul, lastPair) ? 1 : 0;
				break;
			}
			case 'V':
			{
				if (entry.extra == 0x15)
				{
					return checkSpecialEnding(entry) ? 1 : 0;
				}
				int vResult = koreanSpeller.processChar(state, index, entry, nul, lastPair);
				if (vResult > 0)
				{
					if (entry.count != 0 && entry.length == 0 && entry.flag == 0
					  && bitOps.combineBytes(entry.bufferB[0], entry.bufferB[1]) == '\ub761'
					  && bitOps.lowFiveBits(entry.bytes[nul-1]) == 9)
					{
						entry.count = 0;
						return 0;
					}
				}
				if (entry.count != 0 && entry.value != 0 && stringUtil.findNul(entry.bytes) > 4)
					return 0;
				// Valid when count is set and not 10, or vResult is one of 3, 11, 12, -1
				if ((entry.count != 0 && entry.count != 10) || vResult == 3 || vResult == 11 || vResult == 12 || vResult == -1)
					valid = 1;
				else
					valid = 0;
				break;
			}
			case 'Z':
			{
				valid = (hangulWordChecker.checkWord(state, index, nul) != 0) ? 1 : 0;
				break;
			}
			default:
				valid = 0;
				break;
		}
		return valid;
	}

	/**
	 * Runs checkCandidate on every candidate and sets state.position to 1
	 * if any of them passes.
	 */
	public void checkAll(ParseContext state)
	{
		int total = state.lastIndex;
		for (int i = 0; i < total; i++)
		{
			if (checkCandidate(state, i) != 0)
				state.position = 1;
		}
	}

}
