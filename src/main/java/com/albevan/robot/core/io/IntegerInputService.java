/*
 * Only lists default input names; it has no InputService lookups.
 */
package com.albevan.robot.core.io;

import java.util.List;

public interface IntegerInputService {
    List<String> getInputsName();
}
