/*
 * Unchecked error for a node service class lacking a module binding, naming that class.
 */
package com.albevan.robot.ur.registration;

public class NodeServiceNotBoundException extends RuntimeException {
   public NodeServiceNotBoundException(Class<?> clazz) {
      super("Node service needs to be bound in ioc module: " + clazz.getName());
   }
}
