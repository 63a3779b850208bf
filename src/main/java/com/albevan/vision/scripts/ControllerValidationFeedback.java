/*
 * Maps the two outcomes of controller validation to numeric codes, each tied to an installer
 * check.
 */
package com.albevan.vision.scripts;

import com.albevan.vision.installer.Checks;

public enum ControllerValidationFeedback implements ScriptFeedback {

  CONTROLLER_VALID(0, Checks.CONTROLLER_VALID),
  /**
   * Both outcomes share one check, so the code, 0 or 1, tells them apart.
   */
  CONTROLLER_NOT_VALID(1, Checks.CONTROLLER_VALID);

  private final int _code;
  private final Checks _check;

  private ControllerValidationFeedback(int code, Checks check) {
    this._code = code;
    this._check = check;
  }

  @Override
  public int getCode() {
    return _code;
  }

  @Override
  public Checks getCheck() {
    return _check;
  }

}
