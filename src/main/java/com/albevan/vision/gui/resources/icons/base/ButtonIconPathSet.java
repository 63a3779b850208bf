/*
 * Holds a button's standard, pressed, disabled and selected icon paths, fixed at construction and
 * filled either directly or from a provider.
 */
package com.albevan.vision.gui.resources.icons.base;

/**
Set of all icons used for a button (standard, pressed and disabled images)
*/
public class ButtonIconPathSet
	{
	public ButtonIconPathSet(ResourcePath standard, ResourcePath pressed, ResourcePath disabled, ResourcePath selected)
		{
		_standard = standard;
		_pressed = pressed;
		_disabled = disabled;
		_selected = selected;
		}
	
	/**
	 * Without a selected image, the set gets an empty, undefined path.
	 */
	public ButtonIconPathSet(ResourcePath standard, ResourcePath pressed, ResourcePath disabled)
		{
		this(standard, pressed, disabled, BaseResourcePathProvider.getUndefinedResourcePath());
		}
	
	/**
	 * Resolves all four paths from the provider immediately; the provider is not kept.
	 */
	public ButtonIconPathSet(BaseButtonIconPathProvider baseButtonIconPathProvider)
		{
		this(	baseButtonIconPathProvider.getStandardPath(),
				baseButtonIconPathProvider.getPressedPath(),
				baseButtonIconPathProvider.getDisabledPath(),
				baseButtonIconPathProvider.getSelectedPath());
		}
	
	/**
	 * Uses one image for every state except selected, which stays undefined, so the button looks
	 * the same when pressed or disabled.
	 */
	public ButtonIconPathSet(ResourcePath iconPath)
		{
		this(iconPath, iconPath, iconPath);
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
	
	private final ResourcePath _standard;
	private final ResourcePath _pressed;
	private final ResourcePath _disabled;
	private final ResourcePath _selected;
	}
