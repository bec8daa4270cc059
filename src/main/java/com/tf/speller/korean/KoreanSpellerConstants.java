/*
 * Holds named int constants in families: levels, groups, positions, flags, codes and kinds. As
 * interface fields they are implicitly public, static and final, and a class that implements the
 * interface can use them without qualification. Values within each family are distinct except in
 * the kind family.
 */
package com.tf.speller.korean;

public interface KoreanSpellerConstants
{
    /**
     * LEVEL_A to LEVEL_F are the consecutive values 0 to 5.
     */
    public static final int    LEVEL_A                    = 0;
    public static final int    LEVEL_B                    = 1;
    public static final int    LEVEL_C                    = 2;
    public static final int    LEVEL_D                    = 3;
    public static final int    LEVEL_E                    = 4;
    public static final int    LEVEL_F                    = 5;

    /**
     * GROUP_G to GROUP_K run from 0 to 4.
     */
    public static final int    GROUP_G                    = 0;
    public static final int    GROUP_H                    = 1;
    public static final int    GROUP_I                    = 2;
    public static final int    GROUP_J                    = 3;
    public static final int    GROUP_K                    = 4;

    /**
     * POS_L to POS_N run from 0 to 2.
     */
    public static final int    POS_L                      = 0;
    public static final int    POS_M                      = 1;
    public static final int    POS_N                      = 2;

    /**
     * FLAG_O to FLAG_S run from 0 to 4.
     */
    public static final int    FLAG_O                     = 0;
    public static final int    FLAG_P                     = 1;
    public static final int    FLAG_Q                     = 2;
    public static final int    FLAG_R                     = 3;
    public static final int    FLAG_S                     = 4;
    /**
     * FLAG_T is 7, so the flag family has no 5 or 6.
     */
    public static final int    FLAG_T                     = 7;

    /**
     * CODE_U to CODE_Z are the consecutive values 17 to 22.
     */
    public static final int    CODE_U                     = 17;
    public static final int    CODE_V                     = 18;
    public static final int    CODE_W                     = 19;
    public static final int    CODE_X                     = 20;
    public static final int    CODE_Y                     = 21;
    public static final int    CODE_Z                     = 22;

    /**
     * The kind values repeat 0, 1 and 2, so a value alone cannot show which kind name produced it.
     * For example, KIND_A, KIND_C, KIND_F, KIND_I and KIND_L are all 1.
     */
    public static final int    KIND_A                     = 1;
    public static final int    KIND_B                     = 0;
    public static final int    KIND_C                     = 1;
    public static final int    KIND_D                     = 0;
    public static final int    KIND_E                     = 0;
    public static final int    KIND_F                     = 1;
    public static final int    KIND_G                     = 2;
    public static final int    KIND_H                     = 0;
    public static final int    KIND_I                     = 1;
    public static final int    KIND_J                     = 2;
    public static final int    KIND_K                     = 0;
    public static final int    KIND_L                     = 1;
    
    /**
     * KIND_M to KIND_O reuse the values 1, 2 and 0 in that order.
     */
    public static final int    KIND_M                     = 1;
    public static final int    KIND_N                     = 2;
    public static final int    KIND_O                     = 0;
}
