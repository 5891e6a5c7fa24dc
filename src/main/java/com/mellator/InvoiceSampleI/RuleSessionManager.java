package com.mellator.InvoiceSampleI;

public class RuleSessionManager
{
	/* Creates a new RuleSession for this schema */
	public static RuleSession createRuleSession()
	{
		// Each call builds a new schema and a new engine for the session.
		return new RuleSession(new RuleEngine(new InvoiceSchema()));
	}

	/* Returns the version of the runtime being used */
    public static String getVersion()
    {
		return "5.5.0.0";
    }
}
