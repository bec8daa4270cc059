package com.tf.speller.korean;

public class HangulSpeller extends RuleBase {

  private CharClassifier c_rules = CharClassifier.getInstance();
  private JungseongMapper mapper = JungseongMapper.getInstance();

  private CStringUtil stringUtil = CStringUtil.getInstance();
  private BitOps bitOps = BitOps.getInstance();

  private static HangulSpeller instance = null;

  public static HangulSpeller getInstance() {
    if (null == instance) {
      instance = new HangulSpeller();
    }
    return instance;
  }

  // Returns 1 when the entry was copied, 0 when the index is past the candidate limit.
  public int copyEntry(ParseEntry dest, ParseEntry src, int entryIndex) {
    if (entryIndex >= 10) {
      return 0;
    }

    stringUtil.copyBytes(dest.bytes, src.bytes);
    stringUtil.copyBytes(dest.bufferB, src.bufferB);
    stringUtil.copyBytes(dest.bufferA, src.bufferA);

    dest.value = src.value;
    dest.flag = src.flag;
    dest.length = src.length;
    dest.tag = src.tag;
    dest.mode = src.mode;
    dest.stateCode = src.stateCode;
    dest.extra = src.extra;

    dest.info.first = src.info.first;
    dest.info.second = src.info.second;
    dest.info.third = src.info.third;
    dest.info.fourth = src.info.fourth;
    dest.info.fifth = src.info.fifth;
    dest.info.sixth = src.info.sixth;

    return 1;
  }

  public int applyRuleWithChars(ParseContext state, int entryIndex, char[] chars, int index) {
    int workIndex = state.lastIndex;
    ParseEntry entry = state.candidates[entryIndex];

    HangulRules2 h_r2 = HangulRules2.getInstance();

    byte[] data = entry.bytes;
    char target = chars[index - 1];

    char code = bitOps.lowFiveBits(target);
    int dataLen = stringUtil.findNul(data) - 1;

    if (code == '\u0001' || code == '\u0016') {

      char mode = bitOps.middleFiveBits(target);
      char hcode = bitOps.withLowField(target, (byte) 1);

      if (mode == '\u000e') {
        bitOps.setByteSplitField(data, dataLen - 1, (byte) 13);
        char last = bitOps.combineBytes(data[0], data[1]);
        if (dataLen == 3 && (last == '\u89a1' || last == '\u95a1')
            && workIndex < 10) {
          if (copyEntry(state.candidates[workIndex], entry, workIndex) != 0) {
            data[1] = (byte)((data[1] & 0XE0) | 0x13);
            data[2] = 0;
            entry.extra = 2;
            workIndex++;
          }
        }

      } else if (mode == '\u0015') {
        bitOps.setByteSplitField(data, dataLen - 1, (byte) 20);
        char last2 = bitOps.combineBytes(data[dataLen - 1], data[dataLen]);
        if (dataLen > 1 && last2 == '\ub681' && workIndex < 10) {
          if (copyEntry(state.candidates[workIndex], entry, workIndex) != 0) {
            if (bitOps.lowFiveBits(data[dataLen - 2]) == 1) {
              data[dataLen - 2] = (byte)((data[dataLen - 2] & 0XE0) | 0x13);
            }
            data[dataLen - 1] = 0;
            entry.extra = 2;
            workIndex++;
          }
        }
      } else if (mode == '\u000b') {
        char lasttwo = bitOps.combineBytes(data[dataLen - 1], data[dataLen]);
        if (dataLen == 1 && (lasttwo == '\ucd61' || lasttwo == '\uc561')) {
          if (workIndex < 10 && copyEntry(state.candidates[workIndex], entry, workIndex) != 0) {
            workIndex++;
          }
        } else if (lasttwo == '\uad61') {
          entry.extra = 0;
          chars[index - 1] = '\uafa1';
        }
        bitOps.setByteSplitField(data, dataLen - 1, (byte) 29);
      } else {
        if (hcode == '\ud081') {
          bitOps.setByteSplitField(data, dataLen - 1, (byte) 3);
        } else if (hcode == '\u95e1') {
          bitOps.setByteSplitField(data, dataLen - 1, (byte) 18);
        } else {
          if (dataLen > 1 && c_rules.isTerminalPair(chars[index - 2], hcode) != 0 && workIndex < 10) {
            if (copyEntry(state.candidates[workIndex], entry, workIndex) != 0) {
              data[dataLen] = bitOps.combineHighLow(data[dataLen], (byte) 29);
              entry.extra = 7;

              char twolastCode = bitOps.combineBytes(data[dataLen - 3], data[dataLen - 2]);

              if (hcode == '\ub4c1') {
                if (h_r2.isBreakChar(bitOps.middleFiveBits(twolastCode)) != 0) {
                  bitOps.setByteSplitField(data, dataLen - 1, (byte) 5);
                } else {
                  bitOps.setByteSplitField(data, dataLen - 1, (byte) 11);
                }
              } else {
                if (h_r2.isBreakChar(bitOps.middleFiveBits(twolastCode)) != 0) {
                  bitOps.setByteSplitField(data, dataLen - 1, (byte) 3);
                } else {
                  bitOps.setByteSplitField(data, dataLen - 1, (byte) 7);
                }
              }
              workIndex++;
            }
          }
        }
      }
    }
    return workIndex;
  }

