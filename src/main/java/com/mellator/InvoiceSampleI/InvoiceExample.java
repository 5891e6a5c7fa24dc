/*
 * Runs the engine twice, each time in its own session. The first invoice is created, calculated
 * with ApplyRules and printed with its log, lines and totals. The second has an unknown customer
 * and product, runs only the validation ruleset, and prints each active validation message.
 */
package com.mellator.InvoiceSampleI;

/**
 * Example: calculates one invoice, then validates one whose customer and product are unknown.
 */
public class InvoiceExample
{
	public static void main(String[] args)
	{
		RuleSession session = RuleSessionManager.createRuleSession();
		Invoice invoice = newInvoice(1L, 1L, 3L, 2L, 2L);
		session.CreateEntity("Invoice", invoice);
		RuleExecutionLog log = session.ApplyRules();
		for (String message : log.Messages)
			System.out.println(message);

		System.out.println("CustName: " + invoice.CustName);
		for (Object item : invoice.LineItems)
		{
			LineItem line = (LineItem) item;
			System.out.println("Line: " + line.ProductName + ", UnitPrice " + line.UnitPrice + ", LineItemTotal " + line.LineItemTotal);
		}
		System.out.println("SubTotal: " + invoice.SubTotal + ", Tax: " + invoice.Tax + ", Total: " + invoice.Total);

		RuleSession check = RuleSessionManager.createRuleSession();
		Entity unknown = check.CreateEntity("Invoice", newInvoice(99L, 42L, 1L));
		// The validation ruleset declares no parameters, so it gets an empty argument array rather
		// than null.
		unknown.executeRuleSet("AutoRS_Validation", new Object[0]);
		for (MessageGroup group : check.GetActiveValidations())
			System.out.println("Invalid: " + group.Target + ": " + group.Message);
	}

	/** Builds an invoice for the customer with one line for each ProductID, Quantity pair. */
	static Invoice newInvoice(Long custId, Long... productIdAndQuantity)
	{
		Invoice invoice = new Invoice();
		invoice.CustID = custId;
		// Values are read in twos, ProductID then Quantity, so an odd count reads past the end and
		// throws ArrayIndexOutOfBoundsException; with no values the invoice gets no lines.
		for (int i = 0; i < productIdAndQuantity.length; i += 2)
		{
			LineItem line = new LineItem();
			line.ProductID = productIdAndQuantity[i];
			line.Quantity = productIdAndQuantity[i + 1];
			invoice.LineItems.add(line);
		}
		return invoice;
	}
}
