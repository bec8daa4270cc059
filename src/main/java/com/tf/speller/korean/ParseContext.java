/*
 * Holds the state for parsing one character array: the array itself, a per-character type code
 * array filled by HangulCodec, position counters, and a fixed set of reusable candidate entries.
 * setChars is the entry point; it decodes the input and then clears every counter and candidate,
 * so one context can be reused across inputs.
 */
package com.tf.speller.korean;

/**
 * API used to set or retrieve the char array and char state
 *
 */


public class ParseContext implements Parameters {
	/**
	 * setChars replaces this by reference, not by copy, so later changes to the caller's array are
	 * visible here.
	 */
	public char[] chars = new char[SpellConstants.TABLE_SIZE];
	public byte[] charTypes = new byte[256];
	public int tokenCount; 
	public int position;
	public int lastIndex;
	/**
	 * Every slot stays null after the no-argument constructor until setChars runs resetState,
	 * which fills all ten.
	 */
	public ParseEntry[] candidates = new ParseEntry[10];
	public int[] scores = new int[SpellConstants.MAX_BRANCHES+1];
	HangulCodec analyzer = HangulCodec.getInstance();
	
	  public ParseContext() {
	    }

	    public ParseContext(char[] Tag) {
	    	setChars(Tag);
	    }

	    public void setChars(char[] Tag) {
	    	chars = Tag;
	        tokenCount = analyzer.charsToBytesDecoded(Tag, charTypes);
	        resetState();

	    }

	    public char[] getChars() {
	        return chars;
	    }
	    
	    /**
	     * Entries are reused rather than reallocated, and a new one is made only for a null slot;
	     * only the first element of each buffer is cleared.
	     */
	    private void resetState() {

	        position = 0;
	        lastIndex = 0;
	        scores[0] = 0;
	        lastIndex = 0;
	        position = 0;
	        scores[0] = 0;
	        for (int i = 0; i < SpellConstants.MAX_BRANCHES; i++) {

	            if (candidates[i] == null) {
	                candidates[i] = new ParseEntry();
	            }

	            candidates[i].index = 0;
	            candidates[i].stateCode = '\0';
	            candidates[i].subState = '\0';
	            candidates[i].bytes[0] = 0;
	            candidates[i].tag='\0';
	            candidates[i].mode='\0';
	            candidates[i].count=0;
	            candidates[i].value='\0';
	            candidates[i].flag=0;
	            candidates[i].bufferA[0]='\0';
	            candidates[i].bufferB[0]='\0';
	            candidates[i].length=0;
	            candidates[i].bufferF[0]='\0';
	            candidates[i].extra=0;
	            candidates[i].info.first=0;
	            candidates[i].info.second=0;
	            candidates[i].info.third=0;
	            candidates[i].info.fourth=0;
	            candidates[i].info.fifth=0;
	            candidates[i].info.sixth=0;
	            candidates[i].info.seventh=0;
	            candidates[i].text="";
	            candidates[i].label="";

	        }
	    }
}