  public int applyNeutralRule(ParseContext state, int entryIndex, int workIndex) {
    ParseEntry entry = state.candidates[entryIndex];
    int dataLen = stringUtil.findNul(entry.bytes) - 1;
    if (dataLen < 2) {
      return workIndex;
    }

    char last2 = bitOps.combineBytes(entry.bytes[dataLen - 1], entry.bytes[dataLen]);
    if (bitOps.lowFiveBits(last2) == '\u0001') {
      if (last2 == '\ub681') {
        if (workIndex < 10) {
          if (copyEntry(state.candidates[workIndex], state.candidates[entryIndex], workIndex) != 0) {
            state.candidates[workIndex].extra = 2;
            state.candidates[workIndex].bytes[dataLen - 1] = 0;
            state.candidates[workIndex].bytes[dataLen - 2] = bitOps.combineHighLow(state.candidates[workIndex].bytes[dataLen - 2], (byte) 19);
            workIndex++;
          }
        }
      }
    }
    return workIndex;
  }

  public int isEndingGroupA(char val) {
    if ((val == '\u88e9' || val == '\u8ba9' || val == '\ua289' || val == '\u9769'
        || val == '\uafa9' || val == '\ua689' || val == '\u9469' || val == '\uc4e9')) {
      return 1;
    }
    return 0;
  }

  public int isEndingGroupB(char val) {
    if (val == '\ubba1' || val == '\u8b61' || val == '\ua681' || val == '\ub7a1'
        || val == '\ub8e1' || val == '\u9061' || val == '\ub861') {
      return 1;
    }
    return 0;
  }

  public int isEndingGroupC(char val) {
    if (val == '\u8861' || val == '\u88e1' || val == '\u9c61' || val == '\u9ce1'
        || val == '\u9461' || val == '\u98e1' || val == '\ua061' || val == '\ua0e1'
        || val == '\ub4a1' || val == '\ub4a1') {
      return 1;
    }
    return 0;
  }

  public int applyVowelRule(ParseContext state, int entryIndex, int workIndex, char code) {
    ParseEntry entry = state.candidates[entryIndex];
    int dataLength = stringUtil.findNul(entry.bytes) - 1;
    char last2 = bitOps.combineBytes(entry.bytes[dataLength - 1], entry.bytes[dataLength]);
    char lastTail = bitOps.lowFiveBits(last2);
    char openCode;
    if (lastTail == '\u0001' && isEndingGroupB(last2) != 0) {
      openCode = bitOps.withLowField(code, (byte) 1);
      if (openCode == '\ub761'
          || ((openCode == '\ub4e1' || openCode == '\ub461') && (bitOps.middleFiveBits(last2) == '\u0003' || bitOps.middleFiveBits(last2) == '\u0007'))) {
        entry.extra = 5;
        entry.bytes[dataLength] = bitOps.combineHighLow(entry.bytes[dataLength], (byte) 21);
      } else if (workIndex < 10) {
        if (copyEntry(state.candidates[workIndex], state.candidates[entryIndex], workIndex) != 0) {
          state.candidates[workIndex].extra = 5;
          state.candidates[workIndex].bytes[dataLength] = bitOps.combineHighLow(state.candidates[workIndex].bytes[dataLength], (byte) 21);
          workIndex++;
        }
      }
    } else if (lastTail == '\t' && isEndingGroupA(last2) != 0) {

      if (workIndex < 10) {
        if (copyEntry(state.candidates[workIndex], state.candidates[entryIndex], workIndex) != 0) {
          state.candidates[workIndex].extra = 1;
          state.candidates[workIndex].bytes[dataLength] = bitOps.combineHighLow(state.candidates[workIndex].bytes[dataLength], (byte) 8);
          workIndex++;
        }
      }
    }
    return workIndex;
  }

