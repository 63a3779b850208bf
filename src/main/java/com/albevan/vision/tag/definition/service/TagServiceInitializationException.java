/*
 * A checked exception that wraps the underlying cause together with the BaseError that TagService
 * passes to observers when an initialization step fails.
 */
package com.albevan.vision.tag.definition.service;

import com.albevan.vision.error.model.BaseError;

public class TagServiceInitializationException extends Exception {
    private BaseError _baseError;

    TagServiceInitializationException(final Exception exception, final BaseError baseError) {
        super(exception);
        _baseError = baseError;
    }

    public BaseError getBaseError() {
        return _baseError;
    }
}
