/*
 * JSON-friendly holder for a teach method's serialized name, which TeachMethodAssembler writes
 * from and matches back against TeachMethodTypes.
 */
package com.albevan.vision.teaching.data.serialization;

public class SerializableTeachMethod {

    private String _methodType;

    public SerializableTeachMethod() {

    }

    public SerializableTeachMethod(String methodType) {

        _methodType = methodType;
    }

    public String getMethodTypeSerializedName() {

       return _methodType;
    }

    public void setMethodTypeSerializedName(String serializedName) {

        _methodType = serializedName;
    }
}
