package com.albevan.encoding;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes text as Base64 of its UTF-8 bytes, and decodes it back.
 */
public class Base64Encoder {

    public String encode(String data) {
        return Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8));
    }

    public String decode(String encodedData) {
        return new String(Base64.getDecoder().decode(encodedData), StandardCharsets.UTF_8);
    }
}
