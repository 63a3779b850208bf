package com.albevan.vision.daemon;

import com.albevan.daemon.DaemonType;

/**
 * 
 * Enumeration of the Vision Daemon (Server)
 *
 */
public enum VisionDaemonType implements DaemonType
{
	/**
	 * Each constant names one daemon, usable wherever a DaemonType is expected.
	 */
	VISION_SERVER,
	XML_RPC_SERVER;
}
