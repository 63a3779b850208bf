/*
 * Backs one folder program node: it reads the id and fallback title from the injected model, shows
 * a panel looked up by that id, and emits robot script. The setters store text to place before and
 * after the children's script, and generateScript writes the pre-text, then the children, then the
 * post-text. Both texts start empty and are held only in this object's fields, not in the data
 * model.
 */
package com.albevan.robot.ur.polyscope.albevanFolder.infra;

import com.google.inject.Inject;
import com.albevan.gui.ur.polyscope.albevanFolder.AlbevanFolderProgramView;
import com.albevan.robot.ur.polyscope.albevanFolder.model.UrAlbevanFolderModel;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.script.ScriptWriter;

import java.util.Scanner;

import javax.swing.JPanel;

public class AlbevanFolderProgramNodeContribution implements ProgramNodeContribution, AlbevanFolderAccess
{
	private final UrAlbevanFolderModel _model;
	private final AlbevanFolderTitleTranslationService _titleTranslationService;
	private final AlbevanFolderViewService _viewService;
	private final AlbevanFolderProgramView _view;
	private String _preChildrenScript;
	private String _postChildrenScript;

	@Inject
	public AlbevanFolderProgramNodeContribution(
			final UrAlbevanFolderModel model,
			AlbevanFolderTitleTranslationService titleTranslationService,
			final AlbevanFolderViewService viewService,
			final AlbevanFolderProgramView view)
	{
		_model = model;
		_titleTranslationService = titleTranslationService;
		_viewService = viewService;
		_view = view;
		_preChildrenScript = "";
		_postChildrenScript = "";
	}

	@Override
	public void openView()
	{
		// The panel is fetched by id each time the view opens, so content registered after the
		// node was created still shows.
		_view.setContent(getViewContent());
	}

	@Override
	public void closeView()
	{

	}

	@Override
	public String getTitle()
	{
		// With an empty id nothing can be translated, so the model's stored title is used. With an
		// id, an unregistered folder or an empty translation also falls back to that stored title.
		if (_model.getId().isEmpty())
		{
			return _model.getTitle();
		}
		try
		{
			return _titleTranslationService.getTranslatedTitle(_model.getId());
		}
		catch (NoTranslationForNodeIdException e)
		{
			return _model.getTitle();
		}
	}

	@Override
	public String getId()
	{
		return _model.getId();
	}

	@Override
	public boolean isDefined()
	{
		return true;
	}

	@Override
	public void generateScript(final ScriptWriter writer)
	{
		appendToScript(_preChildrenScript, writer);
		writer.writeChildren();
		appendToScript(_postChildrenScript, writer);
	}

	@Override
	public void setId(String id)
	{
		_model.setId(id);
	}

	@Override
	public void setPreChildrenScript(String script)
	{
		_preChildrenScript = script;
	}

	@Override
	public void setPostChildrenScript(String script)
	{
		_postChildrenScript = script;
	}

	private void appendToScript(String script, ScriptWriter writer)
	{
		// Splits the text so each line is appended separately. An empty script appends nothing,
		// and a trailing newline adds no extra empty line, so "a\nb\n" appends just "a" and "b".
		Scanner scanner = new Scanner(script);
		while (scanner.hasNextLine())
		{
			String line = scanner.nextLine();
			writer.appendLine(line);
		}
		scanner.close();
	}

	private JPanel getViewContent()
	{
		return _viewService.getViewContent(_model.getId());
	}
}
