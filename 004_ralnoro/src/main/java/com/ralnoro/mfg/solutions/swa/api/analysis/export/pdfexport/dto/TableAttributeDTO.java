/*
 * Holds one table's columns, which of them and how many rows to include, and its search, sort and
 * filter criteria, bound to XML through the annotated getters. The ColumnDTO objects are left out
 * of the XML, so only the names of the included columns are written. getColumnsIncludeList and
 * getColumnDTOMap both read the columns, so set the columns before calling them. createPageContent
 * passes this object to the content util to build the table, then applies the two layout numbers
 * only when they are positive.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.dto;

import com.ralnoro.mfg.commons.server.export.pdf.vo.PageContent;
import com.ralnoro.mfg.commons.server.export.pdf.vo.PageTableContent;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportFilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportSearchCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportSortCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.pdfexport.util.WranPageContentUtil;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.util.AnalysisExportLabels;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.core.exception.WarrantyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Holds the table columns and the filter, sort, search information of a table to export.
 * 
 */
@XmlRootElement(name = "TableAttribute")
public class TableAttributeDTO extends PDFAttributeDTO
{
	/**
	 * Source for the include list and the name map; null until set by the constructor or setter.
	 */
	private Collection<ColumnDTO> columnDTOs;
	/**
	 * Zero or less keeps the table's own value: createPageContent applies this only when it is
	 * positive.
	 */
	private int maxNumberOfColumnInOneRow;
	private boolean hasFixedColumnPerTable;
	private List<ExportSearchCriteriaDTO> searchCriteriaList;
	private List<ExportSortCriteriaDTO> sortCriteriaList;
	private List<ExportFilterCriteriaDTO> filterCriteriaList;
	/**
	 * Same rule as the row width: 0 leaves the built table's fixed-column setting alone, while 2
	 * would be passed on as 2.
	 */
	private int firstNFixedColumn;
	private boolean hasAllColumnInclude;
	private Collection<String> columnsIncludeList;
	private boolean hasAllRowsInclude;
	private int firstNoOfRows;

	public boolean isHasFixedColumnPerTable()
	{
		return hasFixedColumnPerTable;
	}

	public void setHasFixedColumnPerTable(boolean hasFixedColumnPerTable)
	{
		this.hasFixedColumnPerTable = hasFixedColumnPerTable;
	}

	public TableAttributeDTO()
	{
	}

	/**
	 * The title goes into the inherited label. Both layout numbers stay 0, so the table keeps its
	 * own defaults, and all three criteria lists stay null.
	 */
	public TableAttributeDTO(String tableTitle, Collection<ColumnDTO> columnDTOs, boolean hasAllColumnInclude,
			Collection<String> columnsIncludeList, boolean hasAllRowsInclude, int firstNoOfRows)
	{
		this.label = tableTitle;
		this.columnDTOs = columnDTOs;
		this.hasAllRowsInclude = hasAllRowsInclude;
		this.firstNoOfRows = firstNoOfRows;
		this.hasAllColumnInclude = hasAllColumnInclude;
		this.columnsIncludeList = columnsIncludeList;
	}

	@XmlTransient
	public Collection<ColumnDTO> getColumnDTOs()
	{
		return columnDTOs;
	}

	public void setColumnDTOs(Collection<ColumnDTO> columnDTOs)
	{
		this.columnDTOs = columnDTOs;
	}

	@XmlElement(name = "MaxNumberOfColumnInOneRow")
	public int getMaxNumberOfColumnInOneRow()
	{
		return maxNumberOfColumnInOneRow;
	}

	public void setMaxNumberOfColumnInOneRow(int maxNumberOfColumnInOneRow)
	{
		this.maxNumberOfColumnInOneRow = maxNumberOfColumnInOneRow;
	}

	@XmlElement(name = "FirstNFixedColumn")
	public int getFirstNFixedColumn()
	{
		return firstNFixedColumn;
	}

	public void setFirstNFixedColumn(int firstNFixedColumn)
	{
		this.firstNFixedColumn = firstNFixedColumn;
	}

	@XmlElement(name = "AllColumnInclude")
	public boolean isHasAllColumnInclude()
	{
		return hasAllColumnInclude;
	}

	public void setHasAllColumnInclude(boolean hasAllColumnInclude)
	{
		this.hasAllColumnInclude = hasAllColumnInclude;
	}

