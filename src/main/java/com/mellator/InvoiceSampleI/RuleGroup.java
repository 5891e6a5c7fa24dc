package com.mellator.InvoiceSampleI;

import java.util.ArrayList;

/**
 * Rules run together for one context. LineItemSchema's group is LineItemDefaultsRuleset.Instance.
 */
interface RuleGroup {
    void calculate(ContextContainer context, ExecutionScope scope, int index);

    ArrayList<ParameterMetadata> getItems();

    boolean isEmpty();
}
