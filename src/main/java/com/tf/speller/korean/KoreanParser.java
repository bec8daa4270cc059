/*
 * Turns one word into parse candidates kept in a ParseContext, which the push methods fill from
 * state.lastIndex and stop adding to at ten entries. processChars sorts the characters and picks
 * one path. An all-wide word is analysed by processBytes. A word ending in wide chars is split by
 * processWord into a single-byte prefix and a wide tail. A word ending in a single-byte char is
 * stored unanalysed by appendBytes, and an over-long word is cut with an ellipsis. The byte
 * buffers below are fields of the one shared instance and are reused by every call.
 */
package com.tf.speller.korean;

public class KoreanParser extends RuleBase {
    private CStringUtil stringUtil = CStringUtil.getInstance();

    private WordEndingChecker wordEndingChecker = WordEndingChecker.getInstance();

    private ContextState contextState = ContextState.getInstance();

    private BitOps bitOps = BitOps.getInstance();

    private HangulDictionary hangulDict = HangulDictionary.getInstance();

    private SyllableIndexer syllableIndexer = SyllableIndexer.getInstance();

    private DictionaryData dictionaryData = DictionaryData.getInstance();

    private CharTypeChecker charTypes = CharTypeChecker.getInstance();

    private CharSplitter charSplitter = CharSplitter.getInstance();

    private KoreanSpeller koreanSpeller = KoreanSpeller.getInstance();

    private byte yesMark = 89;

    private static KoreanParser instance = null;

    /**
     * Created lazily on the first call, and every later call returns that same object, so all
     * users share its buffers.
     */
    public static KoreanParser getInstance() {
        if (instance == null) {
            instance = new KoreanParser();
        }
        return instance;
    }

    /**
     * Its bytes are copied after a truncated prefix to mark a word longer than 22 bytes.
     */
    String ellipsis = new String("...");
    /**
     * Scratch space reused across calls: inputBuffer for appendBytes truncation, tempBuffer for
     * the wide tail in processWord, outputBuffer for the single-byte prefix that entries are
     * rebuilt on, charBuffer for up to 13 decoded chars, and matchIndex passed to indexAt as a
     * one-element array.
     */
    byte inputBuffer[] = new byte[128];
    char charBuffer[] = new char[13];
    byte tempBuffer[] = new byte[128];
    byte outputBuffer[] = new byte[128];
    int matchIndex[] = new int[1];

    /**
     * Check if the supplied byte is a multi-byte character.
     * 
     * @param szBuffer
     *            the byte buffer which contains the character
     * @param offset
     *            the offset to the byte that should be checked
     * @return TRUE if the character is a multi-byte character
     */
    public int isMultiByte(byte szBuffer[], int offset) {
        // A set high bit alone counts as a double-byte lead, without looking at the next byte.
        if ((szBuffer[offset] & 0x80) == 0x80) {
            return TRUE;
        }
        // Lead bytes 1 to 12 count as double-byte only when the next byte lies in 161 to 254; the
        // trail byte is read unsigned.
        if ((0x0 < szBuffer[offset])
                && (szBuffer[offset] <= 12)) {
            if ((161 <= (szBuffer[1 + offset] & 0xFF))
                    && ((szBuffer[1 + offset] & 0xFF) <= 254)) {
                return TRUE;
            }
        }
        return FALSE;
    }

    // 1: no single-byte char, 2: mixed ending in a wide char,
    // 3: mixed ending in a single-byte char, 4: too long
    int classifyInput(char szBuffer[]) {
        // The loop stops at the first '\0' and reads one char ahead, so the array needs a
        // terminator. A char with a nonzero high byte counts as wide. Empty input returns 1. Input
        // with only single-byte chars returns 3, because has_mb is never read for the result.
        int has_mb = FALSE;
        int has_sb = FALSE;
        int last_mb = FALSE;
        int i = 0;
        while (szBuffer[i] != '\0') {
            // True once a 125th char is not NUL, since i is 124 there, so words of up to 124 chars
            // pass.
            if (i > 123) {
                return 4;
            }
            if ((szBuffer[i] >> 8) != 0) {
                has_mb = TRUE;
                if (szBuffer[i + 1] == '\0') {
                    last_mb = TRUE;
                    break;
                }
            } else {
                has_sb = TRUE;
                if (szBuffer[i + 1] == '\0') {
                    last_mb = FALSE;
                    break;
                }
            }
            i++;
        }

        // Example: 'a' followed by one wide char gives has_sb TRUE and last_mb TRUE, so 2. The
        // same two chars reversed give 3.
        if (has_sb != 0) {
            return (last_mb != 0) ? 2 : 3;
        }
        return 1;
    }

