package com.albevan.vision.scripts;

/**
* ScriptInterpreter are used to convert an exit code to some kind of 'installer feedback'.
*/
public class InstallationScriptInterpreter<TClass extends ScriptFeedback>
{
	private Class<TClass> _clazz;
	
	public InstallationScriptInterpreter(Class<TClass> clazz)
	{
		_clazz = clazz;
	}
	
	/**
	 * Success depends only on the code being 0, whichever constant matched.
	 */
	protected boolean isSuccessful(int resultCode)
	{
		return (resultCode == 0);
	}
	
	/**
	 * Returns the first constant whose code matches and throws IllegalArgumentException when none
	 * does.
	 */
	public InstallerFeedback interpretResult(int resultCode)
	{
		for(ScriptFeedback type : _clazz.getEnumConstants()) 
		{
			if(type.getCode() == resultCode)
			{
				return new InstallerFeedback(type.getCheck(), isSuccessful(resultCode));
			}
		}
		throw new IllegalArgumentException("Script cannot return this code");
	}
	
}
