/*
 * Shared int constants for the speller: a run limit, kind, count and level codes, and limits.
 * JamoRuleProcessor uses KIND_THREE both as a rule kind and as the number of ints per packed rule
 * entry.
 */
package com.tf.speller.korean;

public abstract interface Parameters
{
  public static final int MAX_RUN = 50;

  public static final int FLAG_BASIC = 1;
  public static final int KIND_THREE = 3;
  public static final int KIND_FIVE = 5;
  public static final int KIND_SEVEN = 7;
  public static final int KIND_FOUR = 4;
  public static final int CODE_TWENTY = 20;
  public static final int COUNT_FIVE = 5;
  public static final int COUNT_FOUR = 4;
  public static final int COUNT_TEN = 10;
  public static final int LIMIT_TWO_HUNDRED = 200;
  /**
   * LEVEL_FIVE, LEVEL_FIVE_ALT, KIND_FIVE and COUNT_FIVE are all 5, so a value alone cannot show
   * which name was meant.
   */
  public static final int LEVEL_FIVE = 5;
  public static final int LEVEL_ONE = 1;
  public static final int LEVEL_TWO = 2;
  public static final int LEVEL_THREE = 3;
  public static final int LEVEL_FOUR = 4;
  public static final int LEVEL_FIVE_ALT = 5;
  public static final int LEVEL_SIX = 6;
}
