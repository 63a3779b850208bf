/*
 * Switches among content panels registered under enum ids by stacking them in a card layout, and
 * can hide them behind an optional masking panel. The first id added becomes the current one.
 * setContext shows a registered id's card, while mask and unmask swap which of the masking panel
 * and the context panel is visible. The context panel stays hidden until a known id is shown, or
 * until unmask runs while a registered id is current.
 */
package com.albevan.vision.calibration.gui.panel;

import java.awt.CardLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class ContextSelectionPanel<T extends Enum<T>> extends JPanel {

    private final CardLayout _layout;
    private final List<T> _ids;
    private JPanel _maskingPanel;
    private final JPanel _contextPanel;
    private T _contextIdCurrent;

    public ContextSelectionPanel() {
        super(false); // doubleBuffered = false
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        setBackground(Color.white);
        _contextPanel = new JPanel(false); // doubleBuffered = false
        _ids = new ArrayList<T>();
        _layout = new CardLayout(0,0);
        _contextPanel.setLayout(_layout);
        _contextPanel.setVisible(false);
        add(_contextPanel);
    }

    public void addContext(T id, JPanel content ) {
        // The card name comes from id.toString(), and setContext uses the same string to show the
        // card.
        _contextPanel.add(content, id.toString());
        // Only the first registration sets the current id; the card is not visible until
        // setContext or unmask shows the context panel.
        if (_ids.isEmpty()){
            _contextIdCurrent = id;
        }
        _ids.add(id);
    }

    public void setContext(T id) {
        if (_ids.contains(id)) {
            _contextIdCurrent = id;
            _layout.show(_contextPanel, id.toString());

            // Without a masking panel the content shows at once; with one, it shows only if the
            // mask is not currently up.
            if (_maskingPanel == null){
                _contextPanel.setVisible(true);
            }
            else {
                _contextPanel.setVisible(!_maskingPanel.isVisible());
            }
        }
        else {
            // An unknown id, including null, clears the current id, so a later unmask will not
            // reveal the content.
            _contextIdCurrent = null;
            _contextPanel.setVisible(false);
        }
    }

    public void addMaskingPanel(JPanel maskingPanel) {
        if (maskingPanel == null)
            return;

        // Only the first masking panel is kept and later ones are ignored. It is added below the
        // context panel and then hidden by unmask.
        if (_maskingPanel == null) {
            _maskingPanel = maskingPanel;
            add(_maskingPanel);
            unmask();
        }
    }

    public void mask() {
        if (_maskingPanel == null)
            return;

        _maskingPanel.setVisible(true);
        _contextPanel.setVisible(false);
    }

    public void unmask() {
        if (_maskingPanel != null)
            _maskingPanel.setVisible(false);
        if (_ids.contains(_contextIdCurrent))
            _contextPanel.setVisible(true);
    }
}
