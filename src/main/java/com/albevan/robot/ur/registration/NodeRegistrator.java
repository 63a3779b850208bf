/*
 * Creates node services from a Guice injector and publishes them in the bundle's OSGi service
 * registry. The two typed methods only fix the service interface and delegate to registerService.
 * That method first rejects any class not bound in a module of that injector, then asks the
 * injector for an instance, registers it under the service interface and returns it.
 */
package com.albevan.robot.ur.registration;

import com.google.inject.Injector;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;

import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NodeRegistrator {
   private static final Logger LOGGER = LoggerFactory.getLogger(NodeRegistrator.class);
   private final BundleContext _bundleContext;
   private final ExplicitBindCheck _explicitBindCheck;

   public NodeRegistrator(BundleContext bundleContext, ExplicitBindCheck explicitBindCheck) {
      this._bundleContext = bundleContext;
      this._explicitBindCheck = explicitBindCheck;
   }

   public <T extends SwingInstallationNodeService> T registerSwingInstallationNodeService(Injector injector, Class<T> classToInject) {
      return this.registerService(injector, SwingInstallationNodeService.class, classToInject);
   }

   public <T extends SwingProgramNodeService> T registerSwingProgramNodeService(Injector injector, Class<T> classToInject) {
      return this.registerService(injector, SwingProgramNodeService.class, classToInject);
   }

   public <S, T extends S> T registerService(Injector injector, Class<S> serviceTypeClass, Class<T> classToInject) {
      // This check runs before getInstance so an unbound class is never built or registered; the
      // failure is logged and thrown as NodeServiceNotBoundException.
      this.checkIfNodeServiceWasExplicitelyBound(injector, classToInject);
      T instance = injector.getInstance(classToInject);
      // Null registers the service with no properties.
      this._bundleContext.registerService(serviceTypeClass, instance, null);
      return instance;
   }

   private void checkIfNodeServiceWasExplicitelyBound(Injector injector, Class<?> clazz) {
      if (!this._explicitBindCheck.isClassExplicitelyBoundInInjector(injector, clazz)) {
         LOGGER.error(clazz.getName() + " not bound in ioc module");
         throw new NodeServiceNotBoundException(clazz);
      }
   }
}
