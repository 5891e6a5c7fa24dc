package com.mellator.InvoiceSampleI;

import java.util.ArrayList;

/**
 * Holder of context containers together with the value rule describing them.
 */
interface BaHolder {
    void addBa(ContextContainer ba);

    ValueRule getRule();

    ArrayList<ContextContainer> getBas();

    ContextContainer getFirstBa();
}
