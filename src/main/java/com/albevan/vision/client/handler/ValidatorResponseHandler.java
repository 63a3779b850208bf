/*
 * Reads a synchronous HTTP response body as text, feeds it to the validator given at construction
 * and returns that same validator, which then holds the parsed result, success flag, error and
 * code.
 */
package com.albevan.vision.client.handler;

import com.google.common.base.Preconditions;
import com.albevan.vision.client.validation.JsonValidator;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles a http response by validating it against a json validator then
 * returning the validator
 *
 */
public class ValidatorResponseHandler<T extends JsonValidator> implements ResponseHandler<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ValidatorResponseHandler.class.getName());
    /**
     * Each handled response overwrites state in this one validator, and the same instance is
     * returned every time.
     */
    private T _validator;
    
    public ValidatorResponseHandler(final T validator){
        Preconditions.checkNotNull(validator);
        _validator = validator;
    }

    @Override
    public T handleResponse(HttpResponse hr) throws ClientProtocolException, IOException {
       final  String content = EntityUtils.toString(hr.getEntity());
        // The body is already held in the string, so consuming the entity here only releases it.
        EntityUtils.consume(hr.getEntity());
        
        //Run the input through the validator to get an object
        _validator.validate(content);
        // Failures are only logged, so callers read isSuccess on the returned validator.
        if(!_validator.isSuccess()){
            LOGGER.error(String.format("Error: %s, Code: %s", _validator.getError(), String.valueOf(_validator.getCode())));
        }
        return _validator;
     }
    
}
