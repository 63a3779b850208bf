/*
 * Holds fixed pixel sizes of the program and installation node screens for the G3 and G5
 * generations, returned by static getters.
 */
package com.albevan.vision.ur;

import java.awt.Dimension;

public class PolyscopeNodeResolution {
   /**
    * Each getter returns this same shared Dimension, whose width and height are public, so callers
    * must not change it.
    */
   private final static Dimension G3_PROGRAM_NODE_RESOLUTION      = new Dimension(606, 407);
   private final static Dimension G5_PROGRAM_NODE_RESOLUTION      = new Dimension(700, 535);
   private final static Dimension G3_INSTALLATION_NODE_RESOLUTION = new Dimension(583, 429);
   private final static Dimension G5_INSTALLATION_NODE_RESOLUTION = new Dimension(1058, 610);

   public static Dimension getG5ProgramNodeResolution(){
      return G5_PROGRAM_NODE_RESOLUTION;
   }

   public static Dimension getG3ProgramNodeResolution(){
      return G3_PROGRAM_NODE_RESOLUTION;
   }

   public static Dimension getG5InstallationNodeResolution(){
      return G5_INSTALLATION_NODE_RESOLUTION;
   }

   public static Dimension getG3InstallationNodeResolution(){
      return G3_INSTALLATION_NODE_RESOLUTION;
   }
}
