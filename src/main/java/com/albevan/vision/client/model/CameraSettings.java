/*
 * Holds one camera's tuning state as plain values that Gson reads from and writes to JSON, with
 * each key set by its SerializedName annotation rather than by the field name. Seven boolean flags
 * switch automatic control of exposure, focus, hue, saturation, sharpness, white balance and
 * contrast/brightness. The int fields carry the manual values, focus limits and window, pan, tilt,
 * zoom and lighting. copy overwrites every field from another instance, and each getter or setter
 * reads or stores a single field without checks, so calls may come in any order.
 */
package com.albevan.vision.client.model;

import com.google.gson.annotations.SerializedName;

public class CameraSettings {
  /**
   * The JSON keys for the automatic flags put "Auto" last, so a payload key such as "autoExposure"
   * would not bind, and the field would keep its Java default of false.
   */
  @SerializedName("exposureAuto")
  private boolean _autoExposure;
  @SerializedName("focusAuto")
  private boolean _autoFocus;
  @SerializedName("hueAuto")
  private boolean _autoHue;
  @SerializedName("saturationAuto")
  private boolean _autoSaturation;
  @SerializedName("sharpnessAuto")
  private boolean _autoSharpness;
  @SerializedName("whiteBalanceAuto")
  private boolean _autoWhiteBalance;
  /**
   * One flag, under the key "contrastBrightnessAuto", covers contrast and brightness together;
   * neither has an auto flag of its own.
   */
  @SerializedName("contrastBrightnessAuto")
  private boolean _autoContrastBrightness;

  /**
   * Gson assigns only the fields whose keys appear in the JSON, so any value left out of a payload
   * stays at 0.
   */
  @SerializedName("exposure")
  private int _exposure;
  @SerializedName("exposureSensitivity")
  private int _exposureSensitivity;
  @SerializedName("focus")
  private int _focus;
  /**
   * focusMin and focusMax are stored beside focus, but nothing in this class keeps focus inside
   * that range.
   */
  @SerializedName("focusMin")
  private int _focusMin;
  @SerializedName("focusMax")
  private int _focusMax;
  @SerializedName("focusSensitivity")
  private int _focusSensitivity;
  @SerializedName("focusStep")
  private int _focusStep;
  @SerializedName("focusStrategy")
  private int _focusStrategy;
  /**
   * The focus-window switch is an int, not a boolean, so Gson reads and writes it as a JSON number
   * rather than true or false.
   */
  @SerializedName("focusWindowEnabled")
  private int _focusWindowEnabled;
  /**
   * The window is kept as two x and two y coordinates, and nothing here requires X1 to be below X2
   * or Y1 below Y2.
   */
  @SerializedName("focusWindowX1")
  private int _focusWindowX1;
  @SerializedName("focusWindowX2")
  private int _focusWindowX2;
  @SerializedName("focusWindowY1")
  private int _focusWindowY1;
  @SerializedName("focusWindowY2")
  private int _focusWindowY2;
  @SerializedName("gain")
  private int _gain;
  @SerializedName("brightness")
  private int _brightness;
  @SerializedName("contrast")
  private int _contrast;
  @SerializedName("gamma")
  private int _gamma;
  @SerializedName("hue")
  private int _hue;
  @SerializedName("saturation")
  private int _saturation;
  @SerializedName("sharpness")
  private int _sharpness;
  @SerializedName("whiteBalanceRed")
  private int _whiteBalanceRed;
  @SerializedName("whiteBalanceGreen")
  private int _whiteBalanceGreen;
  @SerializedName("whiteBalanceBlue")
  private int _whiteBalanceBlue;
  /**
   * Only the annotation value sets the JSON key, so this field is exchanged as "whiteBalanceTemp",
   * and renaming the field does not change the key.
   */
  @SerializedName("whiteBalanceTemp")
  private int _whiteBalanceTemperature;
  @SerializedName("pan")
  private int _pan;
  @SerializedName("tilt")
  private int _tilt;
  @SerializedName("zoom")
  private int _zoom;

  /**
   * The lighting mode and value are stored as plain ints, and their meanings are not defined in
   * this class.
   */
  @SerializedName("lightingMode")
  private int _lightingMode;
  @SerializedName("lightingValue")
  private int _lightingValue;

