package com.tf.speller.korean;

public class HangulSpeller2 extends RuleBase
{
    private static HangulSpeller2 instance; 
    private BitOps bitOps;
    private CStringUtil stringUtil;
    private ContextState contextState;
    
    public HangulSpeller2() {
        bitOps = BitOps.getInstance();
        stringUtil = CStringUtil.getInstance();
        contextState = ContextState.getInstance();
    }
    
    public static HangulSpeller2 getInstance() {
        if (instance == null) {
            instance = new HangulSpeller2();
        }
        return instance;
    }
    
    // Writes each char as a big-endian byte pair and terminates with a zero byte.
    public void packChars(final byte[] dest, final char[] source, final int count) {
        int pos = 0;
        for (int i = 0; i < count; ++i) {
            dest[pos] = (byte)(source[i] >> 8 & 0xFF);
            dest[pos + 1] = (byte)(source[i] & '\u00ff');
            pos += 2;
        }
        dest[pos] = 0;
    }
    
    public void packCharsAt(final byte[] dest, final char[] source, final int offset, final int count) {
        int pos = 0;
        for (int i = 0; i < count; ++i) {
            dest[pos] = (byte)(source[i + offset] >> 8 & 0xFF);
            dest[pos + 1] = (byte)(source[i + offset] & '\u00ff');
            pos += 2;
        }
        dest[pos] = 0;
    }
    
    public byte getSpellingCode(final char[] word, final int pos) {
        final char current = word[pos];
        final char next = word[pos + 1];
        final char prevFinal = this.bitOps.lowFiveBits(word[pos - 1]);
        final char initial = this.bitOps.topFiveBits(word[pos]);
        final char medial = this.bitOps.middleFiveBits(word[pos]);
        final byte jamoMatch = 18;
        final byte fixedMatch = 19;
        if ((current == '\u9365' || current == '\ub861') && word[pos - 1] != '\ub7b6' && word[pos - 1] != '\ub4f4' && word[pos - 1] != '\u9641') {
            return fixedMatch;
        }
        if (current == '\u9c61') {
            switch (next) {
                case '\u95a1':
                case '\uace1':
                case '\ub4a1':
                case '\ub5a1': {
                    return 21;
                }
                default: {
                    return 0;
                }
            }
        }
        else if (current == '\u9da1') {
            switch (next) {
                case '\u89a1':
                case '\u8a81':
                case '\u8a85':
                case '\u9461':
                case '\u9641':
                case '\uad41': {
                    return 21;
                }
                default: {
                    return 0;
                }
            }
        }
        else if (current == '\u9461') {
            switch (next) {
                case '\0':
                case '\u8861':
                case '\u93a1':
                case '\uafa1': {
                    return '\0';
                }
                default: {
                    return 20;
                }
            }
        }
        else if (current == '\ubba1' && next == '\u8861') {
            return 20;
        }
        else if (current == '\uad41' || current == '\u9ce1') {
            return 19;
        }
        if ((prevFinal == '\b' || prevFinal == '\u0013' || prevFinal == '\u0015' || prevFinal == '\u001d') && initial == '\r' && (medial == '\u0007' || medial == '\u0003')) {
            return jamoMatch;
        }
        if ((prevFinal == '\b' || prevFinal == '\u0015') && initial == '\r' && medial == '\u001b') {
            return jamoMatch;
        }
        if ((prevFinal == '\u0013' || prevFinal == '\u001d') && (initial == '\u0004' || initial == '\u0007')) {
            return jamoMatch;
        }
        return 0;
    }
    
    public int fillEntry(final ParseContext context, final int index, final char[] word, final int split, final int end) {
        final ParseEntry parseEntry = context.candidates[index];
        if (index >= 10) {
            this.contextState.errorCode = 77;
            this.stringUtil.copyBytes(this.contextState.errorBytes, context.charTypes);
            return index;
        }
        this.packChars(parseEntry.bytes, word, split);
        this.packCharsAt(parseEntry.bufferB, word, split, end - split);
        parseEntry.length = 0;
        parseEntry.tag = 'V';
        parseEntry.mode = 'Z';
        parseEntry.stateCode = 'A';
        parseEntry.extra = this.getSpellingCode(word, split);
        parseEntry.info.first = 0;
        parseEntry.info.second = 0;
        parseEntry.info.third = 0;
        parseEntry.info.fourth = 0;
        parseEntry.info.sixth = 0;
        parseEntry.info.fifth = 0;
        return index + 1;
    }
    
    public int fillEntryPair(final ParseContext context, final int index, final char[] stem, final int stemLength, final char[] ending, final int endingLength) {
        final ParseEntry parseEntry = context.candidates[index];
        if (index >= 10) {
            this.contextState.errorCode = 77;
            this.stringUtil.copyBytes(this.contextState.errorBytes, context.charTypes);
            return index;
        }
        this.packChars(parseEntry.bytes, stem, stemLength);
        this.packChars(parseEntry.bufferB, ending, endingLength);
        parseEntry.length = 0;
        parseEntry.tag = 'V';
        parseEntry.mode = 'Z';
        parseEntry.stateCode = 'A';
        parseEntry.extra = 17;
        parseEntry.info.second = 0;
        parseEntry.info.third = 0;
        parseEntry.info.fourth = 0;
        parseEntry.info.sixth = 0;
        parseEntry.info.fifth = 0;
        return index + 1;
    }
    
    // Turns the final consonant of a syllable into a stand-alone initial consonant.
    public char shiftJamo(final char syllable) {
        final char finalCode = (char)(syllable & '\u001f');
        final char withoutFinal = this.bitOps.withLowField(syllable, (byte)1);
        char shifted = this.bitOps.withMiddleField(withoutFinal, (byte)2);
        if (finalCode == '\u0005') {
            shifted = this.bitOps.withHighField(shifted, (byte)4);
        }
        else if (finalCode == '\t') {
            shifted = this.bitOps.withHighField(shifted, (byte)7);
        }
        else if (finalCode == '\u0011') {
            shifted = this.bitOps.withHighField(shifted, (byte)8);
        }
        else if (finalCode == '\u0013') {
            shifted = this.bitOps.withHighField(shifted, (byte)9);
        }
        return shifted;
    }
    
    public int fillEntryShifted(final ParseContext context, final int index, final char[] stem, final int stemLength, final char[] ending, final int endingLength) {
        final ParseEntry parseEntry = context.candidates[index];
        if (index >= 10) {
            this.contextState.errorCode = 77;
            this.stringUtil.copyBytes(this.contextState.errorBytes, context.charTypes);
            return index;
        }
        this.packChars(parseEntry.bytes, stem, stemLength);
        // clear the final consonant bits of the stem's last syllable
        parseEntry.bytes[2 * stemLength - 1] &= 0xE1;
        ending[0] = this.shiftJamo(ending[0]);
        this.packChars(parseEntry.bufferB, ending, endingLength);
        parseEntry.length = 0;
        parseEntry.tag = 'V';
        parseEntry.mode = 'Z';
        parseEntry.stateCode = 'A';
        parseEntry.extra = 0;
        parseEntry.info.first = 13;
        if (ending[1] == '\u93a1' && ending[2] == '\u9461') {
            parseEntry.info.first = 14;
        }
        parseEntry.info.second = 0;
        parseEntry.info.third = 0;
        parseEntry.info.fourth = 0;
        parseEntry.info.sixth = 0;
        parseEntry.info.fifth = 0;
        return index + 1;
    }
}
