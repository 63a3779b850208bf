/*
 * Resolves translation keys against a stack of UTF-8 resource bundles for one locale. When no
 * bundle has the key, it falls back to the inherited manager lookup. Subclass constructors push
 * their own bundle after this constructor has pushed the default one.
 */
package com.albevan.vision.i18n;

import com.albevan.commons.i18n.I18nManager;
import com.albevan.commons.i18n.Utf8Control;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.lang.WordUtils;

public abstract class BaseVisionI18nManager extends I18nManager {

    private final Deque<ResourceBundle> _resourceBundleStack = new ArrayDeque<ResourceBundle>();

    public BaseVisionI18nManager() {
        this(Locale.getDefault());
    }

    @Override
    public String getTranslation(String key) {
        // descendingIterator walks the deque from tail to head, so the first-pushed bundle wins
        // when several bundles contain the key.
        final Iterator<ResourceBundle> stackIterator = _resourceBundleStack.descendingIterator();
        return getTranslation(stackIterator, key);
    }

    public abstract void replaceCurrentLocale(Locale locale);

    public String getCapitalizedTranslation(String key) {
        // WordUtils.capitalize uppercases the first letter of every whitespace-separated word, so
        // "save image" becomes "Save Image".
        return WordUtils.capitalize(getTranslation(key));
    }

    protected BaseVisionI18nManager(Locale locale) {
        super(DEFAULT_RESOURCE_FILE_BASE_NAME, locale);
        pushNewResourceBundle(DEFAULT_RESOURCE_FILE_BASE_NAME, locale);
    }

    protected void pushNewResourceBundle(String resourceFileBaseName, Locale locale) {
        ResourceBundle resourceBundle = ResourceBundle.getBundle(resourceFileBaseName, locale, new Utf8Control());
        _resourceBundleStack.push(resourceBundle);
    }

    /**
     * Recursively consumes the iterator: the first bundle whose containsKey is true supplies the
     * value, and once the iterator is exhausted the superclass lookup decides.
     */
    private String getTranslation(Iterator<ResourceBundle> stackIterator, String key) {
        final String value;

        if (stackIterator.hasNext()) {
            ResourceBundle resourceBundle = stackIterator.next();
            if(resourceBundle.containsKey(key)) {
                value = resourceBundle.getString(key);
            } else {
                value = getTranslation(stackIterator,key);
            }
        }
        else {
            value = super.getTranslation(key);
        }

        return value;
    }

    private static final String DEFAULT_RESOURCE_FILE_BASE_NAME = "com.albevan.i18n.visionCore.Lang";
}
