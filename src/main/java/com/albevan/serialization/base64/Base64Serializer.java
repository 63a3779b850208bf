/*
 * Round-trips objects through Java object streams. deserialize decodes the Base64 text back to
 * bytes and reads the object from them.
 */
package com.albevan.serialization.base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

/**
 * Writes a serializable object with Java serialization and gives the bytes as Base64 text.
 */
public class Base64Serializer<T> {

    public String serialize(T object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Try-with-resources closes the stream before toByteArray runs, so the bytes hold the
        // complete object data.
        try (ObjectOutputStream stream = new ObjectOutputStream(bytes)) {
            stream.writeObject(object);
        } catch (IOException ex) {
            throw new IllegalArgumentException("Unable to serialize " + object, ex);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    @SuppressWarnings("unchecked")
    public T deserialize(String serializedObject) {
        // Text that is not valid Base64 makes decode throw IllegalArgumentException before any
        // stream is opened.
        byte[] bytes = Base64.getDecoder().decode(serializedObject);
        try (ObjectInputStream stream = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            // The cast is unchecked, so a stored object of another type fails only where the
            // caller uses it as T.
            return (T) stream.readObject();
        } catch (IOException | ClassNotFoundException ex) {
            throw new IllegalArgumentException("Unable to deserialize object", ex);
        }
    }
}
