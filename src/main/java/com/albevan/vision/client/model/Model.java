/*
 * Base for shape models read from JSON: the constructor checks that the name, label, thickness and
 * thumbnail keys exist, then stores their values in final fields. Subclasses add a type string
 * through getType, and getJson writes that type plus the four stored values. The thumbnail is kept
 * as Base64 text and becomes an image on each getThumbnail call.
 */
package com.albevan.vision.client.model;

import com.albevan.vision.gui.AlbevanVisionStyle;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.xml.bind.DatatypeConverter;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Model {
  protected static final Logger LOGGER = LoggerFactory.getLogger(Model.class.getName());
  private static final String KEY_NAME = "name";
  private static final String KEY_LABEL = "label";
  private static final String KEY_THICKNESS = "thickness";
  private static final String KEY_THUMBNAIL = "thumbnail";

  public static final String KEY_TYPE = "type";

  private final int _label;
  private final String _name;
  private final double _thickness;
  private final String _thumbnail;

  protected Model(JSONObject aJson) throws IllegalArgumentException {
    try {
      // Presence is checked before any get call, so a missing key gives an
      // IllegalArgumentException naming it. A key that exists with the wrong type still fails
      // inside the org.json getter.
      checkFieldPresence(aJson);

      _name = aJson.getString(KEY_NAME);
      _label = aJson.getInt(KEY_LABEL);
      _thickness = aJson.getDouble(KEY_THICKNESS);
      _thumbnail = aJson.getString(KEY_THUMBNAIL);
    }
    catch (IllegalArgumentException ex) {
      throw ex;
    }
  }

  /**
   * Keys are checked in the order label, name, thickness, thumbnail, and only the first missing
   * one is reported.
   */
  private void checkFieldPresence(JSONObject aJson) throws IllegalArgumentException {
    if (!aJson.has(KEY_LABEL)) {
      throw new IllegalArgumentException("missing label field");
    }

    if (!aJson.has(KEY_NAME)) {
      throw new IllegalArgumentException("missing name field");
    }

    if (!aJson.has(KEY_THICKNESS)) {
      throw new IllegalArgumentException("missing thickness field");
    }

    if (!aJson.has(KEY_THUMBNAIL)) {
      throw new IllegalArgumentException("missing thumbnail field");
    }
  }

  public int getLabel() {
    return _label;
  }

  public String getName() {
    return _name;
  }

  public double getThickness() {
    return _thickness;
  }

  /**
   * Decodes and reads the image again on every call. Any failure, such as text that is not Base64
   * or bytes that no ImageIO reader handles, is logged and replaced with the default camera image
   * instead of being thrown.
   */
  public ImageIcon getThumbnail() {
    try {
      byte[] thumbnail_b64 = DatatypeConverter.parseBase64Binary(_thumbnail);
      InputStream stream = new ByteArrayInputStream(thumbnail_b64);
      return new ImageIcon(ImageIO.read(stream));
    }
    catch (final Exception ex) {
      LOGGER.error("Can't decode thumbnail", ex);
      return new ImageIcon(AlbevanVisionStyle.getDefaultCameraImage());
    }
  }

  public abstract String getType();

  /**
   * Writes every key that the constructor requires, plus the type that the subclasses' recognizes
   * methods compare against.
   */
  public JSONObject getJson() {
    final JSONObject json = new JSONObject();
    json.put(KEY_TYPE, getType());
    json.put(KEY_NAME, _name);
    json.put(KEY_LABEL, _label);
    json.put(KEY_THICKNESS, _thickness);
    json.put(KEY_THUMBNAIL, _thumbnail);

    return json;
  }
}
