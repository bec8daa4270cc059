/*
 * Validates a word by running it through three checkers in order: the dictionary, the rules and
 * then the patterns. Before the checks it resets the shared ContextState to fixed settings. The
 * first checker that returns nonzero stops the run and records a stage-specific error code.
 * checkSuffix and checkPrefix both run checkWord first. checkSuffix then applies the suffix
 * settings and runs the suffix checker. checkPrefix only changes the config.
 */
package com.tf.speller.korean;

/**
 * Korean spell checker with basic rule-based and dictionary checking
 */
public class KoreanSpeller2 extends RuleBase {
	private static KoreanSpeller2 instance = null;

	// Subcomponents
	public RuleMatcher dictionaryChecker = RuleMatcher.getInstance();
	public HangulRules ruleChecker = HangulRules.getInstance();
	public WordDictionary patternChecker = WordDictionary.getInstance();
	public DictionaryData suffixChecker = DictionaryData.getInstance();

	/**
	 * Settings written here go to the shared ContextState instance that patternChecker also
	 * receives.
	 */
	private ContextState config = ContextState.getInstance();

	public static KoreanSpeller2 getInstance() {
		if (instance == null) instance = new KoreanSpeller2();
		return instance;
	}

	/**
	 * The rules checker is fetched again and then reloaded from the rule data currently held by
	 * config.
	 */
	public void reloadRules() {
		ruleChecker = HangulRules.getInstance();
		ruleChecker.loadDictionary(config.getRules());
	}

	/**
	 * 단어의 유효성을 검사
	 */
	public int checkWord(String word) {
		// Every call resets these fields, so settings left by an earlier checkSuffix or
		// checkPrefix call do not carry over.
		config.mode = 1;
		config.depth = 1;
		config.limit = 2;
		config.kind = 1;
		config.useRule = 1;
		config.useSuffix = 0;
		config.useHangul = 1;
		config.pattern.startFlag = 0;
		config.pattern.endFlag = 1;
		config.pattern.wordFlag = 1;
		config.pattern.strictFlag = 0;
		config.hasPrefix = 0;
		config.hasSuffix = 0;
		config.allowCompound = 0;
		config.allowSpace = 0;
		config.flagQ = 1;
		config.flagR = 1;
		config.flagO = 1;
		config.flagP = 1;
		config.errorCode = 0;

		// Dictionary check
		if (this.dictionaryChecker.loadDictionary(word) != 0) {
			// Error codes 11, 21 and 31 name the stage that rejected the word; the later stages do
			// not run.
			config.errorCode = 11;
			return 1;
		}

		// Rule check
		if (this.ruleChecker.loadDictionary(word) != 0) {
			config.errorCode = 21;
			return 1;
		}

		// Pattern check
		if (this.patternChecker.loadDictionary(word, this.config) != 0) {
			config.errorCode = 31;
			return 1;
		}

		return 0;
	}

	/**
	 * 접미사를 확인
	 */
	public int checkSuffix(String word) {
		// Because checkWord resets config first, the suffix settings below are layered on top of
		// that reset.
		if (this.checkWord(word) != 0) {
			return 1;
		}

		config.kind = 2;
		config.settings.isEnabled = 1;
		config.suffixRule.prefixOnly = 0;
		config.suffixRule.checkAll = 0;
		config.suffixRule.requireStem = 1;
		config.suffixRule.maxLength = 10;

		if (this.suffixChecker.loadDictionary(word) != 0) {
			// This is the same code 11 that the dictionary stage sets, so the error code alone
			// cannot tell the two apart.
			config.errorCode = 11;
			return 1;
		}

		return 0;
	}

	/**
	 * 접두사를 확인
	 */
	public int checkPrefix(String word) {
		// No checker runs after this call; the method only switches config to prefix settings
		// after checkWord passes.
		if (this.checkWord(word) != 0) {
			return 1;
		}

		config.kind = 4;
		config.hasPrefix = 1;
		config.pattern.wordFlag = 0;
		config.pattern.startFlag = 2;
		config.pattern.endFlag = 0;
		return 0;
	}

	void flush() {
		// No-op
	}
}