    /**
     * Appends a 'p' entry for the analysed word. mMorph 1 tags it 'j', 2 tags it 'e', and any
     * other value keeps the slot's old tag. processWord later turns these 'p' entries into suffix
     * entries.
     */
    public void pushCandidate(ParseContext state, byte str[], int mMorph) {
        // With the table full, error 77 is recorded with the input. If slot 9 still has a nonzero
        // count, nothing is added. Otherwise the last slot is cleared and reused, so lastIndex is
        // back at 10 after the increment below.
        if (state.lastIndex >= 10) {
            contextState.errorCode = 77;
            stringUtil.copyBytes(contextState.errorBytes, state.charTypes);
            if (state.candidates[9].count != 0) {
                return;
            }
            state.lastIndex--;
            ParseEntry entry = state.candidates[state.lastIndex];
            entry.bufferA[0] = 0;
            entry.bufferB[0] = 0;
            entry.length = 0;
            entry.bufferF[0] = 0;
            entry.tag = 0;
            entry.mode = 0;
            entry.value = 0;
            entry.flag = 0;
        }
        ParseEntry entry = state.candidates[state.lastIndex];
        if (mMorph == 1) {
            entry.tag = 'j';
        } else if (mMorph == 2) {
            entry.tag = 'e';
        }
        stringUtil.copyBytes(entry.bytes, str);
        entry.count = 10;
        entry.stateCode = 'p';
        ++state.lastIndex;
    }

    /**
     * Runs the character analysis and rule checks, then adds dictionary entries. A nonzero
     * analysis result, or a position that is already TRUE, returns TRUE before any segment
     * checking.
     */
    public int processBytes(byte str[], ParseContext state) {
        int error = 0;
        CharSplitter hangulParser = CharSplitter.getInstance();
        RuleChecker ruleChecker = RuleChecker.getInstance();
        WordDictionary wordDictionary = WordDictionary.getInstance();
        int mMorph = hangulParser.analyze(str, state);
        ruleChecker.checkAll(state);
        if (mMorph != 0) {
            pushCandidate(state, str, mMorph);
            state.position = TRUE;
        }
        wordDictionary.addEntryTo(str, state);
        if (state.position == TRUE) {
            return TRUE;
        }
        // Codes from processSegments map to position and result: 0 gives 0 and 0. Codes 1 and 2
        // set position 2 and return 2. Code 3 sets position 2 but returns 0, and any other code
        // gives 0 and 0.
        error = wordEndingChecker.processSegments(str, state);
        switch (error) {
        case 0:
            state.position = 0;
            return 0;
        case 1:
            state.position = 2;
            return state.position;
        case 2:
            state.position = 2;
            return state.position;
        case 3:
            state.position = 2;
            return 0;
        default:
            state.position = 0;
            return 0;
        }
    }

