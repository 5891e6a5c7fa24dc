/*
 * Checks the Invoice rules through the public session surface. Each test creates an invoice entity
 * and then runs ApplyRules or the validation ruleset. It then asserts the written fields, the log
 * lines, the active validations or the thrown messages. Decimal fields are compared by value.
 * Element ids count up from one within a session in creation order, so the invoice is Invoice:1
 * and its lines follow as LineItem:2 onward.
 */
package com.mellator.InvoiceSampleI;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The Invoice rules, run through a session as a caller uses it. Rows: me.resource and
 * bho.resource.
 */
class InvoiceRulesTest
{
	/**
	 * JUnit builds a new instance for each test method, so every test gets a fresh session and ids
	 * restart at one.
	 */
	private final RuleSession session = RuleSessionManager.createRuleSession();

	private static LineItem line(Invoice invoice, int i)
	{
		return (LineItem) invoice.LineItems.get(i);
	}

	private static void assertDecimal(String expected, BigDecimal actual)
	{
		// compareTo ignores scale, so 7.5 and 7.50 pass where equals would fail.
		assertEquals(0, new BigDecimal(expected).compareTo(actual), () -> expected + " <> " + actual);
	}

	@Test
	void applyRulesLooksUpNamesAndPricesAndComputesTotals()
	{
		// Customer 1 buys product 1 times 3 and product 2 times 2. That gives 2.5 × 3 = 7.5 and 10
		// × 2 = 20, for a subtotal of 27.5. The asserted tax 1.925 is 7% of that, and the total
		// 29.425 is their sum.
		Invoice invoice = InvoiceExample.newInvoice(1L, 1L, 3L, 2L, 2L);
		session.CreateEntity("Invoice", invoice);
		List<String> log = session.ApplyRules().Messages;

		assertEquals("Acme Corporation", invoice.CustName);
		assertEquals("Widget", line(invoice, 0).ProductName);
		assertDecimal("2.5", line(invoice, 0).UnitPrice);
		assertDecimal("7.5", line(invoice, 0).LineItemTotal);
		assertEquals("Gadget", line(invoice, 1).ProductName);
		assertDecimal("10", line(invoice, 1).UnitPrice);
		assertDecimal("20", line(invoice, 1).LineItemTotal);
		assertDecimal("27.5", invoice.SubTotal);
		assertDecimal("1.925", invoice.Tax);
		assertDecimal("29.425", invoice.Total);

		assertEquals("--->  Rule Execution Begin  <---", log.get(0));
		assertTrue(log.get(log.size() - 1).startsWith("--->  Rule Execution Complete  <---"));
		assertTrue(log.contains("Calculation: \"Invoice:1/CustName\" set to \"Acme Corporation\""), log::toString);
		// The second line is LineItem:3 because the invoice took id 1 and the first line id 2.
		assertTrue(log.contains("Calculation: \"LineItem:3/LineItemTotal\" set to 20.0"), log::toString);
		assertTrue(log.contains("Calculation: \"Invoice:1/Total\" set to 29.425"), log::toString);
	}

	@Test
	void createEntityFromStateKeepsGivenValuesAndDefaultsItsLines()
	{
		// The second line passes null as its Quantity, which the assertions below expect to come
		// back as 0.
		Invoice invoice = InvoiceExample.newInvoice(3L, 3L, 4L, 2L, null);
		session.CreateEntity("Invoice", invoice);

		assertEquals(3L, invoice.CustID);
		assertEquals(3L, line(invoice, 0).ProductID);
		assertEquals(4L, line(invoice, 0).Quantity);
		assertEquals(0L, line(invoice, 1).Quantity);
		// Creating the entity runs no calculation, so the calculated fields stay null.
		assertNull(invoice.CustName);
		assertNull(invoice.Total);
	}

	@Test
	void defaultsRulesetsSetZeroOnNewInvoiceAndAddedLine()
	{
		// With null state the entity creates its own Invoice, reached through getValue.
		Entity entity = session.CreateEntity("Invoice", null);
		Invoice invoice = (Invoice) entity.getValue();
		assertEquals(0L, invoice.CustID);

		entity.GetCollection("LineItems").Add();
		assertEquals(0L, line(invoice, 0).ProductID);
		assertEquals(0L, line(invoice, 0).Quantity);
	}

