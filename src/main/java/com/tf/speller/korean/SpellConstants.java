/*
 * Shared sizing and limit constants; MAX_BRANCHES sets how many ParseContext candidates are reset
 * and the scores length (11), and TABLE_SIZE sizes ParseContext's default char array.
 */
package com.tf.speller.korean;

/**
 * This class holds constants used by the Korean speller.
 *
 */

public interface SpellConstants {
	    int BUFFER_SIZE = 512;
	    int LARGE_BUFFER_SIZE = 1024 ;
	    int MAX_ENTRIES=100;
	    int MAX_DEPTH=10;
	    int MAX_LEVEL=7;
	    int MAX_BRANCHES=10;
	    int HASH_SIZE=128;
	    int TABLE_SIZE=128;
	    int WINDOW_SIZE= 23;
	    int SCORE_LIMIT= 25;
	    int COST_LIMIT=13;
	    int PENALTY_LIMIT= 15;
	    int MIN_LENGTH= 8;
	    int MIN_MATCH=5;
	    int MAX_MATCH=27;
	    int STEP_SIZE=5;
	    int RETRY_LIMIT=15;
	    
	}
