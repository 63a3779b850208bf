/*
 * Extends the Swing program-node Guice module so that classes injected for this loop node can
 * receive the URCap program API, its program model and the node's data model. The provider and
 * data model given to the constructor are also passed to the parent module. configure runs the
 * parent's bindings before adding these instance bindings.
 */
package com.albevan.vision.ioc;

import com.albevan.ur.Program;
import com.albevan.ur.urcap.program.guice.swing.SwingProgramNodeContributionModule;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.program.ProgramModel;

public class VisionLoopProgramNodeContributionIocModule extends SwingProgramNodeContributionModule {
  private final ProgramAPIProvider _programApiProvider;
  private final DataModel _programDataModel;

  public VisionLoopProgramNodeContributionIocModule(ProgramAPIProvider programApiProvider, DataModel programDataModel) {
    super(programApiProvider, programDataModel);
    _programApiProvider = programApiProvider;
    _programDataModel = programDataModel;
  }

  protected void configure() {
    super.configure();

    bind(ProgramAPIProvider.class)
      .toInstance(this._programApiProvider);

    bind(ProgramAPI.class)
      .toInstance(this._programApiProvider.getProgramAPI());

    bind(ProgramModel.class)
      .toInstance(this._programApiProvider.getProgramAPI().getProgramModel());

    // Qualified with @Program, so only injection points carrying that annotation receive this
    // node's data model.
    bind(DataModel.class)
      .annotatedWith(Program.class)
      .toInstance(_programDataModel);
  }
}
