/*
 * Creates the Guava caches that FeatureCache uses. Expiring caches are timed by the stored Ticker,
 * so passing a controllable ticker lets expiry be driven without real waiting. Non-expiring caches
 * use Guava defaults.
 */
package com.albevan.vision.ur.features.caching;

import com.google.common.base.Ticker;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

/**
 * Builds the caches used by the feature cache; the ticker driving expiration can be supplied.
 */
public class FeatureCacheInternalBuilder {

    private final Ticker _ticker;

    /**
     * Defaults to the system clock.
     */
    public FeatureCacheInternalBuilder() {
        this(Ticker.systemTicker());
    }
    
    public FeatureCacheInternalBuilder(Ticker ticker) {
        _ticker = ticker;
    }

    public <T, F> Cache<T, F> createExpiringCache(long cacheExpirationMs) {
        return CacheBuilder
            .newBuilder()
            .ticker(_ticker)
            .expireAfterWrite(cacheExpirationMs, TimeUnit.MILLISECONDS)
            .build();
    }

    /**
     * No ticker and no expiry, so entries stay until they are invalidated or the cache is dropped.
     */
    public <T, F> Cache<T, F> createNonExpiringCache() {
        return CacheBuilder
            .newBuilder()
            .build();
    }
}
