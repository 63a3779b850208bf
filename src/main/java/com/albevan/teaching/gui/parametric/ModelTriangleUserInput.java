/*
 * Triangle parameter panel whose three spinners use text labels rather than icons. The values go
 * to /createtrianglemodel in metres as width, height and elevation.
 */
package com.albevan.teaching.gui.parametric;

import com.google.common.collect.Lists;
import com.albevan.teaching.gui.Model2dShapeUserInput;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModelTriangleUserInput extends Model2dShapeUserInput
{

    private final NumericInput length;
    private final NumericInput width;
    private final NumericInput height;

    public ModelTriangleUserInput()
    {
        // The field named length is labelled "Height (mm): " and is sent as the REST "height". The
        // field named height is labelled as elevation.
        length = addNumericParameter("Height (mm): ", 1, 0.5, 500, 0.5);
        width = addNumericParameter("Width (mm): ", 1, 0.5, 500, 0.5);
        height = addNumericParameter("Elevation (mm): ", 0, -200, 200, 0.5);
    }

    @Override
    public String modelToRestRequestPath()
    {
        return "/createtrianglemodel";
    }
    
    @Override
    public List<NameValuePair> modelToRestRequestParams()
    {
        List<NameValuePair> parameters = new ArrayList<>();
        
        // Example: an elevation spinner at 0 gives -3 mm, sent as -0.003.
        double elevation = height.getCurrentValue() - 3;
        parameters.add(new BasicNameValuePair("width", String.valueOf(mmToMeters(width.getCurrentValue()))));
        parameters.add(new BasicNameValuePair("height", String.valueOf(mmToMeters(length.getCurrentValue()))));
        parameters.add(new BasicNameValuePair("elevation", String.valueOf(mmToMeters(elevation))));
        
        return parameters;
    }
    
    @Override
    public List<BasicNameValuePair> getUserParameters()
    {
        // These keys follow the field names, not the on-screen labels: the value shown as Height
        // is reported as "Length", and the elevation as "Height".
        List<BasicNameValuePair> parameters = Lists.newArrayList();
        parameters.add(new BasicNameValuePair("Length",  String.valueOf(length.getCurrentValue())));
        parameters.add(new BasicNameValuePair("Width",  String.valueOf(width.getCurrentValue())));
        parameters.add(new BasicNameValuePair("Height",  String.valueOf(height.getCurrentValue())));
        return parameters;
    }
}
