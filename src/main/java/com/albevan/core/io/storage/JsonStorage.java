package com.albevan.core.io.storage;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Keeps one object of type T as JSON in a file.
 */
public class JsonStorage<T> {

    private final Gson _gson = new Gson();
    private final Class<T> _clazz;
    private final File _file;

    public JsonStorage(Class<T> clazz, File file) {
        _clazz = clazz;
        _file = file;
    }

    /**
     * Throws IOException when the file is absent or unreadable.
     */
    public T load() throws IOException {
        try (Reader reader = Files.newBufferedReader(_file.toPath(), StandardCharsets.UTF_8)) {
            return _gson.fromJson(reader, _clazz);
        }
    }

    /**
     * Creates the file's folders when they do not exist yet.
     */
    public void store(T object) throws IOException {
        File parent = _file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            Files.createDirectories(parent.toPath());
        }
        try (Writer writer = Files.newBufferedWriter(_file.toPath(), StandardCharsets.UTF_8)) {
            _gson.toJson(object, writer);
        }
    }
}