	@Test
	void noMatchInTablesLeavesNamesAndPriceNull()
	{
		Invoice invoice = InvoiceExample.newInvoice(99L, 42L, 2L);
		session.CreateEntity("Invoice", invoice);
		session.ApplyRules();

		assertNull(invoice.CustName);
		assertNull(line(invoice, 0).ProductName);
		assertNull(line(invoice, 0).UnitPrice);
		// A missing unit price counts as zero in the line total and the invoice total rather than
		// making them null.
		assertDecimal("0", line(invoice, 0).LineItemTotal);
		assertDecimal("0", invoice.Total);
	}

	@Test
	void emptyCollectionGivesZeroTotals()
	{
		Invoice invoice = InvoiceExample.newInvoice(2L);
		session.CreateEntity("Invoice", invoice);
		session.ApplyRules();

		assertEquals("Globex Inc", invoice.CustName);
		assertDecimal("0", invoice.SubTotal);
		assertDecimal("0", invoice.Tax);
		assertDecimal("0", invoice.Total);
	}

	@Test
	void validationMarksUnknownCustomerAndProduct()
	{
		// The first line has the unknown product 42 and the second the known product 1. So exactly
		// two validations are expected: one for the customer and one for the first line.
		Entity entity = session.CreateEntity("Invoice", InvoiceExample.newInvoice(99L, 42L, 1L, 1L, 1L));
		entity.executeRuleSet("AutoRS_Validation", new Object[0]);

		List<MessageGroup> validations = session.GetActiveValidations();
		assertEquals(2, validations.size());
		assertTrue(validations.stream().anyMatch(g -> g.Target.equals("Invoice:1/CustID") && g.Message.equals("The Customer ID 99 is not valid.")));
		assertTrue(validations.stream().anyMatch(g -> g.Target.equals("LineItem:2/ProductID") && g.Message.equals("The product id 42 was not found.")));

		Collection lines = entity.GetCollection("LineItems");
		assertFalse(entity.GetField("CustID").IsValid());
		assertFalse(lines.GetMember(0).GetField("ProductID").IsValid());
		assertTrue(lines.GetMember(1).GetField("ProductID").IsValid());
		assertTrue(lines.GetMember(0).GetField("Quantity").IsValid());
	}

	@Test
	void validInvoiceGivesNoValidationEvenBeforeCalculation()
	{
		// Validation runs here before any ApplyRules, so it does not depend on calculated names.
		Entity entity = session.CreateEntity("Invoice", InvoiceExample.newInvoice(2L, 3L, 1L));
		entity.executeRuleSet("AutoRS_Validation", new Object[0]);

		assertTrue(session.GetActiveValidations().isEmpty());
		assertTrue(entity.GetField("CustID").IsValid());
	}

	@Test
	void errorDuringRunThrowsExecutionExceptionWithLog()
	{
		Invoice invoice = InvoiceExample.newInvoice(1L);
		// An Invoice placed in LineItems is not a LineItem, which makes the run fail. ApplyRules
		// then throws, and the exception still carries the log with the error.
		invoice.LineItems.add(new Invoice());
		session.CreateEntity("Invoice", invoice);

		ExecutionException ex = assertThrows(ExecutionException.class, session::ApplyRules);
		assertTrue(ex.getLog().HasErrors);
		assertFalse(ex.getLog().RuntimeErrors.isEmpty());
		assertTrue(ex.getLog().Messages.stream().anyMatch(m -> m.startsWith("Error: ")));
	}

	@Test
	void unknownEntityTypeThrows()
	{
		EngineException ex = assertThrows(EngineException.class, () -> session.CreateEntity("Order", null));
		assertEquals("Entity 'Order' was not found.", ex.getMessage());
	}

	@Test
	void ruleSetArgumentErrors()
	{
		Entity entity = session.CreateEntity("Invoice", InvoiceExample.newInvoice(1L));

		// An empty name gets the same message as a null one.
		assertEquals("Argument 'ruleSetName' can not be null", assertThrows(EngineException.class, () -> entity.executeRuleSet("", new Object[0])).getMessage());
		assertEquals("Argument 'args' can not be null", assertThrows(EngineException.class, () -> entity.executeRuleSet("AutoRS_Validation", null)).getMessage());
		assertEquals("Ruleset 'Missing' was not found.", assertThrows(EngineException.class, () -> entity.executeRuleSet("Missing", new Object[0])).getMessage());
		// The validation ruleset declares no parameters, so passing one argument is a mismatch.
		assertEquals("Ruleset parameter count mismatch: got '1' but expected '0'",
				assertThrows(EngineException.class, () -> entity.executeRuleSet("AutoRS_Validation", new Object[1])).getMessage());
	}
}
