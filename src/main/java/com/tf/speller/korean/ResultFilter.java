/*
 * Looks at the two-byte code of a word's final syllable and picks a rule-lookup case from it.
 * processSyllable rewrites bytes of the caller's word in place, runs RuleMatcher lookups, stores a
 * case code in contextFlags.fourth, and then passes the found rule index through matchRule.
 * matchRule keeps or zeroes that index depending on the rule type and the text of suffixes at that
 * index. A single lazily created instance is shared, and its helpers are fetched once in the
 * constructor.
 */
package com.tf.speller.korean;

public class ResultFilter extends RuleBase
{
    /**
     * The four helpers are shared instances taken from their own getInstance methods, so every
     * ResultFilter uses the same objects.
     */
    private CStringUtil stringUtil;
    private BitOps bitOps;
    private RuleMatcher ruleMatcher;
    private HangulSpeller hangulSpeller;
    private static ResultFilter instance;

    public ResultFilter()
    {
        stringUtil = CStringUtil.getInstance();
        bitOps = BitOps.getInstance();
        ruleMatcher = RuleMatcher.getInstance();
        hangulSpeller = HangulSpeller.getInstance();
    }

    public static ResultFilter getInstance()
    {
        // The instance is built on the first call, and every later call returns that same object.
        if(instance == null)
            instance = new ResultFilter();
        return instance;
    }

    // Returns 1 if an odd position up to the terminator is zero, upper case or past the array end.
    public int checkEncoding(byte word[])
    {
        // i is one past the terminator's index, so the loop looks at positions 1, 3, 5 and so on
        // up to the terminator. For example, with {0xB0, 'a', 0} it checks only index 1, finds a
        // nonzero lower-case byte and returns 0.
        int i = stringUtil.findNul(word) + 1;
        for(int j = 1; j < i; j += 2)
            if(j == word.length)
                return 1;
            else
            if(word[j] == 0 || isUpper(word[j]))
                return 1;

        return 0;
    }

    public boolean isUpper(byte b)
    {
        return b >= 65 && b <= 90;
    }

    public boolean isUpper(char c)
    {
        return c >= 'A' && c <= 'Z';
    }

    // Returns the rule index if the rule text passes the check for the given rule type, else 0.
    public int matchRule(byte ruleType, byte flag, byte ruleIndex)
    {
        // ruleIndex is used as an index into suffixes, so it must be non-negative and in range. An
        // index of 0 always comes back as 0, which callers also read as no match.
        if(ruleType == 0)
            return ruleIndex;
        if(ruleType == 17)
            return ruleIndex;
        if(ruleType == 18)
            return checkEncoding(suffixes[ruleIndex].getBytes()) != 0 ? ruleIndex : 0;
        // Types 1 to 7 keep the index only when the suffix text contains one particular byte
        // value, a different value for each type.
        if(ruleType == 2)
            return !stringUtil.containsByte(suffixes[ruleIndex].getBytes(), (byte)98) ? 0 : ruleIndex;
        if(ruleType == 1)
            return !stringUtil.containsByte(suffixes[ruleIndex].getBytes(), (byte)100) ? 0 : ruleIndex;
        if(ruleType == 5)
            return !stringUtil.containsByte(suffixes[ruleIndex].getBytes(), (byte)115) ? 0 : ruleIndex;
        if(ruleType == 7)
            return !stringUtil.containsByte(suffixes[ruleIndex].getBytes(), (byte)104) ? 0 : ruleIndex;
        if(ruleType == 3)
            return !stringUtil.containsByte(suffixes[ruleIndex].getBytes(), (byte)108) ? 0 : ruleIndex;
        if(ruleType == 4)
            return !stringUtil.containsByte(suffixes[ruleIndex].getBytes(), (byte)114) ? 0 : ruleIndex;
        if(ruleType == 6)
            return !stringUtil.containsByte(suffixes[ruleIndex].getBytes(), (byte)117) ? 0 : ruleIndex;
        if(ruleType == 19)
        {
            // With flag 0, a type 19 rule is rejected when all of these hold: its suffix is empty
            // or starts with 'J' or 'K', its terminator lies at index 2 or earlier, and it has no
            // upper-case second character. The length checks come before charAt, so an empty or
            // one-character suffix never throws.
            if(flag == 0 && (suffixes[ruleIndex].length() <= 0 || suffixes[ruleIndex].charAt(0) == 'J' || suffixes[ruleIndex].charAt(0) == 'K') && stringUtil.findNul(suffixes[ruleIndex].getBytes()) <= 2 && (suffixes[ruleIndex].length() < 2 || !isUpper(suffixes[ruleIndex].charAt(1))))
                return 0;
            else
                return ruleIndex;
        }
        if(ruleType == 20)
        {
            // With flag 0, a type 20 rule is rejected only when its suffix has neither byte 73 nor
            // 74, has no 74 after its first character, and has no 75. Any nonzero flag accepts
            // types 19 and 20 unconditionally.
            if(flag == 0 && !stringUtil.containsByte(suffixes[ruleIndex].getBytes(), (byte)74) && !stringUtil.containsByte(suffixes[ruleIndex].getBytes(), (byte)73))
            {
                if(!stringUtil.containsByte(suffixes[ruleIndex].substring(1).getBytes(), (byte)74) && !stringUtil.containsByte(suffixes[ruleIndex].getBytes(), (byte)75))
                    return 0;
                else
                    return ruleIndex;
            } else
            {
                return ruleIndex;
            }
        } else
        {
            return ruleIndex;
        }
    }

