/*
 * Applies ending rules to a word's parse candidates, based on the word's last characters.
 * applyRules walks a range of context.candidates and reads each candidate's NUL-ended byte string
 * alongside the caller's char array str. It strips matching trailing characters, rewrites byte
 * fields, and records what it did in length bits, extra and info.first, handing off to
 * HangulSpeller rule methods along the way. Variants are copied into free slots starting at
 * lastPos, and the updated slot index is returned. getSpacing, isBoundaryCode and isSpecialAt are
 * the predicates it consults.
 */
package com.tf.speller.korean;

/**
 * 어절 끝 글자에 따라 분석 후보 항목에 규칙을 적용하는 함수들.
 */

public class Segmenter extends RuleBase {
    /**
     * Created lazily by getInstance and returned on every later call.
     */
    private static Segmenter instance = null;

    /**
     * The five collaborator fields are filled once in the constructor from each class's
     * getInstance, and the rule methods below read them.
     */
    private HangulRules2 hangulRules2;
    private CharClassifier charClassifier;
    private HangulSpeller hangulSpeller;
    private BitOps bitOps;
    private CStringUtil stringUtil;

    /**
     * Segmenter Singleton 객체를 반환한다.
     * 
     * @return Segmenter 객체를 반환한다.
     */
    public static Segmenter getInstance() {
        if (instance == null) {
            instance = new Segmenter();
        }
        return instance;
    }

    /**
     * 사용할 규칙 객체들을 가져온다.
     */
    public Segmenter() {
        hangulRules2 = HangulRules2.getInstance();
        charClassifier = CharClassifier.getInstance();
        hangulSpeller = HangulSpeller.getInstance();
        bitOps = BitOps.getInstance();
        stringUtil = CStringUtil.getInstance();
    }

    /**
     * ch 가 0xB4F6 또는 0xB476 일 때 앞 글자 prev 의 자모에 따라 값을 정한다.
     * 
     * @return 1 또는 0
     */
    public int getSpacing(char prev, char ch) {
        int breakflag;

        // Only these two character codes can yield 1; any other ch returns 0 before prev is
        // examined.
        if ((ch != 0xB4F6) && (ch != 0xB476)) {
            return 0;
        }

        breakflag = hangulRules2.isBreakChar(bitOps
                .middleFiveBits(prev));

        // When prev's low five bits equal 0x01, each code gets its own checks. Otherwise the two
        // codes give opposite answers from breakflag alone: a nonzero breakflag gives 0 for 0xB4F6
        // and 1 for 0xB476.
        if (bitOps.lowFiveBits(prev) == 0x01) {
            if (ch == 0xB4F6) {
                if (breakflag != 0) {
                    return 0;
                }
                // These checks run in order: a nonzero breakflag gives 0 first, then
                // isEndingGroupB gives 1, and only after that does a middle field of 0x1B give 0.
                if (hangulSpeller.isEndingGroupB(prev) != 0) {
                    return 1;
                }
                if (bitOps.middleFiveBits(prev) == 0x1B) {
                    return 0;
                }
                return 1;
            } else if (ch == 0xB476) {
                // Returns 1 only when breakflag is set and prev is either in ending group B or has
                // a middle field of 0x0D.
                if ((breakflag != 0)
                        && ((hangulSpeller.isEndingGroupB(prev) != 0) || (bitOps
                                .middleFiveBits(prev) == 0x0D))) {
                    return 1;
                }
                return 0;
            }
            return 0;
        } else {
            if (ch == 0xB4F6) {
                return (breakflag != 0) ? 0 : 1;
            }
            return (breakflag != 0) ? 1 : 0;
        }
    }

    /**
     * True for exactly nine fixed character codes, false for every other value.
     */
    public boolean isSpecialJamo(char c) {
        return ((c == 0x8861) || (c == 0xA1A1) || (c == 0xA061)
                || (c == 0xB281) || (c == 0x8981) || (c == 0xB861)
                || (c == 0x9461) || (c == 0xA281) || (c == 0xA681));
    }

    /**
     * Tests a five-bit field value against four codes; applyRules uses it to decide whether a
     * shortened entry gets extra 18.
     */
    public boolean isBoundaryCode(int lowbits) {
        return ((lowbits == 0x08) || (lowbits == 0x13) || (lowbits == 0x15) || (lowbits == 0x1D));
    }

