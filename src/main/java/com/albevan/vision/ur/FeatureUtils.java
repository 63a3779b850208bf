/*
 * Gives one entry point for feature work, reading through a FeatureCache and writing through this
 * URCap's FeatureContributionModel. Each write method calls pauseCallsToFeatureModel on the cache
 * first and calls resumeCallsToFeatureModel in a finally block, so the resume runs even when the
 * add or remove throws. Lookups that can fail return null or false instead of throwing. The three
 * collaborators arrive through Guice constructor injection.
 */
package com.albevan.vision.ur;

import com.google.inject.Inject;
import com.albevan.vision.ur.features.caching.FeatureCache;
import com.albevan.vision.ur.features.caching.FeatureNotDefinedException;
import com.ur.urcap.api.domain.feature.Feature;
import com.ur.urcap.api.domain.feature.FeatureAlreadyAddedException;
import com.ur.urcap.api.domain.feature.FeatureContributionModel;
import com.ur.urcap.api.domain.feature.FeatureModel;
import com.ur.urcap.api.domain.feature.FeatureNotFoundException;
import com.ur.urcap.api.domain.feature.FeaturePoint;
import com.ur.urcap.api.domain.feature.IllegalFeatureNameException;
import com.ur.urcap.api.domain.value.Pose;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class FeatureUtils {

   private final FeatureModel _featureModel;
   private final FeatureContributionModel _featureContributionModel;
   private final FeatureCache _featureCache;

   @Inject
   public FeatureUtils(FeatureModel featureModel, FeatureContributionModel featureContributionModel, FeatureCache featureCache) {
      _featureModel = featureModel;
      _featureContributionModel = featureContributionModel;
      _featureCache = featureCache;
   }

   public List<FeaturePoint> getDefinedFeaturePoints() {
      return _featureCache.getDefinedFeaturePoints(_featureModel);
   }

   public boolean doesFeatureExist(String name) {
      // Builds the full list of names on every call and checks for an exact match, so the cost
      // grows with the number of features.
      Collection<Feature> features = getAllFeatures();
      return getFeatureNames(features).contains(name);
   }

   public Collection<Feature> getAllFeatures() {
      return _featureCache.getGeomFeatures(_featureModel);
   }

   public boolean doesDefinedFeaturePointExist(String name) {
      // False exactly when the lookup below returns null.
      return getDefinedFeaturePoint(name) != null;
   }
   public FeaturePoint getDefinedFeaturePoint(String name) {
      try {
         // A FeatureNotDefinedException from the cache becomes a null return, so callers test for
         // null instead of catching.
         return _featureCache.getDefinedFeaturePointFromName(_featureModel, name);
      } catch (FeatureNotDefinedException e) {
         return null;
      }
   }

   public <T extends Feature> Collection<String> getFeatureNames(Collection<T> features) {
      // Keeps the input's iteration order, and duplicate names stay in the list.
      Collection<String> names = new ArrayList<String>();
      for (Feature feature : features)
         names.add(feature.getName());
      return names;
   }

   /**
    * Returns the pose of the featurePoint as a List of Double.
    * @param point The featurePoint from which you want the pose
    * @return The pose of the featurePoint as a List of Double
    */
   public List<Double> getPose(FeaturePoint point) {
      Pose pose = point.getPose();
      double[] pose_primitive = pose.toArray();
      // Boxes each value one by one, because Arrays.asList on a double[] would give a
      // single-element List<double[]>. The result is a fixed-size list the same length as
      // pose.toArray(), in the same order.
      Double pose_object[] = new Double[pose_primitive.length];
      for (int i = 0; i < pose_object.length; i++) {
         pose_object[i] = pose_primitive[i];
      }
      return Arrays.asList(pose_object);
   }

   /**
    * This method adds a feature to Polyscope. The feature will be
    * saved only if this method doesn't throw an exception.
    */
   public void addFeature(String featureName, Pose pose) throws FeatureAlreadyAddedException, IllegalFeatureNameException {
      _featureCache.pauseCallsToFeatureModel(_featureModel);
      try {
         // featureName is passed as both of the first two arguments.
         _featureContributionModel.addFeature(featureName, featureName, pose);
      } finally {
         _featureCache.resumeCallsToFeatureModel();
      }
   }


   /**
    * This method removes a feature from Polyscope. Only the features
    * added by this URCap can be removed.
    */
   public void removeFeature(String featureName) throws FeatureNotFoundException {
      _featureCache.pauseCallsToFeatureModel(_featureModel);
      try {
         _featureContributionModel.removeFeature(featureName);
      } finally {
         _featureCache.resumeCallsToFeatureModel();
      }
   }

   public void updateFeature(String featureName, Pose pose) throws FeatureNotFoundException {
      _featureCache.pauseCallsToFeatureModel(_featureModel);
      try {
         // Removes first so that the add that follows can reuse the same name with the new pose.
         _featureContributionModel.removeFeature(featureName);
         _featureContributionModel.addFeature(featureName, featureName, pose);
      } finally {
         _featureCache.resumeCallsToFeatureModel();
      }
   }

   public boolean isFeatureAddedByUrcap(String featureName) {
      // Non-null only for features this URCap contributed, which are the only ones removeFeature
      // can take away.
      return _featureContributionModel.getFeature(featureName) != null;
   }
}
