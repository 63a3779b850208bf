/*
 * Extends the platform's IO filter factory with filters that combine direction, value type and
 * interface type, each returned as a new anonymous Filter. The private helpers either apply a
 * filter inherited from the platform factory or compare the IO's type and interface enums
 * directly. defaultNameIoFilter layers an exact default-name match on top of any of these filters,
 * which is how single inputs are looked up by name.
 */
package com.albevan.robot.ur.io;

import com.ur.urcap.api.domain.io.IO;
import com.ur.urcap.api.domain.io.IOFilterFactory;
import com.ur.urcap.api.domain.util.Filter;

public class IoFilterFactory extends IOFilterFactory {

    /**
     * Exposes DefaultNameIoFilter's package-private constructor to callers that hold only this
     * factory.
     */
    public DefaultNameIoFilter defaultNameIoFilter(final Filter<IO> ioFilter, final String name) {
        return new DefaultNameIoFilter(ioFilter, name);
    }

    /**
     * Accepts an IO only when it is a digital input on the standard interface.
     */
    public Filter<IO> standardDigitalInputFilter() {
        return new Filter<IO>() {
            @Override
            public boolean accept(IO io) {
                return isDigitalInput(io) && isStandardInterface(io);
            }
        };
    }

    /**
     * Accepts an IO only when it is an analog input on the standard interface.
     */
    public Filter<IO> standardAnalogInputFilter() {
        return new Filter<IO>() {
            @Override
            public boolean accept(IO io) {
                return isAnalogInput(io) && isStandardInterface(io);
            }
        };
    }

    /**
     * Unlike the standard filters, this one matches any input whose value type is BOOLEAN on the
     * general purpose interface, whatever its digital or analog kind.
     */
    public Filter<IO> booleanInputFilter() {
        return new Filter<IO>() {
            @Override
            public boolean accept(IO io) {
                return isInput(io) && isBoolean(io) && isGeneralPurposeInterface(io);
            }
        };
    }

    public Filter<IO> standardDigitalOutputFilter() {
        return new Filter<IO>() {
            @Override
            public boolean accept(IO io) {
                return isDigitalOutput(io) && isStandardInterface(io);
            }
        };
    }

    /**
     * Accepts an IO only when it is a digital output on the Modbus interface.
     */
    public Filter<IO> modbusDigitalOutputFilter() {
        return new Filter<IO>() {
            @Override
            public boolean accept(IO io) {
                return isDigitalOutput(io) && isModbusInterface(io);
            }
        };
    }

    /**
     * Accepts inputs with INTEGER value type on the Modbus interface.
     */
    public Filter<IO> modbusInputIntegerFilter() {
        return new Filter<IO>() {
            @Override
            public boolean accept(IO io) {
                return isInput(io) && isInteger(io) && isModbusInterface(io);
            }
        };
    }

    /**
     * Each of these helpers builds a fresh inherited filter on every call and applies it to the
     * one IO given.
     */
    private boolean isInput(IO io) {
        return inputFilter().accept(io);
    }

    private boolean isDigitalInput(IO io) {
        return digitalInputFilter().accept(io);
    }

    private boolean isAnalogInput(IO io) {
        return analogInputFilter().accept(io);
    }

    private boolean isDigitalOutput(IO io) {
        return digitalOutputFilter().accept(io);
    }

    private boolean isBoolean(IO io) {
        return io.getType() == IO.IOType.BOOLEAN;
    }

    private boolean isInteger(IO io) {
        return io.getType() == IO.IOType.INTEGER;
    }

    private boolean isStandardInterface(IO io) {
        return io.getInterfaceType() == IO.InterfaceType.UR_STANDARD;
    }

    private boolean isModbusInterface(IO io) {
        return io.getInterfaceType() == IO.InterfaceType.UR_MODBUS;
    }

    private boolean isGeneralPurposeInterface(IO io) {
        return io.getInterfaceType() == IO.InterfaceType.UR_GENERAL_PURPOSE;
    }

}
