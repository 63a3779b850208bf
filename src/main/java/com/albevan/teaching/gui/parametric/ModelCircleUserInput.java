/*
 * Circle parameter panel with a diameter spinner (0.5 to 500 mm, starting at 1) and a height
 * spinner (-200 to 200 mm, starting at 0). modelToRestRequestParams turns them into a radius and
 * an elevation in metres for the /createcirclemodel path.
 */
package com.albevan.teaching.gui.parametric;

import com.google.common.collect.Lists;
import com.albevan.teaching.gui.Model2dShapeUserInput;
import com.albevan.teaching.gui.resources.TeachingLabelIconPathProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModelCircleUserInput extends Model2dShapeUserInput
{
    private final NumericInput diameter;
    private final NumericInput height;

    public ModelCircleUserInput()
    {
        diameter = addNumericParameter(TeachingLabelIconPathProvider.getDiameterBig(), 1, 0.5, 500, 0.5);
        height = addNumericParameter(TeachingLabelIconPathProvider.getHeight(), 0, -200, 200, 0.5);
    }

    @Override
    public String modelToRestRequestPath()
    {
        return "/createcirclemodel";
    }

    @Override
    public List<NameValuePair> modelToRestRequestParams()
    {
        ArrayList<NameValuePair> parameters = Lists.newArrayList();
        
        // Example: diameter 10 mm and height 0 give a radius of 5 mm, sent as 0.005, and an
        // elevation of -3 mm, sent as -0.003.
        double radius = (0.5) * diameter.getCurrentValue();
        // Elevation is sent with a 3 mm offset
        double elevation = height.getCurrentValue() - 3;

        parameters.add(new BasicNameValuePair("radius", String.valueOf(mmToMeters(radius))));
        parameters.add(new BasicNameValuePair("elevation", String.valueOf(mmToMeters(elevation))));
        
        return parameters;
    }
    
    @Override
    public List<BasicNameValuePair> getUserParameters()
    {
        // Display values stay in millimetres and unrounded, under the labels "External Diameter"
        // and "Height".
        List<BasicNameValuePair> parameters = Lists.newArrayList();
        parameters.add(new BasicNameValuePair("External Diameter", String.valueOf(diameter.getCurrentValue())));
        parameters.add(new BasicNameValuePair("Height",  String.valueOf(height.getCurrentValue())));
        return parameters;
    }

}
