/*
 * Square parameter panel with one side-length spinner (0.5 to 500 mm) and a height spinner (-200
 * to 200 mm). The request to /createsquaremodel sends the side as "size" and the elevation, both
 * in metres.
 */
package com.albevan.teaching.gui.parametric;

import com.google.common.collect.Lists;
import com.albevan.teaching.gui.Model2dShapeUserInput;
import com.albevan.teaching.gui.resources.TeachingLabelIconPathProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModelSquareUserInput extends Model2dShapeUserInput
{
    private final NumericInput length;
    private final NumericInput height;

    public ModelSquareUserInput()
    {
        length = addNumericParameter(TeachingLabelIconPathProvider.getLength(), 1, 0.5, 500, 0.5);
        height = addNumericParameter(TeachingLabelIconPathProvider.getHeight(), 0, -200, 200, 0.5);
    }

    @Override
    public String modelToRestRequestPath()
    {
        return "/createsquaremodel";
    }

    @Override
    public List<NameValuePair> modelToRestRequestParams()
    {
        List<NameValuePair> parameters = new ArrayList<>();
        
        // Example: length 40 and height 5 send size 0.04 and elevation 0.002 (5 - 3 = 2 mm).
        double elevation = height.getCurrentValue() - 3;
        parameters.add(new BasicNameValuePair("size", String.valueOf(mmToMeters(length.getCurrentValue()))));
        parameters.add(new BasicNameValuePair("elevation", String.valueOf(mmToMeters(elevation))));
        
        return parameters;
    }
    
    @Override
    public List<BasicNameValuePair> getUserParameters()
    {
        // Display values stay in millimetres.
        List<BasicNameValuePair> parameters = Lists.newArrayList();
        parameters.add(new BasicNameValuePair("Length",  String.valueOf(length.getCurrentValue())));
        parameters.add(new BasicNameValuePair("Height",  String.valueOf(height.getCurrentValue())));
        return parameters;
    }
}
