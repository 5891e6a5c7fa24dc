package com.mellator.InvoiceSampleI;

/* This structure represents a notification raised for a rule element */
public class Notification
{
	/* Indicates whether this notification is still active */
	public boolean IsActive;

	/* Identifier of this notification */
	public int Id;

	/* Ordinal of this notification when the same rule fires more than once; null if not set */
	public Long MultiFireOrdinal = null;

	/* Name of the element this notification represents */
	public String Name;

	/* Indicates the type of the element that this notification represents */
	public String Type;

	/* Id of the element represented by this notification */
	public String ElementId;

	/* The field associated with the element of this notification */
	public String AssociatedField;

	/**
	 * New notifications start active. Note the argument order: elementId comes before type, and
	 * both are strings, so they are easy to swap.
	 */
	public Notification(int id, String name, String elementId, String type, String associatedField)
	{
		IsActive = true;
		Id = id;
		Name = name;
		ElementId = elementId;
		Type = type;
		AssociatedField = associatedField;
	}

	public String GetElementId()
	{
		return ElementId;
	}

	public String GetElementType()
	{
		return "Notification";
	}

	public String GetName()
	{
		return Name;
	}
}
