package com.mellator.InvoiceSampleI;

import java.util.ArrayList;

/* This class holds the messages and errors recorded during rule execution */
public class RuleExecutionLog
{
	/**
	 * HasErrors is a plain flag kept apart from RuntimeErrors; ApplyRules throws on this flag
	 * alone.
	 */
	public boolean HasErrors;
	/**
	 * Gets or sets a value indicating whether defaults are used.
	 */
	public boolean isUsingDefaults()
	{
		return this.usingDefaults;
	}
	public void setUsingDefaults(boolean usingDefaults)
	{
		this.usingDefaults = usingDefaults;
	}

	/* Messages that were recorded in the engine during rule execution. */
	public ArrayList<String> Messages = new ArrayList<String>();

	/* Defines any runtime errors that occurred as part of rule execution. */
	public ArrayList<EngineException> RuntimeErrors = new ArrayList<EngineException>();

	/**
	 * Defaults are in use until setUsingDefaults(false) is called.
	 */
	private boolean usingDefaults = true;
}