    /**
     * Loads the word into state, then picks a path from classifyInput. The paths read the byte
     * form state.charTypes with state.tokenCount as its size. Returns whatever position the chosen
     * path left.
     */
    public int processChars(char originalWord[], ParseContext state) {
        int result = 0;
        state.setChars(originalWord);
        switch (classifyInput(state.chars)) {
        case 1:
            result = processBytes(state.charTypes, state);
            state.position = result;
            break;

        case 2:
            result = processWord(state.charTypes, state.tokenCount, state);
            state.position = result;
            break;

        case 3:
            result = appendBytes(state.charTypes, state.tokenCount, state);
            state.position = result;
            break;

        // Words over 124 chars keep only their first 18 bytes, followed by '...' and a NUL at
        // indexes 18 to 21 of the 23-byte entry, as a single count-0 entry. Unlike appendBytes,
        // this copy does not avoid cutting a two-byte char at byte 18.
        case 4:
            int loop = 0;
            for (loop = 0; loop < 18; loop++) {
                state.candidates[0].bytes[loop] = state.charTypes[loop];
            }
            state.candidates[0].bytes[loop] = '.';
            state.candidates[0].bytes[loop + 1] = '.';
            state.candidates[0].bytes[loop + 2] = '.';
            state.candidates[0].bytes[loop + 3] = 0;

            state.candidates[0].stateCode = '1';
            state.candidates[0].tag = 'N';
            state.candidates[0].mode = '$';
            state.candidates[0].count = 0;
            state.position = FALSE;
            state.lastIndex = 1;
            contextState.errorCode = 151;
            stringUtil.copyBytes(contextState.errorBytes, state.charTypes);
            state.position = FALSE;
        }
        return state.position;
    }

    /**
     * Stores a word ending in a single-byte char as one plain, unanalysed entry with stateCode '1'
     * and count 10. It always returns FALSE.
     */
    public int appendBytes(byte str[], int size, ParseContext state) {
        byte out[];
        int seg = 0;
        // Over 22 bytes the word becomes the only entry. The loop skips the second byte of each
        // high-bit pair, so the cut lands at 18 or 19 and never splits a pair. Example: a pair at
        // bytes 17 and 18 moves seg to 18, the loop step makes it 19, and '...' is copied from
        // byte 19.
        if (size > 22) {
            stringUtil.copyBytes(inputBuffer, str);
            for (seg = 0; seg < 18; seg++) {
                if (((inputBuffer[seg]) & 0x80) == 0x80) {
                    seg++;
                }
            }
            out = ellipsis.getBytes();
            stringUtil.copyBytesToOffset(inputBuffer, seg, out, stringUtil.findNul(out));
            stringUtil.copyBytes(state.candidates[0].bytes, inputBuffer);
            state.candidates[0].stateCode = '1';
            state.candidates[0].tag = 'N';
            state.candidates[0].mode = '$';
            state.candidates[0].count = 0;
            state.position = FALSE;
            state.lastIndex = 1;
            contextState.errorCode = 152;
            stringUtil.copyBytes(contextState.errorBytes, state.charTypes);
            return FALSE;
        }
        // A full table records error 77 and drops the word.
        if (state.lastIndex >= 10) {
            contextState.errorCode = 77;
            stringUtil.copyBytes(contextState.errorBytes, state.charTypes);
            return FALSE;
        }
        seg = state.lastIndex++;
        state.candidates[seg].count = 10;
        state.candidates[seg].tag = 'N';
        state.candidates[seg].mode = '$';
        state.candidates[seg].stateCode = '1';
        stringUtil.copyBytes(state.candidates[seg].bytes, str);
        state.position = FALSE;
        return FALSE;
    }

    /**
     * Steps over high-bit bytes two at a time and returns the index of the last single-byte char,
     * or -1 if there is none. Example: 'a', 'b' and then one pair in 4 bytes returns 1.
     */
    public int findLastAsciiIndex(byte str[], int size) {
        int index = 0;
        int iFoo = -1;
        for (index = 0; index < size; index++) {
            if ((str[index] & 0x80) == 0x80) {
                index++;
            } else {
                iFoo = index;
            }
        }
        return iFoo;
    }

    /**
     * Adds a stateCode '2' entry that splits str at index: the head stays in bytes and the tail
     * goes to bufferA, with the classifyChar code kept in info.fifth. When ten entries already
     * exist, nothing is added and no error is set.
     */
    public void pushEntryWithType(ParseContext state, byte str[], int index,
            int offset) {
        if (state.lastIndex >= 10) {
            return;
        }
        ParseEntry entry = state.candidates[state.lastIndex];
        entry.tag = 'N';
        entry.mode = '$';
        entry.stateCode = '2';
        stringUtil.copyBytes(entry.bytes, str);
        entry.bytes[index] = 0;
        stringUtil.copyBytesFromOffset(entry.bufferA, str, index);
        entry.bufferB[0] = 0;
        entry.length = 0;
        entry.bufferF[0] = 0;
        entry.info.first = 0;
        entry.info.second = 0;
        entry.info.third = 0;
        entry.info.fourth = 0;
        entry.info.sixth = 0;
        entry.info.fifth = (byte) offset;
        entry.count = 10;
        ++state.lastIndex;
    }

