package com.ralnoro.mfg.solutions.swa.core.dataselection.services;

import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionMember;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;
import java.util.Set;

/**
 * Only saveDataSelectionMember declares WarrantyException; reads and deletes declare none.
 * getUsedByDataSelectionList here takes a member data selection id, whereas the same-named
 * method on DataSelectionService takes a data selection id and throws WarrantyException. The
 * delete overloads take a Set, one member or a data selection id, so a bare null argument needs a cast.
 */
public interface DataSelectionMemberService {

	/**
	 * Retrieves the list of all DataSelectionMembers.
	 * 
	 * @return list of DataSelectionMember objects
	 */
	List<DataSelectionMember> getAllDataSelectionMembers();

	/**
	 * Retrieves the list of DataSelectionMembers that are associated to the
	 * DataSelection with the given id.
	 * 
	 * @param dataSelectionId
	 * @return list of data selection members
	 */
	List<DataSelectionMember> getDataSelectionMembers(String dataSelectionId);

	/**
	 * Deletes the DataSelectionMember(s).
	 * 
	 * @param members
	 */
	void deleteDataSelectionMember(Set<DataSelectionMember> members);

	/**
	 * Deletes the DataSelectionMember.
	 * 
	 * @param member
	 */
	void deleteDataSelectionMember(DataSelectionMember member);

	/**
	 * Deletes the DataSelectionMembers of the data selection with the given id.
	 * 
	 * @param dataSelectionId
	 */
	void deleteDataSelectionMember(String dataSelectionId);

	/**
	 * Returns the DataSelectionMembers whose member data selection id is the given id, that is
	 * the memberships of the given data selection in the data selections that use it.
	 * 
	 * @param memberDataSelectionId id of the member data selection
	 * @return list of data selection members
	 */
	List<DataSelectionMember> getUsedByDataSelectionList(String memberDataSelectionId);

	/**
	 * Saves the DataSelectionMember
	 * 
	 * @param dataSelectionMember
	 * @throws WarrantyException 
	 */
    void saveDataSelectionMember(DataSelectionMember dataSelectionMember) throws WarrantyException;
	
}
