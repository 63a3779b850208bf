/*
 * Builds the tag definition wizard screen. The image view goes in the centre-left area, the
 * instruction label in the top-left panel, and four stacked buttons in the centre-right column.
 * The panel sizes and paddings come from the overridden InstallationWizardStandardView hooks, with
 * wider side padding when the screen is wider than AlbevanLabelHelper.SCREEN_DIMENSION. The view
 * holds no wizard logic. It exposes its buttons and setters so a controller can wire actions, swap
 * the capture button between capture and return-to-live states, and set the confirm button and
 * instructions for each step.
 */
package com.albevan.vision.tag.definition.ui.tagDefinition;

import com.google.inject.Inject;
import com.albevan.vision.calibration.wizard.InstallationWizardStandardView;
import com.albevan.vision.core.ui.ButtonBuilder;
import com.albevan.vision.core.ui.HtmlTextAlignment;
import com.albevan.vision.core.ui.RqButton;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.button.TextIconButton;
import com.albevan.vision.gui.image.view.BaseImageView;
import com.albevan.vision.gui.label.AlbevanLabelHelper;
import com.albevan.vision.gui.resources.icons.ActionsIconPathSets;
import com.albevan.vision.gui.resources.icons.base.ButtonIconPathSet;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.view.label.WrapLabel;
import com.albevan.vision.i18n.VisionI18nManager;
import com.albevan.vision.i18n.VisualOffsetI18nManager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Graphical user interface that controls the definition of installation tag.
 */
public class TagDefinitionView extends InstallationWizardStandardView
{
    /**
     * A mutable global flag that isScreenHighResolution reads on every call. Setting it true makes
     * every instance use the standard-resolution padding.
     */
    public static boolean FORCE_STANDARD_RESOLUTION_LAYOUT = false;

    // Constants
    private static final int DEFAULT_SPACE_BETWEEN_BUTTONS = 9;
    /**
     * Serves both as the right column width reported to the base view and as the preferred width
     * of every button, so the buttons fill the column.
     */
    private static final int RIGHT_PANEL_WIDTH = 156;
    private static final int BIG_BUTTON_HEIGHT = 66;
    private static final int TOP_PANEL_HEIGHT = 45;
    private static final int MAIN_PANEL_BORDER_PADDING = 8;
    /**
     * Side padding used instead of MAIN_PANEL_BORDER_PADDING when the screen counts as high
     * resolution. It applies to the left and right sides only.
     */
    private static final int MAIN_PANEL_SIDE_BORDER_PADDING_ON_HIGH_RESOLUTION = 112;
    private static final int LEFT_RIGHT_BORDER_PADDING = 8;

    private final WrapLabel _instructionsLabel;
    private final BaseImageView _imageView;
    private final RqButton _alignToAxisButton;
    private final RqButton _alignToTagButton;
    private final TextIconButton _captureButton;
    private final TextIconButton _confirmButton;

    /**
     * Constructor of the class {@link TagDefinitionView},
     */
    @Inject
    public TagDefinitionView( BaseImageView imageView )
    {
        // All fields are assigned before setupComponents and layoutContent run, because both read
        // them.
        _imageView = imageView;

        _instructionsLabel = new WrapLabel();
        _alignToAxisButton = ButtonBuilder.createColorInvertedTextIconButton( ResourceManager.createButtonIconSet( ActionsIconPathSets.ALIGN_PLANE ) );
        _alignToTagButton = ButtonBuilder.createColorInvertedTextIconButton( ResourceManager.createButtonIconSet( ActionsIconPathSets.ALIGN_TAG ) );
        _captureButton = ButtonBuilder.createBlueRectangleLegacyButton();
        _confirmButton = ButtonBuilder.createBlueRectangleLegacyButton();

        setupComponents();
        layoutContent();
    }

    private void setupComponents()
    {
        _instructionsLabel.setFont( new Font( AlbevanVisionStyle.FONT_NAME, Font.BOLD, 14 ) );
        _instructionsLabel.setHorizontalAlignment( SwingConstants.LEFT );
        // Gives the capture button its initial capture icon and text. setupCancelButton can later
        // switch it to the return-to-live state.
        setupCaptureButton();

        _alignToTagButton.setWrappedText( VisualOffsetI18nManager.translate( "Wizard.DefineTag.AlignTagButton" ), HtmlTextAlignment.LEFT );
        _alignToAxisButton.setWrappedText( VisualOffsetI18nManager.translate( "Wizard.DefineTag.AlignFlangeButton" ), HtmlTextAlignment.LEFT );
        // The empty border with a 6-pixel left inset is applied only to the capture button. The
        // align buttons use wrapped, left-aligned HTML text instead.
        Border buttonBorder = BorderFactory.createEmptyBorder( 0, 6, 0, 0 );
        _captureButton.setBorder( buttonBorder );

        // The same Dimension instance is given to all four buttons, so they share a preferred size
        // of 156x66.
        Dimension normalHeightButton = new Dimension( RIGHT_PANEL_WIDTH, BIG_BUTTON_HEIGHT );

        _captureButton.setPreferredSize( normalHeightButton );
        _alignToAxisButton.setPreferredSize( normalHeightButton );
        _alignToTagButton.setPreferredSize( normalHeightButton );
        _confirmButton.setPreferredSize( normalHeightButton );
    }

    public RqButton getAlignToAxisButton()
    {
        return _alignToAxisButton;
    }

    public RqButton getAlignToTagButton()
    {
        return _alignToTagButton;
    }

