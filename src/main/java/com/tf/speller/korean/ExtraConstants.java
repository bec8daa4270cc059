package com.tf.speller.korean;

/**
 * Constant interface that RuleBase gathers; none of its constants is read yet.
 */
public interface ExtraConstants {
}
