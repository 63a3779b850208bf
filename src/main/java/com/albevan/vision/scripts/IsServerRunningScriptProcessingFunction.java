/*
 * Refines the exit code of the server-running script: a failing code is returned unchanged, while
 * a passing one triggers a bar code license query to the vision server. The result is then an
 * IsVisionServerRunningFeedback code: 0 with a license, 2 without, and 1 if the query throws an
 * I/O or URI error.
 */
package com.albevan.vision.scripts;

import com.google.common.base.Function;
import com.google.inject.Inject;
import com.albevan.vision.client.VisionServerStatusClient;
import com.albevan.vision.installer.InstallationScripts;

import java.io.IOException;
import java.net.URISyntaxException;

public class IsServerRunningScriptProcessingFunction implements Function<Integer, Integer>
{
	private final VisionServerStatusClient _visionServerStatusService;
	
	@Inject
	IsServerRunningScriptProcessingFunction(VisionServerStatusClient visionServerStatusClient)
	{
		_visionServerStatusService = visionServerStatusClient;
	}
	
	@Override
	public Integer apply(Integer input)
	{
		if(InstallationScripts.IS_SERVER_RUNNING.interpretResult(input).isCheckSuccessful())
		{
			try
			{
				if(_visionServerStatusService.getBarCodeLicense().isLicensePresent())
				{
					return IsVisionServerRunningFeedback.NO_ERROR.getCode();
				}
				else
				{
					return IsVisionServerRunningFeedback.LICENSE_NOT_PRESENT.getCode();
				}
			}
			catch (IOException exception)
			{
				return IsVisionServerRunningFeedback.SERVER_NOT_RUNNING.getCode();
			} catch (URISyntaxException exception)
			{
				return IsVisionServerRunningFeedback.SERVER_NOT_RUNNING.getCode();
			}
		}
		return input;
	}

}
