package com.tf.speller.korean;

/**
 * The engine's options and its error state, shared by every part; KoreanSpeller2.checkWord sets
 * the options back to the defaults below before it loads the dictionaries.
 */
public class ContextState {
	/**
	 * Created on first use. Every part that calls getInstance shares these options and the error
	 * fields.
	 */
	private static ContextState instance;

	public int mode = 1;
	public int depth = 1;
	public int limit = 2;
	/** 1 after checkWord, 2 after checkSuffix, 4 after checkPrefix; 4 ranks more candidates. */
	public int kind = 1;
	public int useRule = 1;
	public int useSuffix = 0;
	public int useHangul = 1;
	public int hasPrefix = 0;
	public int hasSuffix = 0;
	public int allowCompound = 0;
	public int allowSpace = 0;
	public int flagQ = 1;
	public int flagR = 1;
	public int flagO = 1;
	public int flagP = 1;

	/** 1x hangul.dic, 2x ham-usr.dic, 3x ham-rma.dic, 77 a full queue, 151/152 a long word. */
	public int errorCode = 0;
	/** The Johab text that errorCode was set for. */
	public byte[] errorBytes = new byte[256];

	/**
	 * The option groups are built once with the instance, so a change made through any reference
	 * is seen by every part.
	 */
	public Settings settings = new Settings();
	public Limits limits = new Limits();
	public Pattern pattern = new Pattern();
	public SuffixRule suffixRule = new SuffixRule();

	private String dataDirectory = "";
	private String rules = "";

	public static class Settings {
		/** Set by checkSuffix. */
		public int isEnabled = 0;
		public int useSuggest = 1;
		/** Nonzero makes codes 5, 21/22 and 60 count as errors. */
		public int penaltyFive = 1;
		public int penaltyTwenty = 1;
		public int penaltySixty = 1;
	}

	public static class Limits {
		/** The most suggestions kept; 9 keeps all. */
		public int value = 9;
	}

	public static class Pattern {
		public int startFlag = 0;
		public int endFlag = 1;
		public int wordFlag = 1;
		public int strictFlag = 0;
	}

	public static class SuffixRule {
		public int prefixOnly = 0;
		public int checkAll = 0;
		public int requireStem = 1;
		public int maxLength = 10;
	}

	public static ContextState getInstance() {
		if (instance == null) {
			instance = new ContextState();
		}
		return instance;
	}

	/** The file-system directory, ending in a separator or empty, that the user dictionary is saved to. */
	public String getDataDirectory() {
		return dataDirectory;
	}

	public void setDataDirectory(String directory) {
		// The value is stored as given and no separator is added, so it must already end in one.
		dataDirectory = directory;
	}

	/** The classpath prefix the user dictionary is reloaded from. */
	public String getRules() {
		return rules;
	}
}
