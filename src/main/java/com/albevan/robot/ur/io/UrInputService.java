/*
 * Answers name and value queries about the IOs that one filter selects from the platform IO model.
 * Each IO has a default name and an alias, the name returned by getName, and lookups go between
 * the two by scanning the filtered set. Value queries narrow the same filter to one default name
 * and read the first match. Every call queries the model again, so results follow the current IO
 * list.
 */
package com.albevan.robot.ur.io;

import com.google.common.collect.ImmutableList;
import com.albevan.robot.core.io.IOType;
import com.albevan.robot.core.io.InputServiceException;
import com.ur.urcap.api.domain.io.IO;
import com.ur.urcap.api.domain.io.IOModel;
import com.ur.urcap.api.domain.util.Filter;

import java.util.Collection;
import java.util.List;

public class UrInputService {

    /**
     * Value text that counts as a high, or true, input state.
     */
    private static final String HIGH_STATE_VALUE = "1";
    private final IOModel _ioModel;
    private final IoFilterFactory _ioFilterFactory;
    private final Filter<IO> _ioFilter;

    public UrInputService(IOModel ioModel, IoFilterFactory ioFilterFactory, Filter<IO> ioFilter) {
        this._ioModel = ioModel;
        this._ioFilterFactory = ioFilterFactory;
        this._ioFilter = ioFilter;
    }

    /**
     * Default names in the order the model returns the matching IOs, built into an immutable list.
     */
    public List<String> getInputsName() {
        ImmutableList.Builder<String> inputsBuilder = ImmutableList.builder();
        for (IO input : getIoMatchingFilter()) {
            inputsBuilder.add(input.getDefaultName());
        }
        return inputsBuilder.build();
    }

    /**
     * Alias names, from getName, gathered in the model's order for the same filtered set.
     */
    public List<String> getAliasInputNames() {
        ImmutableList.Builder<String> inputsBuilder = ImmutableList.builder();
        for (IO input : getIoMatchingFilter()) {
            inputsBuilder.add(input.getName());
        }
        return inputsBuilder.build();
    }

    /**
     * The first IO whose default name matches wins, so duplicate default names resolve to the
     * earliest one.
     */
    public String getAliasNameFromDefaultName(String defaultName) throws InputServiceException {
        for (IO input : getIoMatchingFilter()) {
            if (input.getDefaultName().equals(defaultName)) {
                return input.getName();
            }
        }
        throw new InputServiceException(String.format("Default input name : %s does not exist.", defaultName));
    }

    /**
     * The first IO whose alias matches wins; when no alias matches, the method throws.
     */
    public String getDefaultNameFromAliasName(String aliasName) throws InputServiceException {
        for (IO input : getIoMatchingFilter()) {
            if (input.getName().equals(aliasName)) {
                return input.getDefaultName();
            }
        }
        throw new InputServiceException(String.format("Alias input name : %s does not exist.", aliasName));
    }


    /**
     * Combines this service's filter with an exact default-name match. More than one match is not
     * rejected; the first IO returned is read.
     */
    public boolean getInputState(String inputName) throws InputServiceException {
        DefaultNameIoFilter defaultNameIoFilter = _ioFilterFactory.defaultNameIoFilter(_ioFilter, inputName);

        Collection<IO> inputs = _ioModel.getIOs(defaultNameIoFilter);
        if (inputs.size() < 1) {
            throw new InputServiceException(String.format("There must be exactly 1 input {found %s} matching the name {%s}.", 0, inputName));
        }
        // For example, "1" gives true, while "0" or "1.0" gives false, because the value text is
        // compared as a string.
        return inputs.iterator().next().getValueStr().equals(HIGH_STATE_VALUE);
    }

    public double getInputValue(String inputName) throws InputServiceException {
        DefaultNameIoFilter defaultNameIoFilter = _ioFilterFactory.defaultNameIoFilter(_ioFilter, inputName);

        Collection<IO> inputs = _ioModel.getIOs(defaultNameIoFilter);
        if (inputs.size() < 1) {
            throw new InputServiceException(String.format("There must be exactly 1 input {found %s} matching the name {%s}.", 0, inputName));
        }
        // Double.parseDouble throws NumberFormatException for non-numeric value text, which is not
        // converted to InputServiceException.
        return Double.parseDouble(inputs.iterator().next().getValueStr());
    }

    public IOType getIOTypeFromDefaultName(String inputName) throws InputServiceException {
        DefaultNameIoFilter defaultNameIoFilter = _ioFilterFactory.defaultNameIoFilter(_ioFilter, inputName);

        Collection<IO> inputs = _ioModel.getIOs(defaultNameIoFilter);
        if (inputs.size() < 1) {
            throw new InputServiceException(String.format("There must be exactly 1 input {found %s} matching the name {%s}.", 0, inputName));
        }
        IO io = inputs.iterator().next();
        // Only the DIGITAL, ANALOG and BOOLEAN platform types are mapped. Any other type, such as
        // INTEGER from a Modbus integer filter, reaches the exception below.
        if (io.getType() == IO.IOType.DIGITAL) {
            return IOType.DIGITAL;
        } else if (io.getType() == IO.IOType.ANALOG) {
            return IOType.ANALOG;
        } else if (io.getType() == IO.IOType.BOOLEAN) {
            return IOType.BOOLEAN;
        }
        throw new InputServiceException(String.format("Unknown IOType for IO with provided name: {%s}", io.getType().name()));
    }

    /**
     * Queries the model on every call with this service's own filter.
     */
    private Collection<IO> getIoMatchingFilter() {
        return _ioModel.getIOs(_ioFilter);
    }
}