  public int applyRuleB(ParseContext state, int entryIndex, int workIndex) {
    ParseEntry entry = state.candidates[entryIndex];
    int dataLength = stringUtil.findNul(entry.bytes) - 1;
    char last2 = bitOps.combineBytes(entry.bytes[dataLength - 1], entry.bytes[dataLength]);
    if (dataLength > 1 && isEndingGroupC(last2) != 0 && workIndex < 10) {
      if (copyEntry(state.candidates[workIndex], state.candidates[entryIndex], workIndex) != 0) {
        state.candidates[workIndex].extra = 7;
        state.candidates[workIndex].bytes[dataLength] = bitOps.combineHighLow(state.candidates[workIndex].bytes[dataLength], (byte) 29);
        workIndex++;
      }
    }
    return workIndex;
  }

  public int applyRuleC(ParseContext state, int entryIndex, int workIndex) {
    int dataLength = stringUtil.findNul(state.candidates[entryIndex].bytes) - 1;
    if (workIndex < 10) {
      if (copyEntry(state.candidates[workIndex], state.candidates[entryIndex], workIndex) != 0) {
        state.candidates[workIndex].extra = 8;
        state.candidates[workIndex].bytes[dataLength] = bitOps.combineHighLow(state.candidates[workIndex].bytes[dataLength], (byte) 9);
        workIndex++;
      }
    }
    return workIndex;
  }

  public int applyAllRules(ParseContext state, int entryIndex, int workIndex, char hangulCode) {
    ParseEntry entry = state.candidates[entryIndex];
    byte[] data = state.candidates[entryIndex].bytes;
    int dataLength = stringUtil.findNul(entry.bytes) - 1;
    if (dataLength < 0)
      return workIndex;

    char last2 = bitOps.combineBytes(entry.bytes[dataLength - 1], entry.bytes[dataLength]);

    // Without an explicit code, the first two bytes of the entry's second buffer are used
    char pfchar;
    if (hangulCode == 0)
      pfchar = bitOps.combineBytes(entry.bufferB[0], entry.bufferB[1]);
    else
      pfchar = hangulCode;

    char cchar = bitOps.withLowField(pfchar, (byte) 1);

    if (cchar == '\ub4e1' || cchar == '\ub461' || cchar == '\ub761') {
      workIndex = applyVowelRule(state, entryIndex, workIndex, cchar);
    }
    char schar = bitOps.topFiveBits(cchar);

    char othchar = bitOps.combineBytes(entry.bytes[0], entry.bytes[1]);
    if (dataLength > 2 && bitOps.lowFiveBits(data[dataLength - 2]) == 1
        && (last2 == '\ub681' || (dataLength == 3 && last2 == '\ub5a1' && (othchar == '\u89a1' || othchar == '\u95a1')))) {
      if ((schar == '\u0004' && entry.length == 0) || schar == '\u0007' || schar == '\b'
          || cchar == '\uafa1' || cchar == '\ub5a1') {
        workIndex = applyNeutralRule(state, entryIndex, workIndex);
      }
    }

    if (bitOps.lowFiveBits(last2) == '\u0001'
        && (schar == '\u0004' || schar == '\t' || schar == '\u000b' || (entry.length & 8) != 0
        || (schar == '\u0007' && bitOps.middleFiveBits(cchar) == '\u0002') || cchar == '\ub5a1')) {
      workIndex = applyRuleC(state, entryIndex, workIndex);
    }

    if (bitOps.lowFiveBits(last2) == '\u0001'
        && (schar == '\u0004' || schar == '\u0007' || schar == '\b' || schar == '\t')) {
      workIndex = applyRuleB(state, entryIndex, workIndex);
    }
    return workIndex;
  }

}
