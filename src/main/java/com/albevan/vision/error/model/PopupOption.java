/*
 * Defines the options a popup can offer, each carrying a label fetched from the translation
 * manager by key; the labels are resolved once, when the enum class is initialized, and getText
 * returns the stored string afterwards.
 */
package com.albevan.vision.error.model;

import com.albevan.vision.i18n.CoreVisionI18nManager;

public enum PopupOption {

  /**
   * DEFAULT copies CLOSE's label, which works only because CLOSE is declared, and so constructed,
   * before DEFAULT.
   */
  CANCEL(CoreVisionI18nManager.translate("Common.PopupOptions.Cancel")), ACCEPT(CoreVisionI18nManager.translate("Common.PopupOptions.Accept")), SAVE(
      CoreVisionI18nManager.translate("Common.PopupOptions.Save")), DEFINE(CoreVisionI18nManager.translate("Common.PopupOptions.Define")), RESET(
      CoreVisionI18nManager.translate("Common.PopupOptions.Reset")), DELETE_SNAPSHOT_POSITION(CoreVisionI18nManager.translate("Common.PopupOptions.DeleteSnapshot")), DELETE_TAG(
      CoreVisionI18nManager.translate("Common.PopupOptions.DeleteTag")), UNINSTALL(CoreVisionI18nManager.translate("Common.PopupOptions.Uninstall")), CLOSE_WIZARD(CoreVisionI18nManager
      .translate("Common.PopupOptions.CloseWizard")), CLOSE(CoreVisionI18nManager.translate("Common.PopupOptions.Close")), IGNORE(CoreVisionI18nManager
      .translate("Common.PopupOptions.Ignore")), DEFAULT(CLOSE.getText());

  private String _text;

  PopupOption(String text) {
    _text = text;
  }

  public String getText() {
    return _text;
  }

}
