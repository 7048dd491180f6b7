/*
 * A subclass does its work in doNavigationWork, which receives both the content navigation and the
 * authorization service from whoever runs it. Every instance is queued under the NAVIGATION
 * resource type.
 */
package com.ralnoro.mfg.commons.client.work.pkg.item;

import com.ralnoro.mfg.commons.client.exception.MfgCommonsException;
import com.ralnoro.mfg.commons.client.work.misc.MFGCWorkConst;
import com.ralnoro.svcs.content.authorization.client.AuthorizationService;
import com.ralnoro.svcs.content.navigation.client.NavigationService;

/**
 * Work with the platform content navigation and authorization services.
 */
public abstract class WorkItemNavigation extends WorkItem {

	protected WorkItemNavigation() {
		super(MFGCWorkConst.RESOURCETYPE_NAVIGATION);
	}

	public abstract void doNavigationWork(NavigationService navigationService, AuthorizationService authorizationService) throws MfgCommonsException;
}
