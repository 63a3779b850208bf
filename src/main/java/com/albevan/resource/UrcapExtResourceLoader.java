/*
 * Loads resources under /com/albevan/, either as a Guice singleton through the injected
 * constructor or through the static getInstance.
 */
package com.albevan.resource;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.commons.resource.ResourceLoader;

@Singleton
public class UrcapExtResourceLoader extends ResourceLoader {

    private static UrcapExtResourceLoader INSTANCE;

    public static final String RESOURCE_PATH = "/com/albevan/";

    /**
     * This creates the instance on the first call, and it is a separate object from any instance
     * Guice builds.
     */
    public static UrcapExtResourceLoader getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new UrcapExtResourceLoader();
        }
        return INSTANCE;
    }

    @Inject
    public UrcapExtResourceLoader() {
        super(RESOURCE_PATH);
    }
}