    public boolean isSpecialChar(char character) {
        return (character == '\uB3A2' || character == '\uAA85' || character == '\uBF71');
    }

    /**
     * Adds a '@' entry holding only the head before index, with a value chosen per special char. A
     * char outside the three cases leaves the slot's previous value in place.
     */
    public void pushCharEntry(ParseContext state, byte str[], int index, char x) {
        if (state.lastIndex >= 10) {
            return;
        }

        ParseEntry entry = state.candidates[state.lastIndex];
        entry.tag = 'N';
        entry.mode = '@';
        entry.stateCode = '1';

        stringUtil.copyBytes(entry.bytes, str);
        entry.bytes[index] = 0;

        entry.bufferA[0] = 0;
        entry.bufferB[0] = 0;
        entry.length = 0;
        entry.bufferF[0] = 0;
        switch (x) {
        case '\uB3A2':
            entry.value = 23;
            break;

        case '\uAA85':
            entry.value = 6;
            break;

        case '\uBF71':
            entry.value = 18;
            break;
        }
        entry.info.first = 0;
        entry.info.second = 0;
        entry.info.third = 0;
        entry.info.fourth = 0;
        entry.info.sixth = 0;
        entry.info.fifth = 0;
        entry.count = 10;
        ++state.lastIndex;
    }

    /**
     * Adds a stateCode '3' entry with the head in bytes and the tail, from index up to the NUL, in
     * bufferB. flag is set TRUE, as it is for the 'e' entries that processWord converts.
     */
    public void pushSuffixEntry(ParseContext state, byte str[], int index) {
        if (state.lastIndex >= 10) {
            return;
        }
        ParseEntry entry = state.candidates[state.lastIndex];
        entry.tag = 'N';
        entry.mode = '$';
        entry.stateCode = '3';
        stringUtil.copyBytes(entry.bytes, str);
        entry.bytes[index] = 0;
        stringUtil.copyBytesRangeToOffset(entry.bufferB, 0, str, index, (stringUtil.findNul(str) - index));
        entry.bufferA[0] = 0;
        entry.length = 0;
        entry.flag = TRUE;
        entry.bufferF[0] = 0;
        entry.info.first = 0;
        entry.info.second = 0;
        entry.info.third = 0;
        entry.info.fourth = 0;
        entry.info.sixth = 0;
        entry.info.fifth = 0;
        entry.count = 10;
        ++state.lastIndex;
    }

    /**
     * Gives the code stored in info.fifth: 2 for one fixed char, 1 for a char charTypes does not
     * call special, 3 for a special char that is not a break boundary, and 0 for one that is.
     */
    public int classifyChar(char x) {
        if (x == '\u9DA1')
            return 2;
        if (!charTypes.isSpecialChar(x)) {
            return 1;
        }
        if (!charTypes.isBreakBoundary(x)) {
            return 3;
        }
        return 0;
    }

    /**
     * Puts the first size bytes of str in front of every entry's text and resets each entry to a
     * plain '*' entry with info cleared.
     */
    public void finalizeEntries(ParseContext state, byte str[], int size) {
        int morph;
        stringUtil.copyBytesToOffset(outputBuffer, 0, str, size);
        for (morph = 0; morph < state.lastIndex; ++morph) {
            ParseEntry entry = state.candidates[morph];
            // Re-terminating at size on each pass drops the previous entry's text, so each entry
            // gets only the prefix plus its own bytes.
            outputBuffer[size] = 0;
            stringUtil.appendBytes(outputBuffer, entry.bytes);
            stringUtil.copyBytes(entry.bytes, outputBuffer);
            entry.mode = '*';
            entry.tag = 'N';
            entry.info.first = 0;
            entry.info.second = 0;
            entry.info.third = 0;
            entry.info.fourth = 0;
            entry.info.sixth = 0;
            entry.info.fifth = 0;
        }
    }

