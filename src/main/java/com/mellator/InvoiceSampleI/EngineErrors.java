package com.mellator.InvoiceSampleI;

/**
 * Holds the message fragments and the factories that build an EngineException from a fixed
 * identifier string and a message. The factories return the exception and never throw it. Prefixes
 * that end in a quote are meant to pair with suffixes that start with one, so the argument between
 * them shows up quoted. For example, fieldNotFound("Amount") builds "Field 'Amount' could not be
 * found."
 */
class EngineErrors {

    // strings used to construct error messages
    static String ArgumentPrefix = "Argument '";
    /**
     * Pairs with UnableToConvertPrefix, which quotes the rejected value. The Unsupported suffixes
     * pair with ConversionFromTypePrefix and quote a type name instead.
     */
    static String BooleanConversionSuffix = "' to a boolean value.";
    static String BooleanConversionUnsupportedSuffix = "' to a boolean value is not supported.";
    static String BecauseSeparator = "' because '";
    static String CannotAccessPrefix = "Cannot access '";
    static String CloseParen = ")";
    static String CloseParenPeriod = ").";
    /**
     * Ends partway through a parenthesis with "(Count = " and relies on CloseParen being appended
     * after the count.
     */
    static String CollectionIndexRangeMessage = "Collection index must be greater than or equal to zero, and less than number of members in the collection (Count = ";
    static String CollectionMemberSetMessage = "Setting the value of a Collection Member is not supported. It must be created and added to the parent collection.";
    static String CollectionPrefix = "Collection '";
    static String ConversionFromTypePrefix = "Conversion from type '";
    static String CouldNotBeFoundSuffix = "' could not be found.";
    static String CycleLimitPrefix = "Cycle count exceeded limit of ";
    static String DataElementPrefix = "Data Element '";
    static String DataTableResourcePrefix = "Unable to find resource file for DataTable '";
    static String DecimalConversionUnsupportedSuffix = "' to a decimal is not supported.";
    static String ExpectedRowCountPrefix = "Expected 0 or 1 rows, received ";
    /**
     * Appended as the last array element where nothing follows the final argument. It adds no
     * characters to the message.
     */
    static String EmptyString = "";
    static String EntityPrefix = "Entity '";
    static String ErrorSeparator = " (";
    static String FieldPrefix = "Field '";
    static String InlineTablePrefix = "Inline table '";
    static String InternalErrorPrefix = "Internal Error: ";
    static String InvalidModifyActionSuffix = " is an invalid action. This behavior may be accomplished using a While rule.";
    static String IntegerConversionSuffix = "' to a integer value.";
    static String IntegerConversionUnsupportedSuffix = "' to an integer is not supported.";
    static String ModifyCollectionWhileIteratingPrefix = "Modifying the collection (add, clear, remove, sort) being iterated using ";
    static String NoParentElementsMessage = "StateContainer has no parent elements.";
    static String NoValueSuffix = "' does not have a value";
    /**
     * Ends with an opening quote. sdkNonExplicitRuleSetError closes it with QuoteSuffix around the
     * handle, so "Main" appears as 'Main' at the end of the message.
     */
    static String NonExplicitRuleSetMessage = "Execution of non-explicit rulesets is not supported by this method. '";
    static String NotFoundInRuleApplicationSuffix = "' not found in rule application.";
    static String NotFoundSuffix = "' was not found.";
    static String NotImplementedSuffix = " is not implemented";
    static String NotSupportedSuffix = "' is not supported.";
    static String NullArgumentSuffix = "' can not be null";
    static String NumberConversionSuffix = "' to number.";
    static String ParameterCountMismatchPrefix = "Ruleset parameter count mismatch: got '";
    static String Period = ".";
    static String QuoteSuffix = "'";
    static String RuleSetParameterPrefix = "Ruleset parameter '";
    static String RuleSetPrefix = "Ruleset '";
    static String SetCollectionFieldPrefix = "Setting the value of Collection Field '";
    static String SetEntityValuePrefix = "Setting the value of Entity '";
    static String SetRuleSetValueMessage = "Setting the value of a RuleSet is not supported.";
    static String StringConversionUnsupportedSuffix = "' to a string is not supported.";
    static String TimeoutLimitPrefix = "Execution timeout exceeded limit of ";
    /**
     * Goes straight after the bare timeout value and adds the unit letter "s" and the opening
     * parenthesis. CloseParenPeriod closes that parenthesis at the end of the message.
     */
    static String TimeoutLimitPostfix = "s (";
    static String ButExpectedSeparator = "' but expected '";
    static String UnableToConvertPrefix = "Unable to convert '";
    static String UnexpectedRuntimeErrorPrefix = "An unexpected Runtime error occurred: '";
    static String ValueListPrefix = "Value list '";

