/*
 * Holds a label's standard and disabled icon paths, fixed at construction and either given
 * directly or read once from a provider that is not kept.
 */
package com.albevan.vision.gui.resources.icons.base;

public class LabelIconPathSet
	{
	public LabelIconPathSet(ResourcePath standard, ResourcePath disabled)
		{
		_standard = standard;
		_disabled = disabled;
		}

	public LabelIconPathSet(LabelIconPathProvider labelIconPathProvider)
		{
		this(	labelIconPathProvider.getStandardPath(),
				labelIconPathProvider.getDisabledPath());
		}

	public ResourcePath getStandard()
		{
		return _standard;
		}
	
	public ResourcePath getDisabled()
		{
		return _disabled;
		}

	private final ResourcePath _standard;
	private final ResourcePath _disabled;
	}
