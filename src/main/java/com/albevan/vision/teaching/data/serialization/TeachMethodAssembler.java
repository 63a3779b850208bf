/*
 * Converts between TeachMethodTypes and its two stored forms: the name string in
 * SerializableTeachMethod, and the old teach method classes read by the legacy path. Both lookups
 * return null when nothing matches, and CamLocateModelDataSerializer later replaces that null with
 * AUTOMATIC.
 */
package com.albevan.vision.teaching.data.serialization;

import com.albevan.vision.gui.method.TeachMethodTypes;
import com.albevan.vision.serialization.hack.OldTeachMethod;
import com.albevan.vision.serialization.hack.OldTeachMethodAutomatic;
import com.albevan.vision.serialization.hack.OldTeachMethodParametric;

public class TeachMethodAssembler {


    public TeachMethodAssembler() {


    }

    /**
     * Scans the enum in declaration order and returns the first value whose serialized name equals
     * the stored name; if none matches, including when the stored name is null, it returns null.
     */
    public TeachMethodTypes toTeachMethod(SerializableTeachMethod serializableTeachMethod) {

        for(TeachMethodTypes methodType : TeachMethodTypes.values()) {

            if (methodType.getSerializedName().equals(serializableTeachMethod.getMethodTypeSerializedName())) {
                return methodType;
            }
        }

        return null;
    }

    /**
     * Maps by runtime class: OldTeachMethodAutomatic gives AUTOMATIC, OldTeachMethodParametric
     * gives PARAMETRIC, and anything else, null included, gives null.
     */
    public TeachMethodTypes toTeachMethod(OldTeachMethod oldTeachMethod) {

        TeachMethodTypes teachMethod = null;

        if(oldTeachMethod instanceof OldTeachMethodAutomatic) {
            teachMethod = TeachMethodTypes.AUTOMATIC;
        }
        else if (oldTeachMethod instanceof OldTeachMethodParametric) {
            teachMethod = TeachMethodTypes.PARAMETRIC;
        }

        return teachMethod;
    }

    /**
     * A null teach method still yields a holder, with a null name, which toTeachMethod then
     * matches to nothing and turns back into null.
     */
    public SerializableTeachMethod toSerializableTeachMethod(TeachMethodTypes teachMethod) {

        SerializableTeachMethod serializableTeachMethod = new SerializableTeachMethod();
        if(teachMethod != null) {
            serializableTeachMethod.setMethodTypeSerializedName(teachMethod.getSerializedName());
        }

        return serializableTeachMethod;
    }
}