    // Rewrites the last syllable of the word, looks the result up and stores the matched rule in result[0].
    // Returns the rule type that was applied.
    public int processSyllable(byte word[], int i, byte result[], ContextFlags contextFlags)
    {
        // The word is expected to hold i bytes, an even count of two-byte syllables with i at
        // least 2. buffer receives copies, so in some branches a shortened word can be looked up
        // while the caller's word keeps its last syllable.
        int ruleType = 0;
        byte buffer[] = new byte[23];
        char c = bitOps.combineBytes(word[i - 2], word[i - 1]);
        if(c == 0xb4e1 || c == 0xb461)
        {
            contextFlags.fourth = c != 0xb4e1 ? (byte)1 : 2;
            // The last syllable is dropped unless the word is exactly two syllables whose last
            // code is 0xb461 and whose first code is 0xa1a1. In that one case the last syllable's
            // field is set to 27 and the length is kept. If dropping empties the word, the method
            // returns 0 without writing result.
            if(i != 4 || c != 0xb461 || bitOps.combineBytes(word[0], word[1]) != 0xa1a1)
            {
                i -= 2;
                if(i <= 0)
                    return ruleType;
                word[i] = 0;
            } else
            {
                bitOps.setByteSplitField(word, i - 2, (byte)27);
            }
            result[0] = (byte)ruleMatcher.lookupSmall(word, i);
            if(result[0] == 0)
            {
                // After a failed lookup, the new final syllable chooses a fallback. For 0x9641 the
                // shortened copy is looked up and any hit becomes rule 10. For group A the last
                // byte gets low value 8 (type 1), and for group B it gets 21 (type 5).
                char lastSyllable = bitOps.combineBytes(word[i - 2], word[i - 1]);
                if(lastSyllable == '\u9641')
                {
                    stringUtil.copyBytes(buffer, word);
                    i -= 2;
                    buffer[i] = 0;
                    if(i <= 0)
                        return ruleType;
                    if((result[0] = (byte)ruleMatcher.lookupByLength(buffer, i)) != 0)
                        result[0] = 10;
                } else
                if(hangulSpeller.isEndingGroupA(lastSyllable) != 0)
                {
                    ruleType = 1;
                    word[i - 1] = bitOps.combineHighLow(word[i - 1], (byte)8);
                    result[0] = (byte)ruleMatcher.lookupSmall(word, i);
                } else
                if(hangulSpeller.isEndingGroupB(lastSyllable) != 0)
                {
                    ruleType = 5;
                    word[i - 1] = bitOps.combineHighLow(word[i - 1], (byte)21);
                    result[0] = (byte)ruleMatcher.lookupSmall(word, i);
                }
            }
        } else
        if(i == 2 && c == 0xcce1)
        {
            bitOps.setByteSplitField(word, 0, (byte)20);
            result[0] = (byte)ruleMatcher.lookupSmall(word, i);
            contextFlags.fourth = 7;
            ruleType = 6;
        } else
        if(c == 0xb6a1 || i == 4 && c == 0xb5c1 && bitOps.combineBitFields(word[i - 4], word[i - 3]) == 13 && (bitOps.bitsTwoToSix(word[i - 4]) == 5 || bitOps.bitsTwoToSix(word[i - 4]) == 2))
        {
            bitOps.setByteSplitField(word, i - 2, (byte)20);
            if((result[0] = (byte)ruleMatcher.lookupSmall(word, i)) == 0)
            {
                // On a miss the last syllable is cut off, the new last byte gets low value 19, and
                // the lookup is retried as type 2. The early return leaves field 20 already
                // written into the word.
                ruleType = 2;
                i -= 2;
                if(i <= 0)
                    return ruleType;
                word[i] = 0;
                word[i - 1] = bitOps.combineHighLow(word[i - 1], (byte)19);
                result[0] = (byte)ruleMatcher.lookupSmall(word, i);
            }
            contextFlags.fourth = (byte)(c != 0xb6a1 ? 6 : 7);
        } else
        if(c == 0x9ce1 || c == 0x9c61)
        {
            // If the previous syllable's low five bits are 9, they are changed to 1 and the last
            // field is set to 27 (type 3). If three or more syllables end with 0x9f61 before the
            // last one, the lookup length simply leaves the last syllable out (type 4). Otherwise
            // only the field is set to 27 (type 18).
            if(i >= 4 && bitOps.lowFiveBits(word[i - 3]) == 9)
            {
                word[i - 3] = bitOps.combineHighLow(word[i - 3], (byte)1);
                bitOps.setByteSplitField(word, i - 2, (byte)27);
                ruleType = 3;
            } else
            if(i > 4 && bitOps.combineBytes(word[i - 4], word[i - 3]) == 0x9f61)
            {
                i -= 2;
                ruleType = 4;
            } else
            {
                bitOps.setByteSplitField(word, i - 2, (byte)27);
                ruleType = 18;
            }
            result[0] = (byte)ruleMatcher.lookupSmall(word, i);
            contextFlags.fourth = (byte)(c != 0x9ce1 ? 6 : 7);
        } else
        if(c == 0xd081 || c == 0x95e1)
        {
            // 0x95e1 has field 3 overwritten by 18. On a miss, the copy without its last syllable
            // is looked up only when 4 bytes remain, so only a three-syllable word gets the
            // rule-10 fallback.
            bitOps.setByteSplitField(word, i - 2, (byte)3);
            if(c == 0x95e1)
                bitOps.setByteSplitField(word, i - 2, (byte)18);
            if((result[0] = (byte)ruleMatcher.lookupSmall(word, i)) == 0)
            {
                stringUtil.copyBytes(buffer, word);
                i -= 2;
                buffer[i] = 0;
                if(i <= 0)
                    return ruleType;
                if(i == 4 && (result[0] = (byte)ruleMatcher.lookupByLength(buffer, i)) != 0)
                    result[0] = 10;
            }
            contextFlags.fourth = (byte)(c != 0xd081 ? 10 : 9);
        } else
        if(i >= 4 && c == 0xc561 && bitOps.combineBytes(word[i - 4], word[i - 3]) == 0xafa1)
        {
            // The field-29 rewrite stays in the caller's word, while the lookup runs on a copy
            // with both matched syllables removed. Any hit becomes rule 10.
            bitOps.setByteSplitField(word, i - 2, (byte)29);
            stringUtil.copyBytes(buffer, word);
            i -= 4;
            buffer[i] = 0;
            if(i <= 0)
                return ruleType;
            if(i > 0 && (result[0] = (byte)ruleMatcher.lookupByLength(buffer, i)) != 0)
                result[0] = 10;
            contextFlags.fourth = 8;
        } else
        if(bitOps.lowFiveBits(c) == 1 && (bitOps.middleFiveBits(c) == 3 || bitOps.middleFiveBits(c) == 7 || bitOps.middleFiveBits(c) == 4 || bitOps.middleFiveBits(c) == 10))
        {
            // fourth is 5 when the middle field is 7 and 4 otherwise. On a miss it becomes 7 or 6,
            // and middle values 3 and 7 get a second try with field 27, counted as type 18.
            contextFlags.fourth = (byte)(bitOps.middleFiveBits(c) != 7 ? 4 : 5);
            if((result[0] = (byte)ruleMatcher.lookupSmall(word, i)) == 0)
            {
                if(bitOps.middleFiveBits(c) == 3 || bitOps.middleFiveBits(c) == 7)
                {
                    bitOps.setByteSplitField(word, i - 2, (byte)27);
                    if((result[0] = (byte)ruleMatcher.lookupSmall(word, i)) != 0)
                        ruleType = 18;
                }
                contextFlags.fourth = (byte)(bitOps.middleFiveBits(c) != 7 ? 6 : 7);
            } else
            {
                ruleType = 0;
            }
        } else
        if(bitOps.lowFiveBits(c) == 1)
        {
            byte middle = (byte)bitOps.middleFiveBits(c);
            // Middle value 11 keeps the word unchanged only for a one-syllable word coded 0xcd61,
            // 0xc561 or 0xb561, and rewrites the field to 29 otherwise. Middle values other than
            // 11, 21 and 14 leave result[0] as the caller passed it, and ruleType 0 lets it
            // through.
            if(middle == 11)
            {
                if(i == 2 && (c == 0xcd61 || c == 0xc561 || c == 0xb561))
                {
                    result[0] = (byte)ruleMatcher.lookupSmall(word, i);
                } else
                {
                    bitOps.setByteSplitField(word, i - 2, (byte)29);
                    result[0] = (byte)ruleMatcher.lookupSmall(word, i);
                }
                contextFlags.fourth = 8;
            } else
            if(middle == 21)
            {
                bitOps.setByteSplitField(word, i - 2, (byte)20);
                result[0] = (byte)ruleMatcher.lookupSmall(word, i);
                contextFlags.fourth = 7;
            } else
            if(middle == 14)
            {
                bitOps.setByteSplitField(word, i - 2, (byte)13);
                result[0] = (byte)ruleMatcher.lookupSmall(word, i);
                contextFlags.fourth = 6;
            }
        } else
        {
            // Any other final syllable yields no rule and skips the matchRule filter.
            result[0] = 0;
            return ruleType;
        }
        // Flag 0 is passed, but the rule types produced here are only 0 to 6 and 18, so the
        // flag-dependent checks for types 19 and 20 never run from this call.
        result[0] = (byte)matchRule((byte)ruleType, (byte)0, result[0]);
        return ruleType;
    }

}
