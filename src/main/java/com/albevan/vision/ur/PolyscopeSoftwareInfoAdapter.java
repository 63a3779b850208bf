/*
 * Formats a SoftwareVersion as major.minor.bugfix.build, using Guava's Joiner to join the four
 * numbers with dots.
 */
package com.albevan.vision.ur;

import com.google.common.base.Joiner;
import com.ur.urcap.api.domain.SoftwareVersion;

public class PolyscopeSoftwareInfoAdapter {

   public static String getFormattedVersion(SoftwareVersion softwareVersion){

      return Joiner.on(".")
              .join(softwareVersion.getMajorVersion(),
                      softwareVersion.getMinorVersion(),
                      softwareVersion.getBugfixVersion(),
                      softwareVersion.getBuildNumber());
   }

}
