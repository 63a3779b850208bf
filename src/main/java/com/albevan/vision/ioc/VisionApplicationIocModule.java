/*
 * Sets up application-wide Guice bindings. Interfaces for sockets, time and robot access are
 * mapped to their implementations, several shared components are limited to one instance per
 * injector, and configuration properties are exposed as named constants. Guice runs configure when
 * the injector is built, and the @Provides method supplies the JDK default SocketFactory wherever
 * one is injected.
 */
package com.albevan.vision.ioc;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Names;
import com.albevan.commons.net.Realtime;
import com.albevan.commons.net.SocketProvider;
import com.albevan.net.ProgramSenderSocketProvider;
import com.albevan.robot.service.xmlrpc.RobotXmlRpcServiceClient;
import com.albevan.utils.UniqueRandomNumberProvider;
import com.albevan.vision.Utilities.Time.Clock;
import com.albevan.vision.Utilities.Time.SystemTime;
import com.albevan.vision.core.robot.RobotDataProvider;
import com.albevan.vision.core.robot.RobotMotionExecutor;
import com.albevan.vision.core.robot.RobotRequestExecutor;
import com.albevan.vision.core.robot.UrRobotDataProvider;
import com.albevan.vision.core.robot.UrRobotMotionExecutor;
import com.albevan.vision.core.robot.UrRobotRequestExecutor;
import com.albevan.vision.gui.wizard.snapshotPosition.MoveToSnapshotPositionViewController;
import com.albevan.vision.gui.wizard.snapshotPosition.SnapshotPositionSupervisor;
import com.albevan.vision.network.VisionRobotXmlRpcServiceClient;
import com.albevan.vision.snapshotPosition.TeachingSnapshotPositionRepository;

import java.util.Properties;

import javax.net.SocketFactory;

/**
 * This class configures the application-wide IOC bindings.
 */
public class VisionApplicationIocModule extends AbstractModule
{
	/**
	 * Supplied by the caller and read only during configure.
	 */
	private final Properties             _properties;

	public VisionApplicationIocModule(final Properties properties)
	{
		_properties = properties;
	}

	@Override
	protected void configure()
	{
		// Each property key becomes a String constant that can be injected with @Named(key).
		Names.bindProperties(binder(), _properties);

		// Only injection points marked @Realtime receive ProgramSenderSocketProvider; a plain
		// SocketProvider request gets no binding from this module.
		bind(SocketProvider.class)
				.annotatedWith(Realtime.class)
				.to(ProgramSenderSocketProvider.class);
		bind(Clock.class)
				.to(SystemTime.class);

		// These linked bindings are unscoped, so each injection gets a new implementation instance
		// unless that class declares its own scope.
		bind(RobotXmlRpcServiceClient.class).to(VisionRobotXmlRpcServiceClient.class);
		bind(RobotDataProvider.class).to(UrRobotDataProvider.class);
		bind(RobotMotionExecutor.class).to(UrRobotMotionExecutor.class);
		bind(RobotRequestExecutor.class).to(UrRobotRequestExecutor.class);

		// bind these classes as singletons so that only one instance exists during program runtime.
		bind(TeachingSnapshotPositionRepository.class).in(Singleton.class);
		bind(SnapshotPositionSupervisor.class).in(Singleton.class);
		bind(MoveToSnapshotPositionViewController.class).in(Singleton.class);
		bind(UniqueRandomNumberProvider.class).in(Singleton.class);
	}

	@Provides
	private SocketFactory provideSocketFactory()
	{
		// The method has no scope, so Guice calls it again for every SocketFactory injection.
		return SocketFactory.getDefault();
	}
}
