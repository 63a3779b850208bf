package com.albevan.vision.barcodes.urcap.impl;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.albevan.robot.ur.realtime.api.ProgramState;
import com.albevan.robot.ur.realtime.api.RealtimeClient;
import com.albevan.robot.ur.realtime.api.RealtimeClientException;
import com.albevan.robot.ur.realtime.api.RealtimeClientListener;
import com.albevan.robot.ur.realtime.api.RealtimeClientListenersService;
import com.albevan.robot.ur.realtime.api.RobotMode;
import com.albevan.robot.ur.realtime.api.SafetyMode;
import com.albevan.gui.swing.controller.ViewController;
import com.albevan.utils.RobotUtils;
import com.albevan.vision.barcodes.data.modelData.ScanCodeModelData;
import com.albevan.vision.barcodes.wizard.ScanCodeWizardFlowCoordinator;
import com.albevan.vision.client.handler.exception.VisionServerResponseException;
import com.albevan.vision.error.ErrorUtils;
import com.albevan.vision.error.model.CamLocateError;
import com.albevan.vision.error.model.CommonError;
import com.albevan.vision.error.model.ScanCodeError;
import com.albevan.vision.error.model.VisionServerError;
import com.albevan.vision.error.model.VisionServerErrorCodeInterpreter;
import com.albevan.vision.gui.AlbevanVisionStyle;
import com.albevan.vision.gui.resources.icons.base.ResourceManager;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;
import com.albevan.vision.gui.wizard.service.VisionServerStatusService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controller class for the Barcodes contribution view. Links the GUI and the Model manager.
 *
 */
