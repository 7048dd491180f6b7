/*
 * Looks up a person by metadata name and returns it as IdentityInfo. doExecute does nothing, so
 * calling execute() serves only to fill reposIfc, which getPublicTypeByOmrName needs.
 */
package com.ralnoro.mfg.solutions.apa.common.sasexec.metadata;

import com.ralnoro.mfg.solutions.apa.common.exceptions.PAMException;
import com.ralnoro.mfg.solutions.apa.model.dto.IdentityInfo;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.information.metadata.RoleInterface;

/**
 * 
 * Generic information service-based executor
 * Looks up the identity information of a person by its metadata name
 *
 */
public class PublicTypeObjectQueryExecutor extends InfoServiceExecutorBase {

	public PublicTypeObjectQueryExecutor() {
	}

	public IdentityInfo getPublicTypeByOmrName(String omrName) throws Exception {

		IdentityInfo identityInfo = null;

		PersonInterface pi = PAMMetadataUtils.getPerson(omrName, reposIfc, false);
		Object member = pi;
		// A null result from getPerson fails this test, so the method returns null; otherwise the
		// group and role flags are set from the object's type.
		if (member instanceof PersonInterface) {
			PersonInterface pifc = (PersonInterface) member;

			LinkedIdentityInfo identPerson = new LinkedIdentityInfo(
					pifc.getGUID(), pifc.getName(), pifc.getDisplayName(), 
					(member instanceof IdentityGroupInterface), 
					(member instanceof RoleInterface));
			identityInfo = new IdentityInfo(identPerson);
		}
		return identityInfo;
	}

	public void doExecute() throws PAMException {
	}

}
