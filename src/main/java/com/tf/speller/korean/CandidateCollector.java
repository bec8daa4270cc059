/*
 * Produces spelling candidates for a NUL-terminated word stored as two-byte syllables.
 * collectMatches has DictionaryData fill shortBuffer with entries of length 1 and then 2. scanAll
 * walks each run of those entries, and scanSegment compares the run with the word, splitting
 * syllables into the parts given by bitsTwoToSix, middleFiveBits and lowFiveBits. A run differing
 * in a recorded part yields a copy of the word with that part replaced, plus a cost from
 * SpellCostModel. shortBuffer, byteRows and offsets belong to the singleton and are overwritten by
 * each call.
 */
package com.tf.speller.korean;

public class CandidateCollector extends RuleBase implements JamoPositionTable, Parameters {
	/**
	 * Caps how many candidates scanAll gathers per pass at 20, and sets the size of byteRows and
	 * offsets to match.
	 */
	private final int limit = 0x14;
	private short[] shortBuffer = new short[0xa00];
	private byte[][] byteRows = new byte[limit][0x80];
	int[] offsets = new int[limit];
	private CStringUtil stringUtil = CStringUtil.getInstance();
	private BitOps bitOps = BitOps.getInstance();
	private SpellCostModel costModel = SpellCostModel.getInstance();
	private KoreanSpellerChecker checker = KoreanSpellerChecker.getInstance();
	private JamoRuleProcessor ruleProcessor = JamoRuleProcessor.getInstance();
	private DictionaryData dictionaryData = DictionaryData.getInstance();
	private SyllableMatcher matcher = SyllableMatcher.getInstance();
	private static CandidateCollector instance;

	public static CandidateCollector getInstance() {
		if (instance == null) {
			instance = new CandidateCollector();
		}
		return instance;
	}

	/**
	 * Gives the score that a syllable adds in scanSegment: 2 when the low five bits of its second
	 * byte equal 1, otherwise 3.
	 */
	public int lengthFor(byte primaryCode) {
		return bitOps.lowFiveBits(primaryCode) == 1 ? 2 : 3;
	}

	// 0: all equal; 1, 2, 3: only the low, middle or high part differs; 4: high part differs with another; -1: otherwise
	public int classifyDelta(int primaryLow, int primaryMid, int primaryHigh, int secondaryLow, int secondaryMid, int secondaryHigh) {
		int deltaLow = primaryLow - secondaryLow;
		int deltaMid = primaryMid - secondaryMid;
		int deltaHigh = primaryHigh - secondaryHigh;
		if (deltaLow == 0 && deltaMid == 0 && deltaHigh == 0)
			return 0;
			if (deltaLow != 0 && deltaMid == 0 && deltaHigh == 0)
				return 1;
				if (deltaLow == 0 && deltaMid != 0 && deltaHigh == 0)
					return 2;
					if (deltaLow == 0 && deltaMid == 0 && deltaHigh != 0)
						return 3;
						// Reached only when the low or middle part differs, so deltas (1, 1, 0)
						// give -1 while (1, 0, 2) give 4.
						if (deltaHigh != 0)
							return 4;
							return -1;
	}

