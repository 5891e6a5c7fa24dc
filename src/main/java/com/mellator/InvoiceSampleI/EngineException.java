package com.mellator.InvoiceSampleI;

/* Error raised by the rule engine, carrying an error code */
public class EngineException extends RuntimeException
{
	/* Defines the code that is generating an error. */
	public String ErrorCode;

	/**
	 * The error code is kept apart from the message; neither is checked for null.
	 */
	public EngineException(String errorCode, String message)
	{
		super(message);
		this.ErrorCode = errorCode;
	}

	public EngineException(String errorCode, String message, RuntimeException innerException)
	{
		super(message, innerException);
		this.ErrorCode = errorCode;
	}
}
