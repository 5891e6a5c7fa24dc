/*
 * Exposes the Field1 string of an Invoice as a rule-engine field, through one shared instance held
 * in Instance. Reads go through the per-context cache: getValue fills it from Invoice.Field1 on
 * first use and then returns the cached value. Writes through setValue or setValueFromObject
 * compare the new string with the cached one. Only on a change do they store it in both the
 * Invoice and the cache and log the state change. The object behind ctx.getContext() must be an
 * Invoice, or the casts throw ClassCastException.
 */
package com.mellator.InvoiceSampleI;

class InvoiceField1Definition implements NamedElement, ValueRule, ExecutableNode
{
    private AuthoringMetadata metadata;
    private ObjectDefinition owner;
    private boolean initialized;
    private boolean modified;
    private boolean locked;
    private boolean required;
    private boolean leaf;
    private boolean cached;
    private boolean calculated;
    private boolean inline;
    private boolean dirty;
    private boolean nullable;

    private int elementId;
    private String name;

    public static ValueRule Instance;

    private InvoiceField1Definition()
    {
        this.metadata = new AuthoringMetadata(CollectionUtil.toDictionary(new KeyValuePair_XString_XDictionary_XString_XString[0]), null, null, null);
        this.owner = null;
        this.initialized = false;
        this.modified = false;
        this.locked = false;
        this.required = false;
        this.leaf = false;
        this.cached = false;
        this.calculated = false;
        this.inline = false;
        this.dirty = false;
        this.nullable = false;
        this.elementId = 59;
        this.name = "Field1";
    }

    @Override
    public IFieldContext createContext(ContextContainer ctx)
    {
        return new FieldContext(ctx, this);
    }

    @Override
    public void execute(ContextContainer ctx, ExecutionScope scope, int depth)
    {
    }

    @Override
    public boolean isCalculated()
    {
        return this.calculated;
    }

    @Override
    public AuthoringMetadata getMetadata()
    {
        return this.metadata;
    }

    @Override
    public ObjectDefinition getDefinition()
    {
        return this.owner;
    }

    @Override
    public ExecutableNode getParent()
    {
        return null;
    }

    @Override
    public int getId()
    {
        return this.elementId;
    }

    @Override
    public int getType()
    {
        return 15;
    }

    @Override
    public String getName()
    {
        return this.name;
    }

    @Override
    public String getPath()
    {
        return "/Field1";
    }

    @Override
    public int getKind()
    {
        return 0;
    }

    @Override
    public Object getValue(IFieldContext ctx, ExecutionScope scope, int depth)
    {
        // The backing Invoice is read only while the context holds no value, so changes made to
        // Field1 outside setValue are not seen while hasValue stays true.
        if (!ctx.hasValue())
            ctx.setValue(((Invoice)ctx.getContext().getValue()).Field1);

        return ctx.getValue();
    }

    @Override
    public boolean accepts(IFieldContext ctx)
    {
        // True only when the backing Invoice has a non-null Field1, whatever value the context has
        // cached.
        return ((Invoice)ctx.getContext().getValue()).Field1 != null;
    }

    @Override
    public boolean isInline()
    {
        return this.inline;
    }

    @Override
    public boolean isLeaf()
    {
        return this.leaf;
    }

    @Override
    public boolean isCached()
    {
        return this.cached;
    }

    @Override
    public boolean isNullable()
    {
        return this.nullable;
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public boolean isRequired()
    {
        return this.required;
    }

    @Override
    public boolean canEvaluate(IFieldContext ctx, ExecutionScope scope, int depth)
    {
        return true;
    }

    @Override
    public void setDirty(IFieldContext ctx, boolean val, ExecutionScope scope, int depth)
    {
    }

    @Override
    public void setValue(IFieldContext ctx, Object val, ExecutionScope scope, int depth)
    {
        // The return value is discarded; the call runs before the hasValue check below.
        ctx.getValue(scope, depth);
        // A non-String val fails this cast, while null passes and is compared and stored as null.
        String newValue = (String)val;
        // A write counts as a change when nothing is cached or the cached string differs: cached
        // "A" with new "A" gives no write and no log, while "A" to "B", or an empty cache with any
        // value, writes and logs.
        boolean dirty = !(ctx.hasValue() && DataConverter.stringEquals((String)ctx.getValue(), newValue));

        if (dirty)
        {
            String valueToSet = newValue;
            ((Invoice)ctx.getContext().getValue()).Field1 = valueToSet;
            ctx.setValue(valueToSet);

            if (dirty)
                RuleLogMessages.logStateChanged(ctx.getContext().RuleEngine.executionLog, ctx.getTarget(), valueToSet == null ? "<NULL>" : DataConverter.concat(new String[] { "\"", valueToSet, "\"" }));
        }
    }

    @Override
    public void setValueFromObject(IFieldContext ctx, Object val, ExecutionScope scope, int depth)
    {
        // Any object is turned into a string first, so it passes through the same comparison,
        // write and log as setValue.
        this.setValue(ctx, DataConverter.toStringValue(val), scope, depth);
    }

    static
    {
        // Class initialisation is the only place the private constructor is called.
        Instance = new InvoiceField1Definition();
    }
}
