/*
 * Provides a FeatureModel held in memory whose features are saved only as names in a properties
 * file. Each key in the file becomes a FeaturePointImpl on load, and each save writes every
 * current name with an empty value. The map from name to feature is filled by the constructors and
 * shrinks through deleteByName, which then rewrites the whole file. Load and store failures are
 * logged rather than thrown, so a failed load leaves the model empty. Base and tool features come
 * back as null.
 */
package com.albevan.vision.ur;

import com.google.common.collect.FluentIterable;
import com.albevan.file.storage.PropertiesStorage;
import com.albevan.vision.ur.features.FeaturePointImpl;
import com.ur.urcap.api.domain.feature.BaseFeature;
import com.ur.urcap.api.domain.feature.Feature;
import com.ur.urcap.api.domain.feature.FeatureModel;
import com.ur.urcap.api.domain.feature.ToolFeature;
import com.ur.urcap.api.domain.util.Filter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FeatureModelImpl implements FeatureModel {

    private PropertiesStorage _propertiesStorage;
    /**
     * Keyed by feature name; each feature is built from its own key, so the key and the feature's
     * name agree.
     */
    private final HashMap<String, Feature> _map = new HashMap<String, Feature>();

    private static final Logger LOGGER = LoggerFactory.getLogger(FeatureModelImpl.class
            .getName());

    private static final String DEFAULT_PROPERTIES_FILE_NAME = "features.properties";

    public FeatureModelImpl() {
        // The second constructor lets a caller supply another storage, for example in tests.
        _propertiesStorage = new PropertiesStorage(DEFAULT_PROPERTIES_FILE_NAME);
        loadFeaturePointsFromProperties();
    }

    public FeatureModelImpl(PropertiesStorage propertiesStorage) {
        _propertiesStorage = propertiesStorage;
        loadFeaturePointsFromProperties();
    }

    private void loadFeaturePointsFromProperties() {
        try {
            Properties properties = _propertiesStorage.load();
            // Property values are ignored; only the keys define features.
            for (String key : properties.stringPropertyNames()) {
                _map.put(key, new FeaturePointImpl(key));
            }
        } catch (IOException exception) {
            LOGGER.error(exception.getMessage(), exception);
        }
    }

    private void saveProperties() {
        Properties properties = new Properties();
        for (Map.Entry<String, Feature> entry : _map.entrySet()) {
            // The empty value is enough because a reload reads only the keys.
            properties.put(entry.getKey(), "");
        }
        try {
            _propertiesStorage.store(properties);
        } catch (IOException exception) {
            LOGGER.error(exception.getMessage(), exception);
        }
    }

    @Override
    public Collection<Feature> getGeomFeatures() {
        // Returns a new list, so changes the caller makes to it do not touch the map.
        return new ArrayList(_map.values());
    }

    @Override
    public <T extends Feature> Collection<T> getGeomFeatures(Class<T> clazz) {

        // Keeps only values that are instances of clazz; Guava's toList returns an immutable list.
        return FluentIterable.from(_map.values()).filter(clazz).toList();

    }

    @Override
    public Collection<Feature> getGeomFeatures(Filter<Feature> filter) {
        // Results follow HashMap iteration order, which is not guaranteed.
        List<Feature> resultList = new ArrayList<Feature>();
        for (Feature value : _map.values()) {
            if (filter.accept(value)) {
                resultList.add(value);
            }
        }

        return resultList;
    }

    @Override
    public BaseFeature getBaseFeature() {
        return null;
    }

    @Override
    public ToolFeature getToolFeature() {
        return null;
    }

    @Override
    public void deleteByName(String featureName) {
        // Removes through the iterator so the key set can change during the loop without a
        // ConcurrentModificationException. An unknown name removes nothing, yet the file is still
        // rewritten.
        Iterator<String> iterator = _map.keySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(featureName))
                iterator.remove();
        }
        saveProperties();
    }
}
