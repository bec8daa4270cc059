/*
 * Collects shared integer codes as constants of one interface, so any class that implements it can
 * use the names without qualification.
 */
package com.tf.speller.korean;

public interface CharTypes
{
    public static final int NONE = 0;
    public static final int CHO_GIYEOK = 5;
    public static final int CHO_DIGEUT = 11;
    public static final int CHO_RIEUL = 12;
    public static final int CHO_MIEUM = 13;
    public static final int CHO_BIEUP = 14;
    public static final int CHO_SIOT = 17;
    public static final int CHO_IEUNG = 22;
    
    public static final int JONG_BASE = 60;
    public static final int JUNG_BASE = 21;
    public static final int JUNG_END = 25;
    
    public static final int VOWEL_A = 51;
    public static final int VOWEL_EO = 52;
    public static final int VOWEL_O = 55;
    
    /**
     * Each FLAG_ name spells out its own value, so changing a value means renaming the constant
     * and every use of it.
     */
    public static final int FLAG_70 = 70;
    public static final int FLAG_71 = 71;
    public static final int FLAG_72 = 72;
    public static final int FLAG_73 = 73;
    
    public static final int FLAG_80 = 80;
    
    public static final int FLAG_99 = 99;
    public static final int FLAG_100 = 100;
}
