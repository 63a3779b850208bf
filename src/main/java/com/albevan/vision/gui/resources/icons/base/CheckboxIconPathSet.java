/*
 * Holds six fixed icon paths for a checkbox, one for each combination of selected or not with
 * standard, pressed and disabled, set once at construction.
 */
package com.albevan.vision.gui.resources.icons.base;

/**
Set of all icons used for a checkbox (standard, pressed, disabled and selected images)
*/
public class CheckboxIconPathSet
	{
	/**
	 * The argument order is standard, pressed, disabled, selected, disabledSelected,
	 * pressedSelected; swapping two same-typed arguments compiles but shows the wrong image.
	 */
	public CheckboxIconPathSet(ResourcePath standard, ResourcePath pressed, ResourcePath disabled, ResourcePath selected, ResourcePath disabledSelected, ResourcePath pressedSelected)
		{
		_standard = standard;
		_pressed = pressed;
		_disabled = disabled;
		_selected = selected;
		_disabledSelected = disabledSelected;
		_pressedSelected = pressedSelected;
		}
	
	/**
	 * Reads the six paths from the provider in constructor order. The provider's file suffixes
	 * follow a different numbering, so e.g. pressed comes from _2 and disabled from _4. The
	 * provider is not kept.
	 */
	public CheckboxIconPathSet(BaseCheckboxIconPathProvider baseCheckboxIconPathProvider)
		{
		this(	baseCheckboxIconPathProvider.getStandardPath(),
				baseCheckboxIconPathProvider.getPressedPath(),
				baseCheckboxIconPathProvider.getDisabledPath(),
				baseCheckboxIconPathProvider.getSelectedPath(),
				baseCheckboxIconPathProvider.getDisabledSelectedPath(),
				baseCheckboxIconPathProvider.getPressedSelectedPath());
		}
	
	public ResourcePath getStandard()
		{
		return _standard;
		}
	
	public ResourcePath getPressed()
		{
		return _pressed;
		}
	
	public ResourcePath getDisabled()
		{
		return _disabled;
		}

	public ResourcePath getSelected()
		{
		return _selected;
		}

	public ResourcePath getDisabledSelected()
		{
		return _disabledSelected;
		}

	public ResourcePath getPressedSelected()
		{
		return _pressedSelected;
		}

	private final ResourcePath _standard;
	private final ResourcePath _pressed;
	private final ResourcePath _disabled;
	private final ResourcePath _selected;
	private final ResourcePath _disabledSelected;
	private final ResourcePath _pressedSelected;
	}
