/*
 * An entry that RuleQueue orders by getPriority and links back to its queue through getOwner and
 * setOwner.
 */
package com.mellator.InvoiceSampleI;

interface SchedulableRule {
    ValueRule getRule();

    void calculate(ExecutionScope scope, int scopeDepth);

    int getPriority();

    RuleQueue getOwner();

    void setOwner(RuleQueue value);

    int getSize();

    int getType();
}