    /**
     * Returns 1 only for three fixed chars. processWord skips the trailing-table check when the
     * tail starts with one of them.
     */
    public int isSpecialVowel(char x) {
        int result = 0;
        if ((x == '\uB765') || (x == '\uB769') || (x == '\u9365'))
            result = 1;
        return result;
    }

    /**
     * Handles a word whose byte form ends in two-byte chars: the tail from dbcs is checked or
     * analysed, and entries are built on the single-byte prefix. It always leaves position 0 and
     * returns 0.
     */
    public int processWord(byte str[], int size, ParseContext state) {
        int morph = 0;
        byte out[];
        int good = FALSE;
        // Same truncation as in appendBytes, but done in tempBuffer.
        if (size > 22) {
            stringUtil.copyBytes(tempBuffer, str);
            for (morph = 0; morph < 18; morph++) {
                if ((tempBuffer[morph] & 0x80) == 0x80) {
                    morph++;
                }
            }
            out = ellipsis.getBytes();
            stringUtil.copyBytesToOffset(tempBuffer, morph, out, stringUtil.findNul(out));
            stringUtil.copyBytes(state.candidates[0].bytes, tempBuffer);
            state.candidates[0].stateCode = '1';
            state.candidates[0].tag = 'N';
            state.candidates[0].mode = '$';
            state.candidates[0].count = 0;
            state.position = FALSE;
            state.lastIndex = 1;
            contextState.errorCode = 152;
            stringUtil.copyBytes(contextState.errorBytes, state.charTypes);
            return FALSE;
        }

        // dbcs is where the wide tail starts after the last single-byte char. tempBuffer receives
        // that tail, and outputBuffer holds the prefix, NUL-terminated at dbcs.
        int last = findLastAsciiIndex(str, size);
        int dbcs = last + 1;
        stringUtil.copyBytesRangeToOffset(tempBuffer, 0, str, dbcs, size - dbcs);

        stringUtil.copyBytes(outputBuffer, str);
        outputBuffer[dbcs] = 0;

        int tokenCount = charSplitter.decodeFromOffset(str, dbcs, charBuffer);
        // A tail made of exactly one of the special chars becomes a single '@' entry and nothing
        // more.
        if ((tokenCount == 1) && isSpecialChar(charBuffer[0])) {
            pushCharEntry(state, str, dbcs, charBuffer[0]);
        } else if ((size - dbcs <= 22)
                && (syllableIndexer.indexAt(charBuffer, tokenCount, 0, matchIndex) >= 0)) {
            // If the tail starts with this char, and the rest passes checkLeading and
            // isValidLeadAt two bytes further on, the split falls after that first char and slot
            // 0's bytes are cut at dbcs. Otherwise a tail that passes checkTrailing as a whole
            // splits at dbcs, and slot 0 gets info.first 15.
            if ((tokenCount > 1) && ('\uB7A1' == charBuffer[0])
                    && (hangulDict.checkLeading(charBuffer, 1, tokenCount - 1, 0) >= 0)
                    && (koreanSpeller.isValidLeadAt(str, dbcs + 2) != 0)) {
                pushSuffixEntry(state, str, dbcs + 2);
                state.candidates[0].bytes[dbcs] = 0;
            } else if ((isSpecialVowel(charBuffer[0]) == 0)
                    && (hangulDict.checkTrailing(charBuffer, tokenCount, 0) >= 0)) {
                pushSuffixEntry(state, str, dbcs);
                state.candidates[0].info.first = 15;
            }
            // This branch always adds a stateCode '2' entry for the split at dbcs, after any
            // suffix entry.
            pushEntryWithType(state, str, dbcs, classifyChar(charBuffer[0]));
            // A tail of one two-byte char equal to either listed char overwrites slot 1 with the
            // whole word as a plain '*' entry and sets the count to two. A longer tail starting
            // with the first listed char adds a second split after that char, unless the next char
            // equals 0xC771.
            if (((size - dbcs) == 2)
                    && ((charBuffer[0] == '\uA065') || (charBuffer[0] == '\u95A1'))) {
                stringUtil.copyBytes(state.candidates[1].bytes, str);
                state.candidates[1].tag = 'N';
                state.candidates[1].mode = '*';
                state.candidates[1].stateCode = '1';
                state.candidates[1].count = 10;
                state.lastIndex = 2;
            } else if (((size - dbcs) > 2) && (charBuffer[0] == '\uA065')
                    && (charBuffer[1] != 0xC771)) {
                pushEntryWithType(state, str, dbcs + 2, classifyChar(charBuffer[1]));
            }
        } else {
            // Otherwise only the tail is analysed, and on TRUE each entry is rebuilt on the
            // prefix. good records whether any entry had a nonzero count; such 'Z' entries are
            // then set to zero.
            if (processBytes(tempBuffer, state) == TRUE) {
                for (morph = 0; morph < state.lastIndex; ++morph) {
                    ParseEntry entry = state.candidates[morph];
                    if (entry.count != 0) {
                        if (entry.tag == 'Z')
                            entry.count = 0;
                        else
                            entry.count = 10;
                        good = TRUE;
                    }
                    // 'p' entries from pushCandidate become suffix entries. 'j' moves the analysed
                    // text to bufferA as stateCode '2', and 'e' moves it to bufferB as stateCode
                    // '3' with info.first 15, matching pushEntryWithType and pushSuffixEntry. Any
                    // other 'p' entry only lowers lastIndex, which also shortens this loop.
                    if (entry.stateCode == 'p') {
                        if (entry.tag == 'j') {
                            stringUtil.copyBytes(entry.bufferA, entry.bytes);
                            stringUtil.copyBytes(entry.bytes, outputBuffer);
                            entry.stateCode = '2';
                            entry.tag = 'N';
                            entry.mode = '$';
                            continue;
                        }
                        if (entry.tag == 'e') {
                            stringUtil.copyBytes(entry.bufferB, entry.bytes);
                            stringUtil.copyBytes(entry.bytes, outputBuffer);
                            entry.stateCode = '3';
                            entry.flag = TRUE;
                            entry.tag = 'N';
                            entry.mode = '$';
                            entry.info.first = 15;
                            continue;
                        }
                        --state.lastIndex;
                        continue;
                    }
                    // For 'V' entries, a nonzero findPatternIndex result is kept in flag. The text
                    // is then cut to the prefix, and stateCode becomes '4' after 'B' or '3'
                    // otherwise. With zero, as with other tags, the text becomes prefix plus entry
                    // bytes, and outputBuffer is cut back at dbcs for the next entry.
                    if (entry.tag == 'V') {
                        int tryStructure = koreanSpeller.findPatternIndex(entry.bytes, 0);
                        entry.flag = tryStructure;
                        if (tryStructure != 0) {
                            stringUtil.copyBytes(entry.bytes, outputBuffer);
                            entry.tag = 'N';
                            entry.stateCode = entry.stateCode == 'B' ? '4'
                                    : '3';
                        } else {
                            stringUtil.appendBytes(outputBuffer, entry.bytes);
                            stringUtil.copyBytes(entry.bytes, outputBuffer);
                            outputBuffer[dbcs] = 0;
                        }
                    } else {
                        stringUtil.appendBytes(outputBuffer, entry.bytes);
                        stringUtil.copyBytes(entry.bytes, outputBuffer);
                        outputBuffer[dbcs] = 0;
                    }
                    entry.mode = '*';
                }

                // drop the last of two trailing plain entries
                if (((morph > 1)
                        && (state.candidates[morph - 1].stateCode == '1') && (state.candidates[morph - 2].stateCode == '1'))) {
                    state.lastIndex--;
                }
            }
            // When analysis failed or left no counted entry, finalizeEntries only adds the prefix
            // to the existing entries.
            if (good == FALSE) {
                finalizeEntries(state, str, dbcs);
                morph = 0;
            }
        }
        morph = 0;
        state.position = morph;
        return morph;
    }
}
