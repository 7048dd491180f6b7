/*
 * Carries independent yes/no permissions covering workspaces, a navigation portlet, content
 * handling and diagnostics. It only stores them; nothing here derives one flag from another.
 */
package com.ralnoro.mfg.solutions.apa.model.dto;

import java.io.Serializable;

/**
 * What the signed-in user may do in the application, derived from the granted application actions.
 */
public class PAMApplicationActionSecurity implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Every flag is a primitive boolean, so a freshly built object denies every action until
	 * setters grant it.
	 */
	private boolean canAccessDataSelectionWorkspace;
	private boolean canAccessDataVisualizationWorkspace;
	private boolean canAccessNavigationPortlet;
	private boolean canManageContent;
	/**
	 * Held apart from canManageContent; the class does not make either one imply the other.
	 */
	private boolean canChangeContentOwner;
	private boolean canViewSystemDiagnostics;

	public PAMApplicationActionSecurity()
	{
	}

	/**
	 * The getters use the get prefix rather than is, which bean tools accept for booleans, giving
	 * property names such as canAccessDataSelectionWorkspace.
	 */
	public boolean getCanAccessDataSelectionWorkspace()
	{
		return canAccessDataSelectionWorkspace;
	}

	public void setCanAccessDataSelectionWorkspace(boolean canAccessDataSelectionWorkspace)
	{
		this.canAccessDataSelectionWorkspace = canAccessDataSelectionWorkspace;
	}

	public boolean getCanAccessDataVisualizationWorkspace()
	{
		return canAccessDataVisualizationWorkspace;
	}

	public void setCanAccessDataVisualizationWorkspace(boolean canAccessDataVisualizationWorkspace)
	{
		this.canAccessDataVisualizationWorkspace = canAccessDataVisualizationWorkspace;
	}

	public boolean getCanAccessNavigationPortlet()
	{
		return canAccessNavigationPortlet;
	}

	public void setCanAccessNavigationPortlet(boolean canAccessNavigationPortlet)
	{
		this.canAccessNavigationPortlet = canAccessNavigationPortlet;
	}

	public boolean getCanManageContent()
	{
		return canManageContent;
	}

	public void setCanManageContent(boolean canManageContent)
	{
		this.canManageContent = canManageContent;
	}

	public boolean getCanChangeContentOwner()
	{
		return canChangeContentOwner;
	}

	public void setCanChangeContentOwner(boolean canChangeContentOwner)
	{
		this.canChangeContentOwner = canChangeContentOwner;
	}

	public boolean getCanViewSystemDiagnostics()
	{
		return canViewSystemDiagnostics;
	}

	public void setCanViewSystemDiagnostics(boolean canViewSystemDiagnostics)
	{
		this.canViewSystemDiagnostics = canViewSystemDiagnostics;
	}

}
