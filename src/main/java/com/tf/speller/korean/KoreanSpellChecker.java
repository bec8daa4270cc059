/*
 * Checks Korean words with the help of shared singleton helpers. checkWithContext is the entry
 * point. It caps input lengths, then tries analyzeWord's fixed patterns of a number word followed
 * by a counter or an ordinal ending, which can write one corrected form into SpellerState.
 * Otherwise it classifies the word through checkWord, maps the class code to a penalty with
 * getPenalty and may ask the suggestion engine for alternatives. compareCandidates runs two
 * strings through the same parser and rule analyzer and decides from their top-ranked entries. All
 * of these use the shared SpellerState queues and result rows, so overlapping calls would
 * overwrite each other's state.
 */
package com.tf.speller.korean;

public class KoreanSpellChecker extends RuleBase implements CharTypes, Parameters {

    /**
     * Receives the control word, optionally followed by the context word. checkWord allows at most
     * 21 + 112 limits, so the total is at most 112 chars plus a NUL, which fits in 128.
     */
    char[] charBuffer;
    byte[] flagBuffer;

    private HangulRules hangulRules;
    private BitOps bitOps;
    private CStringUtil stringUtil;
    private JungseongMapper mapper;
    private HangulCodec hangulCodec;
    private KoreanSpellerChecker koreanSpellerChecker;
    private RuleAnalyzer ruleAnalyzer;
    private KoreanParser koreanParser;
    private SuggestionEngine suggestionEngine;
    private SpellerState spellState;
    ContextState options;

    private static KoreanSpellChecker instance;

    /**
     * Creates one shared instance on the first call. The public constructor can still build
     * separate instances, but they share the same helper singletons.
     */
    public static KoreanSpellChecker getInstance() {
        if (instance == null) {
            instance = new KoreanSpellChecker();
        }
        return instance;
    }

    public KoreanSpellChecker() {
        charBuffer = new char[128];
        flagBuffer = new byte[128];
        hangulRules = HangulRules.getInstance();
        bitOps = BitOps.getInstance();
        stringUtil = CStringUtil.getInstance();
        mapper = JungseongMapper.getInstance();
        hangulCodec = HangulCodec.getInstance();
        koreanSpellerChecker = KoreanSpellerChecker.getInstance();
        ruleAnalyzer = RuleAnalyzer.getInstance();
        koreanParser = KoreanParser.getInstance();
        suggestionEngine = SuggestionEngine.getInstance();
        spellState = SpellerState.getInstance();
        options = ContextState.getInstance();
    }

    /**
     * Merges the first two bytes into one char through bitOps and tests it against three fixed
     * codes.
     */
    public boolean isSpecialPair(byte[] bytes) {
        char pair = bitOps.combineBytes(bytes[0], bytes[1]);
        return pair == '\ud061' || pair == '\u9641' || pair == '\ub7a1';
    }

    /**
     * Does the same test at bytes[offset] and bytes[offset + 1], so offset + 1 must lie inside the
     * array.
     */
    public boolean isSpecialPairAt(byte[] bytes, int offset) {
        char pair = bitOps.combineBytes(bytes[0 + offset], bytes[1 + offset]);
        return pair == '\ud061' || pair == '\u9641' || pair == '\ub7a1';
    }

