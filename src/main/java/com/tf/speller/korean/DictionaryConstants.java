/*
 * Holds shared constants: dictionary, index, log and temporary file names, plus numeric limits,
 * flag codes and state codes. Interface fields are implicitly public static final, so every
 * implementing class and every qualified reference reads the same fixed values.
 */
package com.tf.speller.korean;

public interface DictionaryConstants {

  String hangulDic = "hangul.dic";
  String userDic = "ham-usr.dic";
  String terminalDic = "ham-trm.dic";
  String rmaDic = "ham-rma.dic";
  String stopwordDic = "stopword.dic";
  String josaeomiDic = "josaeomi.dic";
  String josaeomiBackupDic = "josaeomi.di0";
  String userDicIndex = "ham-usr.us0";
  String terminalDicIndex = "ham-trm.tr0";
  String stopwordDicIndex = "stopword.di0";
  String logFile = "_hangul.log";

  String tempFile = "_hangul.$$$";

  int maxCandidates = 6;
  int dictionarySize = 302574;
  int bufferSize = 256;

  int minSyllables = 3;
  int maxSuffixLength = 5;
  int maxResults = 60;

  /**
   * The flag codes run consecutively from 0 to 5.
   */
  short flagNone = 0;
  short flagFirst = 1;
  short flagSecond = 2;
  short flagThird = 3;
  short flagFourth = 4;
  short flagFifth = 5;

  short maxStemLength = 12;
  short codeLimit = 93;
  short halfWidthCount = 40;
  short shortSuffixLength = 7;
  short longSuffixLength = 15;
  short minWordLength = 5;
  short maxPrefixLength = 68;
  short tokenLimit = 11;
  short wordLimit = 12;

  short minSegments = 3;
  short cacheSize = 100;
  /**
   * 50000 milliseconds is 50 seconds.
   */
  int timeoutMillis = 50000;
  int scanLimit = 300000;
  short shortListLimit = 5000;

  long memoryLimit = 40000;
  int pageSize = 10000;
  int maxChunkSize = 60000;

  String hanjaDic = "hspell.dic";
  int hanjaDicSize = 563342;
  
  /**
   * At 8, stateNone lies outside the 0 to 7 range of the state codes below, so it never equals any
   * of them.
   */
  short stateNone = 8;

  short stateOne2 = 0;
  short stateTwo2 = 1;
  short stateThree2 = 2;
  short stateFour2 = 3;
  short stateFive2 = 4;
  short stateSix2 = 5;
  short stateSeven2 = 6;
  short stateEight2 = 7;
}
