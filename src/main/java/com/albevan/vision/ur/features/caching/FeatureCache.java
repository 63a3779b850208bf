/*
 * Caches geometric features read from a URCap FeatureModel so that lookups within a short window
 * reuse one result. Raw features and the filtered point list live in one cache under two keys, and
 * misses reach the model through FeatureModelRetryer. Named points sit in a second cache that is
 * filled from the filtered list. pauseCallsToFeatureModel swaps in a non-expiring, preloaded
 * geometry cache and resumeCallsToFeatureModel swaps back to an expiring one. Both clear the named
 * points so those are rebuilt from whichever geometry cache is current.
 */
package com.albevan.vision.ur.features.caching;

import com.google.common.base.Throwables;
import com.google.common.cache.Cache;
import com.google.common.util.concurrent.UncheckedExecutionException;
import com.ur.urcap.api.domain.feature.Feature;
import com.ur.urcap.api.domain.feature.FeatureLine;
import com.ur.urcap.api.domain.feature.FeatureModel;
import com.ur.urcap.api.domain.feature.FeaturePoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One shared instance under the injector, so all callers see the same cached features and pause
 * state.
 */
@Singleton
public class FeatureCache {

    private static final String NO_FEATURE_POINT = "No feature point with name ";
    /**
     * Entries expire this long after they are written, not after their last read.
     */
    private static final long CACHE_EXPIRATION_MS = 1000;
    /**
     * Both keys sit in the same cache, so a pause or resume swap drops the raw features and the
     * filtered points together.
     */
    private static final String KEY_ALL_GEOM_FEATURES = "geomFeaturesKey";
    private static final String KEY_POINTS_GEOM_FEATURES = "featurePointsKey";

    private final FeatureModelRetryer _featureModelRetryer;
    private final Cache<String, FeaturePoint> _namedFeaturePointsCache;
    private final FeatureCacheInternalBuilder _featureCacheInternalBuilder;
    /**
     * Not final because pause and resume replace it with a cache of another kind.
     */
    private Cache<String, Collection<Feature>> _geomFeaturesCache;


    @Inject
    public FeatureCache(FeatureModelRetryer featureModelRetryer, FeatureCacheInternalBuilder featureCacheInternalBuilder) {
        _featureModelRetryer = featureModelRetryer;
        _featureCacheInternalBuilder = featureCacheInternalBuilder;
        // Both caches start expiring. The named-point cache keeps its expiry for the object's
        // whole life and is only invalidated on pause and resume.
        _geomFeaturesCache = _featureCacheInternalBuilder.createExpiringCache(CACHE_EXPIRATION_MS);
        _namedFeaturePointsCache = _featureCacheInternalBuilder.createExpiringCache(CACHE_EXPIRATION_MS);
    }