    /**
     * Creates an EngineException for an Adhoc Error.
     * @param msg The error message.
     * @return Returns an EngineException for an Adhoc Error.
     */
    public static EngineException adhocError(String msg)
    {
        // The trailing EmptyString adds nothing, so the message text is the caller's text as
        // given.
        return new EngineException("AdhocError", DataConverter.concat(new String[] { msg, EmptyString }));
    }

    /**
     * Creates an EngineException for an Argument Null Error.
     * @param paramName The parameter name used in the error message.
     * @return Returns an EngineException for an Argument Null Error.
     */
    public static EngineException argumentNullError(String paramName)
    {
        return new EngineException("ArgumentNullException", DataConverter.concat(new String[] { ArgumentPrefix, paramName, NullArgumentSuffix }));
    }

    /**
     * Creates an EngineException for a modify of a Collection while its members are being iterated.
     * @param methodName The method being invoked.
     * @return Returns an Exception for a modify of a Collection while its members are being iterated.
     */
    public static EngineException collectionModifiedError(String methodName)
    {
        // The suffix begins with a space, so the method name is joined to both sides without
        // quotes. For example, collectionModifiedError("ForEach") reads "... being iterated using
        // ForEach is an invalid action. ..."
        return new EngineException("CollectionModifiedWhileIterating", DataConverter.concat(new String[] { ModifyCollectionWhileIteratingPrefix, methodName, InvalidModifyActionSuffix }));
    }

    /**
     * Creates an EngineException for an exception finding the resource for a data table.
     * @param resourceName The resource name for the data table.
     * @return Returns an EngineException for an exception finding the resource for a data table.
     */
    public static EngineException dataTableResourceNotFound(String resourceName)
    {
        return new EngineException("DataTableResourceNotFound", DataConverter.concat(new String[] { DataTableResourcePrefix, resourceName, QuoteSuffix }));
    }

    /**
     * Creates an EngineException for an attempt to access a field when the container for the field is
     * empty.
     * @param entityName The name of the item that could not be accessed.
     * @param collectionFieldPath The name of the item that does not have a value.
     * @return Returns an EngineException for an attempt to access a field when the container for the field is
     * empty.
     */
    public static EngineException fieldAccessInEmptyContainerError(String entityName, String collectionFieldPath)
    {
        return new EngineException("ErrorAccessingFieldInEmptyContainer", DataConverter.concat(new String[] { CannotAccessPrefix, entityName, BecauseSeparator, collectionFieldPath, NoValueSuffix }));
    }

    /**
     * Creates an EngineException for an exception converting from an unsupported type to a boolean.
     * @param typeName The name of the unsupported type.
     * @return Returns an EngineException for an exception converting from an unsupported type to a boolean.
     */
    public static EngineException booleanConversionUnsupported(String typeName)
    {
        // All four Unsupported conversion factories share ConversionFromTypePrefix and differ only
        // in identifier and suffix. A new target type follows the same three-element pattern.
        return new EngineException("ErrorConvertingUnsupportedTypeToBoolean", DataConverter.concat(new String[] { ConversionFromTypePrefix, typeName, BooleanConversionUnsupportedSuffix }));
    }

    /**
     * Creates an EngineException for an exception converting from an unsupported type to a decimal.
     * @param typeName The name of the unsupported type.
     * @return Returns an EngineException for an exception converting from an unsupported type to a decimal.
     */
    public static EngineException decimalConversionUnsupported(String typeName)
    {
        return new EngineException("ErrorConvertingUnsupportedTypeToDecimal", DataConverter.concat(new String[] { ConversionFromTypePrefix, typeName, DecimalConversionUnsupportedSuffix }));
    }

    /**
     * Creates an EngineException for an exception converting from an unsupported type to an integer.
     * @param typeName The name of the unsupported type.
     * @return Returns an EngineException for an exception converting from an unsupported type to an integer.
     */
    public static EngineException integerConversionUnsupported(String typeName)
    {
        return new EngineException("ErrorConvertingUnsupportedTypeToInteger", DataConverter.concat(new String[] { ConversionFromTypePrefix, typeName, IntegerConversionUnsupportedSuffix }));
    }