@Singleton
public class ScanCodeNodeViewController extends ViewController<ScanCodeProgramNodeView>
		implements PropertyChangeListener, ActionListener, RealtimeClientListener
{
	private static final Logger LOGGER = LoggerFactory.getLogger( ScanCodeNodeViewController.class.getName() );

	private final ScanCodeWizardFlowCoordinator _flowCoordinator;
	private final RobotUtils _robotUtils;
	private final RealtimeClient _realtimeClient;
	private final VisionServerErrorCodeInterpreter _errorCodeInterpreter;
	private final VisionServerStatusService _visionServerStatusService;
	private RealtimeClientListenersService _realtimeListenerService;

	private ScanCodeModelDataManager _modelManager;
	/**
	 * In demo mode Scan starts the demo wizard. Test/modify and change code type show the
	 * no-license error instead.
	 */
	private boolean _isInDemoMode = false;		

	@Inject
	public ScanCodeNodeViewController( ScanCodeWizardFlowCoordinator flowCoordinator, RobotUtils robotUtils,
			RealtimeClient realtimeClient, RealtimeClientListenersService realtimeListenerService, 
			ScanCodeProgramNodeView nodeView, VisionServerErrorCodeInterpreter errorCodeInterpreter,
			VisionServerStatusService visionServerStatusService )
	{
		super( nodeView );
		_errorCodeInterpreter = errorCodeInterpreter;
		_flowCoordinator = flowCoordinator;
		_robotUtils = robotUtils;			
		_realtimeClient = realtimeClient;
		_realtimeListenerService = realtimeListenerService;
		_visionServerStatusService = visionServerStatusService;
	}

	/**
	 * Sets the manager for the current Barcodes model
	 *
	 * @param modelManager
	 *            Manager for the current model, ignored when null
	 */
	public void setModelManager( ScanCodeModelDataManager modelManager )
	{
		// A null manager is ignored and any previous one is kept. A manager must be set before
		// test/modify, change code type or settings are used, since they read the model from it.
		if( modelManager == null )
		{
			LOGGER.error( "Model manager is null" );
			return;
		}
		_modelManager = modelManager;
	}
	
	public void setInDemoMode( boolean inDemoMode )
	{
	    _isInDemoMode = inDemoMode;
	}
	
	/**
	 * View activation, update with current model data
	 */
	@Override
	public void onActivated()
	{
		super.onActivated();
	
		// Listeners are added on every activation and removed only on deactivation. The two calls
		// must alternate, or events are handled twice.
		setupListeners();
		
		getView().setVisible( true );
		// Runs after the view is shown, so buttons start disabled while a program is playing or
		// paused.
		updateViewWithProgramStatus();	
	}

	/**
	 * View deactivation, clean listeners
	 */
	@Override
	public void onDeactivated()
	{
		super.onDeactivated();
		// Each removal here mirrors a registration in setupListeners.
		_flowCoordinator.removePropertyChangeListener( this );
		_realtimeListenerService.removeListener( this );
		
		getView().clearActionListeners();
		getView().removeSettingsButtonListener( this );
		getView().setVisible( false );
	}

	/**
	 * React to actions
	 *
	 * @param actionEvent Action event
	 */
	@Override
	public void actionPerformed( ActionEvent actionEvent )
	{
		Object source = actionEvent.getSource();

		try
		{
			// Checks run in a fixed order: robot, then server, then demo mode. Only the first
			// failing check shows a message.
			if( source.equals( getView().getScanButton() ) )
			{
				// Verify that robot is running
				if( !_robotUtils.isRobotInitialized() )
					ErrorUtils.showMessage( CamLocateError.ROBOT_NOT_RUNNING );

				// Verify that server is running
				else if( !_visionServerStatusService.isServerStarted() )
					ErrorUtils.showMessage( CommonError.VISION_SERVER_CONNECTION_ERROR );
				
				// Run wizard in Demo mode
				else if ( _isInDemoMode )
				{
                    _flowCoordinator.startWizardInDemoMode();
				} 
				
				// Run full wizard
				else
				{
					_flowCoordinator.startWizard();
				}

			}
			else if( source.equals( getView().getTestModifyButton() ) )
			{
				// Verify robot and server status
				if( !_robotUtils.isRobotInitialized() )
					ErrorUtils.showMessage( CamLocateError.ROBOT_NOT_RUNNING );

				else if( !_visionServerStatusService.isServerStarted() )
					ErrorUtils.showMessage( CommonError.VISION_SERVER_CONNECTION_ERROR );

				// Not available in demo mode
				else if ( _isInDemoMode )	
				{
					ErrorUtils.showMessage( ScanCodeError.NO_SCAN_CODE_LICENSE );
				}				
				
				// All good, run test/modify mode
				else
				{								
					_flowCoordinator.onStartModifyScanCodeConfiguration( _modelManager.getModel() );
				}
			}
			else if( source.equals( getView().getSettingsButton() ) )
			{
				openSettingsPage();
			}
			else if( source.equals( getView().getChangeCodeTypeButton() ) )
			{
				if( !_robotUtils.isRobotInitialized() )
					ErrorUtils.showMessage( CamLocateError.ROBOT_NOT_RUNNING );

				else if( !_visionServerStatusService.isServerStarted() )
					ErrorUtils.showMessage( CommonError.VISION_SERVER_CONNECTION_ERROR );
			    
				// Not available in demo mode
				else if ( _isInDemoMode )	
				{
					ErrorUtils.showMessage( ScanCodeError.NO_SCAN_CODE_LICENSE );
				}				
				
				// All good, rerun the wizard from barcodes type page
				else
					_flowCoordinator.onStartChangeCodeType( _modelManager.getModel() );
			}
		}
		catch( IOException exception )
		{
			LOGGER.warn( exception.getMessage(), exception );

			ErrorUtils.showMessage( CamLocateError.VISION_SERVER_CONNECTION_ERROR );
			enableUserControls();
		}
		catch( VisionServerResponseException exception )
		{
			LOGGER.warn( exception.getMessage(),exception );

			// The server's numeric code is mapped to a user-facing error.
			VisionServerError error = _errorCodeInterpreter.interpretErrorCode( exception.getCode() );
			ErrorUtils.showMessage( error );
			enableUserControls();
		}
	}

	/**
	 * Opens settings page
	 */
	private void openSettingsPage()
	{
		_flowCoordinator.openSettingsPage( _modelManager.getModel() );
	}

	/**
	 * Listen for any property change indicating that the wizard has been completed or closed
	 */
	@Override
	public void propertyChange( PropertyChangeEvent evt )
	{
		// The property names must match the strings the flow coordinator fires. A done event must
		// carry a ScanCodeModelData as its new value, or the cast throws.
		if( evt.getPropertyName().equals( "ScanCodeWizardDone" ) )
		{
			ScanCodeModelData modelData = (ScanCodeModelData)evt.getNewValue();
			onTeachingWizardDone( modelData );
		}
		else if ( evt.getPropertyName().equals( "ScanCodeWizardClosed" ) )
		{
			_modelManager.discardModelChanges();
			enableUserControls();
		}
	}

	/**
	 * Adds listeners for flow coordinator, realtime client and view buttons
	 */
	private void setupListeners()
	{
		_flowCoordinator.addPropertyChangeListener( this );
		_realtimeListenerService.addListener( this );
		
		getView().getChangeCodeTypeButton().addActionListener( this );
		getView().getScanButton().addActionListener( this );
		getView().getTestModifyButton().addActionListener( this );
		getView().addSettingsButtonListener( this );
	}

	/**
	 * React when teaching wizard is completed
	 *
	 * @param modelData
	 *            Model data updated with the teaching wizard
	 */
	private void onTeachingWizardDone( ScanCodeModelData modelData )
	{
		// Saved before the controls come back, so any action the user takes next reads the new
		// model.
		saveNewlyTaughtModel( _modelManager, modelData );
		enableUserControls();
	}

	/**
	 * Saves changes that may have been made through the wizard
	 *
	 * @param modelManager
	 *            Manager for the current configured model
	 * @param modelData
	 *            Model data containing updated information
	 */
	private void saveNewlyTaughtModel( ScanCodeModelDataManager modelManager, ScanCodeModelData modelData )
	{
		modelManager.saveModel( modelData );

		ResourcePath thumbnailPath = modelData.getCodeType().getThumbnailResourcePath();
		ImageIcon thumbnail = ResourceManager.getResourceImageIcon( thumbnailPath );

		// Use default snapshot if no snapshot was found associated with chosen barcodes type/family
		if( thumbnail == null )
		{
			// Fallback when the chosen code type has no thumbnail resource.
			thumbnail = new ImageIcon( AlbevanVisionStyle.getDefaultSnapshot() );
		}

		String codeType = modelData.getCodeType().toString();
		showViewAsDefined( thumbnail, codeType );
		getView().setVisible( true );

	}

	/**
	 * Checks if the program is running, and update view buttons accordingly
	 */
	private void updateViewWithProgramStatus()
	{
		if( isProgramRunning() )
			getView().setAllButtonsEnabled( false );
		else
			enableUserControls();
	}

	/**
	 * Enables all user controls
	 */
	private void enableUserControls()
	{
		getView().setAllButtonsEnabled( true );
	}

	/**
	 * Checks if a program is currently running
	 *
	 * @return True if program is playing or paused
	 */
	private boolean isProgramRunning()
	{
		ProgramState programState = null;
		try
		{
			programState = _realtimeClient.getProgramState();
		}
		catch( RealtimeClientException exception )
		{
			// On failure an error is shown and the state counts as unknown. Unknown is treated as
			// not running, so the controls get enabled.
			LOGGER.error( exception.getMessage(),exception );
			ErrorUtils.showErrorMessage( ScanCodeError.REALTIME_CLIENT_ERROR );
			programState = ProgramState.PROGRAM_STATE_UNKNOWN;
		}
		// A paused program counts as running, so editing stays blocked until it stops.
		return programState == ProgramState.PROGRAM_STATE_PLAYING || programState == ProgramState.PROGRAM_STATE_PAUSED;
	}

	/**
	 * Shows GUI as non-defined, when not in Demo mode, in which case it shows there is no valid license
	 */
	public void showViewAsNonDefined()
	{			
		// In demo mode the no-license state replaces the undefined state.
		if ( _isInDemoMode )	// Demo mode, show view as 'no license' state
		{
			getView().showAsNoLicense();
		}
		else
		{
			getView().showAsNonDefined();
		}
	}

	/**
	 * Creates panel showing client thumbnail and its current set preference
	 *
	 * @param thumbnail
	 *            Client's thumbnail from resources
	 * @param codeType
	 *            Client's barcodes type and family
	 */
	public void showViewAsDefined( ImageIcon thumbnail, String codeType )
	{			
		getView().showAsDefined( thumbnail, codeType );
	}

	/**
	 * Not used by the Barcodes contribution
	 */
	@Override
	public void robotModeChanged( RobotMode robotMode )
	{
	}

	/**
	 * Not used by the Barcodes contribution
	 */
	@Override
	public void safetyModeChanged( SafetyMode safetyMode )
	{
	}

	/**
	 * Disables user controls when a program is running, and enables them when it has stopped
	 */
	@Override
	public void programStateChanged( ProgramState newProgramState )
	{
		// Only STOPPED re-enables the buttons. Any other state leaves them as they are.
		if( newProgramState.equals( ProgramState.PROGRAM_STATE_PLAYING ) || 
				newProgramState.equals( ProgramState.PROGRAM_STATE_PAUSED ) )
		{
			getView().setAllButtonsEnabled( false );
		}
		else if( newProgramState.equals( ProgramState.PROGRAM_STATE_STOPPED ) )
		{
			enableUserControls();
		}

	}

}
