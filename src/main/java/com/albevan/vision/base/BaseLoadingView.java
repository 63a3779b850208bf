/*
 * Stacks a content panel and a loading panel in the same area and shows only one of them at a
 * time. Subclasses put their widgets into the content panel through setBaseLayout and addBase,
 * while setLoadingPanelVisible swaps which panel is visible. The constructor first runs
 * setBaseComponents, which hides the loading panel, and then lays both panels out on top of each
 * other.
 */
package com.albevan.vision.base;

import com.albevan.vision.gui.layoutManager.RqSizePolicy2d;
import com.albevan.vision.gui.layoutManager.StackedLayout;
import com.albevan.vision.gui.view.panel.AlbevanPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Base class for all views. This simplifies callbacks by including the notion of a Loading/Transition.
 */
public class BaseLoadingView extends AlbevanPanel {
    private final BaseLoadingPanel _baseLoadingPanel = new BaseLoadingPanel();
    private final AlbevanPanel _basePanel = new AlbevanPanel(); // "base" must "set" their components here

    /**
     * setBaseComponents can be overridden and runs here, before a subclass's own field
     * initializers; an override that skips super leaves the loading panel showing at start.
     */
    public BaseLoadingView() {
        setBaseComponents();
        layoutBaseComponents();
    }

    public JPanel getBasePanel() {
        return _basePanel;
    }

    /**
     * The two flags are always opposite, so showing the loading panel also hides the content
     * beneath it.
     */
    public void setLoadingPanelVisible(boolean isVisible) {
        _baseLoadingPanel.setVisible(isVisible);
        _basePanel.setVisible(!isVisible);
    }

    public void layoutBaseComponents() {
        StackedLayout stackLayout = new StackedLayout();
        stackLayout.setMargins(0, 0, 0, 0);
        this.setLayout(stackLayout);
        this.add(_basePanel, RqSizePolicy2d.SIMPLE_EXPANDING_SHRINKING_SIZE_POLICY_2D);
        this.add(_baseLoadingPanel, RqSizePolicy2d.SIMPLE_EXPANDING_SHRINKING_SIZE_POLICY_2D);
        // Swing paints index 0 last, so the loading panel is drawn above the content panel in the
        // stack.
        this.setComponentZOrder(_basePanel, 1);
        this.setComponentZOrder(_baseLoadingPanel, 0);
    }

    // used by the "Base" Views, in order to set their own component to "_basePanel"
    protected void setBaseLayout(LayoutManager layoutManager) {
        _basePanel.setLayout(layoutManager);
    }

    protected void addBase(Component comp) {
        _basePanel.add(comp);
    }

    protected void addBase(Component component, Object constraints) {
        _basePanel.add(component, constraints);
    }

    /**
     * Permit base loadingViews to create their _loadingPanel content here
     */
    public void setBaseComponents() {
        _baseLoadingPanel.setVisible(false);
    }


    protected static void setComponentMinimumSize(Component component, int width, int height) {
        component.setMinimumSize(new Dimension(width, height));
    }

    protected static void setComponentPreferredSize(Component component, int width, int height) {
        component.setPreferredSize(new Dimension(width, height));
    }

    protected static void setComponentMaximumSize(Component component, int width, int height) {
        component.setMaximumSize(new Dimension(width, height));
    }
}
