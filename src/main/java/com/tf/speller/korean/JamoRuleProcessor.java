/*
 * Turns candidate rule entries into edited copies of a syllable row. Each rule rewrites one bit
 * field of a two-byte unit, records a cost in the state's lengths, and keeps the row only when
 * checks pass. applyRuleSequence walks the packed rule array and calls applyRule for each entry.
 * It then accepts the result into the next row of SpellerState only if the row is new, the changed
 * pair is defined by JungseongMapper and KoreanSpellerChecker classifies it as nonzero.
 */
package com.tf.speller.korean;

/**
 * Applies Jamo (Korean alphabet) rules to speller state
 */
public class JamoRuleProcessor extends RuleBase implements Parameters {
	private CStringUtil stringUtil = CStringUtil.getInstance();
	private BitOps bitOps = BitOps.getInstance();
	private SpellCostModel costModel = SpellCostModel.getInstance();
	private JungseongMapper mapper = JungseongMapper.getInstance();
	private KoreanSpellerChecker koreanSpellerChecker = KoreanSpellerChecker.getInstance();

	private static JamoRuleProcessor instance = null;

	public static JamoRuleProcessor getInstance() {
		if (instance == null) instance = new JamoRuleProcessor();
		return instance;
	}

	/**
	 * 음절이 상태 내에 반복되는지 확인
	 */
	public int hasRepeatedSyllable(SpellerState state, int currentIndex) {
		// Rows before currentIndex are the already accepted candidates, so a match against any of
		// them makes the new row a duplicate.
		byte[] targetSyllable = state.byteRows[currentIndex];

		for (int i = 0; i < currentIndex; i++) {
			if (stringUtil.compareBytes(targetSyllable, state.byteRows[i]) == 0) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * 음문법 rule을 적용
	 */
	public void applyRule(byte[] buffer, int offset, int[] values, int valueIndex,
						  int[] scores, int scoreIndex, int ruleLevel) {
		// Both chars are read before the buffer is edited, so each cost compares the old unit with
		// the replacement.
		char leftChar = bitOps.combineBytes(buffer[offset], buffer[offset + 1]);
		char rightChar = bitOps.combineBytes((byte)scores[scoreIndex], (byte)scores[scoreIndex + 1]);

		// Position 0 is the first unit, LEVEL_TWO is the unit starting two bytes before findNul's
		// result, and LEVEL_ONE is any other unit; with findNul at 6, offset 4 gives 2 and offset
		// 2 gives 1.
		int position;
		if (offset == 0) {
			position = 0;
		} else if (offset == stringUtil.findNul(buffer) - LEVEL_TWO) {
			position = LEVEL_TWO;
		} else {
			position = LEVEL_ONE;
		}

		// These three fields are taken from the unmodified unit and serve as the "old" side of the
		// cost calls below.
		byte bitField = bitOps.bitsTwoToSix(buffer[offset]);
		char highField = bitOps.middleFiveBits(leftChar);
		byte lowField = bitOps.lowFiveBits(buffer[offset + 1]);

		switch (ruleLevel) {
			case 1:
				byte newBits = bitOps.bitsTwoToSix((byte)scores[scoreIndex]);
				// LEVEL_ONE - 1 is 0, so this is values[valueIndex], the same slot the other kinds
				// write.
				values[LEVEL_ONE - 1 + valueIndex] = costModel.getPairCost(
						bitField, newBits, leftChar, rightChar, position);
				bitOps.setByteHighField(buffer, offset, (byte)newBits);
				byte combined = bitOps.combineBitFields(buffer[offset], buffer[offset + 1]);

				// The split field is rewritten only when the second byte's low five bits are 22;
				// then 0x1D becomes 0x0B, and 0x03 becomes 0x04 when bits two to six equal
				// CODE_TWENTY.
				if (bitOps.lowFiveBits(buffer[offset + 1]) == 22) {
					if (combined == 0x1D) {
						combined = 0x0B;
					} else if ((combined == 0x03) && bitOps.bitsTwoToSix(buffer[offset]) == CODE_TWENTY) {
						combined = 0x04;
					}
					bitOps.setByteSplitField(buffer, offset, (byte)combined);
				}
				break;

			// Unlike kind 1, this kind always writes the split field, and remaps it only when the
			// low bits are 22.
			case LEVEL_TWO:
				char middleField = bitOps.middleFiveBits(rightChar);
				byte lowBits = bitOps.lowFiveBits(buffer[offset + 1]);
				values[valueIndex] = costModel.getWeightedPairCost(
						highField, middleField, leftChar, rightChar, position);

				if (lowBits == 22) {
					if (middleField == 0x1D) {
						middleField = 0x0B;
					} else if (middleField == 0x03 && bitOps.bitsTwoToSix(buffer[offset]) == CODE_TWENTY) {
						middleField = 0x04;
					}
				}
				bitOps.setByteSplitField(buffer, offset, (byte)middleField);
				break;

			case KIND_THREE:
				byte patternLowField = bitOps.lowFiveBits((byte)scores[scoreIndex + 1]);
				// Outside the last unit, a low field of 0x09 replaced by 0x01 gets a fixed cost of
				// LEVEL_ONE when the byte at offset + 2 has bits two to six equal to KIND_SEVEN;
				// otherwise the cost model decides.
				if (position != LEVEL_TWO && lowField == 0x09 &&
						patternLowField == 0x01 &&
						bitOps.bitsTwoToSix(buffer[offset + KIND_THREE - 1]) == KIND_SEVEN) {
					values[valueIndex] = LEVEL_ONE;
				} else {
					values[valueIndex] = costModel.getSecondaryPairCost(
							lowField, patternLowField, leftChar, rightChar, position);
				}
				bitOps.setByteLowField(buffer, offset + 1, (byte)patternLowField);
				break;

			default:
				break;
		}
	}

	/**
	 * 음문법 규칙 시퀀스 적용
	 */
	public int applyRuleSequence(byte[] buffer, SpellerState state, int currentIndex,
								 int[] rules, int count, int level, int increment, ParseContext context) {
		// rulePos starts at 1, so rules[0] is never read as a rule; stateIndex counts the rules
		// visited.
		int stateIndex = 0;
		int rulePos = 1;

		while (stateIndex < count) {
			// Each rule takes KIND_THREE ints: the first packs offset in bits 4 and up and kind in
			// bits 0 to 3, and the next two are the replacement bytes passed to applyRule.
			int rulePacked = rules[rulePos];
			// For example, 0x23 gives offset 2 and kind 3.
			int offset = rulePacked >> 4;
			int ruleKind = rulePacked & 0x0F;

			stringUtil.copyBytes(state.byteRows[currentIndex], buffer);

			// In single-level mode only rules at offset 2 apply, moved to offset 0
			if (level == LEVEL_ONE) {
				if (offset != 2) {
					stateIndex++;
					rulePos += KIND_THREE;
					continue;
				}
				offset = 0;
			}

			// The cost is written to state.lengths at currentIndex, so a rejected row's cost is
			// overwritten by the next rule.
			applyRule(state.byteRows[currentIndex], offset + increment,
					state.lengths, currentIndex, rules, rulePos + 1, ruleKind);

			// Only the candidate in row 0 gets COUNT_FIVE added to its cost.
			if (currentIndex == 0) {
				state.lengths[currentIndex] += COUNT_FIVE;
			}

			if (hasRepeatedSyllable(state, currentIndex) == 0) {
				if (mapper.isDefinedPair(state.byteRows[currentIndex][offset + increment],
						state.byteRows[currentIndex][offset + increment + 1])) {

					if (koreanSpellerChecker.classifyBytes(state.byteRows[currentIndex], context) != 0) {
						// currentIndex only advances on success; a rejected edit stays in the same
						// row and the next rule's edit replaces it.
						currentIndex++;
					}
				}
			}

			stateIndex++;
			rulePos += KIND_THREE;
		}

		// The returned index is one past the last accepted row.
		return currentIndex;
	}
}
