/*
 * Reads Java object streams written under older class names. For each of six listed names, it
 * swaps the class descriptor for the descriptor of the matching Old class in this package. Every
 * other descriptor passes through unchanged, so objects saved under those names come back as the
 * Old types.
 */
package com.albevan.vision.serialization.hack;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class HackObjectInputStream extends ObjectInputStream {

    public HackObjectInputStream(InputStream in) throws IOException, ClassNotFoundException {
        super(in);
    }

    /**
     * Maps the descriptors of legacy serialized classes onto their Old* stand-ins.
     */
    @Override
    protected ObjectStreamClass readClassDescriptor()
            throws IOException, ClassNotFoundException {

        // The descriptor is read from the stream only to get its name. The replacement describes
        // the local Old class, so the stream data that follows is read with that class's field
        // layout and serialVersionUID, and those must match what was written.
        ObjectStreamClass resultClassDescriptor = super.readClassDescriptor();
        String className = resultClassDescriptor.getName();
        if (className.equals("com.albevan.vision.calibration.CalibrationDataImpl")) {
            resultClassDescriptor = ObjectStreamClass.lookup(OldCalibrationDataImpl.class);
        } else if (className.equals("com.albevan.vision.VisionContextCalibrationImpl")) {
            resultClassDescriptor = ObjectStreamClass.lookup(OldVisionContextCalibrationImpl.class);
        } else if (className.equals("com.albevan.vision.teaching.VisionModelDataImpl")) {
            resultClassDescriptor = ObjectStreamClass.lookup(OldVisionModelDataImpl.class);
        } else if (className.equals("com.albevan.vision.VisionContextLearningImpl")) {
            resultClassDescriptor = ObjectStreamClass.lookup(OldVisionContextLearningImpl.class);
        } else if (className.equals("com.albevan.vision.teaching.TeachMethodAutomatic")) {
            resultClassDescriptor = ObjectStreamClass.lookup(OldTeachMethodAutomatic.class);
        } else if (className.equals("com.albevan.vision.teaching.TeachMethodParametric")) {
            resultClassDescriptor = ObjectStreamClass.lookup(OldTeachMethodParametric.class);
        }
        return resultClassDescriptor;

    }

}