	// When all columns are included and the columns are known, the list is rebuilt from the
	// visible columns.
	@XmlElementWrapper(name = "ColumnsToInclude")
	@XmlElement(name = "Column")
	public Collection<String> getColumnsIncludeList()
	{
		if (hasAllColumnInclude && columnDTOs != null)
		{
			// Replaces the stored list on every call while the flag is set and the columns are
			// known. Before that, as when read from XML, the stored list is returned as it is.
			columnsIncludeList = new ArrayList<String>();
			for (ColumnDTO columnDTO : columnDTOs)
			{
				// Hidden columns are dropped, so three columns with one hidden give a two-name
				// list in column order.
				if (columnDTO.getColumnMeta().isVisible())
				{
					columnsIncludeList.add(columnDTO.getColumnMeta().getName());
				}
			}
		}
		return columnsIncludeList;
	}

	public void setColumnsIncludeList(Collection<String> columnsIncludeList)
	{
		this.columnsIncludeList = columnsIncludeList;
	}

	@XmlElement(name = "AllRowsInclude")
	public boolean isHasAllRowsInclude()
	{
		return hasAllRowsInclude;
	}

	public void setHasAllRowsInclude(boolean hasAllRowsInclude)
	{
		this.hasAllRowsInclude = hasAllRowsInclude;
	}

	@XmlElement(name = "FirstNoOfRows")
	public int getFirstNoOfRows()
	{
		return firstNoOfRows;
	}

	public void setFirstNoOfRows(int firstNoOfRows)
	{
		this.firstNoOfRows = firstNoOfRows;
	}

	public Map<String, ColumnDTO> getColumnDTOMap()
	{
		// A new map on each call; with no columns it is empty, not null.
		Map<String, ColumnDTO> columnDTOMap = new HashMap<String, ColumnDTO>();
		if (columnDTOs != null)
		{
			for (ColumnDTO columnDTO : columnDTOs)
			{
				// Columns that share a name keep only the last one, so the map can be smaller than
				// the collection.
				columnDTOMap.put(columnDTO.getColumnMeta().getName(), columnDTO);
			}
		}
		return columnDTOMap;
	}

	@Override
	@XmlElement(name = "Label")
	public String getLabel()
	{
		// With no title set, the table prefix is looked up in the JVM default locale, so the
		// marshalled Label follows the server's locale and not the caller's.
		return label != null ? label : AnalysisExportLabels.getTableLabelPrefix(Locale.getDefault());
	}

	@Override
	public String getLabel(Locale locale)
	{
		// The same fallback as getLabel(), but looked up in the given locale.
		return label != null ? label : AnalysisExportLabels.getTableLabelPrefix(locale);
	}

	@Override
	public PageContent createPageContent(WranPageContentUtil contentUtil, Locale locale) throws WarrantyException
	{
		// The util gets this whole DTO, so it can read the columns, include lists and criteria
		// held here.
		PageTableContent dataTable = contentUtil.createDataTable(this, locale);
		// A value of 0 from the no-arg constructor or from the XML is not passed on, which keeps
		// the defaults from createDataTable.
		if (this.firstNFixedColumn > 0)
		{
			dataTable.setFirstNFixedColumn(this.firstNFixedColumn);
		}
		if (this.maxNumberOfColumnInOneRow > 0)
		{
			dataTable.setMaxNumberOfColumnInOneRow(this.maxNumberOfColumnInOneRow);
		}
		return dataTable;
	}

	/**
	 * The list is returned as held; under JAXB a null list writes no wrapper element, while an
	 * empty list writes an empty one.
	 */
	@XmlElementWrapper(name = "SearchCriteriaList")
	@XmlElement(name = "SearchCriteria")
	public List<ExportSearchCriteriaDTO> getSearchCriteriaList()
	{
		return searchCriteriaList;
	}

	public void setSearchCriteriaList(List<ExportSearchCriteriaDTO> searchCriteriaList)
	{
		this.searchCriteriaList = searchCriteriaList;
	}

	@XmlElementWrapper(name = "SortCriteriaList")
	@XmlElement(name = "SortCriteria")
	public List<ExportSortCriteriaDTO> getSortCriteriaList()
	{
		return sortCriteriaList;
	}

	public void setSortCriteriaList(List<ExportSortCriteriaDTO> sortCriteriaList)
	{
		this.sortCriteriaList = sortCriteriaList;
	}

	@XmlElementWrapper(name = "FilterCriteriaList")
	@XmlElement(name = "FilterCriteria")
	public List<ExportFilterCriteriaDTO> getFilterCriteriaList()
	{
		return filterCriteriaList;
	}

	public void setFilterCriteriaList(List<ExportFilterCriteriaDTO> filterCriteriaList)
	{
		this.filterCriteriaList = filterCriteriaList;
	}

}
