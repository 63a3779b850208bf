/*
 * Enumerates the barcode types offered in the code type grid, pairing each with an integer code, a
 * display name, a thumbnail icon path and an enabled flag. The integer code is what the
 * select-code-type controllers send to the server when creating or resetting a model, and
 * fromIntCode maps such a code back to its constant.
 */
package com.albevan.vision.barcodes.wizard.selectCodeType;

import com.albevan.vision.barcodes.ressources.ScanCodeIconPathProvider;
import com.albevan.vision.gui.resources.icons.base.ResourcePath;

/**
 * Enum of available barcode types.
 * 
 * @see ModifySelectCodeTypeViewController
 */
public enum CodeType {
  /**
   * Declaration order, not the code value, sets the order of values() and so the order of
   * thumbnails in the grid. Each code is distinct, so fromIntCode matches at most one constant.
   */
  DATAMATRIX(9, "Datamatrix", ScanCodeIconPathProvider.getDataMatrixIconPath(), true),
  PDF417(7, "PDF417", ScanCodeIconPathProvider.getPDF417IconPath(), true),
  QR(8, "QR", ScanCodeIconPathProvider.getQRCodeIconPath(), true),
  CODE39(5, "Code 39", ScanCodeIconPathProvider.getCode39IconPath(), true),
  CODE93(11, "Code 93", ScanCodeIconPathProvider.getCode93IconPath(), true),
  CODE128(6, "Code 128", ScanCodeIconPathProvider.getCode128IconPath(), true),
  EAN8(0, "EAN-8", ScanCodeIconPathProvider.getCode39IconPath(), true),
  EAN13(3, "EAN-13, IAN, ISBN", ScanCodeIconPathProvider.getEAN13IconPath(), true),
  I25(4, "ITF-14, I25, Interleave 2 of 5", ScanCodeIconPathProvider.getI25IconPath(), true),
  UPCA(2, "UPC-A", ScanCodeIconPathProvider.getUPCAIconPath(), true),
  UPCE(1, "UPC-E", ScanCodeIconPathProvider.getUPCEIconPath(), true);

  private final int _code;
  private final String _name;
  private final ResourcePath _thumbnailIconPath;
  /**
   * Every constant passes true, so the grid currently shows all of them as selectable.
   */
  private final boolean _isEnabled;

  private CodeType(int code, String name, ResourcePath thumbnailIconPath, boolean isEnabled) {
    _code = code;
    _name = name;
    _thumbnailIconPath = thumbnailIconPath;
    _isEnabled = isEnabled;
  }

  /**
   * Linear scan over values(); for example fromIntCode(3) returns EAN13, while a code no constant
   * carries, such as 10, returns null, so callers must handle null.
   */
  public static CodeType fromIntCode(int intCode) {
    for (CodeType codeType : CodeType.values()) {
      if (codeType.getCode() == intCode) {
        return codeType;
      }
    }
    return null;
  }

  public int getCode() {
    return _code;
  }

  public String getName() {
    return _name;
  }

  public ResourcePath getThumbnailResourcePath() {
    return _thumbnailIconPath;
  }

  public boolean isEnabled() {
    return _isEnabled;
  }
}
