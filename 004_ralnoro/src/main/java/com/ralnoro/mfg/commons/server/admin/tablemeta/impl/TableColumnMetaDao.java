/*
 * DAO contract for TableColumnMeta records. It adds bulk updates of a column's format, or its
 * label and format, matched by solution code and column name, and returns the number of rows
 * changed.
 */
package com.ralnoro.mfg.commons.server.admin.tablemeta.impl;

import com.ralnoro.mfg.commons.client.admin.tablemeta.vo.TableColumnMeta;
import com.ralnoro.mfg.commons.client.db.dao.GenericDao;

public interface TableColumnMetaDao extends GenericDao<TableColumnMeta, Integer>
{
   int updateFormatForColumnName(String solutionCode, String columnName, String formatString);
   int updateLabelAndFormatForColumnName(String solutionCode, String columnName, String label, String formatString);
}
