/*
 * Gathers the listed interfaces into one base class, so that each subclass inherits their members
 * without naming them.
 */
package com.tf.speller.korean;

public class RuleBase implements SuffixPatterns, TypeCodes, DictionaryConstants,
    KoreanSpellerConstants, KoreanTagCodes, SpellerConstants, JamoCodes,
    SpellConstants, JamoCodeConstants, KoreanCodeConstants, CharConstants,
    CharFlags, ParseCodes, ExtraConstants {
}
