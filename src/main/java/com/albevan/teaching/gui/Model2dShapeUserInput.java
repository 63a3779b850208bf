/*
 * Builds the parameter-entry panel for a 2D shape: a vertical stack of labelled millimetre
 * spinners that subclasses create in their constructors through addNumericParameter. Every spinner
 * change goes through spinnerChanged, which sets the shared edited flag and fires
 * MODEL_2D_SHAPE_PARAMETERS_EDITED so a listening container can react. Subclasses read the
 * spinners back with getCurrentValue and turn them into a REST path, REST parameters in metres,
 * and a display list of the user's values. isCreatable defaults to the edited flag.
 */
package com.albevan.teaching.gui;

import com.albevan.gui.swing.view.style.AlbevanStyle;
import com.albevan.urcap.gui.RqSpinBoxStyleRound;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.label.AlbevanLabelHelper;
import com.albevan.vision.gui.listeners.JTextFieldMouseClickedPopupListener;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;
import com.albevan.vision.gui.view.panel.AlbevanPanel;
import com.albevan.vision.gui.view.spinbox.DoubleSpinBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class Model2dShapeUserInput extends AlbevanPanel
{
    public static final String MODEL_2D_SHAPE_PARAMETERS_EDITED =
            "Model2dShapeParametersEdited";

    /**
     * Holds every NumericInput added through addNumericParameter. It is created in this
     * constructor, which runs before subclass field initializers and constructors, so they can
     * already add inputs to it.
     */
    private final AlbevanPanel _parametersPanel;
    /**
     * Starts false and is set only by spinnerChanged. No code here clears it, so once any spinner
     * has changed the panel stays edited.
     */
    private boolean _edited = false;

    protected Model2dShapeUserInput()
    {
        this.setMinimumSize(new Dimension(300, 300));
        this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        _parametersPanel = new AlbevanPanel();
        _parametersPanel.setLayout(new BoxLayout(_parametersPanel, BoxLayout.PAGE_AXIS));
        add(_parametersPanel);
    }
    
    /**
     * Default rule: a shape can be created only after the user has changed at least one spinner.
     * Subclasses may add conditions.
     */
    public boolean isCreatable()
    {
        return isEdited();
    }

    public abstract String modelToRestRequestPath();
    public abstract List<NameValuePair> modelToRestRequestParams();
    public abstract List<BasicNameValuePair> getUserParameters();

    protected boolean isEdited()
    {
        return _edited;
    }
    
    /**
     * Spinners hold millimetres while REST parameters use metres, e.g. 250 mm gives 0.25.
     */
    protected double mmToMeters(double value)
    {
        return value / 1000;
    }

    /**
     * Creates a text-labelled input, appends it below earlier ones and returns it so the subclass
     * can read its value later. Call order sets display order.
     */
    protected NumericInput addNumericParameter(String name, double value, double min,
            double max, double step)
    {
        NumericInput numeric_input = new NumericInput(name, value, min, max, step);
        _parametersPanel.add(numeric_input);
        return numeric_input;
    }
    
    protected NumericInput addNumericParameter(ResourcePath iconId, double value, double min, double max,
            double step)
    {
        NumericInput numeric_input = new NumericInput(iconId, value, min, max, step);
        _parametersPanel.add(numeric_input);
        return numeric_input;
    }
    
    /**
     * The old value is always false and the new one true, so the event is never dropped as
     * unchanged and fires on every spinner change.
     */
    protected void spinnerChanged()
    {
        _edited = true;
        firePropertyChange(MODEL_2D_SHAPE_PARAMETERS_EDITED, false, isEdited());
    }

    /**
     * One parameter row: the label on the left, a 14 px gap, then a column with the spinner above
     * an "mm" unit label.
     */
    protected class NumericInput extends AlbevanPanel
    {
        private AlbevanPanel _panelContent;
        private JLabel _label;
        private DoubleSpinBox _spinner;
        private double _minValue;
        private double _maxValue;


        public NumericInput(String name, double value, double min, double max, double step)
        {
            // Must run first, because it creates _label and _panelContent, which the rest of the
            // constructor fills and adds.
            initComponents();

            _label.setText(name);
            _label.setForeground(AlbevanStyle.ALBEVAN_BLUE);
            _label.setFont(AlbevanLabelHelper.getDefaultFont(Font.BOLD, 12));
            add(_label);
            add(Box.createRigidArea(new Dimension(14, 0)));
            addSpinner(value, min, max, step);
            addLengthUnit();
            add(_panelContent);
        }
        
        public NumericInput(ResourcePath iconPath, double value, double min, double max, double step)
        {
            initComponents();

            ResourceManager.formatLabel(_label, iconPath);
            // The bottom border adds 16 px below the icon label.
            _label.setBorder(new EmptyBorder(0, 0, 16, 0));
            add(_label);
            add(Box.createRigidArea(new Dimension(14, 0)));
            addSpinner(value, min, max, step);
            addLengthUnit();
            add(_panelContent);
        }

        private void initComponents()
        {
            setBorder(new EmptyBorder(6, 6, 6, 6));
            setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

            _panelContent = new AlbevanPanel();
            _panelContent.setLayout(new BoxLayout(_panelContent, BoxLayout.PAGE_AXIS));
            
            _label = new JLabel();
        }

        private void addSpinner(double value, double min, double max, double step)
        {
            _minValue = min;
            _maxValue = max;
            
            RqSpinBoxStyleRound style = new RqSpinBoxStyleRound();
            style.setFont(AlbevanLabelHelper.getDefaultFont(Font.BOLD, 16));
            _spinner = new DoubleSpinBox(style);
            _spinner.setMaximum(max);
            _spinner.setMinimum(min);
            _spinner.setSingleStep(step);
            _spinner.setValue(value);
            // The listener is added after setValue, so the initial value cannot reach
            // spinnerChanged. Only later changes mark the panel edited.
            _spinner.addChangeListener(new SpinnerChangeListener());
            JTextField editor = _spinner.getEditor();
            editor.addMouseListener(new JTextFieldMouseClickedPopupListener(editor));
            _panelContent.add(_spinner);
        }

        private void addLengthUnit()
        {
            JLabel label = new JLabel("mm");
            label.setAlignmentX(Component.CENTER_ALIGNMENT);
            label.setFont(AlbevanVisionStyle.TEXT_FIELD_FONT);
            _panelContent.add(label);
        }

        /**
         * Recolours only the name or icon label, not the spinner or the unit.
         */
        public void setTextColor(Color color)
        {
            _label.setForeground(color);
        }

        private class SpinnerChangeListener implements ChangeListener
        {
            @Override
            public void stateChanged(ChangeEvent ce)
            {
                spinnerChanged();
            }

        }

        /**
         * Value in millimetres, as shown in the spinner.
         */
        public double getCurrentValue()
        {
            return _spinner.getValue();
        }
    }

}
