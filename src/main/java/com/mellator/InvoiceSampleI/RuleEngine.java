/*
 * Coordinates rule evaluation: it owns the container and collection caches, the scheduler,
 * notifications, message tracker and execution log, and passes itself to several of these helpers.
 * executeRules starts a run, re-queuing every cached container and clearing old notifications and
 * messages on runs after the first, then lets the scheduler drain pending work with idle set to
 * false. While the engine is not idle, each guarded step through runWithErrorHandling or
 * invokeSafely calls checkCycleLimits, and handleException decides which errors are logged and
 * which abort. reset empties the caches and replaces the scheduler.
 */
package com.mellator.InvoiceSampleI;

import java.math.MathContext;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;

class RuleEngine {
    AuthoringMetadata metadata;
    TableAccessor tableAccessor;
    ExecutionScope rootScope;
    NotificationRegistry notifications;
    InvoiceSchema repository;
    RuleExecutionLog executionLog;
    VersionSelector versionSelector;
    MessageTracker messageTracker;
    private ObjectIndex collectionCache;
    private ContextRegistry containerCache;
    PriorityScheduler scheduler;
    LocalDateTime currentTime;
    /**
     * Wall-clock start of the current run; minDateTime means no run has started, and that value
     * turns the timeout check off.
     */
    private LocalDateTime startTime;
    private int runCount;

    private int containerCounter;
    private int sequence;
    /**
     * Incremented once per guarded step and cleared only by reset, not by executeRules, so it
     * accumulates across runs.
     */
    private long cycles;

    /**
     * True outside the scheduler run in executeRules; while it is true, checkCycleLimits returns
     * at once.
     */
    boolean idle;
    /**
     * The index, -1, that the engine passes to the calculations it starts itself.
     */
    int defaultIndex;
    LocalDateTime lastCheck;


    public RuleEngine(InvoiceSchema repository) {
        this.collectionCache = new ObjectIndex();
        this.containerCache = new ContextRegistry();

        this.scheduler = new PriorityScheduler(this);
        this.tableAccessor = new TableAccessor(this);
        this.rootScope = new ExecutionScope(this, 0);
        this.notifications = new NotificationRegistry(this);
        this.executionLog = new RuleExecutionLog();
        this.versionSelector = new VersionSelector();
        this.messageTracker = new MessageTracker(this);
        this.idle = true;
        this.defaultIndex = -1;
        this.lastCheck = null;
        this.sequence = 0;
        this.cycles = 0;

        this.containerCounter = 0;

        this.currentTime = DateTimeConstants.minDateTime;
        this.startTime = DateTimeConstants.minDateTime;

        this.runCount = 0;

        this.repository = repository;
        this.metadata = repository == null ? null : repository.getMetadata();
    }

    /**
     * Does nothing when the definition has no group. Otherwise the group is looked up as a field
     * of this container and calculated through runWithErrorHandling in the root scope, with
     * defaults logging switched off for that call.
     */
    public void evaluateContainer(ContextContainer container, int index) {
        if (container.getDefinition().getGroup() == null)
            return;

        executionLog.setUsingDefaults(false);

        var group = (SchedulableRule) container.getField((ValueRule) container.getDefinition().getGroup());
        runWithErrorHandling(group, rootScope, defaultIndex);

        executionLog.setUsingDefaults(true);
    }

    /**
     * Example: on the 100001st guarded step of a run the cycle count exceeds 100000 and a
     * cycle-count error is thrown, which handleException always rethrows.
     */
    public void checkCycleLimits() {
        if (idle)
            return;

        cycles++;

        if (cycles > 100000)
            throw EngineErrors.sdkCycleCountExceeded(String.valueOf(100000), String.valueOf(cycles));

        // Refreshed on every check, so currentTime holds the time of the latest guarded step.
        currentTime = LocalDateTime.now();

        var elapsed = DataConverter.toMillis(Duration.between(startTime, currentTime));
        // The startTime test skips the timeout while startTime is still minDateTime, as it is
        // after construction or reset; the message divides the limit and the elapsed value by
        // thousandBigDecimal at DECIMAL128 precision.
        if (this.startTime.isAfter(DateTimeConstants.minDateTime)
                && elapsed.compareTo(DateTimeConstants.thirtyThousandBigDecimal) > 0)
            throw EngineErrors.sdkTimeoutExceeded(DateTimeConstants.thirtyThousandBigDecimal.divide(DateTimeConstants.thousandBigDecimal, MathContext.DECIMAL128).toString(),
                    elapsed.divide(DateTimeConstants.thousandBigDecimal, MathContext.DECIMAL128).toString());
    }

    public MemberCollection getOrCreateCollection(CollectionFieldContext field, ArrayList<Object> keyArgs, ExecutionScope scope, int index) {
        // Only non-null keys are looked up. A null key always creates a new collection, which is
        // cached under an empty key list.
        if (keyArgs != null) {
            var collection = collectionCache.find(keyArgs);
            if (collection != null)
                return collection;
        } else
            keyArgs = new ArrayList<>();

        // The new collection is built from the field's rule, cast to ValueResolver, and its
        // context, then cached so that collectionCache.find can return it on later calls.
        var newCollection = new MemberCollection(this, (ValueResolver) field.getRule(), field.getContext(), keyArgs, scope, index);

        collectionCache.add(newCollection);

        return newCollection;
    }