    /**
     * Matches only at positions 1 and 2, each with its own code, so every other position gives
     * false. A match stops applyRules from resetting best[0].
     */
    public boolean isSpecialAt(char[] str, int lastPos) {
        if ((lastPos == 1) && (str[lastPos] == 0xBC96)) {
            return true;
        }
        if ((lastPos == 2) && (str[lastPos] == 0x8876)) {
            return true;
        }
        return false;
    }

    /**
     * from 부터 to 전까지의 후보 항목에 끝 글자 규칙을 적용하고 갱신된 후보 위치를 반환한다.
     */
    public int applyRules(char[] str, ParseContext context, int from, int to,
            int[] best) {
        int parseLen, ruleCode;
        int lastPos;
        char c;

        // lastPos starts at the larger of to and the entry count; it marks the next free candidate
        // slot, where copies of an entry are placed.
        lastPos = bitOps.maxInt(to, context.lastIndex);

        // Copies are written at lastPos, which starts at or beyond to, so this loop never revisits
        // them.
        for (int i = from; i < to; i++) {
            ruleCode = context.candidates[i].extra;
            // Only candidates whose extra is 0, 19 or 20 are processed; all others are left
            // unchanged.
            if ((ruleCode != 20)
                    && (ruleCode != 0) && (ruleCode != 19)) {
                continue;
            }

            byte[] byteFields = context.candidates[i].bytes;
            parseLen = stringUtil.findNul(byteFields);
            // parseLen and lastIdx shrink together below, two bytes of the entry per character of
            // str, so a parseLen of 6 gives a lastIdx of 2.
            int lastIdx = (parseLen / 2) - 1;

            ParseEntry e = context.candidates[i];

            // c comes from the first two bytes of bufferB; applyAllRules uses it and returns the
            // next free slot.
            c = bitOps.combineBytes(e.bufferB[0], e.bufferB[1]);
            lastPos = hangulSpeller.applyAllRules(context, i, lastPos, c);
            if ((bitOps.lowFiveBits((byte) str[lastIdx]) == 22)
                    && (str[lastIdx] != 0xB7B6)) {
                // Unless isSpecialAt matches, best[0] is reset here, and each character stripped
                // afterwards lowers it by one.
                if (!isSpecialAt(str, lastIdx)) {
                    best[0] = 0;
                }
                // Bit 1 of length records this strip, and parseLen and lastIdx drop by one
                // character.
                if (str[lastIdx] == 0x8956) {
                    e.length |= 1;
                    parseLen -= 2;
                    lastIdx--;
                    best[0]--;

                    // If that was the only character, the entry becomes a fixed two-byte code and
                    // the method returns at once, so candidates after i in the range are not
                    // processed.
                    if (lastIdx < 0) {
                        e.bytes[0] = (byte) 0xD0;
                        e.bytes[1] = (byte) 0x61;
                        e.bytes[2] = (byte) 0;
                        return lastPos;
                    }
                    e.bytes[parseLen] = 0x0;
                }
                // Bit 2 marks a second strip, taken only when the previous character also has low
                // bits 0x16 and the last character is 0xB4F6.
                if ((lastIdx > 0) && (bitOps
                        .lowFiveBits(str[lastIdx - 1]) == 0x16)) {
                    if ((str[lastIdx] == 0xB4F6)) {
                        e.length |= 2;
                        parseLen -= 2;
                        lastIdx--;
                        best[0]--;
                        e.bytes[parseLen] = 0x0;
                    }
                }
                // Bit 4 marks that the current last character again has low bits 0x16; the
                // branches below then choose an info.first code for it.
                if ((lastIdx >= 0) && (bitOps
                        .lowFiveBits(str[lastIdx]) == 0x16)
                        && (str[lastIdx] != 0xB7B6)) {
                    best[0]--;
                    e.length |= 4;

                    // In this branch info.first becomes 1 for 0xB476 and 2 otherwise, and the
                    // character is stripped.
                    if ((lastIdx > 0)
                            && (getSpacing(str[lastIdx - 1], str[lastIdx]) != 0)) {
                        if (str[lastIdx] == 0xB476) {
                            e.info.first = 1;
                        } else {
                            e.info.first = 2;
                        }

                        parseLen -= 2;
                        lastIdx--;
                        // When the new last character is 0xA1A1, the stripped character's two
                        // bytes are kept but rewritten to fields 27 and 1, with NUL after them;
                        // otherwise the NUL at parseLen drops them.
                        if (str[lastIdx] == 0xA1A1) {
                            e.bytes[parseLen + 2] = 0x00;
                            bitOps.setByteSplitField(e.bytes, parseLen,
                                    (byte) 27);
                            e.bytes[parseLen + 1] = bitOps
                                    .combineHighLow(e.bytes[parseLen + 1],
                                            (byte) 1);
                        } else {
                            e.bytes[parseLen] = 0x0;
                            if (isBoundaryCode(bitOps
                                    .lowFiveBits(e.bytes[parseLen - 1]))) {
                                e.extra = 18;
                            }
                        }
                        // applyVowelRule receives the stripped character, str[lastIdx + 1].
                        lastPos = hangulSpeller.applyVowelRule(context, i, lastPos,
                                str[lastIdx + 1]);
                    } else if ((lastIdx > 0) && (str[lastIdx] == 0xB576)
                            && (str[lastIdx - 1] == 0xD061)) {
                        e.info.first = 3;
                        parseLen -= 2;
                        lastIdx--;
                        e.bytes[parseLen] = 0x0;
                        // The copy gets info.first 7 and a fixed two-byte ending, while e keeps
                        // the shortened form with info.first 3.
                        if ((lastPos < 10) && (hangulSpeller
                                .copyEntry(context.candidates[lastPos], e,
                                        lastPos) != 0)) {
                            context.candidates[lastPos].info.first = 7;
                            context.candidates[lastPos].bytes[parseLen] = (byte) 0xB7;
                            context.candidates[lastPos].bytes[parseLen + 1] = (byte) 0xA1;
                            context.candidates[lastPos].bytes[parseLen + 2] = 0x00;
                            lastPos++;
                        }
                    } else if ((lastIdx > 0)
                            && ((str[lastIdx] == 0x9CF6)
                                    || ((hangulRules2.isBreakChar(bitOps
                                            .middleFiveBits(
                                                    str[lastIdx - 1])) != 0)
                                            && (str[lastIdx] == 0x9c76)))) {
                        // info.first is 6 for 0x9CF6 and 5 for 0x9c76, the only two codes that
                        // reach this branch.
                        e.info.first = (byte) ((str[lastIdx] == 0x9CF6)
                                ? 6
                                : 5);

                        e.bytes[parseLen - 1] = bitOps
                                .combineHighLow(e.bytes[parseLen - 1],
                                        (byte) 1);
                        // The copy is taken after the last byte is adjusted but before the
                        // sub-cases below, so it keeps that in-between form.
                        if ((lastPos < 10) && (hangulSpeller
                                .copyEntry(context.candidates[lastPos], e,
                                        lastPos) != 0)) {
                            lastPos++;
                        }
                        // The character before the last decides the rewrite. 0x9F61 cuts the
                        // string two bytes earlier with extra 4 and info.first 10; low bits 0x09
                        // rewrite three bytes with extra 3; anything else gets field 27 and extra
                        // 18.
                        if (str[lastIdx - 1] == 0x9F61) {
                            e.bytes[parseLen - 2] = 0x0;
                            e.extra = 4;
                            e.info.first = 10;
                        } else if (bitOps
                                .lowFiveBits(
                                        str[lastIdx - 1]) == 0x09) {
                            e.bytes[parseLen - 3] = bitOps
                                    .combineHighLow(e.bytes[parseLen - 3],
                                            (byte) 1);
                            bitOps.setByteSplitField(e.bytes, parseLen - 2,
                                    (byte) 27);
                            e.bytes[parseLen - 1] = bitOps
                                    .combineHighLow(e.bytes[parseLen - 1],
                                            (byte) 1);
                            e.extra = 3;
                        } else {
                            bitOps.setByteSplitField(e.bytes, parseLen - 2,
                                    (byte) 27);
                            e.extra = 18;
                        }
                    } else if ((lastIdx > 0) && (str[lastIdx] == 0xAD76)) {
                        e.info.first = 7;
                        e.bytes[parseLen - 2] = bitOps
                                .highByte((char) 0xAFA1);
                        e.bytes[parseLen - 1] = bitOps
                                .lowByte((char) 0xAFA1);
                        // Writing 0xAFA1 into the caller's str as well as into bytes means the
                        // final block also sees c equal to 0xAFA1 for this entry, because bit 4
                        // leaves length nonzero.
                        str[lastIdx] = 0xAFA1;
                        lastPos = hangulSpeller.applyRuleC(context, i, lastPos);
                    } else {
                        e.bytes[parseLen - 1] = bitOps
                                .combineHighLow(e.bytes[parseLen - 1],
                                        (byte) 1);
                        if (str[lastIdx] == 0xD076) {
                            e.bytes[parseLen - 1] = bitOps
                                    .combineHighLow(e.bytes[parseLen - 1],
                                            (byte) 22);
                        }

                        // When both the trailing rule and endsWithFinal match, a copy is kept. e
                        // then gets field 20 with extra 6 if it is a one-character word of 0xCCF6,
                        // and field 27 with extra 18 otherwise.
                        if ((charClassifier.getTrailingRule(str,
                                lastIdx + 1) != 0)
                                && hangulRules2.endsWithFinal(str, lastIdx + 1)) {
                            if ((lastPos < 10)
                                    && (hangulSpeller.copyEntry(
                                            context.candidates[lastPos], e,
                                            lastPos) != 0)) {
                                lastPos++;
                            }
                            if ((lastIdx == 0) && (str[0] == 0xCCF6)) {
                                bitOps.setByteSplitField(e.bytes,
                                        parseLen - 2,
                                        (byte) 20);
                                e.extra = 6;
                            } else {
                                bitOps.setByteSplitField(e.bytes,
                                        parseLen - 2,
                                        (byte) 27);
                                e.extra = 18;
                            }
                        } else if ((e.info.first = (byte) charClassifier
                                .getLeadingRule(str, lastIdx + 1)) != 0) {
                            lastPos = hangulSpeller.applyRuleWithChars(context, i,
                                    str, lastIdx + 1);
                        } else {
                            e.info.first = 4;
                        }
                    }
                }
            }

            // With no strip bit set and bufferB's combined fields equal to 2, c is read from the
            // entry's last two bytes instead of from str.
            if ((e.length == 0)
                    && ((bitOps.combineBitFields(e.bufferB[0],
                            e.bufferB[1])) == 2)) {
                c = bitOps.combineBytes(e.bytes[parseLen - 2],
                        e.bytes[parseLen - 1]);
            } else {
                c = str[lastIdx];
            }

            // A final 0xAFA1 that follows a character with low bits 0x01 is stripped under bit 8,
            // after a copy of the unstripped entry is saved.
            if ((lastIdx > 0) && (c == 0xAFA1)) {
                if (bitOps.lowFiveBits(str[lastIdx
                        - 1]) == 0x01) {

                    if ((lastPos < 10) && (hangulSpeller
                            .copyEntry(context.candidates[lastPos], e,
                                    lastPos) != 0)) {
                        lastPos++;
                    }
                    e.length |= 8;
                    parseLen -= 2;
                    lastIdx--;
                    // If the new last character is 0xB761 it is stripped too; an info.first of 7
                    // becomes 12, and any other value becomes 11.
                    if ((lastIdx > 0) && (str[lastIdx] == 0xB761)) {
                        if (e.info.first == 7) {
                            e.info.first = 12;
                        } else {
                            e.info.first = 11;
                        }
                        e.bytes[parseLen - 2] = 0x0;
                        lastPos = hangulSpeller.applyVowelRule(context, i, lastPos,
                                str[lastIdx]);
                        parseLen -= 2;
                        lastIdx--;
                        best[0]--;
                    } else {
                        e.bytes[parseLen] = 0x0;
                        lastPos = hangulSpeller.applyNeutralRule(context, i,
                                lastPos);
                    }
                }
                // applyRuleC runs for every 0xAFA1 ending with lastIdx above 0, whether or not it
                // was stripped.
                lastPos = hangulSpeller.applyRuleC(context, i, lastPos);
            }
        }
        return (lastPos);
    }
}
