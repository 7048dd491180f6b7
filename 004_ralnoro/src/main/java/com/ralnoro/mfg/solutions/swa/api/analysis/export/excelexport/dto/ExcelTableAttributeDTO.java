package com.ralnoro.mfg.solutions.swa.api.analysis.export.excelexport.dto;

import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportFilterCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportSearchCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.analysis.export.dto.ExportSortCriteriaDTO;
import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Per-table export settings: which columns and rows go out, plus the search, sort and filter
 * criteria. Column metadata is held locally and never written to the XML.
 */
@XmlRootElement(name = "TableAttribute")
public class ExcelTableAttributeDTO
{
    private String tableName;

    private boolean useColumnName;

    private Collection<ColumnDTO> columnDTOs;

    private int firstNFixedColumn;

    private boolean hasAllColumnInclude;

    private Collection<String> columnsIncludeList;

    private boolean hasAllRowsInclude;

    private int firstNoOfRows;

    private String label;
    
	private List<ExportSearchCriteriaDTO> searchCriteriaList;
	
	private List<ExportSortCriteriaDTO> sortCriteriaList;

	private List<ExportFilterCriteriaDTO> filterCriteriaList;

	/**
	 * JAXB needs this no-arg constructor. All flags start false and the counts start at 0.
	 */
	public ExcelTableAttributeDTO()
	{
		
	}
	
    /**
     * Instantiates a new excel table attribute dto.
     *
     * @param label the label
     * @param columnDTOs the column DTOs
     * @param hasAllColumnInclude the has all column include
     * @param columnsIncludeList the columns include list
     * @param hasAllRowsInclude the has all rows include
     * @param firstNoOfRows the first no of rows
     */
    public ExcelTableAttributeDTO(final String label, final Collection<ColumnDTO> columnDTOs, final boolean hasAllColumnInclude,
        final Collection<String> columnsIncludeList, final boolean hasAllRowsInclude, final int firstNoOfRows)
    {
        // The table name, useColumnName, firstNFixedColumn and the criteria lists keep their
        // defaults.
        this.label = label;
        this.columnDTOs = columnDTOs;
        this.hasAllRowsInclude = hasAllRowsInclude;
        this.firstNoOfRows = firstNoOfRows;
        this.hasAllColumnInclude = hasAllColumnInclude;
        this.columnsIncludeList = columnsIncludeList;
    }

    /**
     * Instantiates a new excel table attribute dto.
     *
     * @param label the label
     * @param columnDTOs the column DTOs
     */
    public ExcelTableAttributeDTO(final String label, final Collection<ColumnDTO> columnDTOs)
    {
        // hasAllColumnInclude stays false, so getColumnsIncludeList returns the stored list
        // unchanged, which is null here.
        this.label = label;
        this.columnDTOs = columnDTOs;
    }

    @XmlElement(name = "TableName")
    public String getTableName()
    {
        return tableName;
    }

    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    /**
     * Not written to the XML, but getColumnsIncludeList reads it when all columns are included.
     */
    @XmlTransient
    public Collection<ColumnDTO> getColumnDTOs()
    {
        return columnDTOs;
    }

    public void setColumnDTOs(Collection<ColumnDTO> columnDTOs)
    {
        this.columnDTOs = columnDTOs;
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

    @XmlElementWrapper(name = "ColumnsToInclude")
    @XmlElement(name = "Column")
    public Collection<String> getColumnsIncludeList()
    {
        // When all columns are included and columnDTOs is set, every call rebuilds the list from
        // columnDTOs and replaces whatever was set before. The list keeps columnDTOs' order, so
        // columns A, B, C give [A, B, C]. Before columnDTOs is set, as when read from XML, the
        // stored list is returned. Because marshalling calls this getter, the XML lists the names
        // explicitly.
        if (hasAllColumnInclude && columnDTOs != null)
        {
            columnsIncludeList = new ArrayList<String>();
            for (ColumnDTO columnDTO : columnDTOs)
            {
                columnsIncludeList.add(columnDTO.getColumnMeta().getName());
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

    /**
     * Builds a new map on each call, keyed by column name. With duplicate names the later column
     * wins, and null columnDTOs gives an empty map. With no setter, it is not part of the XML.
     */
    public Map<String, ColumnDTO> getColumnDTOMap()
    {
        Map<String, ColumnDTO> columnDTOMap = new HashMap<String, ColumnDTO>();
        if (columnDTOs != null)
        {
            for (ColumnDTO columnDTO : columnDTOs)
            {
                columnDTOMap.put(columnDTO.getColumnMeta().getName(), columnDTO);
            }
        }

        return columnDTOMap;
    }

    @XmlElement(name = "Label")
    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    /**
     * When the XML element is absent, this defaults to false.
     */
    @XmlElement(name = "UseColumnName")
	public boolean isUseColumnName()
	{
		return useColumnName;
	}

	public void setUseColumnName(boolean useColumnName)
	{
		this.useColumnName = useColumnName;
	}    

    /**
     * @return the searchCriteriaList
     */
    @XmlElementWrapper(name = "SearchCriteriaList")
    @XmlElement(name = "SearchCriteria")
    public List<ExportSearchCriteriaDTO> getSearchCriteriaList()
    {
        return searchCriteriaList;
    }

    /**
     * @param searchCriteriaList the searchCriteriaList to set
     */
    public void setSearchCriteriaList(List<ExportSearchCriteriaDTO> searchCriteriaList)
    {
        this.searchCriteriaList = searchCriteriaList;
    }

    /**
     * @return the sortCriteriaList
     */
    @XmlElementWrapper(name = "SortCriteriaList")
    @XmlElement(name = "SortCriteria")
    public List<ExportSortCriteriaDTO> getSortCriteriaList()
    {
        return sortCriteriaList;
    }

    /**
     * @param sortCriteriaList the sortCriteriaList to set
     */
    public void setSortCriteriaList(List<ExportSortCriteriaDTO> sortCriteriaList)
    {
        this.sortCriteriaList = sortCriteriaList;
    }
    
    /**
     * @return the filterCriteriaList
     */
    @XmlElementWrapper(name = "FilterCriteriaList")
    @XmlElement(name = "FilterCriteria")
    public List<ExportFilterCriteriaDTO> getFilterCriteriaList()
    {
        return filterCriteriaList;
    }

    /**
     * @param filterCriteriaList the filterCriteriaList to set
     */
    public void setFilterCriteriaList(List<ExportFilterCriteriaDTO> filterCriteriaList)
    {
        this.filterCriteriaList = filterCriteriaList;
    }

}
