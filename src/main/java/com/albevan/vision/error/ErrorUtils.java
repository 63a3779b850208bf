/*
 * Turns BaseError values into modal popups. The body is the error's message text, and the title is
 * a translated severity label followed by the message's display code. The ErrorType picks the
 * popup style and header, and the two-option warning variant maps the clicked button back to the
 * caller's option value. All display methods are static; an instance only holds a logger named
 * after a class.
 */
package com.albevan.vision.error;

import com.albevan.gui.core.popup.content.PopupOption;
import com.albevan.gui.core.popup.content.PopupStyle;
import com.albevan.gui.swing.popup.component.AlbevanPopup;
import com.albevan.gui.swing.popup.component.message.MessageContentPanel;
import com.albevan.vision.error.model.BaseError;
import com.albevan.vision.error.model.VisionPopupOption;
import com.albevan.vision.i18n.CoreVisionI18nManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Util class to handle error reporting
 *
 */
public class ErrorUtils
{
	/**
	 * Set by the constructor and replaced by each registerClass call.
	 */
	private Logger _logger;
	
	public ErrorUtils(final String className)
	{
		registerClass(className);
	}
	
	public static void showErrorMessage(final BaseError error)
	{
		new AlbevanPopup(MessageContentPanel.builder(getErrorText(error))
										    .setPopupStyle(PopupStyle.ERROR)
										    .setTitle(formatErrorHeader(error))
										    .build())
           .showPopup();
		
	}
	
	public static void showWarningMessage(final BaseError warning)
	{
		new AlbevanPopup(MessageContentPanel.builder(getErrorText(warning))
											.setPopupStyle(PopupStyle.WARNING)
											.setTitle(formatWarningHeader(warning))
											.build())
					.showPopup();
	}
	
	public static void showMessage(final BaseError error)
	{
		// Only WARNING and ERROR open a popup here; INFO falls through with nothing shown, unlike
		// showMessageWithAdditionalText.
		if (error.getErrorType() == ErrorType.WARNING)
		{
			showWarningMessage(error);
		} else if (error.getErrorType() == ErrorType.ERROR)
		{
			showErrorMessage(error);
		}
	}

	public static VisionPopupOption showWarningMessage(final BaseError warning, 
													   final VisionPopupOption firstVisionPopupOption,
													   final VisionPopupOption secondVisionPopupOption)
	{
		// Each option's text is wrapped in a GUI PopupOption, so the returned answer can be
		// compared against these two instances.
		PopupOption firstPopupOption = new PopupOption(firstVisionPopupOption.getText());
		PopupOption secondPopupOption = new PopupOption(secondVisionPopupOption.getText());
		
		PopupOption answer = new AlbevanPopup(MessageContentPanel.builder(getErrorText(warning))
																	   .setPopupStyle(PopupStyle.WARNING)
																	   .setTitle(formatWarningHeader(warning))
																	   .addPopupOption(firstPopupOption)
																	   .addPopupOption(secondPopupOption)
																	   .build())
													.showPopup();
		
		// An answer equal to neither button falls back to VisionPopupOption.CLOSE.
		if (answer.equals(firstPopupOption))
		{
			return firstVisionPopupOption;
		} else if (answer.equals(secondPopupOption))
		{
			return secondVisionPopupOption;
		}
		
		return VisionPopupOption.CLOSE; // Default
	}

	/**
	 * Same dialog for callers of the model PopupOption enum, whose constants match VisionPopupOption.
	 */
	public static com.albevan.vision.error.model.PopupOption showWarningMessage(final BaseError warning,
			final com.albevan.vision.error.model.PopupOption firstPopupOption,
			final com.albevan.vision.error.model.PopupOption secondPopupOption)
	{
		// Converts by constant name in both directions via Enum.valueOf, so each option passed in
		// and the result must have a same-named constant in the other enum, otherwise
		// IllegalArgumentException is thrown; e.g. a CLOSE result needs a CLOSE constant in the
		// model enum.
		return com.albevan.vision.error.model.PopupOption.valueOf(showWarningMessage(warning,
				VisionPopupOption.valueOf(firstPopupOption.name()), VisionPopupOption.valueOf(secondPopupOption.name())).name());
	}
	
	public static void showMessageWithAdditionalText(final BaseError error, final String additionalText)
	{
		if (error.getErrorType() == ErrorType.ERROR)
		{
			// The extra text is appended directly to the message text with no separator, so
			// callers must supply any leading space or newline.
			new AlbevanPopup(MessageContentPanel.builder(getErrorText(error) + additionalText)
					 							.setPopupStyle(PopupStyle.ERROR)
					 							.setTitle(formatErrorHeader(error))
					 		 					.build())
					 		 	.showPopup();
		}
		else if (error.getErrorType() == ErrorType.WARNING)
		{
			new AlbevanPopup(MessageContentPanel.builder(getErrorText(error) + additionalText)
		 										.setPopupStyle(PopupStyle.WARNING)
		 										.setTitle(formatWarningHeader(error))
		 										.build())
		 						  .showPopup();
			
		}
		else if (error.getErrorType() == ErrorType.INFO)
		{
			new AlbevanPopup(MessageContentPanel.builder(getErrorText(error) + additionalText)
												.setPopupStyle(PopupStyle.INFO)
												.setTitle(formatInfoHeader(error))
												.build())
												.showPopup();
		}
	}
	
	public void registerClass(final String className)
	{
		// Replaces the instance logger with one named after className.
		_logger = LoggerFactory.getLogger(className);
	}
	
	// Format to adapt error strings
    
    private static String formatErrorHeader(final BaseError error)
    {
    	// The title is the translated ErrorService.Error label, one space, then the message's
    	// display code; the warning and info headers below follow the same pattern.
    	return CoreVisionI18nManager.translate("ErrorService.Error") 
    			 + " " 
    			 + error.getErrorMessage().getDisplayCode();
    }
    
    private static String formatWarningHeader(final BaseError error)
    {
    	return CoreVisionI18nManager.translate("ErrorService.Warning") 
   			 				+ " " 
   			 				+ error.getErrorMessage().getDisplayCode();
    }
    
    private static String formatInfoHeader(final BaseError error)
    {
    	return CoreVisionI18nManager.translate("ErrorService.Info") 
   			 				+ " " 
   			 				+ error.getErrorMessage().getDisplayCode();
    }
    
    private static String getErrorText(final BaseError error)
    {
    	return error.getErrorMessage().getText();
    }
}
