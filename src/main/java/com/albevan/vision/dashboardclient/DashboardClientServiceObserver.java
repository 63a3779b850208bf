package com.albevan.vision.dashboardclient;

import com.albevan.vision.base.BaseServiceObserver;

/**
 * Observer for DashboardClientService
 *
 */
public interface DashboardClientServiceObserver 
	extends BaseServiceObserver
{

}
