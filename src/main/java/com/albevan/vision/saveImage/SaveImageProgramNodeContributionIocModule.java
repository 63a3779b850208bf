/*
 * Guice module built once per save-image node so that its bindings carry that node's program API
 * and DataModel. The constructor fetches the keyboard and input-validation factories from the user
 * interface API up front. configure then binds each captured object as a fixed instance.
 */
package com.albevan.vision.saveImage;

import com.albevan.ur.Program;
import com.albevan.ur.urcap.program.guice.swing.SwingProgramNodeContributionModule;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidationFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;

public class SaveImageProgramNodeContributionIocModule extends SwingProgramNodeContributionModule
{
    private final ProgramAPIProvider _programApiProvider;
    private final DataModel _dataModel;
    private final KeyboardInputFactory _keyboardFactory;
    private final InputValidationFactory _inputValidationFactory;

    public SaveImageProgramNodeContributionIocModule(ProgramAPIProvider programApiProvider, DataModel dataModel)
    {
        super(programApiProvider, dataModel);
        _programApiProvider = programApiProvider;
        _dataModel = dataModel;
        _keyboardFactory = _programApiProvider.getUserInterfaceAPI().getUserInteraction().getKeyboardInputFactory();
        _inputValidationFactory = _programApiProvider.getUserInterfaceAPI().getUserInteraction().getInputValidationFactory();
    }

    @Override
    protected void configure()
    {
        bind(ProgramAPIProvider.class).toInstance(_programApiProvider);
        bind(ProgramAPI.class).toInstance(_programApiProvider.getProgramAPI());
        // The Program qualifier matches the @Program DataModel parameter injected into
        // SaveImageModelDataManager, so the manager reads and writes this node's own DataModel.
        bind(DataModel.class).annotatedWith(Program.class).toInstance(_dataModel);
        bind(KeyboardInputFactory.class).toInstance(_keyboardFactory);
        bind(InputValidationFactory.class).toInstance(_inputValidationFactory);
    }
}
