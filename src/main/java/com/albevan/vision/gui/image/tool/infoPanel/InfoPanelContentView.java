/*
 * Builds a white, opaque popup panel laid out with GridBagLayout. Row 0 holds a header icon, a
 * bold title and a close button. Row 1 holds a wrapped text area inside a scroll pane that spans
 * all three columns. The panel starts hidden. Callers in the same package set its icon and text
 * through the protected methods. Setting a preferred size also pins the minimum and maximum size,
 * so the panel keeps one fixed size.
 */
package com.albevan.vision.gui.image.tool.infoPanel;

import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.button.AlbevanButton;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;
import com.albevan.vision.gui.resources.imageLoading.UrcapExtImageResourceLoader;
import com.albevan.vision.gui.view.panel.SmoothCornersPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class InfoPanelContentView extends SmoothCornersPanel
{
    private final JLabel _icon;
    private final JTextArea _textArea;
    private final JLabel _titleLabel;
    private final JButton _closeButton;
    private final JScrollPane _scrollPane;

    public InfoPanelContentView()
    {
        UrcapExtImageResourceLoader imageResourceLoader = UrcapExtImageResourceLoader.getInstance();

        // The close button icon comes from the shared image loader. Its click handling is left to
        // whoever obtains it through getCloseButton.
        _closeButton = new AlbevanButton(imageResourceLoader.getPopupCloseIcon());

        _icon = new JLabel();
        _titleLabel = new JLabel();
        _textArea = new JTextArea();
        // The text area sits inside a scroll pane so that long content scrolls. Sizing is
        // therefore applied to the scroll pane, not the text area.
        _scrollPane = new JScrollPane(_textArea);

        // Components are styled before they are added. The panel is then hidden so that it only
        // appears when its owner makes it visible.
        setupComponents();
        layoutContent();
        setVisible(false);
    }

    public void setTitle(String title)
    {
        _titleLabel.setText(title);
    }

    public JButton getCloseButton()
    {
        return _closeButton;
    }

    /**
     * Sets the size of the scroll pane, which is the visible text region.
     */
    public void setTextAreaPreferredSize(Dimension dimension)
    {
        _scrollPane.setPreferredSize(dimension);
    }

    /**
     * Pinning minimum and maximum to the preferred size stops layout managers from stretching or
     * shrinking the panel. A 370x180 request stays 370x180.
     */
    @Override
    public void setPreferredSize(Dimension preferredSize)
    {
        super.setPreferredSize(preferredSize);
        setMinimumSize(preferredSize);
        setMaximumSize(preferredSize);
    }

    /**
     * Each component gets an explicit gridx and gridy, so the order of these calls does not change
     * where anything appears.
     */
    private void layoutContent()
    {
        setLayout(new GridBagLayout());
        layoutIcon();
        layoutTitle();
        layoutCloseButton();
        layoutText();
    }

    /**
     * gridwidth 3 spans the icon, title and close button columns. fill is left at NONE, so the
     * weights only give the cell spare space and the scroll pane keeps its preferred size,
     * anchored top-left.
     */
    private void layoutText()
    {
        GridBagConstraints textAreaConstraints = new GridBagConstraints();
        textAreaConstraints.weightx = 1;
        textAreaConstraints.weighty = 1;
        textAreaConstraints.gridy = 1;
        textAreaConstraints.gridx = 0;
        textAreaConstraints.gridwidth = 3;
        textAreaConstraints.insets = new Insets(5,10,10,5);
        textAreaConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        _scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        add(_scrollPane, textAreaConstraints);
    }

    /**
     * Column 1 is the only one with horizontal weight, so it takes the extra width and pushes the
     * close button column to the right edge. The 25 top inset drops the title below the icon's
     * top.
     */
    private void layoutTitle()
    {
        GridBagConstraints titleLabelConstraints = new GridBagConstraints();
        titleLabelConstraints.weightx = 1;
        titleLabelConstraints.weighty = 0;
        titleLabelConstraints.gridy = 0;
        titleLabelConstraints.gridx = 1;
        titleLabelConstraints.insets = new Insets(25,5,0,5);
        titleLabelConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        add(_titleLabel, titleLabelConstraints);
    }

    /**
     * Column 0 has no horizontal weight, so the icon cell stays only as wide as the icon plus its
     * insets.
     */
    private void layoutIcon()
    {
        GridBagConstraints iconConstraints = new GridBagConstraints();
        iconConstraints.weightx = 0;
        iconConstraints.weighty = 1;
        iconConstraints.gridy = 0;
        iconConstraints.gridx = 0;
        iconConstraints.insets = new Insets(10,10,0,5);
        iconConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        add(_icon, iconConstraints);
    }

    /**
     * The close button is anchored to the top-right corner of column 2.
     */
    private void layoutCloseButton()
    {
        GridBagConstraints closeButtonConstraints = new GridBagConstraints();
        closeButtonConstraints.weightx = 0;
        closeButtonConstraints.weighty = 1;
        closeButtonConstraints.gridy = 0;
        closeButtonConstraints.gridx = 2;
        closeButtonConstraints.insets = new Insets(6,6,0,6);
        closeButtonConstraints.anchor = GridBagConstraints.FIRST_LINE_END;
        add(_closeButton, closeButtonConstraints);
    }

    /**
     * Delegates formatting of the header label to ResourceManager using the given icon path.
     */
    protected void formatHeaderIcon(ResourcePath iconPath)
    {
        ResourceManager.formatLabel(_icon, iconPath);
    }

    /**
     * Replaces the whole text rather than appending to it.
     */
    protected void updateContent(String content)
    {
        _textArea.setText(content);
    }

    private void setupComponents()
    {
        // setOpaque(true) makes the white background actually paint.
        setOpaque(true);
        setBackground(Color.white);
        setupTitleLabel();
        setupTextPanel();
    }

    private void setupTitleLabel()
    {
        _titleLabel.setFont(new Font(AlbevanVisionStyle.FONT_NAME, Font.BOLD, 11));
    }

    private void setupTextPanel()
    {
        _textArea.setFont(new Font(AlbevanVisionStyle.FONT_NAME, Font.PLAIN, 12));
        // Word wrapping is not enabled, so lines break at character boundaries rather than whole
        // words.
        _textArea.setLineWrap(true);
    }
}
