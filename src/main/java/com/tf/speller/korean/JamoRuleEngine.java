/*
 * Generates spelling candidates from a NUL-terminated byte string of packed codes. applyRules
 * reads each two-byte step and picks one of four rule methods. Each rule copies the source into
 * the shared buffer, rewrites bit fields there and asks classifyBytes whether the result is
 * accepted. An accepted buffer is copied into state.byteRows[position] with its offset and length,
 * and position advances unless hasRepeatedSyllable reports nonzero. The returned position is where
 * the next candidate goes.
 */
package com.tf.speller.korean;

public class JamoRuleEngine extends RuleBase implements Parameters
{
    /**
     * Scratch space shared by every rule method; each rule recopies source into it, so nothing
     * carries over between calls.
     */
    byte[] buffer = new byte[128];
    private KoreanSpellerChecker koreanSpellerChecker = KoreanSpellerChecker.getInstance();
    private JamoRuleProcessor jamoRuleProcessor = JamoRuleProcessor.getInstance();
    private BitOps bitOps = BitOps.getInstance();
    private CStringUtil stringUtil = CStringUtil.getInstance();
    private static JamoRuleEngine instance = null;
    
    public static JamoRuleEngine getInstance(){
        if( instance == null ){
            instance = new JamoRuleEngine();
        }
        
        return instance;
    }
    
    
    /**
     * Fixed table of 15 mappings, e.g. 4 to 5 and 12 to 22, with 2 and 3 mapping to themselves;
     * any other input gives 0, which callers read as unmapped.
     */
    public byte mapToCode(byte code) {
        switch (code) {
            case 2:
                return '\002';
            case 3:
                return '\003';
            case 4:
                return 5;
            case 5:
                return 8;
            case 7:
                return 9;
            case 8:
                return '\021';
            case 9:
                return 19;
            case 11:
                return 21;
            case 12:
                return 22;
            case 14:
                return 24;
            case 16:
                return 25;
            case 17:
                return 26;
            case 18:
                return 27;
            case 19:
                return 28;
            case 20:
                return 29;
                
            default:
                return 0;
        }
    }
    
    // mapToCode의 역변환.
    public byte mapFromCode(byte code) {
        // Each of the 15 outputs of mapToCode maps back to its input, e.g. 22 to 12; anything else
        // gives 0.
        switch (code) {
            case 2:
                return '\002';
            case 3:
                return '\003';
            case 5:
                return 4;
            case 8:
                return 5;
            case 9:
                return 7;
            case 17:
                return '\b';
            case 19:
                return 9;
            case 21:
                return 11;
            case 22:
                return '\f';
            case 24:
                return 14;
            case 25:
                return 16;
            case 26:
                return 17;
            case 27:
                return 18;
            case 28:
                return 19;
            case 29:
                return 20;
                
            default:
                return 0;
        }
    }
    
    /**
     * When hasRepeatedSyllable is nonzero, position stays put, so the next accepted candidate
     * overwrites this row.
     */
    public int applyFinalRule(byte[] source, int offset, SpellerState state, int position, ParseContext context) {
        stringUtil.copyBytes(buffer, source);
        bitOps.setByteLowField(buffer, offset + 1, (byte) 22);
        if (koreanSpellerChecker.classifyBytes(buffer, context) != 0) {
            stringUtil.copyBytes(state.byteRows[position], buffer);
            state.offsets[position] = 6;
            state.lengths[position] = 4;
            if (jamoRuleProcessor.hasRepeatedSyllable(state, position) == 0) {
                position++;
            }
        }
        return position;
    }
    
    /**
     * The first candidate sets the low field at offset + 1 to 1 and is stored with length 4 when
     * jamo is 9, else 10.
     */
    public int applyVowelRule(byte jamo, byte[] source, int offset, 
                              SpellerState state, int position, ParseContext context) {
        stringUtil.copyBytes(buffer, source);
        bitOps.setByteLowField(buffer, offset + 1, (byte) 1);
        if (koreanSpellerChecker.classifyBytes(buffer, context) != 0) {
            stringUtil.copyBytes(state.byteRows[position], buffer);
            state.offsets[position] = 6;
            if (jamo == 9) {
                state.lengths[position] = 4;
            } else {
                state.lengths[position] = 10;
            }
            if (jamoRuleProcessor.hasRepeatedSyllable(state, position) == 0) {
                position++;
            }
        }
        // buffer is not recopied, so this second candidate keeps the first edit and also writes
        // jamo at offset + 3.
        if (bitOps.lowFiveBits(buffer[offset + 3]) == 1) {
            bitOps.setByteLowField(buffer, offset + 3, jamo);
            if (koreanSpellerChecker.classifyBytes(buffer, context) != 0) {
                stringUtil.copyBytes(state.byteRows[position], buffer);
                state.offsets[position] = 6;
                state.lengths[position] = 10;
                if (jamoRuleProcessor.hasRepeatedSyllable(state, position) == 0) {
                    position++;
                }
            }
        }
        return position;
    }
    
