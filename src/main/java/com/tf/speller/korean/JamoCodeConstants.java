package com.tf.speller.korean;

/**
 * Every field is an implicitly static final byte, so each literal above 0x7F needs an explicit
 * cast. For example, (byte) 0x90 holds -112.
 */
public interface JamoCodeConstants {

  /**
   * Several names share one value, such as 0x41, 0x61, 0xE1, 0x84 and 0xB4. Code that compares
   * against these constants cannot tell those names apart.
   */
  byte vowelMarkA = (byte) 0x90;
  byte vowelMarkB = (byte) 0x41;
  byte consonantMarkC = (byte) 0x9C;
  byte vowelMarkD = (byte) 0x41;
  byte consonantMarkE = (byte) 0xA0;
  byte vowelMarkF = (byte) 0x41;
  byte consonantMarkG = (byte) 0xA4;
  byte vowelMarkH = (byte) 0x41;
  byte finalMarkI = (byte) 0x84;
  byte medialMarkJ = (byte) 0x61;
  byte finalMarkK = (byte) 0x84;
  byte jamoMarkL = (byte)0xE1;
  byte finalMarkM = (byte) 0x84;
  byte finalMarkN = (byte) 0x81;
  byte finalMarkO = (byte) 0x85;
  byte medialMarkP = (byte) 0x61;
  byte finalMarkQ = (byte) 0x85;
  byte jamoMarkR = (byte)0xE1;
  byte finalMarkS = (byte) 0x88;
  byte medialMarkT = (byte) 0x61;
  byte finalMarkU = (byte) 0x8D;
  byte vowelMarkV = (byte) 0x41;
  byte finalMarkW = (byte) 0x93;
  byte medialMarkX = (byte) 0x65;
  byte consonantMarkY = (byte) 0x9C;
  byte jamoMarkZ = (byte)0xE1;

  byte finalMarkUpperA = (byte) 0x9F;
  byte medialMarkUpperB = (byte) 0x69;

  byte finalMarkC2 = (byte) 0xB4;
  byte medialMarkD2 = (byte) 0x61;
  byte finalMarkE2 = (byte) 0xB4;
  byte jamoMarkF2 = (byte)0xA1;

  byte jamoMarkG2 = (byte) 0xB5;
  byte medialMarkH2 = (byte) 0x61;
  byte jamoMarkI2 = (byte) 0xB5;

  /**
   * The cast on 0xC1 stores -63, so comparing it with an int read from a byte buffer only matches
   * after sign extension or masking on both sides.
   */
  byte jamoMarkJ  = (byte)0xC1;
  byte jamoMarkK = (byte)0xC9;
  byte vowelMarkL = 0X41;
  byte jamoMarkM = (byte) 0xD0;
  byte medialMarkN = (byte) 0x65;
}
