// Stand-in for the host's API: only the members this plug-in calls.
package com.ur.urcap.api.domain.feature;

import com.ur.urcap.api.domain.util.Filter;

import java.util.Collection;

public interface FeatureModel {
    Collection<Feature> getGeomFeatures();

    <T extends Feature> Collection<T> getGeomFeatures(Class<T> featureClass);

    Collection<Feature> getGeomFeatures(Filter<Feature> filter);

    BaseFeature getBaseFeature();

    ToolFeature getToolFeature();

    void deleteByName(String featureName);
}