    /**
     * Both parses reuse the shared primary and secondary queues, so any earlier results held in
     * them are replaced.
     */
    public boolean compareCandidates(char[] compareChars, char[] baseChars,
            char[] charData) {
        ParseContext compareQueue = spellState.primaryQueue;
        ParseContext baseQueue = spellState.secondaryQueue;
        compareQueue.position = koreanParser.processChars(compareChars, compareQueue);
        ruleAnalyzer.processSequence(compareQueue);
        // scores[0] is treated as the number of ranked entries, and scores[1] and scores[2] as
        // indices into candidates. A second entry is read only when at least two are ranked.
        ParseEntry compareBest = compareQueue.candidates[compareQueue.scores[1]];
        ParseEntry compareSecond = compareQueue.scores[0] > 1 ? compareQueue.candidates[compareQueue.scores[2]] : null;
        baseQueue.position = koreanParser.processChars(baseChars, baseQueue);
        ruleAnalyzer.processSequence(baseQueue);
        ParseEntry baseBest = baseQueue.candidates[baseQueue.scores[1]];
        ParseEntry baseSecond = baseQueue.scores[0] > 1 ? baseQueue.candidates[baseQueue.scores[2]] : null;
        // An 'x' state on the compared word's best entry rejects it at once, before the base word
        // is considered.
        if (compareBest.stateCode == 'x') {
            return false;
        } else if ((baseBest.tag != 'j' && (baseSecond == null || baseSecond.tag != 'j'))
                || compareBest.stateCode != '1' && compareBest.bufferA[0] == 0) {
            // If either top base entry is tagged 'e', the result is true without further checks.
            if (baseBest.tag != 'e' && (baseSecond == null || baseSecond.tag != 'e')) {
                // The remaining true cases need the compared best entry in state '1' with no
                // 'V'-tagged runner-up. The base word must then satisfy one of these: parse
                // position 0, a best entry with count 3, a special two-byte code, or one of two
                // fixed first characters.
                if (compareBest.stateCode == '1'
                        && (compareSecond == null || compareSecond.tag != 'V')) {
                    if (baseQueue.position == 0) {
                        return true;
                    }
                    if (baseBest.count == 3) {
                        return true;
                    }
                    if (baseBest.bytes[2] == 0) {
                        if (isSpecialPair(baseBest.bytes)) {
                            return true;
                        }
                    }
                    char baseChar = baseChars[0];
                    if (baseChar == '\uc5d0'
                            || baseChar == '\ub4e4') {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Returns 99 for control words of 22 or more chars. Otherwise it returns the classifier's
     * code, with 0 replacing both code 25 and any char-type pattern that lookupCode recognises.
     */
    public int checkWord(char[] controlChars, char[] wordChars) {
        int result = 0;
        int len = stringUtil.findNulChar(controlChars);
        if (len >= 22) {
            return 99;
        } else {
            stringUtil.copyCharsAll(charBuffer, controlChars);
            boolean flag = false;
            if (options.settings.isEnabled != 0 && wordChars[0] != 0) {
                int wordLen = stringUtil.findNulChar(wordChars);
                // The context word is appended only if the combined length stays below 113. For
                // example, 10 + 100 = 110 is appended, but 10 + 105 = 115 is not.
                if (len + wordLen < 113) {
                    flag = true;
                    stringUtil.appendChars(charBuffer, wordChars);
                }
            }
            // Classification reads controlChars itself, not the combined charBuffer.
            int category = koreanSpellerChecker.classifyChars(controlChars, spellState.primaryQueue);
            if (hangulRules.lookupCode(spellState.primaryQueue.charTypes) != 0) {
                result = 0;
            } else {
                result = category == 25 ? 0 : category;
            }
            return result;
        }
    }

    /**
     * Codes 0, 11–14 and 17 cost nothing. Codes 5, 21/22 and 60 take their penalty from the
     * settings. Every other code, including 99 from checkWord, costs 1.
     */
    public int getPenalty(int code) {
        switch (code) {
            case 5:
                return options.settings.penaltyFive;
            case 21:
            case 22:
                return options.settings.penaltyTwenty;
            case 60:
                return options.settings.penaltySixty;
            case 0:
            case 11:
            case 12:
            case 13:
            case 14:
            case 17:
                return 0;
            case 51:
            case 52:
            case 70:
            case 80:
                return 1;
            default:
                return 1;
        }
    }

    // Korean number words that may stand before the counter syllable counterBeon
    char numeralFirst = '\uccab';
    char numeralFour = '\ub124';
    char numeralTwo = '\ub450';

    /**
     * numeralThree and numeralTen are declared below, but as instance fields they are set during
     * construction, before any call.
     */
    public boolean isSpacingMark(char ch) {
        return ch == numeralFirst || ch == numeralTwo || ch == numeralThree
                || ch == numeralFour || ch == numeralTen;
    }

    char numeralThree = '\uc138';
    char numeralTen = '\uc5f4';

    // Syllables of the ordinal ending checked at the end of a word
    char counterBeon = '\ubc88';
    char ordinalJjae = '\uc9f8';

    /**
     * Reads only chars[0] and chars[1]; analyzeWord calls it only when the word is exactly two
     * chars long.
     */
    public boolean startsWithMark(char[] chars) {
        return chars[1] == counterBeon && isSpacingMark(chars[0]);
    }

    /**
     * Needs length ≥ 2 to index safely; analyzeWord calls it only when length is at least 3.
     */
    public boolean endsWithMark(char[] chars, int length) {
        return chars[length - 2] == counterBeon
                && chars[length - 1] == ordinalJjae;
    }

    /**
     * Writes the two-char word as the single result with a space between the chars, using four
     * slots including the NUL.
     */
    public void setSingleResult(SpellerState spellerState, char[] chars) {
        spellerState.entryCount = 1;
        spellerState.charRows[0][0] = chars[0];
        spellerState.charRows[0][1] = ' ';
        spellerState.charRows[0][2] = chars[1];
        spellerState.charRows[0][3] = '\0';
    }

    /**
     * Copies the word, then moves its last two chars one slot right and puts a space before them.
     * For example, "abcd" (length 4) becomes "ab cd". Because the moved chars are read from chars,
     * not the row, the order of the writes does not matter. The row needs at least length + 2
     * slots.
     */
    public void setResultWithOffset(SpellerState spellerState, char[] chars,
            int length) {
        spellerState.entryCount = 1;
        stringUtil.copyCharsAll(spellerState.charRows[0], chars);
        spellerState.charRows[0][length] = chars[length - 1];
        spellerState.charRows[0][length - 1] = chars[length - 2];
        spellerState.charRows[0][length - 2] = ' ';
        spellerState.charRows[0][length + 1] = '\0';
    }

    // Leading syllable and the number units that may follow it
    char endingMarkA = (char) 0xba87;
    char finalMarkA = (char) 0xc2ed;
    char finalMarkB = (char) 0xbc31;
    char finalMarkC = (char) 0xcc9c;
    char vowelMarkFinalA = (char) 0xb9cc;
    char vowelMarkFinalB = (char) 0xc5b5;
    char vowelMarkFinalC = (char) 0xc870;

    public boolean isFinalMark(char ch) {
        return ch == finalMarkA || ch == finalMarkB || ch == finalMarkC;
    }

    public boolean isVowelMark(char ch) {
        return ch == vowelMarkFinalA || ch == vowelMarkFinalB
                || ch == vowelMarkFinalC;
    }

    /**
     * Requires endingMarkA as the first char. At length 2 the second char must be a vowel mark or
     * a final mark. At length 3 the middle char must be a final mark and the last a vowel mark.
     * Any other length gives false.
     */
    public boolean isSpecialEnding(char[] chars, int length) {
        boolean result = false;
        if (chars[0] == endingMarkA) {
            if (isVowelMark(chars[length - 1])) {
                if (length == 3) {
                    result = isFinalMark(chars[1]);
                } else if (length == 2) {
                    result = true;
                }
            } else if (length == 2) {
                result = isFinalMark(chars[1]);
            }
        }
        return result;
    }

    /**
     * Returns 1 when a spacing correction matched (recorded in spellState when present), 0 when
     * the special ending is accepted, and -1 when no pattern applies.
     */
    public int analyzeWord(char[] chars) {
        int length = stringUtil.findNulChar(chars);
        if (length == 2 && startsWithMark(chars)) {
            if (spellState != null) {
                setSingleResult(spellState, chars);
            }
            return 1;
        } else if (length >= 3 && endsWithMark(chars, length)) {
            if (spellState != null) {
                setResultWithOffset(spellState, chars, length);
            }
            return 1;
        } else {
            return (length >= 2 && isSpecialEnding(chars, length)) ? 0 : -1;
        }
    }

    /**
     * Returns 1 for a word of 20 or more chars without checking it. A long context word is cut by
     * writing a NUL at index 20, so that array must have more than 20 slots.
     */
    public int checkWithContext(char[] chars, char[] contextChars,
            int parseFlags) {
        int result = 1;
        if (stringUtil.findNulChar(chars) >= 20) {
            return result;
        }

        if (stringUtil.findNulChar(contextChars) >= 20) {
            contextChars[20] = '\0';
        }

        result = analyzeWord(chars);
        if (result == 1) {
            return result;
        } else if (result < 0) {
            int code = checkWord(chars, contextChars);
            // When the option is enabled, class code 100 gives result 2 instead of going through
            // the penalty table.
            if (options.settings.isEnabled != 0 && code == 100) {
                result = 2;
            } else if (getPenalty(code) != 0) {
                // Suggestions are produced only when parseFlags is 1, a state exists and the
                // useSuggest setting is on. Result 1 is returned either way.
                if (parseFlags == 1 && spellState != null && options.settings.useSuggest != 0) {
                    suggestionEngine.generateSuggestions(spellState, chars, code);
                }
                result = 1;
            } else {
                result = 0;
            }
            return result;
        } else {
            return result;
        }
    }
}
