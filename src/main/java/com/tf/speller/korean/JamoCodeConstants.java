/*
 * Holds byte constants as implicitly public static final interface fields; several names share one
 * value, such as 0x41, 0x61, 0x84 and 0xE1.
 */
package com.tf.speller.korean;

public interface JamoCodeConstants {

  /**
   * Values above 0x7F do not fit a signed byte without the cast, so (byte) 0x90 is stored as -112.
   */
  byte vowelMarkA = (byte) 0x90;
  byte vowelMarkB = 0x41;
  byte consonantMarkC = (byte) 0x9C;
  byte vowelMarkD = 0x41;
  byte consonantMarkE = (byte) 0xA0;
  byte vowelMarkF = 0x41;
  byte consonantMarkG = (byte) 0xA4;
  byte vowelMarkH = 0x41;
  byte finalMarkI = (byte) 0x84;
  byte medialMarkJ = 0x61;
  byte finalMarkK = (byte) 0x84;
  byte jamoMarkL = (byte)0xE1;
  byte finalMarkM = (byte) 0x84;
  byte finalMarkN = (byte) 0x81;
  byte finalMarkO = (byte) 0x85;
  byte medialMarkP = 0x61;
  byte finalMarkQ = (byte) 0x85;
  byte jamoMarkR = (byte)0xE1;
  byte finalMarkS = (byte) 0x88;
  byte medialMarkT = 0x61;
  byte finalMarkU = (byte) 0x8D;
  byte vowelMarkV = 0x41;
  byte finalMarkW = (byte) 0x93;
  byte medialMarkX = 0x65;
  byte consonantMarkY = (byte) 0x9C;
  byte jamoMarkZ = (byte)0xE1;

  byte finalMarkUpperA = (byte) 0x9F;
  byte medialMarkUpperB = 0x69;

  byte finalMarkC2 = (byte) 0xB4;
  byte medialMarkD2 = 0x61;
  byte finalMarkE2 = (byte) 0xB4;
  byte jamoMarkF2 = (byte)0xA1;

  byte jamoMarkG2 = (byte) 0xB5;
  byte medialMarkH2 = 0x61;
  byte jamoMarkI2 = (byte) 0xB5;

  byte jamoMarkJ  = (byte)0xC1;
  byte jamoMarkK = (byte)0xC9;
  byte vowelMarkL = 0X41;
  byte jamoMarkM = (byte) 0xD0;
  byte medialMarkN = 0x65;
}
