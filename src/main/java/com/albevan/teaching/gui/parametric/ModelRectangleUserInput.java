/*
 * Rectangle parameter panel with length and width spinners (0.5 to 500 mm) and a height spinner
 * (-200 to 200 mm) that sets elevation. The values go to /createrectanglemodel in metres.
 */
package com.albevan.teaching.gui.parametric;

import com.google.common.collect.Lists;
import com.albevan.teaching.gui.Model2dShapeUserInput;
import com.albevan.teaching.gui.resources.TeachingLabelIconPathProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModelRectangleUserInput extends Model2dShapeUserInput
{

    private final NumericInput length;
    private final NumericInput width;
    private final NumericInput height;

    public ModelRectangleUserInput()
    {
        length = addNumericParameter(TeachingLabelIconPathProvider.getLength(), 1, 0.5, 500, 0.5);
        width = addNumericParameter(TeachingLabelIconPathProvider.getWidth(), 1, 0.5, 500, 0.5);
        height = addNumericParameter(TeachingLabelIconPathProvider.getHeight(), 0, -200, 200, 0.5);
    }
    
    @Override
    public String modelToRestRequestPath()
    {
        return "/createrectanglemodel";
    }
    
    @Override
    public List<NameValuePair> modelToRestRequestParams()
    {
        List<NameValuePair> parameters = new ArrayList<>();
        
        // As for the other shapes, elevation is the height spinner minus 3 mm.
        double elevation = height.getCurrentValue() - 3;
        parameters.add(new BasicNameValuePair("width", String.valueOf(mmToMeters(width.getCurrentValue()))));
        // The REST "height" parameter carries the length spinner. For example, length 100, width
        // 50 and height 10 send width 0.05, height 0.1 and elevation 0.007.
        parameters.add(new BasicNameValuePair("height", String.valueOf(mmToMeters(length.getCurrentValue()))));
        parameters.add(new BasicNameValuePair("elevation", String.valueOf(mmToMeters(elevation))));
        
        return parameters;
    }
    
    @Override
    public List<BasicNameValuePair> getUserParameters()
    {
        // The user-facing list keeps millimetres and uses the spinner names Length, Width and
        // Height.
        List<BasicNameValuePair> parameters = Lists.newArrayList();
        parameters.add(new BasicNameValuePair("Length",  String.valueOf(length.getCurrentValue())));
        parameters.add(new BasicNameValuePair("Width",  String.valueOf(width.getCurrentValue())));
        parameters.add(new BasicNameValuePair("Height",  String.valueOf(height.getCurrentValue())));
        return parameters;
    }
}
