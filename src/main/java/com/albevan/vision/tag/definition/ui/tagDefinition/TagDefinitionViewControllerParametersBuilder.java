/*
 * Builds the parameter sets for the two tag-definition steps: a first, far step and a second,
 * close step. Each getter builds a new instance, so changing one result does not affect any other.
 * The create variants set every field. The edit-all variants return those same create values
 * unchanged. The snapshot-edit variants start from the create values, turn off the tag update, and
 * on the second step also swap in the captured texts for the case where the tag is not saved.
 */
package com.albevan.vision.tag.definition.ui.tagDefinition;

import com.albevan.utils.Range;
import com.albevan.vision.gui.resources.icons.CalibrationButtonIconIdSets;
import com.albevan.vision.gui.resources.icons.CalibrationLabelIconPathProvider;
import com.albevan.vision.gui.resources.icons.ScoreMeterResourcePathProvider;
import com.albevan.vision.i18n.VisualOffsetI18nManager;

/**
 * Factory class used to created appropriate tag definition controller parameters.
 */
public class TagDefinitionViewControllerParametersBuilder
{
    /**
     * The first step's meter range is 100 to 500 mm. The second step keeps the same 100 mm minimum
     * but narrows the maximum to 300 mm.
     */
    private static final int FIRST_MINIMUM_DISTANCE_IN_MM = 100;
    private static final int FIRST_MAXIMUM_DISTANCE_IN_MM = 500;

    private static final int SECOND_MINIMUM_DISTANCE_IN_MM = 100;
    private static final int SECOND_MAXIMUM_DISTANCE_IN_MM = 300;

    /**
     * Configures the far step. It uses the same title live and after capture, no confirm icon, the
     * small reticle, the far distance meter, camera settings id 0 and a far snapshot.
     */
    public static TagDefinitionViewControllerParameters getFirstCreateTagParameters()
    {
        TagDefinitionViewControllerParameters parameters = new TagDefinitionViewControllerParameters();

        parameters.setLiveTagTitle( VisualOffsetI18nManager.translate( "Wizard.DefineTag.FarTitle" ) );
        // Copies the live title just set above, so this call must come after setLiveTagTitle.
        parameters.setCapturedTagTitle( parameters.getLiveTagTitle() );

        parameters.setLiveTagInstructionText( VisualOffsetI18nManager.translate( "Wizard.DefineTag.FarInstruction" ) );
        parameters.setCapturedTagInstructionText( VisualOffsetI18nManager.translate( "Wizard.DefineTag.FarInstructionDontMoveTag" ) );

        parameters.setConfirmButtonText( VisualOffsetI18nManager.translate( "Wizard.DefineTag.FirstNextButton" ) );
        // A null icon set here makes the view keep whatever icon the confirm button already shows.
        parameters.setConfirmButtonIconPathSet( null );
        parameters.setTagUpdateRequired( true );
        parameters.setTagReticleResourcePath( CalibrationLabelIconPathProvider.getSmallTagReticle() );

        parameters.setDistanceMeterRange( new Range<Integer>( FIRST_MINIMUM_DISTANCE_IN_MM, FIRST_MAXIMUM_DISTANCE_IN_MM ) );
        parameters.setDistanceMeterResourcePath( ScoreMeterResourcePathProvider.getFarDistanceMeter() );
        parameters.setCameraSettingsId( 0 );
        parameters.setFarSnapshot( true );

        return parameters;
    }

    /**
     * Configures the close step. The titles differ between live and captured, the confirm button
     * shows the SAVE icon, and it uses the large reticle, the close distance meter, camera
     * settings id 1 and a snapshot that is not far.
     */
    public static TagDefinitionViewControllerParameters getSecondCreateTagParameters()
    {
        TagDefinitionViewControllerParameters parameters = new TagDefinitionViewControllerParameters();

        parameters.setLiveTagTitle( VisualOffsetI18nManager.translate( "Wizard.DefineTag.CloseTitle" ) );
        parameters.setCapturedTagTitle( VisualOffsetI18nManager.translate( "Wizard.DefineTag.CloseTitleWithTagSave" ) );

        parameters.setLiveTagInstructionText( VisualOffsetI18nManager.translate( "Wizard.DefineTag.CloseInstruction" ) );
        parameters.setCapturedTagInstructionText( VisualOffsetI18nManager.translate( "Wizard.DefineTag.CloseInstructionWithTagSave" ) );

        parameters.setConfirmButtonText( VisualOffsetI18nManager.translate( "Wizard.DefineTag.SecondNextButton" ) );
        parameters.setConfirmButtonIconPathSet( CalibrationButtonIconIdSets.SAVE );
        parameters.setTagUpdateRequired( true );
        parameters.setTagReticleResourcePath( CalibrationLabelIconPathProvider.getLargeTagReticle() );

        parameters.setDistanceMeterRange( new Range<Integer>( SECOND_MINIMUM_DISTANCE_IN_MM, SECOND_MAXIMUM_DISTANCE_IN_MM ) );
        parameters.setDistanceMeterResourcePath( ScoreMeterResourcePathProvider.getCloseDistanceMeter() );
        parameters.setCameraSettingsId( 1 );
        parameters.setFarSnapshot( false );

        return parameters;
    }

    /**
     * Returns a new object built exactly like the first create step.
     */
    public static TagDefinitionViewControllerParameters getFirstEditAllTagParameters()
    {
        return getFirstCreateTagParameters();
    }

    public static TagDefinitionViewControllerParameters getSecondEditAllTagParameters()
    {
        return getSecondCreateTagParameters();
    }

    /**
     * Same as the first create step except that no tag update is required. The captured texts stay
     * the same, because the first step's captured texts do not differ between saving and not
     * saving.
     */
    public static TagDefinitionViewControllerParameters getFirstEditTagSnapshotParameters()
    {
        TagDefinitionViewControllerParameters parameters = getFirstCreateTagParameters();

        parameters.setTagUpdateRequired( false );

        return parameters;
    }

    /**
     * Starts from the second create step, turns off the tag update, and replaces the WithTagSave
     * captured title and instruction with their WithoutTagSave versions. The live texts and the
     * SAVE confirm icon are kept.
     */
    public static TagDefinitionViewControllerParameters getSecondEditTagSnapshotParameters()
    {
        TagDefinitionViewControllerParameters parameters = getSecondCreateTagParameters();

        parameters.setTagUpdateRequired( false );

        parameters.setCapturedTagTitle( VisualOffsetI18nManager.translate( "Wizard.DefineTag.CloseTitleWithoutTagSave" ) );
        parameters.setCapturedTagInstructionText( VisualOffsetI18nManager.translate( "Wizard.DefineTag.CloseInstructionWithoutTagSave" ) );

        return parameters;
    }
}
