/*
 * Bundles a RuleEngine with an int index into one value that the field and rule methods receive as
 * ctx.
 */
package com.mellator.InvoiceSampleI;

class ExecutionScope
{
   RuleEngine context;
   int index;

   public ExecutionScope(RuleEngine context, int index)
   {
      this.context = context;
      this.index = index;
   }
}
