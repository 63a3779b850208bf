/*
 * Keeps the "module" object of a validated JSON response as a tag server context. Before any
 * validation, or when a response has no "module", getContext returns the previous context, which
 * starts out empty.
 */
package com.albevan.vision.tag.streamer;

import com.albevan.vision.client.validation.BasicValidator;
import com.albevan.vision.tags.TagServerContext;

import org.json.JSONObject;

public class TagStreamValidator extends BasicValidator {
    private TagServerContext _tagServerContext = new TagServerContext();

    public TagServerContext getContext() {
        return _tagServerContext;
    }

    @Override
    public void validateValue(JSONObject jsonObject) {
        if (jsonObject.has("module")) {
            _tagServerContext = new TagServerContext(jsonObject.getJSONObject("module"));
        }
    }
}