    /**
     * For jamo 5 and vowel 4 this gives mappedFrom 4 and mappedTo 5, written at offset + 1 and
     * offset + 2.
     */
    public int applyCompoundRule(byte jamo, byte vowel, byte[] source, 
                                 int offset, SpellerState state, int position, ParseContext context) {
        stringUtil.copyBytes(buffer, source);
        byte mappedFrom = mapFromCode(jamo);
        byte mappedTo = mapToCode(vowel);
        bitOps.setByteLowField(buffer, offset + 1, mappedTo);
        bitOps.setByteHighField(buffer, offset + 2, mappedFrom);
        // The short-circuit keeps a buffer with an unmapped zero from reaching the checker, but
        // those fields stay in buffer for the second candidate.
        if (mappedFrom != 0 && mappedTo != 0 && koreanSpellerChecker.classifyBytes(buffer, context) != 0) {
            stringUtil.copyBytes(state.byteRows[position], buffer);
            state.offsets[position] = 6;
            state.lengths[position] = 10;
            if (jamoRuleProcessor.hasRepeatedSyllable(state, position) == 0) {
                position++;
            }
        }
        // Resets offset + 1 to 1 and moves mappedTo to offset + 3, keeping mappedFrom in the high
        // field, with no zero check here.
        if (bitOps.lowFiveBits(buffer[offset + 3]) == 1) {
            bitOps.setByteLowField(buffer, offset + 1, (byte) 1);
            bitOps.setByteLowField(buffer, offset + 3, mappedTo);
            if (koreanSpellerChecker.classifyBytes(buffer, context) != 0) {
                stringUtil.copyBytes(state.byteRows[position], buffer);
                state.offsets[position] = 6;
                state.lengths[position] = 10;
                if (jamoRuleProcessor.hasRepeatedSyllable(state, position) == 0) {
                    position++;
                }
            }
        }
        return position;
    }
    
    /**
     * The first candidate needs the low field at offset + 3 to differ from 1; that field goes
     * through mapFromCode into the high field, and offset + 3 becomes 1.
     */
    public int applyDoubleRule(byte jamo, byte vowel, byte[] source, int offset, 
                               SpellerState state, int position, ParseContext context) {
        stringUtil.copyBytes(buffer, source);
        byte val = bitOps.lowFiveBits(buffer[offset + 3]);
        
        if (val != 1) {
            byte lowCode = mapToCode(vowel);
            bitOps.setByteLowField(buffer, offset + 1, lowCode);
            byte highCode = mapFromCode(val);
            bitOps.setByteHighField(buffer, offset + 2, highCode);
            bitOps.setByteLowField(buffer, offset + 3, (byte) 1);
            if (highCode != 0 && koreanSpellerChecker.classifyBytes(buffer, context) != 0) {
                stringUtil.copyBytes(state.byteRows[position], buffer);
                state.offsets[position] = 6;
                state.lengths[position] = 10;
                if (jamoRuleProcessor.hasRepeatedSyllable(state, position) == 0) {
                    position++;
                }
            }
        }
        // Recopying source discards the first candidate's edits; this one writes the mapped vowel
        // and 13, stored with length 4.
        byte code = mapToCode(vowel);
        if (code != 0) {
            stringUtil.copyBytes(buffer, source);
            bitOps.setByteLowField(buffer, offset + 1, code);
            bitOps.setByteHighField(buffer, offset + 2, (byte) 13);
            if (koreanSpellerChecker.classifyBytes(buffer, context) != 0) {
                stringUtil.copyBytes(state.byteRows[position], buffer);
                state.offsets[position] = 6;
                state.lengths[position] = 4;
                if (jamoRuleProcessor.hasRepeatedSyllable(state, position) == 0) {
                    position++;
                }
            }
        }
        return position;
    }
    
    // 두 바이트 단위로 자모를 살펴 해당 규칙을 적용하고, 다음 기록 위치를 반환한다.
    public int applyRules(byte[] source, SpellerState state, int position, 
                   ParseContext context) {
        // Steps of two with i < length - 2; the rules also read byte i + 3, so for length 6 the
        // steps start at 0 and 2.
        int length = stringUtil.findNul(source);
        for (int i = 0; i < length - 2; i += 2) {
            byte low = bitOps.lowFiveBits(source[i + 1]);
            byte high = bitOps.bitsTwoToSix(source[i + 2]);
            // Low 1 and 21 are routed before any mapping. Otherwise low equal to mapToCode(high),
            // e.g. low 8 with high 5, goes to applyVowelRule, and low 0 with an unmapped high also
            // lands there; every other pair goes to applyCompoundRule.
            if (low == 1) {
                position = applyDoubleRule(low, high, source, i, state, position, 
                                       context);
            } else if (low == 21) {
                position = applyFinalRule(source, i, state, position, context);
            } else if (low == mapToCode(high)) {
                position = applyVowelRule(low, source, i, state, position, context);
            } else if (low != mapToCode(high)) {
                position = applyCompoundRule(low, high, source, i, state, 
                                         position, context);
            }
        }
        return position;
    }
}