    public TextIconButton getConfirmButton()
    {
        return _confirmButton;
    }

    public TextIconButton getCaptureButton()
    {
        return _captureButton;
    }

    public void setImage( BufferedImage image )
    {
        _imageView.setImage( image );
    }

    /**
     * Cascades enable or disable to each of the four buttons as well as to the view itself.
     */
    @Override
    public void setEnabled( boolean enabled )
    {
        super.setEnabled( enabled );
        _alignToAxisButton.setEnabled( enabled );
        _alignToTagButton.setEnabled( enabled );
        _captureButton.setEnabled( enabled );
        _confirmButton.setEnabled( enabled );
    }

    public void setupConfirmButton( ButtonIconPathSet iconPath, String text )
    {
        // A null icon set leaves the confirm button's current icon as it is and changes only its
        // text. The first-step parameters rely on this because they pass null.
        if( iconPath != null )
        {
            _confirmButton.formatButton( iconPath );
        }
        _confirmButton.setText( text );
    }

    public void setupInstructionsLabel( String text )
    {
        _instructionsLabel.setText( text );
    }

    /**
     * Sets the capture button to its capture icon and text. It undoes setupCancelButton on the
     * same button.
     */
    public void setupCaptureButton()
    {
        _captureButton.formatButton( ActionsIconPathSets.CAMERA_WHITE );
        _captureButton.setText( VisionI18nManager.translate( "Capture" ) );
    }

    /**
     * Reuses the capture button with a back icon and return-to-live text instead of adding a
     * separate button.
     */
    public void setupCancelButton()
    {
        _captureButton.formatButton( ActionsIconPathSets.CAMERA_WHITE_BACK );
        _captureButton.setText( VisualOffsetI18nManager.translate( "Wizard.DefineTag.ReturnLive" ) );
    }

    public static boolean isScreenHighResolution()
    {
        // Counts as high resolution only when the screen width is strictly greater than the
        // reference width. An equal width takes the standard layout.
        boolean isHighResolution = Toolkit.getDefaultToolkit().getScreenSize().getWidth() > AlbevanLabelHelper.SCREEN_DIMENSION.getWidth();

        // Applied after measuring, so the flag overrides any screen size.
        if( FORCE_STANDARD_RESOLUTION_LAYOUT )
        {
            isHighResolution = false;
        }

        return isHighResolution;
    }

    @Override
    protected int getRightPanelWidth()
    {
        return RIGHT_PANEL_WIDTH;
    }

    @Override
    protected int getBottomPanelHeight()
    {
        // Zero height, because this screen places nothing in a bottom panel.
        return 0;
    }

    @Override
    protected int getTopPanelHeight()
    {
        return TOP_PANEL_HEIGHT;
    }

    @Override
    protected int getBorderPaddingBetweenLeftRight()
    {
        return LEFT_RIGHT_BORDER_PADDING;
    }

    @Override
    protected Insets getMainPanelBorderPadding()
    {
        final int sideBorderPadding;

        if( isScreenHighResolution() )
        {
            sideBorderPadding = MAIN_PANEL_SIDE_BORDER_PADDING_ON_HIGH_RESOLUTION;
        }
        else
        {
            sideBorderPadding = MAIN_PANEL_BORDER_PADDING;
        }
        // Gives no top inset and an 8-pixel bottom inset. The sides get 112 pixels on a
        // high-resolution screen and 8 otherwise.
        return new Insets( 0, sideBorderPadding, MAIN_PANEL_BORDER_PADDING, sideBorderPadding );
    }

    /**
     * Layout required UI components
     */
    private void layoutContent()
    {
        layoutCenterLeftPanel();
        layoutCenterRightPanel();
        layoutTopLeftPanel();
    }

    private void layoutCenterLeftPanel()
    {
        // Hands the image view to the inherited layoutTopLeftPanel overload that takes a
        // component. The no-argument method of the same name below lays out the instructions
        // label.
        layoutTopLeftPanel( _imageView );
    }

    private void layoutCenterRightPanel()
    {
        JPanel topRightPanel = getCenterRightPanel();

        topRightPanel.setLayout( new GridBagLayout() );

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        // The capture button is anchored to the top of the column, and HORIZONTAL fill stretches
        // each button to the column width.
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        topRightPanel.add( _captureButton, constraints );

        constraints.gridy = 1;
        // This inset stays on the shared constraints object, so the align-to-tag and confirm
        // buttons also get the 9-pixel top gap.
        constraints.insets = new Insets( DEFAULT_SPACE_BETWEEN_BUTTONS, 0, 0, 0 );
        topRightPanel.add( _alignToAxisButton, constraints );

        constraints.gridy = 2;
        topRightPanel.add( _alignToTagButton, constraints );

        constraints.gridy = 3;
        constraints.anchor = GridBagConstraints.SOUTH;
        // Only the last row takes vertical weight, so the spare height goes to row 3. The SOUTH
        // anchor then pins the confirm button to the bottom while the other three stay at the top.
        constraints.weighty = 1.0;
        topRightPanel.add( _confirmButton, constraints );
    }

    private void layoutTopLeftPanel()
    {
        JPanel topLeftPanel = getTopLeftPanel();
        topLeftPanel.setLayout( new GridBagLayout() );

        GridBagConstraints constraints = new GridBagConstraints();
        // The label is the panel's only component and fills the whole top-left area in both
        // directions.
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1;
        constraints.weighty = 1;
        topLeftPanel.add( _instructionsLabel, constraints );
    }
}
