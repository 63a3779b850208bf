/*
 * Ring parameter panel with two diameter spinners and a height spinner. It adds a creatability
 * rule on top of the edited flag and sends both radii and the elevation in metres to
 * /createringmodel.
 */
package com.albevan.teaching.gui.parametric;

import com.google.common.collect.Lists;
import com.albevan.teaching.gui.Model2dShapeUserInput;
import com.albevan.teaching.gui.resources.TeachingLabelIconPathProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModelRingUserInput extends Model2dShapeUserInput
{

    private final NumericInput diameter1;
    private final NumericInput diameter2;
    private final NumericInput height;

    public ModelRingUserInput()
    {
        diameter1 = addNumericParameter(TeachingLabelIconPathProvider.getDiameterBig(), 1, 0.5, 500, 0.5);
        diameter2 = addNumericParameter(TeachingLabelIconPathProvider.getDiameter(), 1, 0.5, 500, 0.5);
        height = addNumericParameter(TeachingLabelIconPathProvider.getHeight(), 0, -200, 200, 0.5);
    }
    
    @Override
    public boolean isCreatable()
    {
        // The diameters must differ, in either order. For example, 20 and 20 is never creatable,
        // while 30 and 20 or 20 and 30 are once a spinner has been edited.
        return diameter1.getCurrentValue() != diameter2.getCurrentValue() && isEdited();
    }
    
    @Override
    public String modelToRestRequestPath()
    {
        return "/createringmodel";
    }
    
    @Override
    public List<NameValuePair> modelToRestRequestParams()
    {
        List<NameValuePair> parameters = new ArrayList<>();
        
        // Halves each diameter, e.g. 30 and 20 mm give 15 and 10 mm, sent as 0.015 and 0.01.
        double radius1 = 0.5 * diameter1.getCurrentValue();
        double radius2 = 0.5 * diameter2.getCurrentValue();
        // Elevation is sent with a 3 mm offset
        double elevation = height.getCurrentValue() - 3;
        
        parameters.add(new BasicNameValuePair("radius1", String.valueOf(mmToMeters(radius1))));
        parameters.add(new BasicNameValuePair("radius2", String.valueOf(mmToMeters(radius2))));
        parameters.add(new BasicNameValuePair("elevation", String.valueOf(mmToMeters(elevation))));
        
        return parameters;
    }
    
    @Override
    public List<BasicNameValuePair> getUserParameters()
    {
        List<BasicNameValuePair> parameters = Lists.newArrayList();
        parameters.add(new BasicNameValuePair("External Diameter", String.valueOf(diameter1.getCurrentValue())));
        parameters.add(new BasicNameValuePair("Internal Diameter", String.valueOf(diameter2.getCurrentValue())));
        // Height is cast to int, which truncates toward zero: 2.5 shows as "2" and -2.5 as "-2".
        // The diameters keep their decimals.
        parameters.add(new BasicNameValuePair("Height",  String.valueOf((int) height.getCurrentValue())));
        return parameters;
    }
}
