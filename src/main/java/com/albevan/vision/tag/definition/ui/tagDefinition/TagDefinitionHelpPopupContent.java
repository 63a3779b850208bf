/*
 * Help popup content with a fixed title and a single label holding fixed text.
 */
package com.albevan.vision.tag.definition.ui.tagDefinition;

import com.albevan.gui.swing.popup.help.HelpPopupContent;
import com.albevan.gui.swing.label.AlbevanLabel;

public class TagDefinitionHelpPopupContent extends HelpPopupContent
{
    private AlbevanLabel _myLabel;

    public TagDefinitionHelpPopupContent()
    {
        _myLabel = new AlbevanLabel();

        // The label must already exist here, since setupComponents sets its text and layoutContent
        // adds it.
        setupComponents();
        layoutContent();
    }

    @Override
    public String getTitle()
    {
        return "Je suis une fenêtre d'aide temporaire.";
    }

    /**
     * Setup currently unlayouted GUI components
     */
    private void setupComponents()
    {
        _myLabel.setText( "Je suis du contenu temporaire." );
    }

    /**
     * Add components to the window layout
     */
    private void layoutContent()
    {
        add( _myLabel );
    }
}
