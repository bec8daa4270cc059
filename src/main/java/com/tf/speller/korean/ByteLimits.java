/*
 * Holds shared byte constants for implementing classes: six limits, six steps of which five are
 * negative, and seven shift amounts.
 */
package com.tf.speller.korean;

public interface ByteLimits {
	byte LIMIT_A = 0x14;
	byte LIMIT_B = 0x5a;
	byte LIMIT_C = 0x64;
	byte LIMIT_D = 0x32;
	byte LIMIT_E = 0x3c;
	byte LIMIT_F = 0x46;
	byte STEP_G = 0x02;
	byte STEP_H = -2;
	byte STEP_I = -3;
	byte STEP_J = -5;
	byte STEP_K = -6;
	byte STEP_L = -0xa;
	byte SHIFT_M = 0x03;
	byte SHIFT_N = 0x04;
	byte SHIFT_O = 0x05;
	byte SHIFT_P = 0x07;
	byte SHIFT_Q = 0x0a;
	byte SHIFT_R = 0x0f;
	byte SHIFT_S = 0x14;
}
