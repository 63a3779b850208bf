package com.albevan.commons.file.storage;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Keeps data of type T in one file. Subclasses choose the file format.
 */
public abstract class BaseStorage<T> {

    private final String _filePath;

    public BaseStorage(final String filePath) {
        _filePath = filePath;
    }

    public String getFilePath() {
        return _filePath;
    }

    protected abstract T load() throws IOException;

    protected abstract void store(T data) throws IOException;

    protected OutputStream createOutputStream(final String filePath) throws IOException {
        return new FileOutputStream(filePath);
    }
}
