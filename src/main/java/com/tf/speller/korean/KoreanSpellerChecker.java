/*
 * Turns a word into a numeric result code, which callers then reduce to 1 or 0. classifyChars
 * passes the input to KoreanParser and then RuleAnalyzer through one ParseContext. It picks the
 * candidate entry at index scores[1] and branches on the parse position and on that entry's mode,
 * tag, flag and suffix buffers. Some entries fall back to getWordType, which splits the raw bytes
 * into double-byte runs and checks each run with RuleMatcher. Every call reuses the instance's
 * codeBuffer and charBuffer, so their contents last only until the next call.
 */
package com.tf.speller.korean;

public class KoreanSpellerChecker extends RuleBase implements CharTypes
{
    /**
     * Scratch bytes reused by hasNoCaseParticle, hasNoEndingParticle, getWordType and the suffix
     * checks in classifyChars. Each of them overwrites it, so nothing stored here survives a later
     * call.
     */
    byte[] codeBuffer = new byte[128];
    /**
     * Holds the chars that classifyBytes decodes before they go to classifyChars.
     */
    char[] charBuffer = new char[128];
    private BitOps bitOps;
    private CStringUtil stringUtil;
    private HangulCodec hangulCodec;
    private RuleMatcher ruleMatcher;
    private KoreanParser koreanParser;
    private RuleAnalyzer ruleAnalyzer;
    /**
     * Created lazily by getInstance. The constructor stays public, so other instances with their
     * own buffers can still exist.
     */
    private static KoreanSpellerChecker instance;