  /**
   * Copies all 36 fields one by one, and each is a primitive, so the two objects share no state
   * afterwards. A null other throws NullPointerException at the first read. A new field must also
   * be copied here, or copy will leave it unchanged.
   */
  public void copy(CameraSettings other) {
    _autoContrastBrightness = other._autoContrastBrightness;
    _autoExposure = other._autoExposure;
    _autoFocus = other._autoFocus;
    _autoHue = other._autoHue;
    _autoSaturation = other._autoSaturation;
    _autoSharpness = other._autoSharpness;
    _autoWhiteBalance = other._autoWhiteBalance;
    _focus = other._focus;
    _focusMin = other._focusMin;
    _focusMax = other._focusMax;
    _focusSensitivity = other._focusSensitivity;
    _focusStep = other._focusStep;
    _focusStrategy = other._focusStrategy;
    _focusWindowEnabled = other._focusWindowEnabled;
    _focusWindowX1 = other._focusWindowX1;
    _focusWindowX2 = other._focusWindowX2;
    _focusWindowY1 = other._focusWindowY1;
    _focusWindowY2 = other._focusWindowY2;
    _exposure = other._exposure;
    _gain = other._gain;
    _exposureSensitivity = other._exposureSensitivity;
    _brightness = other._brightness;
    _contrast = other._contrast;
    _gamma = other._gamma;
    _hue = other._hue;
    _saturation = other._saturation;
    _sharpness = other._sharpness;
    _whiteBalanceRed = other._whiteBalanceRed;
    _whiteBalanceGreen = other._whiteBalanceGreen;
    _whiteBalanceBlue = other._whiteBalanceBlue;
    _whiteBalanceTemperature = other._whiteBalanceTemperature;
    _pan = other._pan;
    _tilt = other._tilt;
    _zoom = other._zoom;
    _lightingMode = other._lightingMode;
    _lightingValue = other._lightingValue;
  }

  /**
   * Each accessor pair like this one reads or stores one field and nothing else, so setting a flag
   * does not touch the related manual value.
   */
  public boolean isAutoContrastBrightness() {
    return _autoContrastBrightness;
  }

  public void setAutoContrastBrightness(boolean aAutoContrastBrighteness) {
    _autoContrastBrightness = aAutoContrastBrighteness;
  }

  public boolean isAutoExposure() {
    return _autoExposure;
  }

  public void setAutoExposure(boolean aAutoExposure) {
    _autoExposure = aAutoExposure;
  }

  public boolean isAutoFocus() {
    return _autoFocus;
  }

  public void setAutoFocus(boolean aAutoFocus) {
    _autoFocus = aAutoFocus;
  }

  public boolean isAutoHue() {
    return _autoHue;
  }

  public void setAutoHue(boolean aAutoHue) {
    _autoHue = aAutoHue;
  }

  public boolean isAutoSaturation() {
    return _autoSaturation;
  }

  public void setAutoSaturation(boolean aAutoSaturation) {
    _autoSaturation = aAutoSaturation;
  }

  public boolean isAutoSharpness() {
    return _autoSharpness;
  }

  public void setAutoSharpness(boolean aAutoSharpness) {
    _autoSharpness = aAutoSharpness;
  }

  public boolean isAutoWhiteBalance() {
    return _autoWhiteBalance;
  }

  public void setAutoWhiteBalance(boolean aAutoWhiteBalance) {
    _autoWhiteBalance = aAutoWhiteBalance;
  }

  public int getFocus() {
    return _focus;
  }

  /**
   * The value is stored as given and is not clamped; for example, focus 900 with a focusMax of 255
   * stays 900.
   */
  public void setFocus(int aFocus) {
    _focus = aFocus;
  }

  public int getFocusMin() {
    return _focusMin;
  }

  public void setFocusMin(int aFocusMin) {
    _focusMin = aFocusMin;
  }

  public int getFocusMax() {
    return _focusMax;
  }

  public void setFocusMax(int aFocusMax) {
    _focusMax = aFocusMax;
  }

  public int getFocusSensitivity() {
    return _focusSensitivity;
  }

  public void setFocusSensitivity(int aFocusSensitivity) {
    _focusSensitivity = aFocusSensitivity;
  }

  public int getFocusStep() {
    return _focusStep;
  }

  /**
   * The step, strategy and sensitivity for focus are separate ints, and setting one never adjusts
   * another.
   */
  public void setFocusStep(int aFocusStep) {
    _focusStep = aFocusStep;
  }

  public int getFocusStrategy() {
    return _focusStrategy;
  }

  public void setFocusStrategy(int aFocusStrategy) {
    _focusStrategy = aFocusStrategy;
  }

  public int getFocusWindowEnabled() {
    return _focusWindowEnabled;
  }

