/*
 * DAO contract for TableColumnAttribute records keyed by Integer, with only the operations of
 * GenericDao.
 */
package com.ralnoro.mfg.commons.server.admin.tablemeta.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnAttribute;
import com.ralnoro.mfg.commons.client.db.dao.GenericDao;

public interface TableColumnAttributeDao extends GenericDao<TableColumnAttribute, Integer>
{
}