    public Collection<Feature> getGeomFeatures(final FeatureModel featureModel) {
        // Serialises callers on the geometry cache object that is current when the call starts.
        synchronized (_geomFeaturesCache) {
            try {
                Callable<Collection<Feature>> cacheValueLoader = new Callable<Collection<Feature>>() {
                    @Override
                    public Collection<Feature> call() {
                        // On a miss the model is queried through the retryer, which repeats
                        // getGeomFeatures until it returns or gives up with a RuntimeException.
                        return _featureModelRetryer.retryUntilSuccess(new Callable<Collection<Feature>>() {
                                    @Override
                                    public Collection<Feature> call() {
                                        return featureModel.getGeomFeatures();
                                    }
                                }
                        );
                    }
                };
                // The key is fixed, so the featureModel argument only matters on a miss; another
                // model passed before expiry gets the cached features.
                return _geomFeaturesCache.get(KEY_ALL_GEOM_FEATURES, cacheValueLoader);
            } catch (ExecutionException e) {
                throw new RuntimeException(e);
            }
        }
    }
    public List<FeaturePoint> getDefinedFeaturePoints(final FeatureModel featureModel) {
        // The monitor is reentrant, so the loader's call to getGeomFeatures can lock the same
        // object again on this thread.
        synchronized (_geomFeaturesCache) {
            try {
                Callable<Collection<Feature>> cacheValueLoader = new Callable<Collection<Feature>>() {
                    @Override
                    public Collection<Feature> call() {
                        List<FeaturePoint> featurePoints = new ArrayList<FeaturePoint>();
                        // Going through getGeomFeatures reuses its cached entry, so filling this
                        // key need not query the model again.
                        Collection<Feature> geomFeatures = getGeomFeatures(featureModel);
                        for (Feature feature : geomFeatures) {
                            if (feature instanceof FeaturePoint && feature.isDefined() && feature.isVariable()) {
                                featurePoints.add((FeaturePoint) feature);
                            }
                        }
                        // A second pass removes the endpoints of each line. For example, points
                        // P1, P2 and P3 plus a line from P1 to P2 leave only P3. Removal matches
                        // with equals and drops one occurrence per call.
                        for (Feature feature : geomFeatures) {
                            if (feature instanceof FeatureLine) {
                                FeatureLine line = (FeatureLine) feature;
                                featurePoints.remove(line.getPoint1());
                                featurePoints.remove(line.getPoint2());
                            }
                        }

                        // Raw casts let the point list sit in the Collection<Feature>-typed cache;
                        // the caller casts it back to a List.
                        return (Collection) featurePoints;
                    }
                };
                return (List) _geomFeaturesCache.get(KEY_POINTS_GEOM_FEATURES, cacheValueLoader);
            } catch (ExecutionException e) {
                throw new RuntimeException(e);
            }
        }
    }
    public FeaturePoint getDefinedFeaturePointFromName(final FeatureModel featureModel, final String featureName) throws FeatureNotDefinedException {
        // Takes the named-point lock, and the loader then takes the geometry lock inside it. Any
        // new code holding both locks should take them in that same order.
        synchronized (_namedFeaturePointsCache) {
            try {
                Callable<FeaturePoint> cacheValueLoader = new Callable<FeaturePoint>() {
                    @Override
                    public FeaturePoint call() throws Exception {
                        // A miss scans only the filtered list, so names of line endpoints and
                        // non-variable points are never found.
                        for (Feature feature : getDefinedFeaturePoints(featureModel)) {
                            if (feature instanceof FeaturePoint && featureName.equals(feature.getName())) {
                                return (FeaturePoint) feature;
                            }
                        }
                        // If names repeat, the first match wins. A failed load is not stored by
                        // Guava, so the next request for that name scans again.
                        throw new FeatureNotDefinedException(NO_FEATURE_POINT + featureName);
                    }
                };
                return _namedFeaturePointsCache.get(featureName, cacheValueLoader);
            } catch (ExecutionException e) {
                // Rethrows the loader's FeatureNotDefinedException, or an unchecked cause, as it
                // is.
                Throwables.propagateIfPossible(e.getCause(), FeatureNotDefinedException.class);
                //never gets here.
                throw new IllegalStateException(e);
            } catch (UncheckedExecutionException e) {
                // Runtime failures, such as the retryer giving up, are rethrown as they are.
                // propagate always throws, so the following line is not reached.
                Throwables.propagate(e.getCause());
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Switches to a non-expiring cache filled once from the feature model, so the model is not queried again
     * until {@link #resumeCallsToFeatureModel()} is called.
     */
    public void pauseCallsToFeatureModel(FeatureModel featureModel) {
        // Runs pending maintenance on the outgoing cache; its entries are discarded with it.
        _geomFeaturesCache.cleanUp();
        _geomFeaturesCache = _featureCacheInternalBuilder.createNonExpiringCache();
        // Preloads the raw features so they stay fixed for the whole pause. The filtered point
        // list is filled on first request and then also never expires.
        getGeomFeatures(featureModel);

        /*
         * the named points reference features of the previous cache, so they must be invalidated.
         */
        _namedFeaturePointsCache.invalidateAll();
    }
    
    /**
     * The new expiring cache starts empty, so the next read queries the model again.
     */
    public void resumeCallsToFeatureModel() {
        _geomFeaturesCache.cleanUp();
        _geomFeaturesCache = _featureCacheInternalBuilder.createExpiringCache(CACHE_EXPIRATION_MS);
        // Named points found during the pause are dropped so they are rebuilt from fresh features.
        _namedFeaturePointsCache.invalidateAll();
    }
}
