/*
 * Contract for holding context containers with their value rule, plus access to the first
 * container.
 */
package com.mellator.InvoiceSampleI;

import java.util.ArrayList;

interface ContainerHolder {
    void addContainer(ContextContainer container);

    ValueRule getRule();

    ArrayList<ContextContainer> getContainers();

    ContextContainer getFirstContainer();
}