    /**
     * Creates an EngineException for an exception converting from an unsupported type to a string.
     * @param typeName The name of the unsupported type.
     * @return Returns an EngineException for an exception converting from an unsupported type to a string.
     */
    public static EngineException stringConversionUnsupported(String typeName)
    {
        return new EngineException("ErrorConvertingUnsupportedTypeToString", DataConverter.concat(new String[] { ConversionFromTypePrefix, typeName, StringConversionUnsupportedSuffix }));
    }

    /**
     * Creates an EngineException for an exception converting a string to a boolean.
     * @param s The string value that could not be converted.
     * @return Returns an EngineException for an exception converting a string to a boolean.
     */
    public static EngineException booleanConversionError(String s)
    {
        return new EngineException("ErrorConvertingValueToBoolean", DataConverter.concat(new String[] { UnableToConvertPrefix, s, BooleanConversionSuffix }));
    }

    /**
     * Creates an EngineException for an exception converting a string to an integer.
     * @param s The string value that could not be converted.
     * @param e The original exception.
     * @return Returns an EngineException for an exception converting a string to an integer.
     */
    public static EngineException integerConversionError(String s, RuntimeException e)
    {
        // This factory and unexpectedRuntimeErrorCaused are the only ones here that hand the
        // original exception on as a third argument. The others build the exception from the
        // identifier and message alone.
        return new EngineException("ErrorConvertingValueToInteger", DataConverter.concat(new String[] { UnableToConvertPrefix, s, IntegerConversionSuffix }), e);
    }

    /**
     * Creates an EngineException for an exception converting a string to a number.
     * @param s A string value to be converted.
     * @return Returns an EngineException for an exception converting a string to a number.
     */
    public static EngineException numberConversionError(String s)
    {
        return new EngineException("ErrorConvertingValueToNumber", DataConverter.concat(new String[] { UnableToConvertPrefix, s, NumberConversionSuffix }));
    }

    /**
     * Creates an EngineException when 0 or 1 rows were expected.
     *
     * @param rowCount The number of rows received.
     * @return An EngineException when 0 or 1 rows were expected.
     */
    public static EngineException expectedZeroOrOneRowsError(String rowCount)
    {
        // The row count arrives as a string, so the caller formats the number. Passing "3" gives
        // "Expected 0 or 1 rows, received 3."
        return new EngineException("ExpectedZeroOrOneRows", DataConverter.concat(new String[] { ExpectedRowCountPrefix, rowCount, Period }));
    }

    /**
     * Creates an EngineException when a field could not be found.
     *
     * @param fieldName The field name.
     * @return An EngineException when a field could not be found.
     */
    public static EngineException fieldNotFound(String fieldName)
    {
        // Differs from sdkFieldNotFound in both identifier and wording: this one ends with "could
        // not be found." and that one with "was not found."
        return new EngineException("FieldNotFound", DataConverter.concat(new String[] { FieldPrefix, fieldName, CouldNotBeFoundSuffix }));
    }

    /**
     * Creates an EngineException for an inline table not found in a rule application.
     *
     * @param tableName The inline table name for which the error occurred.
     * @return An EngineException for an inline table not found in a rule application.
     */
    public static EngineException inlineTableNotFound(String tableName)
    {
        // Shares NotFoundInRuleApplicationSuffix with valueListNotFound. Changing that suffix
        // changes both messages.
        return new EngineException("InlineTableNotFound", DataConverter.concat(new String[] { InlineTablePrefix, tableName, NotFoundInRuleApplicationSuffix }));
    }

    /**
     * Creates an EngineException for a method usage that was not implemented.
     * @param methodName The name of a method not implemented.
     * @return An EngineException for a method usage that was not implemented.
     */
    public static EngineException notImplementedError(String methodName)
    {
        // No quotes surround the method name and no period ends the message. For example,
        // notImplementedError("sort") gives "Internal Error: sort is not implemented".
        return new EngineException("NotImplementedError", DataConverter.concat(new String[] { InternalErrorPrefix, methodName, NotImplementedSuffix }));
    }

    /**
     * Creates an EngineException when a Collection index is outside the correct range [0, Count-1].
     *
     * @param maxIndex The Collection count shown in the message.
     * @return An EngineException when a Collection index is outside the correct range [0, Count-1].
     */
    public static EngineException sdkCollectionIndexOutOfBounds(String maxIndex)
    {
        // The argument lands after "Count = ", so callers pass the member count, as the Javadoc
        // says. Passing "5" ends the message with "(Count = 5)".
        return new EngineException("SDKCollectionIndexOutOfBounds", DataConverter.concat(new String[] { CollectionIndexRangeMessage, maxIndex, CloseParen }));
    }

