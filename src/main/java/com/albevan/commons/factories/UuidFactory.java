/*
 * Supplies UUIDs through an interface; RandomUuidFactory returns a fresh random one.
 */
package com.albevan.commons.factories;

import java.util.UUID;

public interface UuidFactory {
    UUID randomUuid();
}
