/*
 * Returns a new random (version 4) UUID from UUID.randomUUID on every call.
 */
package com.albevan.commons.factories;

import java.util.UUID;

public class RandomUuidFactory implements UuidFactory {
    @Override
    public UUID randomUuid() {
        return UUID.randomUUID();
    }
}
