/*
 * Splits one of a fixed set of endings off a word and checks whether the remaining stem is in the
 * dictionary. matchSyllable copies the word into a buffer, and if the last syllable, or the last
 * two syllables, match known codes, it moves that tail into the entry's bufferB and cuts the copy
 * at the start of the tail. matchSuffix runs matchSyllable into the shared workBuffer and looks
 * the stem up directly. On a miss it appends suffixBytes to the stem and looks it up again. Either
 * hit saves a copy of the entry as a new candidate and rewrites the entry as a noun ('N') or a
 * verb ('V'). workBuffer and suffixBytes are fields that every call reuses.
 */
package com.tf.speller.korean;

/**
 * Looks for one of a fixed set of syllable endings at the end of a word, moves the
 * ending into the entry and checks the remaining stem against the dictionary.
 */
public class SuffixMatcher extends RuleBase {
    private HangulSpeller hangulSpeller;
    private RuleMatcher ruleMatcher;
    
    private CStringUtil stringUtil;
    private BitOps bitOps;
    byte[] workBuffer = new byte[128];
    byte[] suffixBytes = new byte[3];
    
    /**
     * Returns an instance of SuffixMatcher.
     */
    public static SuffixMatcher getInstance() {
        if (instance == null) {
            instance = new SuffixMatcher();
        }
        return instance;
    }
    
    
    public SuffixMatcher() {
        hangulSpeller = HangulSpeller.getInstance();
        ruleMatcher = RuleMatcher.getInstance();
        
        stringUtil = CStringUtil.getInstance();
        bitOps = BitOps.getInstance();
    }
    
    public int matchSyllable(byte[] word, byte[] bufferA, ParseEntry entryB) {
        int length = stringUtil.findNul(word);

        // At least three two-byte syllables are needed, so that a stem is left even when two
        // syllables (four bytes) are split off.
        if (length < 6)
            return 0;

        // The cut is made on this copy, so the caller's word keeps its full length.
        stringUtil.copyBytes(bufferA, word);

        char prevSyllable = bitOps.combineBytes(word[length - 4], word[length - 3]);
        char lastSyllable = bitOps.combineBytes(word[length - 2], word[length - 1]);

        // In the one-syllable case, all three codes are checked with topFiveBits: 0xc7a1 and
        // 0xc541 give (c >> 10) & 0x1f = 0x11, and 0xc3a1 gives 0x10.
        if (lastSyllable == 0xc7a1 || (lastSyllable == 0xc541 || lastSyllable == 0xc3a1)) {
            // split off the last syllable
            stringUtil.copyBytesRangeToOffset(entryB.bufferB, 0, bufferA, length - 2, stringUtil.findNulFrom(bufferA, length - 2));
            // setByteHighField writes into bits 2–6 of the first byte of bufferB, which is the
            // copied syllable's high byte. That byte holds the same field that topFiveBits read,
            // so 0x11 is replaced by 2 and 0x10 by 0xE.
            if (bitOps.topFiveBits(lastSyllable) == 0x11)
                bitOps.setByteHighField(entryB.bufferB, 0, (byte) 2);
            else if (bitOps.topFiveBits(lastSyllable) == 0x10)
                bitOps.setByteHighField(entryB.bufferB, 0, (byte) 0xE);

            // For an 8-byte word, the stem is bytes 0–5 and the split syllable is bytes 6–7.
            bufferA[length - 2] = 0;
        }
        else if ((prevSyllable == 0xc3a1 && lastSyllable == 0x95a1) || (prevSyllable == 0xc4e5 && lastSyllable == 0x9481) || ((prevSyllable == 0xc7a1 && lastSyllable == 0x9da1) || prevSyllable == 0xc5a1 && lastSyllable == 0xb861)) {
            // split off the last two syllables
            stringUtil.copyBytesFromOffset(entryB.bufferB, bufferA, length - 4);
            // Among the previous-syllable codes, only 0xc3a1 gives 0x10, so its field is left as
            // it is. The other codes give 0x11 and are rewritten to 2.
            if (bitOps.topFiveBits(prevSyllable) == 0x11)
                bitOps.setByteHighField(entryB.bufferB, 0, (byte) 2);
            // Cuts the stem before the two split syllables, so an 8-byte word keeps bytes 0–3.
            bufferA[length - 4] = 0;
        }
        else {
            return 0;
        }
            return 1;
        }
    
    public int matchSuffix(byte[] word, ParseEntry entryB, ParseContext state) {
        int length = 0;

        // The suffix is rebuilt on every call, with a NUL at index 2, so appendBytes adds exactly
        // two bytes.
        suffixBytes[0] = (byte) 208;
        suffixBytes[1] = 97;
        suffixBytes[2] = 0;

        // workBuffer only holds the cut stem after matchSyllable returns nonzero; on zero, nothing
        // after this point runs.
        if (this.matchSyllable(word, workBuffer, entryB) != 0) {
            length = this.stringUtil.findNul(workBuffer);
            int ending = this.ruleMatcher.lookupByLength(this.workBuffer, length);
            if (ending != 0) {
                // The unchanged entry is first kept as an extra candidate at state.lastIndex, but only
                // when copyEntry reports success; the array must have room for that slot.
                if (this.hangulSpeller.copyEntry(state.candidates[state.lastIndex], entryB, state.lastIndex) == 0)
                {}
                else {
                    // Puts a NUL in the first byte of the saved candidate's bufferB, so the
                    // candidate keeps no split-off tail; only entryB carries it.
                    state.candidates[state.lastIndex].bufferB[0] = 0;
                    ++state.lastIndex;
                }
                // The stem found by a direct lookup becomes the entry's text as a noun. Because
                // stateCode is no longer '1', applyRules will not send this entry here again.
                entryB.stateCode = '3';
                entryB.tag = 'N';
                stringUtil.copyBytes(entryB.bytes, workBuffer);
                entryB.info.second = 2;
                entryB.count = 1;
                return 1;
            }

            else 
                {this.stringUtil.appendBytes(workBuffer,suffixBytes);
                // The length is measured again, because it now includes the two appended bytes.
                length = this.stringUtil.findNul(workBuffer);
                int position = this.ruleMatcher.lookupSmall(this.workBuffer, length);
                if (position != 0) {
                    if (this.hangulSpeller.copyEntry(state.candidates[state.lastIndex], entryB, state.lastIndex) == 0)
                    {}
                    else {
                        state.candidates[state.lastIndex].bufferB[0] = 0;
                        ++state.lastIndex;
                    }
                    // info.second is not set on this path. After any success, applyRules sets
                    // count to 10 and info.second to 2.
                    entryB.stateCode = 'A';
                    entryB.tag = 'V';
                    stringUtil.copyBytes(entryB.bytes, workBuffer);
                    entryB.count = 1;
                    return 1;
                } 
                return 0;
            }
        } 
        return 0;
    }
    
    
    private static SuffixMatcher instance;
}
