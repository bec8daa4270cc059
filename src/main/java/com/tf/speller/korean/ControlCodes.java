/*
 * Holds int size and time limits and a set of byte codes, shared by any class that implements this
 * interface.
 */
package com.tf.speller.korean;

/**
 * 문자열 처리/변환 및 기호 처리 관련 상수
 */
public interface ControlCodes {
	int MAX_LENGTH = 100;
	int TIMEOUT_MS = 3000;
	int MIN_LENGTH2 = 10;

	byte CODE_N = 78;
	byte CODE_ONE = 49;
	byte CODE_C = 67;
	byte CODE_K = 75;
	byte CODE_TWO = 50;
	byte CODE_THREE = 51;
	byte CODE_L = 76;
	byte CODE_P = 80;
	byte CODE_Q = 81;
	byte CODE_S = 83;
	byte CODE_A = 65;
	byte CODE_STAR = 42;
	byte CODE_HASH = 35;
	byte CODE_AT = 64;
	byte CODE_PLUS = 43;
	byte CODE_DOLLAR = 36;
	byte CODE_V2 = 86;
	byte CODE_W2 = 87;
	byte CODE_X2 = 88;
	byte CODE_H = 72;
}