	/**
	 * Compares one dictionary run, read forward from startOffset, with the word read backward. It
	 * returns outputIndex unchanged, or one higher once it has written a candidate row and its
	 * cost. A word must exist at index + 2 past each compared pair, because that slot is read.
	 */
	public int scanSegment(byte[] primaryBytes, short[] secondaryWords, int startOffset, byte[][] outputRows, int[] outputOffsets, int outputIndex) {
		int index = 0;
		int matchStart = 0;
		int pairScore = 0;
		int matchType = 0;
		char tokenOne = '\0';
		char tokenTwo = '\0';
		int inverseWord = 1;
		// After the loop this is 2, or 0 once the cursor has reached the first syllable. A
		// one-syllable word ends at 0 because the cursor == 0 test runs first.
		int tailWord = 1;
		int selectedLow = 0;
		int deltaValue = 0;
		for (int cursor = stringUtil.findNul(primaryBytes) - 2; cursor >= 0; cursor -= 2) {
			tokenOne = bitOps.combineBytes(primaryBytes[cursor], primaryBytes[cursor + 1]);
			tokenTwo = bitOps.combineShorts(secondaryWords[index + startOffset], secondaryWords[index + 1 + startOffset]);
			if (cursor == 0) {
				tailWord = 0;
			} else if (cursor == stringUtil.findNul(primaryBytes) - 2) {
				tailWord = 2;
			}
			int primaryLowBits = bitOps.bitsTwoToSix(primaryBytes[cursor]) & 0xff;
			char primaryMiddle = bitOps.middleFiveBits(tokenOne);
			int primaryTail = bitOps.lowFiveBits(primaryBytes[cursor + 1]) & 0xff;
			int secondaryLowBits = bitOps.bitsTwoToSix(secondaryWords[startOffset + index]) & 0xff;
			char secondaryMiddle = bitOps.middleFiveBits(tokenTwo);
			int secondaryTail = bitOps.lowFiveBits(secondaryWords[startOffset + index + 1]) & 0xff;
			// only the first differing part is recorded; a later difference stops the scan when the run continues
			switch (classifyDelta(primaryLowBits, primaryMiddle, primaryTail, secondaryLowBits, secondaryMiddle, secondaryTail)) {
				case 0:
					pairScore += lengthFor(primaryBytes[cursor + 1]);
					break;
				case 1:
					if (matchType == 0) {
						pairScore += lengthFor(primaryBytes[cursor + 1]);
						matchType = 1;
						matchStart = cursor;
						selectedLow = secondaryLowBits;
						deltaValue = primaryLowBits;
					} else {
						// A later difference adds a fixed 2, 1 or 0 for the low, middle or tail
						// part. When the run ends here, the candidate still replaces only the
						// first recorded part.
						pairScore += 2;
						if ((secondaryWords[index + 2 + startOffset] & 0x80) != 0) {
							return outputIndex;
						}
					}
					break;
				case 2:
					if (matchType == 0) {
						pairScore += lengthFor(primaryBytes[cursor + 1]);
						matchType = 2;
						matchStart = cursor;
						selectedLow = secondaryMiddle;
						deltaValue = primaryMiddle;
					} else {
						pairScore += 1;
						if ((secondaryWords[index + 2 + startOffset] & 0x80) != 0) {
							return outputIndex;
						}
					}
					break;
				case 3:
					if (matchType == 0) {
						pairScore += lengthFor(primaryBytes[cursor + 1]);
						matchType = 3;
						matchStart = cursor;
						selectedLow = secondaryTail;
						deltaValue = primaryTail;
					} else {
						pairScore += 0;
						if ((secondaryWords[index + 2 + startOffset] & 0x80) != 0) {
							return outputIndex;
						}
					}
					break;
				case 4:
					if (matchType == 0) {
						matchType = 3;
						matchStart = cursor;
						selectedLow = secondaryTail;
						deltaValue = primaryTail;
					}
					if ((secondaryWords[index + 2 + startOffset] & 0x80) != 0) {
						return outputIndex;
					}
					break;
				default:
					return outputIndex;
			}
			index += 2;
			// the 0x80 bit marks that the run goes on
			if ((secondaryWords[index + startOffset] & 0x80) == 0) {
				break;
			}
		}
		// A candidate needs a recorded part and a score above 1. A run that is equal everywhere
		// gives nothing, while a one-syllable word differing only in its low part scores 2 or 3
		// and passes.
		if (matchType != 0 && pairScore > 1) {
			stringUtil.copyBytes(outputRows[outputIndex], primaryBytes);
			switch (matchType) {
				case 1:
					bitOps.setByteHighField(outputRows[outputIndex], matchStart, (byte) selectedLow);
					outputOffsets[outputIndex] = costModel.getPairCost(deltaValue, selectedLow, tokenOne, tokenTwo, tailWord);
					break;
				case 2:
					bitOps.setByteSplitField(outputRows[outputIndex], matchStart, (byte) selectedLow);
					outputOffsets[outputIndex] = costModel.getWeightedPairCost(deltaValue, selectedLow, tokenOne, tokenTwo, tailWord);
					break;
				case 3:
					bitOps.setByteLowField(outputRows[outputIndex], matchStart + 1, (byte) selectedLow);
					outputOffsets[outputIndex] = costModel.getSecondaryPairCost(deltaValue, selectedLow, tokenOne, tokenTwo, tailWord);
					break;
				default:
					break;
			}
			++outputIndex;
		}
		return outputIndex;
	}

	/**
	 * Walks runs from 0 up to startOffset, moving on through findEndOfRun, until 20 candidates are
	 * held. Rows are written from index 0 on each call, and outputIndex here carries the lookup
	 * length from collectMatches.
	 */
	public int scanAll(byte[] primaryBytes, short[] secondaryWords, int startOffset, byte[][] outputRows, int[] outputOffsets, int outputIndex) {
		int outputCount = 0;
		int byteCount = stringUtil.findNul(primaryBytes);
		for (int cursor = 0; cursor < startOffset && outputCount < limit; cursor = matcher.findEndOfRun(secondaryWords, cursor)) {
			// On the length-2 pass, runs whose first word equals the word's next-to-last byte are
			// skipped; continue still advances the cursor.
			if (outputIndex == 2 && primaryBytes[byteCount - 2] == secondaryWords[cursor]) {
				continue;
			}
			outputCount = scanSegment(primaryBytes, secondaryWords, cursor, outputRows, outputOffsets, outputCount);
		}
		return outputCount;
	}

	public int collectMatches(byte[] sourceBytes, SpellerState state, int outputIndex, ParseContext context) {
		if (stringUtil.findNul(sourceBytes) < 3) {
			return outputIndex;
		}
		for (int length = 1; length < 3; ++length) {
			int startOffset = dictionaryData.lookupEntries(sourceBytes, shortBuffer, length);
			int currentCount = scanAll(sourceBytes, shortBuffer, startOffset, byteRows, offsets, length);
			for (int i = 0; i < currentCount; ++i) {
				if (checker.classifyBytes(byteRows[i], context) != 0) {
					stringUtil.copyBytes(state.byteRows[outputIndex], byteRows[i]);
					// Each accepted candidate is stored with offset 4 and with its cost less 2 as
					// its length.
					state.offsets[outputIndex] = 4;
					state.lengths[outputIndex] = offsets[i] - 2;
					// The slot is kept only when there is no repeated syllable; otherwise the next
					// accepted candidate overwrites it.
					if (ruleProcessor.hasRepeatedSyllable(state, outputIndex) == 0) {
						++outputIndex;
					}
				}
			}
		}
		return outputIndex;
	}
}
