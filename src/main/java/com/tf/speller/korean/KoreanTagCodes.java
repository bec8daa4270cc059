/*
 * Defines 70 named byte constants in three numbered groups, each a run from 1 up to at most 29
 * with some values left out. The groups reuse the same values, so a stored byte shows only its
 * number, not which name produced it.
 */
package com.tf.speller.korean;

/**
 * Interface fields are implicitly public, static and final, so a type that implements this
 * interface can use the names without qualification.
 */
public abstract interface KoreanTagCodes
{
  /**
   * CODE_01 to CODE_20 hold 1 to 20 with no gaps.
   */
  public static final byte CODE_01 = 1;
  public static final byte CODE_02 = 2;
  public static final byte CODE_03 = 3;
  public static final byte CODE_04 = 4;
  public static final byte CODE_05 = 5;
  public static final byte CODE_06 = 6;
  public static final byte CODE_07 = 7;
  public static final byte CODE_08 = 8;
  public static final byte CODE_09 = 9;
  public static final byte CODE_10 = 10;
  public static final byte CODE_11 = 11;
  public static final byte CODE_12 = 12;
  public static final byte CODE_13 = 13;
  public static final byte CODE_14 = 14;
  public static final byte CODE_15 = 15;
  public static final byte CODE_16 = 16;
  public static final byte CODE_17 = 17;
  public static final byte CODE_18 = 18;
  public static final byte CODE_19 = 19;
  public static final byte CODE_20 = 20;
  /**
   * CODE_21 to CODE_42 start over at 2, skip 8, 9, 16, 17, 24 and 25, and end at 29. So CODE_21
   * equals CODE_02, and CODE_27 jumps to 10.
   */
  public static final byte CODE_21 = 2;
  public static final byte CODE_22 = 3;
  public static final byte CODE_23 = 4;
  public static final byte CODE_24 = 5;
  public static final byte CODE_25 = 6;
  public static final byte CODE_26 = 7;
  public static final byte CODE_27 = 10;
  public static final byte CODE_28 = 11;
  public static final byte CODE_29 = 12;
  public static final byte CODE_30 = 13;
  public static final byte CODE_31 = 14;
  public static final byte CODE_32 = 15;
  public static final byte CODE_33 = 18;
  public static final byte CODE_34 = 19;
  public static final byte CODE_35 = 20;
  public static final byte CODE_36 = 21;
  public static final byte CODE_37 = 22;
  public static final byte CODE_38 = 23;
  public static final byte CODE_39 = 26;
  public static final byte CODE_40 = 27;
  public static final byte CODE_41 = 28;
  public static final byte CODE_42 = 29;
  /**
   * CODE_43 to CODE_70 start over at 1 and run to 29 with only 18 skipped. That is why CODE_59 is
   * 17 and CODE_60 is 19.
   */
  public static final byte CODE_43 = 1;
  public static final byte CODE_44 = 2;
  public static final byte CODE_45 = 3;
  public static final byte CODE_46 = 4;
  public static final byte CODE_47 = 5;
  public static final byte CODE_48 = 6;
  public static final byte CODE_49 = 7;
  public static final byte CODE_50 = 8;
  public static final byte CODE_51 = 9;
  public static final byte CODE_52 = 10;
  public static final byte CODE_53 = 11;
  public static final byte CODE_54 = 12;
  public static final byte CODE_55 = 13;
  public static final byte CODE_56 = 14;
  public static final byte CODE_57 = 15;
  public static final byte CODE_58 = 16;
  public static final byte CODE_59 = 17;
  public static final byte CODE_60 = 19;
  public static final byte CODE_61 = 20;
  public static final byte CODE_62 = 21;
  public static final byte CODE_63 = 22;
  public static final byte CODE_64 = 23;
  public static final byte CODE_65 = 24;
  public static final byte CODE_66 = 25;
  public static final byte CODE_67 = 26;
  public static final byte CODE_68 = 27;
  public static final byte CODE_69 = 28;
  public static final byte CODE_70 = 29;
}
