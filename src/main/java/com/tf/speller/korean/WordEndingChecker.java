/*
 * Runs the later rule checks over the parsed candidates of one word. processSegments loops over
 * the candidates that existed when it started. Entries not tagged 'V' go to applyRules, which
 * tries MedialRule, then JamoClassifier, then SuffixMatcher, and returns 2, 3, 2 or 0. For 6–8
 * byte 'V' entries, it tests whether the first four bytes and the rest are both dictionary words,
 * and if so turns the entry into a noun with the rest in bufferF. checkEnding compares the word's
 * last two bytes with two codes. The 23-byte buffer field is overwritten by every call.
 */
package com.tf.speller.korean;

public class WordEndingChecker extends RuleBase{

    private RuleMatcher ruleMatcher;
    private SuffixMatcher suffixMatcher;
    private JamoClassifier jamoClassifier;
    private MedialRule medialRule;

    private CStringUtil stringUtil;
    private BitOps bitOps;

    public static WordEndingChecker getInstance() {
        if (instance == null) {
            instance = new WordEndingChecker();
        }
        return instance;
    }

    public WordEndingChecker() {
        ruleMatcher = RuleMatcher.getInstance();
        suffixMatcher = SuffixMatcher.getInstance();
        jamoClassifier = JamoClassifier.getInstance();
        medialRule = MedialRule.getInstance();

        stringUtil = CStringUtil.getInstance();
        bitOps = BitOps.getInstance();
    }

    /**
     * Applies rules to process the segments of the parse for a word.
     * Returns an error code.
     */
    public int processSegments(byte[] parseBuffer, ParseContext state) {
        int error = 0;
        ParseEntry[] parseEntries = state.candidates;
        // The count is fixed before the loop, so candidates that matchSuffix appends at
        // state.lastIndex are not visited in this pass.
        final int entryCount = state.lastIndex;

        for (int i = 0; i < entryCount; i++) {
            final ParseEntry entry = parseEntries[i];

            if (entry.tag != 'V') {
                int entryError = applyRules(entry.bytes, entry, state);
                // Only codes 1 and 2 are kept, so the classifier's 3 is never reported. A later
                // entry's code replaces an earlier one.
                if (entryError != 0 && entryError < 3)
                    error = entryError;
            }

            // entries tagged 'V': try to split off the first two syllables as a noun
            else if (stringUtil.findNul(entry.bytes) > 5
                        && stringUtil.findNul(entry.bytes) < 9
                        && (entry.stateCode == 'A' || entry.stateCode == 'B')) {

                // The head is the first two syllables, four bytes. For an 8-byte word, the tail is
                // bytes 4–7.
                int pos = 4;
                byte[] word = entry.bytes;

                stringUtil.copyBytes(buffer, word);
                buffer[pos] = 0;

                // count holds each lookup's result. If the head is not found, the entry is left
                // untouched.
                entry.count = (byte) this.ruleMatcher.lookupByLength(buffer, pos);
                if (entry.count != 0) {
                    entry.count = (byte) this.ruleMatcher.lookupSmallAt(word, pos, stringUtil.findNul(word) - pos);
                }
                else
                    continue ;

                if (entry.count != 0) {
                    // The tail must be copied before the cut below; once word[pos] is 0, the text
                    // from pos reads as empty.
                    stringUtil.copyBytesRangeToOffset(entry.bufferF, 0, word, pos, stringUtil.findNulFrom(word, pos));

                    word[pos] = 0;
                    entry.tag = 'N';
                    entry.stateCode = 'v';
                    entry.info.second = 7;
                }
            }
        }
        return error;
    }

    public int applyRules(byte[] word, ParseEntry entry, ParseContext state) {
        final char top = entry.stateCode;
        if (entry.tag == 'N') {
            int length = stringUtil.findNul(word);
            // A 6-byte noun with a nonzero value skips the medial check.
            if (!(length == 6 && entry.value != 0)) {
                if (medialRule.check(word) != 0) {
                    entry.count = 10;
                    entry.mode = 'C';
                    entry.info.second = 3;
                    return 2;
                }
            }
        }

        // This is reached when the medial check was skipped or failed; a noun that passes the
        // medial check has already returned 2.
        if (entry.tag == 'N' && jamoClassifier.classify(word) != 0) {
            entry.count = 10;
            entry.info.second = 5;
            return 3;
        }

        // stateCode is read before any rule runs. Only entries with stateCode '1' try suffix
        // splitting, whatever their tag.
        if (top == '1') {
            if (this.suffixMatcher.matchSuffix(word, entry, state) != 0) {
                entry.count = 10;
                entry.info.second = 2;
                return 2;
            }
        }

        return 0;
    }

    public int checkEnding(final byte[] word) {
        int length = this.stringUtil.findNul(word);
        // The word must have at least two bytes before its NUL; the last two bytes form the code
        // that is compared.
        final char combined = this.bitOps.combineBytes(word[length - 2], word[length - 1]);
        if (combined == 0x95a1 || combined == 0xb781)
            return 1;

        return 0;
    }

    private static WordEndingChecker instance;
    byte[] buffer = new byte[23];

}