  public void setFocusWindowEnabled(int aFocusWindowEnabled) {
    _focusWindowEnabled = aFocusWindowEnabled;
  }

  public int getFocusWindowX1() {
    return _focusWindowX1;
  }

  /**
   * Each corner setter changes one coordinate only, so moving the window takes all four setters in
   * turn.
   */
  public void setFocusWindowX1(int aFocusWindowX1) {
    _focusWindowX1 = aFocusWindowX1;
  }

  public int getFocusWindowX2() {
    return _focusWindowX2;
  }

  public void setFocusWindowX2(int aFocusWindowX2) {
    _focusWindowX2 = aFocusWindowX2;
  }

  public int getFocusWindowY1() {
    return _focusWindowY1;
  }

  public void setFocusWindowY1(int aFocusWindowY1) {
    _focusWindowY1 = aFocusWindowY1;
  }

  public int getFocusWindowY2() {
    return _focusWindowY2;
  }

  public void setFocusWindowY2(int aFocusWindowY2) {
    _focusWindowY2 = aFocusWindowY2;
  }

  public int getExposure() {
    return _exposure;
  }

  /**
   * setExposure leaves _autoExposure as it was, because the manual value and the auto flag are
   * stored independently.
   */
  public void setExposure(int aExposure) {
    _exposure = aExposure;
  }

  public int getGain() {
    return _gain;
  }

  /**
   * Gain is a field separate from exposure, so setting one never changes the other.
   */
  public void setGain(int aGain) {
    _gain = aGain;
  }

  public int getExposureSensitivity() {
    return _exposureSensitivity;
  }

  public void setExposureSensitivity(int aExposureSensitivity) {
    _exposureSensitivity = aExposureSensitivity;
  }

  public int getBrightness() {
    return _brightness;
  }

  public void setBrightness(int aBrightness) {
    _brightness = aBrightness;
  }

  public int getContrast() {
    return _contrast;
  }

  public void setContrast(int aContrast) {
    _contrast = aContrast;
  }

  public int getGamma() {
    return _gamma;
  }

  public void setGamma(int aGamma) {
    _gamma = aGamma;
  }

  public int getHue() {
    return _hue;
  }

  public void setHue(int aHue) {
    _hue = aHue;
  }

  public int getSaturation() {
    return _saturation;
  }

  public void setSaturation(int aSaturation) {
    _saturation = aSaturation;
  }

  public int getSharpness() {
    return _sharpness;
  }

  public void setSharpness(int aSharpness) {
    _sharpness = aSharpness;
  }

  public int getWhiteBalanceBlue() {
    return _whiteBalanceBlue;
  }

  public void setWhiteBalanceBlue(int aWhiteBalanceBlue) {
    _whiteBalanceBlue = aWhiteBalanceBlue;
  }

  public int getWhiteBalanceGreen() {
    return _whiteBalanceGreen;
  }

  public void setWhiteBalanceGreen(int aWhiteBalanceGreen) {
    _whiteBalanceGreen = aWhiteBalanceGreen;
  }

  public int getWhiteBalanceRed() {
    return _whiteBalanceRed;
  }

  public void setWhiteBalanceRed(int aWhiteBalanceRed) {
    _whiteBalanceRed = aWhiteBalanceRed;
  }

  public int getWhiteBalanceTemperature() {
    return _whiteBalanceTemperature;
  }

  /**
   * The temperature is kept apart from the red, green and blue values, and setting it does not
   * change them.
   */
  public void setWhiteBalanceTemperature(int aWhiteBalanceTemperature) {
    _whiteBalanceTemperature = aWhiteBalanceTemperature;
  }

  public int getPan() {
    return _pan;
  }

  /**
   * Pan, tilt and zoom are raw ints with no stored limits, so any int, negative ones included, is
   * kept as given.
   */
  public void setPan(int aPan) {
    _pan = aPan;
  }

  public int getZoom() {
    return _zoom;
  }

  public void setZoom(int aZoom) {
    _zoom = aZoom;
  }

  public int getTilt() {
    return _tilt;
  }

  public void setTilt(int aTilt) {
    _tilt = aTilt;
  }

  public int getLightingMode() {
    return _lightingMode;
  }

  /**
   * The mode and the value are set separately, and nothing here checks that they fit each other.
   */
  public void setLightingMode(int aLightingMode) {
    _lightingMode = aLightingMode;
  }

  public int getLightingValue() {
    return _lightingValue;
  }

  public void setLightingValue(int aLightingValue) {
    _lightingValue = aLightingValue;
  }

}