    /**
     * For a non-null obj an existing cached container is returned as is. A null obj is replaced by
     * a fresh instance from entityType, and that case never consults the cache.
     */
    public ContextContainer getOrCreateContainer(ObjectDefinition entityType, Object obj, boolean shouldCalculate, int index) {
        if (obj != null) {
            var existing = containerCache.get(obj);
            if (existing != null)
                return existing;
        } else
            obj = entityType.createInstance();

        // Pre-increment numbers containers from 1 after construction or reset.
        var contextContainer = new ContextContainer(this, entityType, obj, ++containerCounter, index);
        containerCache.add(contextContainer);
        // Calculation happens before rescheduling, so the scheduler sees the calculated container.
        if (shouldCalculate)
            evaluateContainer(contextContainer, defaultIndex);

        scheduler.reschedule(contextContainer);

        return contextContainer;
    }

    /**
     * Fetches the member collection of the query field and calculates each member: first the
     * holder's first container, if there is one, then the holder's own value as a container, both
     * with the given parent scope and index.
     */
    public void applyResults(ContextContainer container, ValueResolver query, ExecutionScope parentScope, int contextIndex) {
        var collection = (MemberCollection) ((CollectionFieldContext) container.getField((ValueRule) query)).getValue(parentScope, contextIndex);

        collection.forEachMember(
                holder -> {
                    var firstContainer = holder.getFirstContainer();
                    if (firstContainer != null) {
                        firstContainer.calculate(parentScope, contextIndex);
                    }

                    var member = (ContextContainer) holder.getValue(parentScope, contextIndex);
                    member.calculate(parentScope, contextIndex);
                });
    }

    /**
     * Counts a cycle, then runs the calculation. Caught errors are logged rather than thrown,
     * except abort-level ones, which handleException rethrows; a HaltRuleSetException ends the
     * step without being logged.
     */
    public void runWithErrorHandling(SchedulableRule argument, ExecutionScope scope, int index) {
        checkCycleLimits();

        try {
            argument.calculate(scope, index);
        } catch (RuntimeException ex) {
            handleException(ex, true);
        }
    }

    /**
     * Same guard for any action, but because record is false every caught error is rethrown,
     * wrapped as an EngineException first if needed.
     */
    public void invokeSafely(DataConverter.Action op) {
        checkCycleLimits();
        try {
            op.invoke();
        } catch (RuntimeException ex) {
            handleException(ex, false);
        }
    }

    public void executeRules() {
        // Local copy that shadows the field; it is used only for the duration logged at the end.
        var startTime = LocalDateTime.now();

        this.startTime = LocalDateTime.now();
        // addExact throws ArithmeticException on overflow instead of wrapping to a negative count.
        runCount = Math.addExact(runCount, 1);

        // Only the first run since construction can skip re-queuing; reset does not restore this
        // state.
        boolean pristine = runCount <= 1;

        if (!pristine) {
            for (var container : containerCache.getAll()) {
                scheduler.reschedule(container);
            }

            this.notifications.clearAll();
            this.messageTracker.clear();
        }

        /** initialize our run status **/
        this.executionLog = new RuleExecutionLog();

        RuleLogMessages.logRuleExecutionBegin(this.executionLog);

        // idle is false only during the scheduler run, so cycle and time limits apply just to the
        // work done there.
        idle = false;
        scheduler.runPending(this, true, 5, defaultIndex);
        idle = true;

        RuleLogMessages.logRuleExecutionComplete(this.executionLog, DataConverter.toSeconds(Duration.between(startTime, LocalDateTime.now())).toString());
    }

    /**
     * Returns the cached containers whose definition is inline, in the order containerCache.getAll
     * yields them.
     */
    public ArrayList<ContextContainer> getFlaggedContainers() {
        var monitored = new ArrayList<ContextContainer>();

        for (var ctx : containerCache.getAll()) {
            if (ctx.getDefinition().isInline())
                monitored.add(ctx);

        }
        return monitored;
    }

    /**
     * Pre-increment: the first call returns 1, and reset does not restart the sequence.
     */
    public int nextSequence() {
        return ++sequence;
    }

    /**
     * Non-engine exceptions are wrapped first, keeping only their message. Outcomes:
     * HaltRuleSetException with record true returns quietly; HaltEngineException,
     * SDKExceededCycleCount and SDKExceededTimeout are always rethrown; any other code is logged
     * when record is true and rethrown when it is false.
     */
    public void handleException(RuntimeException ex, boolean record) {
        if (!(ex instanceof EngineException))
            ex = EngineErrors.unexpectedRuntimeError(ex.getMessage());

        var innerEx = (EngineException) ex;

        if (DataConverter.stringEquals(innerEx.ErrorCode, "HaltRuleSetException") && record)
            return;

        if (DataConverter.stringEquals(innerEx.ErrorCode, "HaltEngineException")
                || DataConverter.stringEquals(innerEx.ErrorCode, "SDKExceededCycleCount")
                || DataConverter.stringEquals(innerEx.ErrorCode, "SDKExceededTimeout")) {
            throw innerEx;
        }

        if (record)
            recordError(innerEx);
        else
            throw innerEx;
    }

    /**
     * Marks the log as failed; after a run, RuleSetExecutor checks HasErrors and throws
     * ExecutionException.
     */
    public void recordError(EngineException ex) {
        RuleLogMessages.logError(executionLog, ex.getMessage());
        executionLog.HasErrors = true;
        executionLog.RuntimeErrors.add(ex);
    }

    public void removeContainer(ContextContainer container) {
        containerCache.remove(container);
    }

    /**
     * Clears the caches and builds a new scheduler, but keeps runCount, sequence, the execution
     * log and idle, so the next executeRules is not treated as a first run.
     */
    public void reset() {
        containerCache.clear();
        collectionCache.clear();
        scheduler = new PriorityScheduler(this);
        notifications.clearAll();
        messageTracker.clear();

        containerCounter = 0;
        cycles = 0;
        startTime = DateTimeConstants.minDateTime;
        currentTime = DateTimeConstants.minDateTime;
    }

}