    /**
     * Creates an EngineException when a Collection is not found.
     *
     * @param collectionName The name of the Collection that was not found.
     * @return An EngineException when a Collection is not found.
     */
    public static EngineException sdkCollectionNotFound(String collectionName)
    {
        // The SDK not-found factories for collection, data element, entity, field, ruleset and
        // ruleset parameter all end with NotFoundSuffix. Editing it alters all six messages.
        return new EngineException("SDKErrorCollectionNotFound", DataConverter.concat(new String[] { CollectionPrefix, collectionName, NotFoundSuffix }));
    }

    /**
     * Creates an EngineException when a Data Element is not found.
     *
     * @param handle The name of the Data Element handle that could not be found.
     * @return An EngineException when a Data Element is not found.
     */
    public static EngineException sdkDataElementNotFound(String handle)
    {
        return new EngineException("SDKErrorDataElementNotFound", DataConverter.concat(new String[] { DataElementPrefix, handle, NotFoundSuffix }));
    }

    /**
     * Creates an EngineException when a requested Entity is not found.
     *
     * @param entityName The name of the Entity that was not found.
     * @return An EngineException when a requested Entity is not found.
     */
    public static EngineException sdkEntityNotFound(String entityName)
    {
        return new EngineException("SDKErrorEntityNotFound", DataConverter.concat(new String[] { EntityPrefix, entityName, NotFoundSuffix }));
    }

    /**
     * Creates an EngineException when a field is not found.
     *
     * @param fieldName The name of the field that was not found.
     * @return An EngineException when a field is not found.
     */
    public static EngineException sdkFieldNotFound(String fieldName)
    {
        return new EngineException("SDKErrorFieldNotFound", DataConverter.concat(new String[] { FieldPrefix, fieldName, NotFoundSuffix }));
    }

    /**
     * Creates an EngineException when a non-explicit Ruleset is attempted to be run via an SDK call.
     *
     * @param handle The handle of the non-explicit Ruleset that was called.
     * @return An EngineException when a non-explicit Ruleset is attempted to be run via an SDK call.
     */
    public static EngineException sdkNonExplicitRuleSetError(String handle)
    {
        return new EngineException("SDKErrorNonExplicitRuleSet", DataConverter.concat(new String[] { NonExplicitRuleSetMessage, handle, QuoteSuffix }));
    }

    /**
     * Creates an EngineException when the requested Ruleset is not found.
     *
     * @param handle The handle of the Ruleset that could not be found.
     * @return An EngineException when the requested Ruleset is not found.
     */
    public static EngineException sdkRuleSetNotFound(String handle)
    {
        return new EngineException("SDKErrorRulesetNotFound", DataConverter.concat(new String[]{RuleSetPrefix, handle, NotFoundSuffix }));
    }

    /**
     * Creates an EngineException thrown when an invalid parameter name is entered.
     * @param parameterName Name of parameter not found.
     * @return An EngineException thrown when an invalid parameter name is entered.
     */
    public static EngineException sdkRuleSetParameterNotFound(String parameterName) {
        return new EngineException("SDKErrorRuleSetParameterNotFound", DataConverter.concat(new String[]{RuleSetParameterPrefix, parameterName, NotFoundSuffix } ));
    }

    /**
     * Creates an EngineException when the cycle count limit is exceeded.
     *
     * @param cycleCount The cycle count limit.
     * @param errors     The detail shown in parentheses after the limit.
     * @return An EngineException when the cycle count limit is exceeded.
     */
    public static EngineException sdkCycleCountExceeded(String cycleCount, String errors)
    {
        return new EngineException("SDKExceededCycleCount", DataConverter.concat(new String[] { CycleLimitPrefix, cycleCount, ErrorSeparator, errors, CloseParenPeriod }));
    }

    /**
     * Creates an EngineException when the execution timeout limit is exceeded.
     *
     * @param timeout The timeout limit.
     * @param errors The detail shown in parentheses after the limit.
     * @return An EngineException when the execution timeout limit is exceeded.
     */
    public static EngineException sdkTimeoutExceeded(String timeout, String errors)
    {
        // The order is prefix, limit, "s (", detail, ")." and swapping any of them breaks the
        // parenthesis pairing. For example, sdkTimeoutExceeded("30", "Ruleset Main") gives
        // "Execution timeout exceeded limit of 30s (Ruleset Main)."
        return new EngineException("SDKExceededTimeout", DataConverter.concat(new String[] { TimeoutLimitPrefix, timeout, TimeoutLimitPostfix, errors, CloseParenPeriod }));
    }

