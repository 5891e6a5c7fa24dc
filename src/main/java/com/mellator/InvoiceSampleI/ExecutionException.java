package com.mellator.InvoiceSampleI;

/**
 * An exception that indicates an error occurred during rule execution.
 * 
 */
public class ExecutionException extends RuntimeException
{
	/**
	 * The log is held by reference, so getLog returns the same object the engine filled.
	 */
	private RuleExecutionLog log;

	/**
	 * Creates an instance of <code>ExecutionException</code> given a
	 * <code>RuleExecutionLog</code> that holds the errors of the execution.
	 * The message is taken from the first runtime error.
	 * 
	 * @param log the <code>RuleExecutionLog</code> with the error details
	 */
	public ExecutionException(RuleExecutionLog log)
	{
		// The log must hold at least one runtime error. An empty list makes get(0) throw
		// IndexOutOfBoundsException before this exception exists.
		super(log.RuntimeErrors.get(0).getMessage());
		this.log = log;
	}

	/**
	 * Gets the <code>RuleExecutionLog</code> that holds the errors of the execution.
	 * 
	 * @return the <code>RuleExecutionLog</code> with the error details
	 */
	public RuleExecutionLog getLog()
	{
		return log;
	}
}
