/*
 * Parameter panel for a CAD model with a single elevation spinner, starting at 0 mm and ranging
 * from -200 to 200 in 0.5 mm steps. The three REST-oriented methods all throw
 * NotImplementedException, so callers read the value through getElevation instead.
 */
package com.albevan.teaching.gui.cad;

import com.albevan.teaching.gui.Model2dShapeUserInput;
import com.albevan.teaching.gui.resources.TeachingLabelIconPathProvider;

import java.util.List;

import org.apache.commons.lang3.NotImplementedException;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CadModelUserInput extends Model2dShapeUserInput
{
    /**
     * Built in a field initializer, which runs after the superclass constructor has created the
     * parameters panel.
     */
    private final Model2dShapeUserInput.NumericInput _elevation =
            addNumericParameter(TeachingLabelIconPathProvider.getHeight(), 0,
                                -200, 200, 0.5);

    public double getElevation()
    {
        return _elevation.getCurrentValue();
    }
    
    @Override
    public String modelToRestRequestPath()
    {
        throw new NotImplementedException("legacy way used in parametric models");
    }
    
    @Override
    public List<NameValuePair> modelToRestRequestParams()
    {
        throw new NotImplementedException("legacy way used in parametric models");
    }
    
    @Override
    public List<BasicNameValuePair> getUserParameters()
    {
        throw new NotImplementedException("legacy way used in parametric models");
    }
}