    /**
     * Creates an EngineException thrown when parameters passed into a RuleSession execution
     * do not match the expected number of parameters.
     * @param suppliedCount The number of parameters supplied to the RuleSession.
     * @param requiredCount The number of parameters required by the ruleset.
     * @return An EngineException thrown when parameters passed into a RuleSession execution
     * do not match the expected number of parameters.
     */
    public static EngineException sdkRuleSetParameterCountMismatch(String suppliedCount, String requiredCount)
    {
        return new EngineException("SDKRuleSessionRulesetParameterCountMismatch", DataConverter.concat(new String[] { ParameterCountMismatchPrefix, suppliedCount, ButExpectedSeparator, requiredCount, QuoteSuffix }));
    }

    /**
     * Creates an EngineException that occurs when a StateContainer has no parent elements.
     * @return An EngineException that occurs when a StateContainer has no parent elements.
     */
    public static EngineException stateContainerNoParentError() {
        // No argument is spliced in, so the message is the fixed constant.
        // unsupportedCollectionMemberSet and unsupportedRuleSetSet work the same way.
        return new EngineException("StateContainerHasNoParentElements", NoParentElementsMessage);
    }

    /**
     * Creates an EngineException for an unexpected Runtime error.
     *
     * @param msg The message from the original exception.
     * @return Returns an EngineException for an unexpected Runtime error.
     */
    public static EngineException unexpectedRuntimeError(String msg)
    {
        return new EngineException("UnexpectedRuntimeErrorOccurred", DataConverter.concat(new String[] { UnexpectedRuntimeErrorPrefix, msg, QuoteSuffix }));
    }

    /**
     * Creates an EngineException for an unexpected Runtime error.
     *
     * @param msg The message from the original exception.
     * @param innerException A Runtime Exception that may have caused the exception.
     * @return Returns an EngineException for an unexpected Runtime error.
     */
    public static EngineException unexpectedRuntimeErrorCaused(String msg, RuntimeException innerException)
    {
        // Shares its identifier string with unexpectedRuntimeError. The two differ only in passing
        // innerException along.
        return new EngineException("UnexpectedRuntimeErrorOccurred", DataConverter.concat(new String[] { UnexpectedRuntimeErrorPrefix, msg, QuoteSuffix }), innerException);
    }

    /**
     * Creates an EngineException when an attempt is made to set the value of a Collection Field.
     *
     * @param collectionPath The path to the Collection that was set.
     * @return An EngineException when an attempt is made to set the value of a Collection Field.
     */
    public static EngineException unsupportedCollectionFieldSet(String collectionPath)
    {
        // Produces the quoted path followed by "is not supported." and shares NotSupportedSuffix
        // with unsupportedEntitySet.
        return new EngineException("UnsupportedSetValueCollectionField", DataConverter.concat(new String[] { SetCollectionFieldPrefix, collectionPath, NotSupportedSuffix }));
    }

    /**
     * Creates an EngineException when setting the value of a Collection Member is attempted.
     *
     * @return An EngineException when setting the value of a Collection Member is attempted.
     */
    public static EngineException unsupportedCollectionMemberSet()
    {
        return new EngineException("UnsupportedSetValueCollectionMember", CollectionMemberSetMessage);
    }

    /**
     * Creates an EngineException when attempting to set an Entity's value.
     *
     * @param entityName The Entity that was set.
     * @return An EngineException when attempting to set an Entity's value.
     */
    public static EngineException unsupportedEntitySet(String entityName)
    {
        return new EngineException("UnsupportedSetValueEntity", DataConverter.concat(new String[] { SetEntityValuePrefix, entityName, NotSupportedSuffix }));
    }

    /**
     * Creates an EngineException when attempting to set the value of a RuleSet object.
     *
     * @return An EngineException when attempting to set the value of a RuleSet object.
     */
    public static EngineException unsupportedRuleSetSet()
    {
        return new EngineException("UnsupportedSetValueRuleSet", SetRuleSetValueMessage);
    }

    /**
     * Creates an EngineException when a Value List was not found.
     *
     * @param valueListName The name of the Value List that could not be found.
     * @return An EngineException when a Value List was not found.
     */
    public static EngineException valueListNotFound(String valueListName)
    {
        return new EngineException("ValueListNotFound", DataConverter.concat(new String[] { ValueListPrefix, valueListName, NotFoundInRuleApplicationSuffix }));
    }
}
