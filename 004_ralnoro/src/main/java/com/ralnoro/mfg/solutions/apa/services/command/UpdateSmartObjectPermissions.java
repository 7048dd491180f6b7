/*
 * Applies a list of identity permissions to an object of a given type and unique id. It does this
 * through a PublicTypeObjectShareUpdateExecutor created by the command base. The type and id come
 * from the constructor or the setters, and the list comes from the three-argument constructor or
 * setIdenfityGroupPermissions. All three must be in place before runCommand configures and runs
 * the executor.
 */
package com.ralnoro.mfg.solutions.apa.services.command;

import com.ralnoro.mfg.solutions.apa.common.command.CommandBase;
import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.common.sasexec.metadata.PublicTypeObjectShareUpdateExecutor;
import com.ralnoro.mfg.solutions.apa.model.dto.IdentityInfo;

import java.util.List;

public class UpdateSmartObjectPermissions extends CommandBase {
	private List<IdentityInfo> idenfityGroupPermissions;
	private String smartObjectUniqueId;
	private String smartObjectType;

	/**
	 * Leaves the permission list null. Set it with setIdenfityGroupPermissions before running, or
	 * null is passed on to the executor.
	 */
	public UpdateSmartObjectPermissions(String smartObjectType, String smartObjectUniqueId) {
		this(smartObjectType, smartObjectUniqueId, null);
	}
	
	public UpdateSmartObjectPermissions(String smartObjectType, String smartObjectUniqueId, List<IdentityInfo> permissions) {
		this.smartObjectType = smartObjectType;
		this.smartObjectUniqueId = smartObjectUniqueId;
		this.idenfityGroupPermissions = permissions;
	}
	
	public List<IdentityInfo> getIdenfityGroupPermissions() {
		return this.idenfityGroupPermissions;
	}
	
	public void setIdenfityGroupPermissions(List<IdentityInfo> idenfityGroupPermissions) {
		this.idenfityGroupPermissions = idenfityGroupPermissions;
	}
	

	@Override
	protected void runCommand() throws PAMException {
		try
		{
			PublicTypeObjectShareUpdateExecutor ptoUpdateExec = (PublicTypeObjectShareUpdateExecutor)createInformationServiceExecutor(PublicTypeObjectShareUpdateExecutor.class);
			// The unique id is the executor's database key, the same role the project definition
			// id plays in CreateOrUpdateReportingProjectDefinitionCommand.createPublicType.
			ptoUpdateExec.setDatabaseKey(this.smartObjectUniqueId);
			ptoUpdateExec.setObjectType(this.smartObjectType);
			ptoUpdateExec.setPrivilegesToUpdate(this.idenfityGroupPermissions);
			// Marks the share update as a change to an existing object, not a clone operation.
			ptoUpdateExec.setIsCloneOperation(false);
			ptoUpdateExec.execute();
		} catch(Exception e ) 
		{
			 // Failures raised while creating or running the executor become a PAMException, with
			 // the original exception kept as the cause.
			 throw new PAMException("Failed to update Identity Group permissions",e);
		}		
	}

	/**
	 * @param smartObjectUniqueId the smartObjectUniqueId to set
	 */
	public void setSmartObjectUniqueId(String smartObjectUniqueId)
	{
		this.smartObjectUniqueId = smartObjectUniqueId;
	}

	/**
	 * @return the smartObjectUniqueId
	 */
	public String getSmartObjectUniqueId()
	{
		return smartObjectUniqueId;
	}

	/**
	 * @param smartObjectType the smartObjectType to set
	 */
	public void setSmartObjectType(String smartObjectType)
	{
		this.smartObjectType = smartObjectType;
	}

	/**
	 * @return the smartObjectType
	 */
	public String getSmartObjectType()
	{
		return smartObjectType;
	}
	
}
