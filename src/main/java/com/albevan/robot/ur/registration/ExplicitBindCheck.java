/*
 * Decides whether a class has a binding declared in a Guice module of the given injector, rather
 * than one Guice created on demand or one held by another injector. All three checks must pass,
 * and the null check comes first so the others never see a missing binding.
 */
package com.albevan.robot.ur.registration;

import com.google.inject.Binding;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.internal.BindingImpl;
import com.google.inject.spi.ElementSource;

public class ExplicitBindCheck {
   public boolean isClassExplicitelyBoundInInjector(Injector injector, Class<?> clazz) {
      Binding<?> existingBinding = injector.getExistingBinding(Key.get(clazz));
      return existingBinding != null && isDeclaredInAnIocModule(existingBinding) && isBindingFromThisSpecificInjector(existingBinding, injector);
   }

   private boolean isDeclaredInAnIocModule(Binding<?> existingBinding) {
      return existingBinding.getSource() instanceof ElementSource && !((ElementSource)existingBinding.getSource()).getModuleClassNames().isEmpty();
   }

   private boolean isBindingFromThisSpecificInjector(Binding<?> existingBinding, Injector injector) {
      return existingBinding instanceof BindingImpl && ((BindingImpl)existingBinding).getInjector() == injector;
   }
}
