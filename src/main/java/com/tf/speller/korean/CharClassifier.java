package com.tf.speller.korean;

/**
 *  Character classification rules used by the speller.
 */
public class CharClassifier implements KoreanCodeConstants, SpellerConstants, KoreanTagCodes {
    private static CharClassifier instance = null;
    private BitOps bitOps = BitOps.getInstance();

    /**
     * Lazily creates one shared instance; the check and assignment are not synchronized, so two
     * threads calling first at once can each build one.
     */
    public static CharClassifier getInstance() {
        if (instance == null) instance = new CharClassifier();
        return instance;
    }

    /**
     * Checks if a character is one of the special final codes.
     * These are: 0x8861, 0x9061, 0xB7B6, 0xB861
     */
    public int isSpecialFinal(char code) {
        if (code == 0x8861 || code == 0x9061 || code == 0xB7B6 || code == 0xB861) {
            return 1;
        }
        return 0;
    }

    /**
     * Checks if a character is the special vowel code 0xB5A1.
     */
    public int isSpecialVowel(char code) {
        if (code == 0xB5A1) return 1;
        return 0;
    }

    /**
     * Gets the rule type for a pair of characters.
     * @param c1 preceding character
     * @param c2 current character
     * @return rule type (3, 11 or 12) or 0 if no special rule
     */
    public int getPairRule(char c1, char c2) {
        HangulRules2 hr = HangulRules2.getInstance();

        // Check for special character combinations
        if ((c2 == 0xB561 && c1 == 0xD061) ||
            (c2 == 0x88E1 && isSpecialFinal(c1) != 0) ||
            (c2 == 0x90E1 && isSpecialVowel(c1) != 0)) {
            return 3;
        }

        // The unit length from the middle field of c1 decides which of the two 0x9CE1/0x9C61
        // branches may apply: 0x9CE1 only when it is zero, 0x9C61 only when it is nonzero.
        int len = hr.getUnitLength(bitOps.middleFiveBits(c1));

        // Rule 11 needs c2 == 0x9CE1 with c1 either 0x9F61 or low field 0x09; rule 12 needs c2 ==
        // 0x9C61 with low field 0x09; any other pair falls through to 0.
        if ((c2 == 0x9CE1 && len == 0) || (c2 == 0x9C61 && len != 0)) {
            if (c2 == 0x9CE1 && (c1 == 0x9F61 || bitOps.lowFiveBits(c1) == 0x09)) {
                return 11;
            }
            if (c2 == 0x9C61 && bitOps.lowFiveBits(c1) == 0x09) {
                return 12;
            }
        }
        return 0;
    }

    /**
     * Verifies a pair of characters ends a valid syllable.
     */
    public int isTerminalPair(char c1, char c2) {
        // The low field of c2 is forced to 1 before comparing, so the match ignores whatever low
        // field c2 carries.
        char temp = bitOps.withLowField(c2, (byte) 1);

        if ((temp == 0x8881) || (bitOps.lowFiveBits(c1) != 0x09 && temp == 0x9C81) ||
            temp == 0xA081 || temp == 0x9881 || temp == 0xB4C1) {
            return 1;
        }
        return 0;
    }

    /**
     * Gets the leading (initial consonant) rule type for a character.
     * @param buffer buffer containing the previous character
     * @param offset offset of the character to check in the buffer
     * @return rule type (5-10) or 0 if no leading rule applies
     */
    public int getLeadingRule(char[] buffer, int offset) {
        // Reads buffer[offset - 1], so offset must be at least 1; buffer[offset - 2] is read only
        // when offset > 1.
        char prev = buffer[offset - 1];
        char low = bitOps.lowFiveBits(prev);

        // Only a low field of 0x01 or 0x16 takes a rule; each branch returns one less for 0x16
        // than for 0x01 (for example 6 versus 7).
        if (low == 0x01 || low == 0x16) {
            char med2 = bitOps.middleFiveBits(prev);
            char merged = bitOps.withLowField(prev, (byte) 1);

            if (med2 == 0x15) {
                return low == 0x16 ? 6 : 7;
            }

            if ((med2 == 0x0E) && merged != 0x89C1) {
                return low == 0x16 ? 5 : 6;
            }

            // With middle field 0x0B, the rule applies unless the character two back is 0xD061 and
            // merged is 0xB561; when offset is 1, only the merged test decides.
            if (med2 == 0x0B) {
                if (offset > 1 && buffer[offset - 2] != 0xD061) {
                    return low == 0x16 ? 7 : 8;
                }
                if (merged != 0xB561) {
                    return low == 0x16 ? 7 : 8;
                }
            }

            if (merged == 0xD081) {
                return low == 0x16 ? 8 : 9;
            }
            if (merged == 0x95E1) {
                return low == 0x16 ? 9 : 10;
            }

            if (offset > 1 && isTerminalPair(buffer[offset - 2], merged) != 0) {
                return low == 0x16 ? 8 : 9;
            }
        }
        return 0;
    }

    /**
     * Gets the trailing (final consonant) rule type for a character.
     * @param buffer buffer containing the character to check
     * @param offset offset of the character in the buffer
     * @return rule type (6 or 7) or 0 if no trailing rule applies
     */
    public int getTrailingRule(char[] buffer, int offset) {
        char curr = buffer[offset - 1];
        // Despite its name, low holds the top five bits here, unlike getLeadingRule where it holds
        // the low five.
        char low = bitOps.topFiveBits(curr);
        char med3 = bitOps.middleFiveBits(curr);

        if (med3 != 0x03 && med3 != 0x07) {
            return 0;
        }

        if (low == 0x05 || low == 0x08 || low == 0x09 || low == 0x0B ||
            low == 0x0E || low == 0x10) {
            return 0;
        }
        else if (low == 0x0D) {
            // Top field 0x0D gives rule 6 only when the character before is 0xA1A1; otherwise it
            // gives no rule, whatever the middle field is.
            if (offset > 1 && buffer[offset - 2] == 0xA1A1) {
                return 6;
            }
            return 0;
        }

        // Reached only with middle field 0x03 or 0x07, which map to rule 6 and 7 respectively.
        return med3 == 0x03 ? 6 : 7;
    }

    /**
     * Checks if a final consonant is open (not one of 0xB461, 0xD061, 0x9461).
     */
    public int isOpenCoda(char ch) {
        if (ch == 0xB461 || ch == 0xD061 || ch == 0x9461) {
            return 0;
        }
        return 1;
    }

    /**
     * Checks if a character is one of the single mark codes.
     */
    public int isSingleMark(char ch) {
        if (ch == 0xACE1 || ch == 0xB0E1 || ch == 0x90E1) {
            return 1;
        }
        return 0;
    }

    /**
     * Gets the character class for statistical counting.
     * @param ch the character to classify
     * @return character class (4=open coda, 5=special, 0=unclassified)
     */
    public int getCharClass(char ch) {
        // Middle field 0x03 yields 4 only for open codas and 0x07 yields 5 only for single marks;
        // 0x0A always yields 5, and 0x04 yields 5 unless its top field is 0x14.
        char med = bitOps.middleFiveBits(ch);

        if (med == 0x03) {
            if (isOpenCoda(ch) != 0) return 4;
        }
        else if (med == 0x07) {
            if (isSingleMark(ch) != 0) return 5;
        }
        else if (med == 0x0A) {
            return 5;
        }
        else if (med == 0x04 && bitOps.topFiveBits(ch) != 0x14) {
            return 5;
        }

        return 0;
    }
}
