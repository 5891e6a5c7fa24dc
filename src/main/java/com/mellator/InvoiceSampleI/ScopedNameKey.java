/*
 * Builds a name from the parent's definition name and its priority, joined by a colon, so a
 * definition named "D" with priority 2 gives "D:2". Both parts are captured at construction, and
 * the name is built on the first getName call and reused afterwards.
 */
package com.mellator.InvoiceSampleI;

class ScopedNameKey implements NamedItem
{
  private ObjectDefinition definition;
  private int siblingIndex;

  private String cachedName;

  public ScopedNameKey(ContextContainer parent)
  {
    definition = parent.getDefinition();
    siblingIndex = parent.getPriority();
  }

  public String getName()
  {
    if (cachedName == null)
    {
    	cachedName = DataConverter.concat(((NamedElement)(definition)).getName(), (":"), String.valueOf(siblingIndex));
    }
    return cachedName;
  }
}
