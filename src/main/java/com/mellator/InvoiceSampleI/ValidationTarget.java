/*
 * Lets validation code mark a field active and read the string id under which its messages are
 * grouped.
 */
package com.mellator.InvoiceSampleI;

interface ValidationTarget
{
   void setActive(boolean value, ExecutionScope ctx, int depth);
   java.lang.String getTarget();
   boolean isFiredFor(ExecutionScope ctx, int depth);
}
