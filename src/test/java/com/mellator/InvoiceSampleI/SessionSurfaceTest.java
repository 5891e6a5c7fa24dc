/*
 * Exercises the rest of the session surface: fields and collections reached by name, session
 * reset, the current-time setting, inline tables and independent rule sets. Lookups of unknown
 * names throw EngineException, and message returns the thrown text so each test can compare it.
 */
package com.mellator.InvoiceSampleI;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDateTime;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * The rest of the library's surface: fields, the LineItems collection, session upkeep, tables and
 * independent rule sets.
 */
class SessionSurfaceTest
{
	private final RuleSession session = RuleSessionManager.createRuleSession();

	/**
	 * Fails the test unless the call throws EngineException or a subtype of it.
	 */
	private static String message(Executable call)
	{
		return assertThrows(EngineException.class, call).getMessage();
	}

	@Test
	void fieldsReadAndWriteThroughTheirRules()
	{
		Invoice invoice = InvoiceExample.newInvoice(2L);
		Entity entity = session.CreateEntity("Invoice", invoice);
		// The log list is taken before the SetValue calls below, yet must hold their State Changed
		// lines. So the test relies on the list receiving messages written after ApplyRules
		// returns.
		List<String> log = session.ApplyRules().Messages;

		Field custId = entity.GetField("CustID");
		assertEquals(2L, custId.GetValue());
		assertEquals("CustID", custId.GetName());
		// A field id joins the entity id and the field name with a slash.
		assertEquals("Invoice:1/CustID", custId.GetElementId());
		assertTrue(custId.IsValid());

		entity.GetField("Field1").SetValue("note");
		entity.GetField("Field2").SetValue("other");
		assertEquals("note", invoice.Field1);
		assertEquals("other", invoice.Field2);
		assertEquals("note", entity.GetField("Field1").GetValue());
		assertTrue(log.contains("State Changed: \"Invoice:1/Field1\" set to \"note\""), log::toString);
		assertTrue(log.contains("State Changed: \"Invoice:1/Field2\" set to \"other\""), log::toString);

		// GetField throws for an unknown name instead of returning null.
		assertEquals("Field 'Nope' was not found.", message(() -> entity.GetField("Nope")));
	}

	@Test
	void lineItemsCollectionAddsAndReadsMembers()
	{
		// The invoice has one line with product 3, so the invoice is Invoice:1 and its line
		// LineItem:2.
		Entity entity = session.CreateEntity("Invoice", InvoiceExample.newInvoice(1L, 3L, 2L));
		List<String> log = session.ApplyRules().Messages;
		Collection lines = entity.GetCollection("LineItems");

		// The added member becomes LineItem:3, and its Quantity is asserted to arrive already
		// defaulted to 0.
		CollectionMember added = lines.Add();
		assertTrue(log.contains("Added Member: 2 to collection \"Invoice:1/LineItems\""), log::toString);
		assertEquals(2, lines.GetCount());
		assertEquals(2, lines.GetValue().length);
		assertTrue(lines.IsValid());
		assertEquals("LineItems", added.GetName());
		assertEquals("LineItem:3", added.GetElementId());
		assertEquals(0L, added.GetField("Quantity").GetValue());
		assertEquals("LineItem:3", ((Entity) added.getValue()).GetElementId());

		CollectionMember first = lines.GetMember(0);
		assertEquals("Sprocket", first.GetField("ProductName").GetValue());
		// Index 2 is out of range for two members; only 0 and 1 are valid.
		assertEquals("Collection index must be greater than or equal to zero, and less than number of members in the collection (Count = 2)",
				message(() -> lines.GetMember(2)));
		assertEquals("Collection 'Nope' was not found.", message(() -> first.GetCollection("Nope")));
		assertEquals("Collection 'Nope' was not found.", message(() -> entity.GetCollection("Nope")));
	}

	@Test
	void resetLeavesNothingOfEarlierEntities()
	{
		Entity old = session.CreateEntity("Invoice", InvoiceExample.newInvoice(1L, 1L, 1L));
		session.ApplyRules();
		// The session counts the invoice and its one line as two entities.
		assertEquals(2, session.GetEntities().size());
		old.GetCollection("LineItems").Add();

		// Reset drops every entity, including the member added just above, and restarts id
		// numbering. So the next invoice's single line is LineItem:2 again, and LineItem:3 never
		// appears.
		session.ResetSessionState();
		assertTrue(session.GetEntities().isEmpty());

		session.CreateEntity("Invoice", InvoiceExample.newInvoice(2L, 2L, 1L));
		List<String> log = session.ApplyRules().Messages;
		assertEquals(2, session.GetEntities().size());
		assertFalse(log.stream().anyMatch(m -> m.contains("LineItem:3")), log::toString);
		assertTrue(log.contains("Calculation: \"LineItem:2/ProductName\" set to \"Gadget\""), log::toString);
	}

	@Test
	void runAfterSettingTimeRaisesNoNotifications()
	{
		session.setCurrentTime(LocalDateTime.of(2026, 1, 1, 0, 0));
		session.CreateEntity("Invoice", InvoiceExample.newInvoice(1L));
		session.ApplyRules();
		// No notifications are expected after a normal run with the time set.
		assertTrue(session.GetActiveNotifications().isEmpty());
	}

	@Test
	void inlineTablesReturnTheirRows()
	{
		RowCollection customers = session.DataManager.GetInlineTable("CustomerTable", null);
		assertEquals(3, customers.GetCount());
		// getRow is zero-based, so row 2 is the third of three. The customer table's column is
		// Name; the product table's is name.
		assertEquals("Initech, LLC", customers.getRow(2).getValue("Name"));
		RowCollection products = session.DataManager.GetInlineTable("ProductTable", null);
		assertEquals("Gadget", products.getRow(1).getValue("name"));
		// A version name that matches nothing still yields all three product rows.
		assertEquals(3, session.DataManager.GetInlineTable("ProductTable", "NoSuchVersion").GetCount());

		assertEquals("Data Element 'Nope' was not found.", message(() -> session.DataManager.GetInlineTable("Nope", null)));
		assertEquals("Data Element 'Nope' was not found.", message(() -> session.DataManager.GetValueList("Nope", null, null)));
	}

	@Test
	void independentRuleSetsAreNotFoundAndCheckArguments()
	{
		assertEquals("Ruleset 'Rules' was not found.", message(() -> session.CreateIndependentRuleSet("Rules")));
		assertEquals("Ruleset 'Rules' was not found.", message(() -> session.ExecuteIndependentRuleSet("Rules", new Object[0])));
		assertEquals("Argument 'ruleSetName' can not be null", message(() -> session.ExecuteIndependentRuleSet("", new Object[0])));
		// Null args is reported instead of the missing ruleset, so the argument checks run before
		// the lookup.
		assertEquals("Argument 'args' can not be null", message(() -> session.ExecuteIndependentRuleSet("Rules", null)));
	}

	@Test
	void entityNamesItself()
	{
		// An entity created from null state is valid and, being the first in the session, is
		// Invoice:1.
		Entity entity = session.CreateEntity("Invoice", null);
		assertEquals("Invoice", entity.GetName());
		assertEquals("Invoice:1", entity.GetElementId());
		assertTrue(entity.IsValid());
	}
}
