/*
 * Hosts several 2D shape models: appendModel2dShape registers each model's tab button, parameter
 * panel and picture, and the three lists stay aligned by index. Clicking a tab calls select, which
 * shows only the matching parameter panel and picture, highlights that tab, stores the index and
 * fires SELECTED_SHAPE_PROPERTY_NAME. Edits inside a parameter panel are relayed as
 * MODEL_2D_SHAPE_EDITED_PROPERTY_NAME. The getters delegate to the selected panel and return null
 * or false while nothing is selected.
 */
package com.albevan.teaching.gui.parametric;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.albevan.teaching.gui.Model2dShapeUserInput;
import com.albevan.teaching.model.Model2dShape;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.button.TitleOverlayButton;
import com.albevan.vision.gui.label.AlbevanLabelHelper;
import com.albevan.vision.gui.resources.icons.base.ButtonIconPathSet;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Create2dShapePanel extends AlbevanPanel implements PropertyChangeListener,
		ActionListener
{
	public final static String SELECTED_SHAPE_PROPERTY_NAME = "SelectedShape";
	public final static String MODEL_2D_SHAPE_EDITED_PROPERTY_NAME = "Model2dShapeEdited";

	/**
	 * These three lists are filled together by appendModel2dShape, so index i in each belongs to
	 * the same model.
	 */
	private final ArrayList<Model2dShapeUserInput> _shapeUserInputs;
	private final ArrayList<TitleOverlayButton> _tabs;
	private final ArrayList<JLabel> _modelPictures;

	private final AlbevanPanel _controlPanel;
	private final AlbevanPanel _shapeSelectionPanel;
	private final AlbevanPanel _userInputPanel;
	private final AlbevanPanel _picturePanel;

	/**
	 * -1 means no selection. The getters check for a negative value before indexing.
	 */
	private int _currentSelectedIndex;

	@Inject
	public Create2dShapePanel()
	{
		_controlPanel = new AlbevanPanel();
		_shapeSelectionPanel = new AlbevanPanel();
		_userInputPanel = new AlbevanPanel();
		_picturePanel = new AlbevanPanel();
		_shapeUserInputs = Lists.newArrayList();
		_tabs = Lists.newArrayList();
		_modelPictures = Lists.newArrayList();
		_currentSelectedIndex = -1;

		setupComponents();
		layoutContent();
	}

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		// Renames the child's edit event. Old false and new true always differ, so each child edit
		// produces one event here.
		if (event.getPropertyName()
				.equals(Model2dShapeUserInput.MODEL_2D_SHAPE_PARAMETERS_EDITED))
		{
			firePropertyChange(MODEL_2D_SHAPE_EDITED_PROPERTY_NAME, false, true);
		}
	}

	/**
	 * The tab, input and picture land at the same position in their lists. The assert runs only
	 * when assertions are enabled.
	 */
	public void appendModel2dShape(Model2dShape model)
	{
		assert (model.getUserInput() != null);

		addTab(model.getName(), model.getButtonIconId());

		addUserInput(model.getUserInput());
		addPicture(model.getPicture());
	}

	/**
	 * False when nothing is selected. Otherwise the selected panel decides, e.g. a ring with equal
	 * diameters returns false.
	 */
	public boolean isCurrentCreatable()
	{
		return _currentSelectedIndex >= 0 && _shapeUserInputs.get(_currentSelectedIndex)
				.isCreatable();
	}

	public String getModelRestRequestPath()
	{
		if (_currentSelectedIndex >= 0)
		{
			return _shapeUserInputs.get(_currentSelectedIndex).modelToRestRequestPath();
		}
		return null;
	}

	public List<NameValuePair> getModelRestRequestParameters()
	{
		if (_currentSelectedIndex >= 0)
		{
			return _shapeUserInputs.get(_currentSelectedIndex)
					.modelToRestRequestParams();
		}
		return null;
	}
	
	public List<BasicNameValuePair> getUserParameters()
	{
            if(_currentSelectedIndex >= 0)
            {
                return _shapeUserInputs.get(_currentSelectedIndex).getUserParameters();
            }
            return null;
	}

	/**
	 * Index 0 is valid only after at least one model has been appended. Before that, the getters
	 * would index an empty list.
	 */
	public void selectFirstTab()
	{
		select(0);
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		// indexOf returns -1 for a source that is not a tab, which makes select hide every panel
		// and picture and clear the selection.
		Object source = actionEvent.getSource();
		int old = _currentSelectedIndex;
		select(_tabs.indexOf(source));
		// Old and new index are compared, so re-clicking the selected tab fires nothing.
		firePropertyChange(SELECTED_SHAPE_PROPERTY_NAME, old,
				_currentSelectedIndex);
	}

	private void addTab(String name, ButtonIconPathSet buttonIconIdSet)
	{
		int newTabIndex = _tabs.size();
		TitleOverlayButton button = new TitleOverlayButton(buttonIconIdSet, name);
		_tabs.add(button);
		_tabs.get(newTabIndex).addActionListener(this);
		_shapeSelectionPanel.add(_tabs.get(newTabIndex));
		_shapeSelectionPanel.add(Box.createRigidArea(new Dimension(11, 0)));
	}

	private void addUserInput(Model2dShapeUserInput user_input)
	{
		assert (user_input != null);

		_shapeUserInputs.add(user_input);

		_userInputPanel.add(user_input);
		// This panel listens to every child so propertyChange can relay its edits.
		user_input.addPropertyChangeListener(this);
	}

	private void addPicture(ImageIcon picture)
	{
		JLabel lblPicture = new JLabel(picture);
		
		_modelPictures.add(lblPicture);

		_picturePanel.add(lblPicture);
	}

	/**
	 * Walks all three lists in turn with a running counter and shows or highlights only the entry
	 * at index. For example, index 1 of three models shows the second panel and picture and
	 * colours the second tab blue and the others white. An out-of-range index hides everything but
	 * is still stored.
	 */
	private void select(int index)
	{
		int count = 0;
		for (JPanel p : _shapeUserInputs)
		{
			if (count == index)
			{
				p.setVisible(true);
			}
			else
			{
				p.setVisible(false);
			}
			count++;
		}

		count = 0;
		for (TitleOverlayButton titleOverlayButton : _tabs)
		{
			if (count == index)
			{
				titleOverlayButton.getButton().setSelected(true);
				titleOverlayButton.setTextLabelForeground(AlbevanVisionStyle.ALBEVAN_BLUE);
			}
			else
			{
				titleOverlayButton.getButton().setSelected(false);
				titleOverlayButton.setTextLabelForeground(Color.white);
			}
			count++;
		}

		count = 0;
		for (JLabel p : _modelPictures)
		{
			if (count == index)
			{
				p.setVisible(true);
			}
			else
			{
				p.setVisible(false);
			}
			count++;
		}
		_currentSelectedIndex = index;
	}

	private void setupComponents()
	{
		setFont(AlbevanLabelHelper.getDefaultFont(Font.PLAIN, 14));
	}

	private void layoutContent()
	{
		this.setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

		layoutControlPanel();

		_shapeSelectionPanel.setLayout(new BoxLayout(_shapeSelectionPanel, BoxLayout.LINE_AXIS));

		add(_controlPanel);
		add(_picturePanel);
	}

	private void layoutControlPanel()
	{
		_controlPanel.setLayout(new GridBagLayout());

		// All user-input panels share one flow row. FlowLayout skips invisible components, so only
		// the selected panel takes space.
		_userInputPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		_picturePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		GridBagConstraints shapeSelectionPanelConstraints = new GridBagConstraints();
		// The tab row sits in grid row 0 and the parameter panel in row 1 below it, both anchored
		// at the top.
		shapeSelectionPanelConstraints.gridy = 0;
		shapeSelectionPanelConstraints.insets = new Insets(20, 20, 0, 0);
		shapeSelectionPanelConstraints.anchor = GridBagConstraints.PAGE_START;
		shapeSelectionPanelConstraints.weighty = 1;

		_controlPanel.add(_shapeSelectionPanel, shapeSelectionPanelConstraints);

		GridBagConstraints userInputConstraints = new GridBagConstraints();
		userInputConstraints.gridy = 1;
		userInputConstraints.anchor = GridBagConstraints.PAGE_START;
		userInputConstraints.weighty = 1;
		userInputConstraints.fill = GridBagConstraints.NONE;

		_controlPanel.add(_userInputPanel, userInputConstraints);
	}
}
