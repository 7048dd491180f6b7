/*
 * DAO contract for TableMeta records keyed by Integer, using only the GenericDao operations.
 */
package com.ralnoro.mfg.commons.server.admin.tablemeta.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableMeta;
import com.ralnoro.mfg.commons.client.db.dao.GenericDao;

public interface TableMetaDao extends GenericDao<TableMeta, Integer>
{
}
