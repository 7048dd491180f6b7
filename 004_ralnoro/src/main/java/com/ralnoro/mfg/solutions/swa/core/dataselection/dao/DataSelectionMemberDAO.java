/*
 * GenericDao binding for DataSelectionMember, using the entity class as its second type argument
 * too.
 */
package com.ralnoro.mfg.solutions.swa.core.dataselection.dao;

import com.ralnoro.mfg.commons.client.db.dao.GenericDao;
import com.ralnoro.mfg.solutions.swa.core.dataselection.domain.DataSelectionMember;

public interface DataSelectionMemberDAO extends GenericDao<DataSelectionMember, DataSelectionMember> {
}
