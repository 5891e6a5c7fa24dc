/*
 * Builds the text lines of the rule execution log. Each method joins fixed prefixes and separators
 * around its arguments with DataConverter.concat and appends the result to log.Messages. Only
 * logStateChanged filters, returning early unless the log's isUsingDefaults() is true. The text
 * pieces are static fields that are not final, so reassigning one changes every message built
 * afterwards.
 */
package com.mellator.InvoiceSampleI;

class RuleLogMessages {
	static String ruleCompleteText = "--->  Rule Execution Complete  <---  (";
	static String addedMemberPrefix = "Added Member: ";
	static String secondsSuffix = " seconds)";
	static String stateChangedPrefix = "State Changed: \"";
	static String calculationPrefix = "Calculation: \"";
	static String evaluationSeparator = "\" is ";
	static String sortedCollectionPrefix = "Sorted Collection: \"";
	static String actionPrefix = "Action: \"";
	static String toCollectionSeparator = " to collection \"";
	static String errorPrefix = "Error: ";
	static String clearedCollectionPrefix = "Cleared Collection: \"";
	static String removedMemberPrefix = "Removed Member: ";
	static String quoteClose = "\"";
	static String markedValidPrefix = "Marked Valid: \"";
	static String ruleExecutionBeginText = "--->  Rule Execution Begin  <---";
	static String quoteSpaceSeparator = "\" ";
	static String rulePrefix = "Rule: \"";
	static String rulesetPrefix = "Ruleset: \"";
	static String markedInvalidPrefix = "Marked Invalid: \"";
	static String setToSeparator = "\" set to ";
	static String fromCollectionSeparator = " from collection \"";

	public static void logActionMessage(RuleExecutionLog log, String item1) {
		// Example: item1 "Approve" gives Action: "Approve".
		log.Messages.add(DataConverter.concat(new String[] { actionPrefix, item1, quoteClose }));
	}

	public static void logCalculationMessage(RuleExecutionLog log, String item1, String item2) {
		// item2 is appended unquoted, for example Calculation: "T" set to 12; callers that want
		// quotes add them, as CustNameField does.
		log.Messages.add(DataConverter.concat(new String[] { calculationPrefix, item1, setToSeparator, item2 }));
	}

	public static void logClearedCollection(RuleExecutionLog log, String item1) {
		log.Messages.add(DataConverter.concat(new String[] { clearedCollectionPrefix, item1, quoteClose }));
	}

	public static void logSortedCollection(RuleExecutionLog log, String item1) {
		log.Messages.add(DataConverter.concat(new String[] { sortedCollectionPrefix, item1, quoteClose }));
	}

	public static void logError(RuleExecutionLog log, String item1) {
		// No closing quote, for example Error: bad input.
		log.Messages.add(DataConverter.concat(new String[] { errorPrefix, item1 }));
	}

	public static void logMarkedInvalid(RuleExecutionLog log, String item1, String item2) {
		// Example: Marked Invalid: "T" reason, with item2 after the closing quote and a space.
		log.Messages.add(DataConverter.concat(new String[] { markedInvalidPrefix, item1, quoteSpaceSeparator, item2 }));
	}

	public static void logMarkedValid(RuleExecutionLog log, String item1) {
		log.Messages.add(DataConverter.concat(new String[] { markedValidPrefix, item1, quoteClose }));
	}

	public static void logAddedMember(RuleExecutionLog log, String item1, String item2) {
		// Example: Added Member: A to collection "B", where only the collection name is quoted.
		log.Messages.add(
				DataConverter.concat(new String[] { addedMemberPrefix, item1, toCollectionSeparator, item2, quoteClose }));
	}

	public static void logRemovedMember(RuleExecutionLog log, String item1, String item2) {
		// Same shape as the added message: Removed Member: A from collection "B".
		log.Messages.add(DataConverter.concat(
				new String[] { removedMemberPrefix, item1, fromCollectionSeparator, item2, quoteClose }));
	}

	public static void logRuleEvaluation(RuleExecutionLog log, String item1, String item2) {
		// Example: Rule: "R" is true.
		log.Messages.add(DataConverter.concat(new String[] { rulePrefix, item1, evaluationSeparator, item2 }));
	}

	public static void logRuleExecutionBegin(RuleExecutionLog log) {
		log.Messages.add(ruleExecutionBeginText);
	}

	public static void logRuleExecutionComplete(RuleExecutionLog log, String item1) {
		// Example: item1 "1.5" gives --->  Rule Execution Complete  <---  (1.5 seconds).
		log.Messages.add(DataConverter.concat(new String[] { ruleCompleteText, item1, secondsSuffix }));
	}

	public static void logRulesetName(RuleExecutionLog log, String item1) {
		log.Messages.add(DataConverter.concat(new String[] { rulesetPrefix, item1, quoteClose }));
	}

	public static void logStateChanged(RuleExecutionLog log, String item1, String item2) {
		// State changes are dropped unless the log reports isUsingDefaults(), so CustIdField's
		// change messages depend on that setting.
		if (!log.isUsingDefaults()) {
			return;
		}
		log.Messages.add(DataConverter.concat(new String[] { stateChangedPrefix, item1, setToSeparator, item2 }));
	}
}
