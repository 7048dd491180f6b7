package com.ralnoro.mfg.solutions.swa.core.common.table.services.impl;

import com.ralnoro.mfg.commons.client.analysis.Analysis;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.SQLUtil;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.DefaultPageDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.Page;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.PageTableRequestDTO;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableDescriptor;
import com.ralnoro.mfg.solutions.swa.core.common.table.dto.TableMetadata;
import com.ralnoro.mfg.solutions.swa.core.common.table.services.TableServiceCore;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * This class is used as an parent class for provider specific table
 * implementations
 *
 * 
 */
public class TableServiceCoreImpl extends GenericTableServiceCoreImpl implements TableServiceCore {

	/**
	 * Read rows of table data based on requested page number & page size from
	 * Generic table
	 * 
	 */
	@Override
	public Page readPage(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException {
		String countColumnName = "TOTAL_ROW_COUNT";
		if (pageTableRequestDTO.getTableMetadata().getColumnCount() == 0) {
			logger.error("Returning zero record page obejct as column count is zero for request "
					+ pageTableRequestDTO);
			DefaultPageDTO defaultPage = new DefaultPageDTO();
			defaultPage.setColumns(new ArrayList<>());
			return defaultPage;
		}

		List<Object> whereArgs = new ArrayList<>();
		String whereClause = getTableFilteredWhereClause(pageTableRequestDTO, whereArgs);
		String orderByClause = getTablePageResultOrderByClause(pageTableRequestDTO);

		String selectColumnsClause = pageTableRequestDTO.getTableMetadata().getTableDescriptor()
				.getSelectColumnsClause();
		if (StringUtils.isBlank(selectColumnsClause)
				|| selectColumnsClause.equalsIgnoreCase("*")) {
			selectColumnsClause = getSelectedColumns(pageTableRequestDTO);
		}

		String selectCountClause = null;
		if (StringUtils.isNotBlank(pageTableRequestDTO.getTableMetadata().getTableDescriptor().getSelectCountClause())) {
			selectCountClause = pageTableRequestDTO.getTableMetadata().getTableDescriptor().getSelectCountClause();
		} else {
			selectCountClause = " COUNT  (*)  as " + countColumnName;
		}
		String fromClause = pageTableRequestDTO.getTableMetadata().getTableDescriptor().getFromClause();

		return readPage(pageTableRequestDTO, countColumnName, whereClause, whereArgs, selectColumnsClause, selectCountClause,
				fromClause, orderByClause);
	}

	/**
	 * Method for provider dependent implementation for Further propagation
	 * 
	 */
	@Override
	public TableMetadata getTableMetadata(TableDescriptor tableDescriptor, Analysis analysis) throws WarrantyException {
		return getTableMetadata(tableDescriptor, analysis, null);
	};

	/**
	 * Method for provider dependent implementation for Further propagation
	 * 
	 */
	@Override
	public TableMetadata getTableMetadata(TableDescriptor tableDescriptor, Analysis analysis, String whereClause)
			throws WarrantyException {
		String countColumnName = "TOTAL_ROW_COUNT";

		String selectColumnsClause = "*";

		if (StringUtils.isNotBlank(tableDescriptor.getSelectColumnsClause())
				&& !tableDescriptor.getSelectColumnsClause().trim().equalsIgnoreCase("*")) {
			selectColumnsClause = tableDescriptor.getSelectColumnsClause();
		}

		String selectCountClause = " COUNT  (*)  as " + countColumnName;
		String fromClause = tableDescriptor.getLibraryDescriptor().getName() + "." + tableDescriptor.getName();

		return getTableMeta(analysis, whereClause, countColumnName, selectColumnsClause, selectCountClause, fromClause,
				null, -1);
	}

	/**
	 * Method for provider dependent implementation for Further propagation
	 * 
	 */
	@Override
	public TableMetadata getTableMeta(String whereClause, String countColumnName, String selectColumnsClause,
			String selectCountClause, String fromClause, String orderByClause,
			List<ColumnMeta> tableHardCodedColumnMeta) throws WarrantyException {
		return getTableMeta(null, whereClause, countColumnName,
				selectColumnsClause, selectCountClause, fromClause, orderByClause, tableHardCodedColumnMeta,
				-1);
	}

	/**
	 * This returns where clause needs to be added to the base where clause of
	 * the ResultPage while reading page for Default table implementation
	 * 
	 * @param pageTableRequestDTO
	 * @param whereArgs the args of the where clause's parameter markers are added to it
	 * @return
	 * @throws WarrantyException
	 */
	private String getTableFilteredWhereClause(PageTableRequestDTO pageTableRequestDTO, List<Object> whereArgs) throws WarrantyException {
		StringBuffer whereClause = new StringBuffer("");
		ArrayList<String> whereConditionList = new ArrayList<>();

		if (!StringUtils.isEmpty(pageTableRequestDTO.getTableMetadata().getWhereClause())) {
			whereConditionList.add(pageTableRequestDTO.getTableMetadata().getWhereClause());
		}

		if ((pageTableRequestDTO.getTableFilter() != null) && pageTableRequestDTO.getTableFilter().hasSerachEntries()) {
			String searchCondition = SQLUtil.parseTableFilter(pageTableRequestDTO.getTableFilter(), whereArgs);
			if (!StringUtils.isEmpty(searchCondition)) {
				whereConditionList.add(searchCondition);
			}
		}

		boolean isFirst = true;
		if (whereConditionList != null) {
			for (String condition : whereConditionList) {
				if (isFirst) {
					whereClause.append(condition);
					isFirst = false;
				} else {
					whereClause.append(" AND ");
					whereClause.append(condition);
				}
			}
		}
		return whereClause.toString();
	}

	/**
	 * This methods gives order by clause needs to be added to the order by
	 * clause of the ResultPage while reading page for Default table
	 * implementation
	 * 
	 * @param pageTableRequestDTO
	 * @return
	 * @throws WarrantyException
	 */
	private String getTablePageResultOrderByClause(PageTableRequestDTO pageTableRequestDTO) throws WarrantyException {
		String orderByClause = SQLUtil.parseSortOrder(pageTableRequestDTO.getColumnSortOrder());
		if (StringUtils.isEmpty(orderByClause)) {
			orderByClause = pageTableRequestDTO.getTableMetadata().getTableDescriptor().getOrderByClause();
		}
		return orderByClause;
	}
}
