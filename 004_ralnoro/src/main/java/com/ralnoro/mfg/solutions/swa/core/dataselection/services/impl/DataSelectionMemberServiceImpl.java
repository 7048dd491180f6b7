/*
 * Reads, saves and deletes data selection members through one setter-injected DAO. Members are
 * found either by their dataSelectionId or, in getUsedByDataSelectionList, by their
 * memberDataselectionId, which lists the member records that carry a given selection id on that
 * side. Every delete path reduces to the single-member delete, as in the other data selection
 * services here.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.services.impl;

import com.ralnoro.mfg.commons.client.db.dao.Criteria;
import com.ralnoro.mfg.commons.client.db.dao.FilterCondition;
import com.ralnoro.mfg.solutions.swa.core.dataselection.dao.DataSelectionMemberDAO;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionMember;
import com.ralnoro.mfg.solutions.swa.core.dataselection.services.DataSelectionMemberService;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.List;
import java.util.Set;

public class DataSelectionMemberServiceImpl implements DataSelectionMemberService {

	private DataSelectionMemberDAO dataSelectionMemberDAO;

	public void setDataSelectionMemberDAO(DataSelectionMemberDAO dataSelectionMemberDAO) {
		this.dataSelectionMemberDAO = dataSelectionMemberDAO;
	}

	@Override
	public List<DataSelectionMember> getAllDataSelectionMembers() {
		return dataSelectionMemberDAO.findAll();
	}

	@Override
	public List<DataSelectionMember> getDataSelectionMembers(String dataSelectionId) {
		Criteria criteria = new Criteria();
		// Filters on dataSelectionId; getUsedByDataSelectionList filters on memberDataselectionId
		// instead.
		criteria.filterBy("dataSelectionId", FilterCondition.EQUAL_TO, dataSelectionId);

		return dataSelectionMemberDAO.findBy(criteria);
	}

	@Override
	public void deleteDataSelectionMember(Set<DataSelectionMember> dataSelectionMembers) {
		// A null set is skipped, and each element is deleted in its own DAO call.
		if (dataSelectionMembers != null) {
			for (DataSelectionMember dataSelectionMember : dataSelectionMembers) {
				deleteDataSelectionMember(dataSelectionMember);
			}
		}
	}

	@Override
	public void deleteDataSelectionMember(DataSelectionMember dataSelectionMember) {
		dataSelectionMemberDAO.delete(dataSelectionMember);
	}

	@Override
	public void deleteDataSelectionMember(String dataSelectionId) {
		// Queries first, then deletes the members one by one through the single-member delete.
		List<DataSelectionMember> dataSelectionMembers = getDataSelectionMembers(dataSelectionId);

		if (dataSelectionMembers != null) {
			for (DataSelectionMember dataSelectionMember : dataSelectionMembers) {
				deleteDataSelectionMember(dataSelectionMember);
			}
		}
	}

	@Override
	public List<DataSelectionMember> getUsedByDataSelectionList(String memberDataSelectionId) {
		Criteria criteria = new Criteria();
		// The property string is passed to the criteria unchanged, so it must stay in step with
		// the mapped property name, including its lower-case s.
		criteria.filterBy("memberDataselectionId", FilterCondition.EQUAL_TO, memberDataSelectionId);

		return dataSelectionMemberDAO.findBy(criteria);
	}

	@Override
	public void saveDataSelectionMember(DataSelectionMember dataSelectionMember) throws WarrantyException {
		// Hands the write to the DAO's saveOrUpdate; the method declares WarrantyException for the
		// caller to handle.
		dataSelectionMemberDAO.saveOrUpdate(dataSelectionMember);
	}
}
