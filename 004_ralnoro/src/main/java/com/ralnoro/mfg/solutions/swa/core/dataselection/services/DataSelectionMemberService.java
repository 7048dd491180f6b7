package com.ralnoro.mfg.solutions.swa.core.dataselection.services;

import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionMember;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;
import java.util.Set;

/**
 * Only saveDataSelectionMember declares WarrantyException; reads and deletes declare none.
 * getUsedByDataSelectionList here takes a data selection component id, whereas the same-named
 * method on DataSelectionService takes a data selection name and throws WarrantyException. The
 * delete overloads take a Set, one member or a name, so a bare null argument needs a cast.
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
	 * DataSelection with the given name.
	 * 
	 * @param dataSelectionName
	 * @return list of data selection members
	 */
	List<DataSelectionMember> getDataSelectionMembers(String dataSelectionName);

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
	 * Deletes the DataSelectionMember by DataSelectionMemberName.
	 * 
	 * @param memberName
	 */
	void deleteDataSelectionMember(String memberName);

	/**
	 * Returns the DataSelectionMembers that use the given data selection component.
	 * 
	 * @param dataSelectionComponentId
	 * @return list of data selection members
	 */
	List<DataSelectionMember> getUsedByDataSelectionList(String dataSelectionComponentId);

	/**
	 * Saves the DataSelectionMember
	 * 
	 * @param dataSelectionMember
	 * @throws WarrantyException 
	 */
    void saveDataSelectionMember(DataSelectionMember dataSelectionMember) throws WarrantyException;
	
}