    /**
     * Fetches the shared collaborator instances once, so the methods below never look them up
     * again.
     */
    public KoreanSpellerChecker()
    {
        this.bitOps = BitOps.getInstance();
        this.stringUtil = CStringUtil.getInstance();
        this.hangulCodec = HangulCodec.getInstance();
        this.ruleMatcher = RuleMatcher.getInstance();
        this.koreanParser = KoreanParser.getInstance();
        this.ruleAnalyzer = RuleAnalyzer.getInstance();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static KoreanSpellerChecker getInstance()
    {
        if (instance == null)
        {
            instance = new KoreanSpellerChecker();
        }
        return instance;
    }

    /**
     * Encodes word into codeBuffer with HangulCodec. Returns true when compareBytesToString gives
     * 0 for any of the 18 strings listed, and false when none of them do.
     */
    boolean hasNoCaseParticle(byte[] word)
    {
        hangulCodec.encodeAllInto(word, this.codeBuffer);
        // The && chain stops at the first string that compares equal. The false branch is taken
        // only after all 18 comparisons differ.
        if ((this.stringUtil.compareBytesToString(this.codeBuffer, "은")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "는")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "이")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "가")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "을")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "를")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "와")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "과")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "에")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "으로")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "에서")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "에서는")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "로")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "부터")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "까지")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "처럼")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "한테")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "도")
                        != 0))
        {
            return false;
        }
        return true;
    }

    /**
     * Works like hasNoCaseParticle but with 11 strings: true when the encoded word equals one of
     * them, false otherwise. It also overwrites codeBuffer.
     */
    boolean hasNoEndingParticle(byte[] word)
    {
        hangulCodec.encodeAllInto(word, this.codeBuffer);
        if ((this.stringUtil.compareBytesToString(this.codeBuffer, "은")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "는")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "다")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "고")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "지")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "는데")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "으며")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "도록")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "면서")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "므로")
                        != 0) && (this.stringUtil.compareBytesToString(this.codeBuffer, "어야")
                        != 0))
        {
            return false;
        }
        return true;
    }

    /**
     * True for exactly nine tag values. classifyChars returns 71 or 51 on a match, depending on
     * the parse position.
     */
    public boolean isPunctuationTag(int tag)
    {
        return (tag == 3) || (tag == 17) || (tag == 20) || (tag == 24) || (tag == 25) || (tag == 27) || (tag == 28) || (tag == 38) || (tag == 39);
    }

    /**
     * classifyChars casts stateCode to byte before calling this, which keeps only the low 8 bits.
     * So a stateCode of 324 (256 + 68) also matches.
     */
    public boolean isSpecialSymbol(byte code)
    {
        return (code == 68) || (code == 69);
    }

    /**
     * Chooses between 72 and 73 at position 0, and between 52 and 5 at position 1.
     */
    public boolean isDelimiter(byte code)
    {
        return (code == 2) || (code == 1) || (code == 11);
    }

    /**
     * Copies the first run of double-byte chars from src into dest and returns the src index just
     * past that run. src must be nul-terminated, and dest must have room for the run plus a
     * closing 0.
     */
    public int copyWord(byte[] dest, byte[] src)
    {
        int i = 0;
        int j = 0;
        // Skips single-byte chars (high bit clear) that come before the run.
        while ((src[i] != 0) && ((src[i] & 0x80) == 0))
        {
            i++;
        }
        // Copies one byte pair per step; only the lead byte is tested, and the trail byte is taken
        // as is. Example: src {0x41, 0xB0, 0xA1, 0xB3, 0xAA, 0x20, 0} skips 0x41, copies four
        // bytes and returns 5.
        while ((src[i] != 0) && ((src[i] & 0x80) != 0))
        {
            dest[(j++)] = src[(i++)];
            dest[(j++)] = src[(i++)];
        }
        dest[j] = 0;

        return i;
    }

    /**
     * Same as copyWord, but starts at pos and returns the position after the run. Repeated calls,
     * as in getWordType, therefore walk one run after another.
     */
    public int copyWordAt(byte[] dest, byte[] src, int pos)
    {
        int i = 0;
        while ((src[pos] != 0) && ((src[pos] & 0x80) == 0))
        {
            pos++;
        }
        while ((src[pos] != 0) && ((src[pos] & 0x80) != 0))
        {
            dest[(i++)] = src[(pos++)];
            dest[(i++)] = src[(pos++)];
        }
        dest[i] = 0;

        return pos;
    }

    // Returns the number of double-byte runs, or, if there are none, the negated class of the single-byte content.
    public int classifyWord(byte[] word)
    {
        int runs = 0;
        int digits = 0;
        int letters = 0;
        int others = 0;
        int i = 0;
        while (word[i] != 0)
        {
            if ((word[i] & 0x80) != 0)
            {
                // A lead byte with no trail byte gives 0, the same result as an empty word, which
                // getWordType turns into 70.
                if (word[(i + 1)] == 0) {
                    return 0;
                }
                i += 2;
                // A run is counted when the byte after a pair is single-byte or the terminator, so
                // each unbroken run of pairs counts once. Example: {0xB0, 0xA1, 0x20, 0xB3, 0xAA,
                // 0} counts one run at the space and one at the end, giving 2.
                if ((word[i] & 0x80) == 0) {
                    runs++;
                }
                continue;
            }
            if (isNumeralByte(word[i])) {
                digits = 1;
            } else if (isAlphaByte(word[i])) {
                letters = 1;
            } else if ((digits == 0) || ((word[i] != 44) && (word[i] != 46)))
            {
                others = 1;
            }
            i++;
        }

        int wordClass;
        // The class is 4 when others is set, then 3 for letters and digits, 2 for letters only, 1
        // for digits only and 0 for none.
        if (others != 0)
        {
            wordClass = 4;
        }
        else
        {
            if (letters != 0)
            {
                if (digits != 0) {
                    wordClass = 3;
                } else {
                    wordClass = 2;
                }
            }
            else
            {
                if (digits != 0) {
                    wordClass = 1;
                } else {
                    wordClass = 0;
                }
            }
        }
        // Any double-byte run wins. The single-byte class is reported only when runs is 0, negated
        // so callers can tell it apart from a run count.
        if (runs == 0) {
            return -wordClass;
        }
        return runs;
    }

    public boolean isNumeralByte(byte code)
    {
        return true;
    }

    public boolean isAlphaByte(byte code)
    {
        return true;
    }

    /**
     * Maps classifyWord's result to a type code. Classes 4, 3, 2 and 1 (returned negated) become
     * 14, 13, 12 and 11, and 0 becomes 70. A positive run count checks each run with RuleMatcher
     * and returns 60 as soon as a lookup returns 0; otherwise it returns 17 for one run or 22 for
     * several.
     */
    public int getWordType(byte[] word)
    {
        byte[] buffer = this.codeBuffer;

        int i = 0;
        int j = 0;
        int k = classifyWord(word);
        switch (k)
        {
            case -4:
                return 14;
            case -3:
                return 13;
            case -2:
                return 12;
            case -1:
                return 11;
            case 0:
                return 70;
            default:
                // j carries the position after each run, so pass m copies the m-th run into
                // codeBuffer.
                for (int m = 0; m < k; m++)
                {
                    j = copyWordAt(buffer, word, j);
                    // Applies only to a single run of at least four bytes that starts with the
                    // fixed code tested here. In that case i becomes 2, and the length passed to
                    // lookupByLength is computed by findNulFrom starting at byte 2.
                    if ((k == 1) && (this.bitOps.combineBytes(buffer[i], buffer[(i + 1)]) == '\ub561') && (this.stringUtil.findNul(buffer) >= 4)) {
                        i += 2;
                    }

                    int n;
                    if ((n = this.ruleMatcher.lookupByLength(buffer, this.stringUtil.findNulFrom(buffer, i))) ==
                            0) {
                        return 60;
                    }
                }

                if (k == 1) {
                    return 17;
                }
                return 22;
        }
    }

    /**
     * Returns 70 when chars is empty, when findNulChar reports 128 or more, or when either
     * analysis score exceeds 10. Otherwise the code depends on the position the parser reports and
     * on the entry selected by scores[1].
     */
    public int classifyChars(char[] chars, ParseContext context)
    {
        if ((chars[0] != 0) && (this.stringUtil.findNulChar(chars) < 128))
        {
            // processSequence receives the same context after position has been set from the
            // parser's return value.
            context.position = this.koreanParser.processChars(chars, context);
            this.ruleAnalyzer.processSequence(context);
            // scores[1] selects the candidate. scores[0] appears only in the limit test and in one
            // exact check at position 1.
            ParseEntry entry = context.candidates[context.scores[1]];
            // Scores above 10 give 70, whatever the entry holds.
            if ((context.scores[0] > 10) || (context.scores[1] > 10)) {
                return 70;
            }
            switch (context.position)
            {
                // At position 0, entries in mode 36 or 42 are typed from their raw bytes by
                // getWordType, which overwrites codeBuffer. Other entries give 71, 72, 73 or 70.
                case 0:
                    if ((entry.mode == 36) || (entry.mode == 42))
                    {
                        return getWordType(entry.bytes);
                    }
                    if (isPunctuationTag(entry.value)) {
                        return 71;
                    }
                    if (isSpecialSymbol((byte) entry.stateCode))
                    {
                        if (isDelimiter(entry.info.fourth)) {
                            return 72;
                        }
                        return 73;
                    }
                    return 70;
                // At position 1 the tests run in this order and the first that applies decides:
                // punctuation gives 51, special symbol gives 52 or 5, the exact score/state/tag
                // combination gives 70, then flags 6 or 7, tags 106 or 101 giving 80, the two
                // suffix buffers, and finally 0.
                case 1:
                    if (isPunctuationTag(entry.value)) {
                        return 51;
                    }
                    if (isSpecialSymbol((byte) entry.stateCode))
                    {
                        if (isDelimiter(entry.info.fourth)) {
                            return 52;
                        }
                        return 5;
                    }
                    if ((context.scores[0] == 1) && (entry.stateCode == 51) && (entry.tag == 90)) {
                        return 70;
                    }
                    if ((entry.flag == 6) || (entry.flag == 7))
                    {
                        // Gives 70 for six or more bytes, for exactly four bytes with a nonzero
                        // value, or for a first char equal to the fixed code here. Every other
                        // entry with these flags gives 21.
                        if ((this.stringUtil.findNul(entry.bytes) >= 6) || ((this.stringUtil.findNul(entry.bytes) == 4) && (entry.value != 0)) || (this.bitOps.combineBytes(entry.bytes[0], entry.bytes[1]) == '\uae81')) {
                            return 70;
                        }
                        return 21;
                    }
                    if ((entry.tag == 106) || (entry.tag == 101)) {
                        return 80;
                    }
                    if (entry.bufferA[0] != 0)
                    {
                        // Copies the Johab suffix into codeBuffer; hasNoCaseParticle then re-encodes
                        // it into the same buffer, which is why the length test uses bufferA.
                        this.stringUtil.copyBytes(this.codeBuffer, entry.bufferA);
                        // A suffix of at most one double-byte char that matches none of the listed
                        // particles gives 25, which keeps the word out of the suggestions.
                        if ((this.stringUtil.findNul(entry.bufferA) <= 2) && !hasNoCaseParticle(this.codeBuffer)) {
                            return 25;
                        }
                    }
                    if (entry.bufferB[0] != 0)
                    {
                        this.stringUtil.copyBytes(this.codeBuffer, entry.bufferB);
                        // bufferB may hold up to four bytes (two double-byte chars) and is checked
                        // against the 11 endings. A suffix matching none of them gives 25.
                        if ((this.stringUtil.findNul(entry.bufferB) <= 4) && !hasNoEndingParticle(this.codeBuffer)) {
                            return 25;
                        }
                    }
                    // 0 is below 20, so classifyBytes and isShortChars answer 1 for it.
                    return 0;
                // Position 2 always gives 21, and any position not handled here gives 0.
                case 2:
                    return 21;
            }
            return 0;
        }
        return 70;
    }

    /**
     * Decodes bytes into charBuffer with HangulCodec, classifies them, and returns 1 for codes
     * below 20, 0 otherwise. Example: getWordType's 17 for one matched run gives 1, while 22 for
     * several runs, or 70, gives 0.
     */
    public int classifyBytes(byte[] bytes, ParseContext context)
    {
        this.hangulCodec.bytesToChars(bytes, this.charBuffer);
        return classifyChars(this.charBuffer, context) < 20 ? 1 : 0;
    }

    /**
     * Uses the same below-20 threshold as classifyBytes, for input that is already in chars.
     */
    public int isShortChars(char[] chars, ParseContext context)
    {
        return classifyChars(chars, context) < 20 ? 1 : 0;
    }
}
