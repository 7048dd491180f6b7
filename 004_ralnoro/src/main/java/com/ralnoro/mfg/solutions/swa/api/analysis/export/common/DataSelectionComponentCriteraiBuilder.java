/*
 * Turns the attribute tree nodes of one data selection component into a two-column export table:
 * the attribute label, then a text for the values selected on it. build walks the node list and
 * asks getSimpleDataSelctionExportTableRow for one row per node. That method picks display or
 * actual values, formats each with the column's data type and format, and passes them to
 * formatValuesByOperator. formatValuesByOperator renders them by operator for numeric, date and
 * time inputs, and wraps the result in an exclude pattern when the operator is EXCLUDE. The locale
 * for formatting and for resource text is read from ThreadLocalUtil on the calling thread.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.common;

import com.ibm.icu.text.MessageFormat;
import com.ralnoro.mfg.commons.client.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;
import com.ralnoro.mfg.commons.client.web.ThreadLocalUtil;
import com.ralnoro.mfg.solutions.swa.api.common.alert.domain.FormatUtil;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionComponentDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDateAttrCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDateTimeAttrCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionDecimalAttrCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionIntegerAttrCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionTimeAttrCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.util.StringUtil;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.InputFieldType;
import com.ralnoro.mfg.solutions.swa.core.dataselection.util.SWADataSelectionConst;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class DataSelectionComponentCriteraiBuilder {

	private MfgCommonsLogger logger = LoggerUtil
			.getLogger(DataSelectionComponentCriteraiBuilder.class);

	/**
	 * Returns null only when the component has no node list at all. An empty list still gives a
	 * model with the two header columns and no rows. Null nodes are skipped, and so are nodes that
	 * yield an empty row, so a node without a descriptor or column meta leaves no trace in the
	 * table.
	 */
	public ExportTableDataModel build(DataSelectionComponentDTO dataSelectionComponentDTO) {
		List<DataSelectionAttributeTreeNode> dataSelectionAttributeTreeNodeList = dataSelectionComponentDTO
				.getDataSelectionAttributeTreeNodeList();
		if (dataSelectionAttributeTreeNodeList != null) {
			ExportTableDataModel exportTableDataModel = new ExportTableDataModel();
			Vector<Vector<ExportTableValue>> dataVector = new Vector<Vector<ExportTableValue>>();
			// The header comes from DataSelectionCriteriaBuilder, so this table has the same two
			// columns as the other criteria tables, and a fresh vector is built for it.
			Vector<ExportTableColumn> columnIdentifier = DataSelectionCriteriaBuilder.getColumnIdentifier();

			for (DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode : dataSelectionAttributeTreeNodeList) {
				if (dataSelectionAttributeTreeNode != null) {
					Vector<ExportTableValue> rowValue = getSimpleDataSelctionExportTableRow(dataSelectionAttributeTreeNode);
					if (rowValue != null && rowValue.size() > 0)
						dataVector.add(rowValue);
				}
			}
			// DefaultTableModel's setDataVector replaces both the rows and the header of the model
			// in one call.
			exportTableDataModel.setDataVector(dataVector, columnIdentifier);
			return exportTableDataModel;
		}
		return null;
	}

	/**
	 * Builds a two-cell row: the column label, then the selection text. The row stays empty when
	 * the node, its descriptor or its column meta is null, and build then drops it.
	 */
	private Vector<ExportTableValue> getSimpleDataSelctionExportTableRow(
			DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode) {
		Vector<ExportTableValue> rowValue = new Vector<ExportTableValue>();
		if (dataSelectionAttributeTreeNode != null && dataSelectionAttributeTreeNode.getTreeNodeDescriptor() != null) {
			ColumnMeta columnMeta = dataSelectionAttributeTreeNode.getTreeNodeDescriptor().getColumnMeta();
			if (columnMeta != null) {
				// The label serves as both the actual and the display value of the first cell.
				rowValue.add(
						DataSelectionCriteriaBuilder.getExportTableCellValue(columnMeta.getLabel(), columnMeta.getLabel()));

				DataSelectionCurrentValueDTO currentValues = dataSelectionAttributeTreeNode.getCurrentValues();
				List<String> values = null;
				if (currentValues != null && currentValues.getDataSelectionAttributeValue() != null) {
					DataSelectionAttributeValueDTO dataSelectionAttributeValue = currentValues
							.getDataSelectionAttributeValue();
					List<String> displayValues = dataSelectionAttributeValue.getDisplayValue() != null
							? dataSelectionAttributeValue.getDisplayValue().getColumnValues() : null;
					List<String> actualValues = dataSelectionAttributeValue.getActualValue() != null
							? dataSelectionAttributeValue.getActualValue().getColumnValues() : null;
					// Display values win when present and non-empty; otherwise actual values are
					// used, even if those are empty or null. Example: display [] and actual
					// ["10","20"] gives ["10","20"], while display ["Red"] and actual ["R"] gives
					// ["Red"].
					values = displayValues != null && !displayValues.isEmpty() ? displayValues : actualValues;
				}

				if (values != null && !values.isEmpty()) {

					String selectionValue = null;

					// Any exception in formatting or in operator rendering is caught, and the raw,
					// unformatted values are joined with commas instead. In that fallback no
					// operator text and no exclude wrapping is applied.
					try {
						// Format Selection values
						List<String> formattedValues = new ArrayList<String>();
						for (String value : values) {
							formattedValues.add(FormatUtil.format(value, columnMeta.getDataType(),
									columnMeta.getFormat(), ThreadLocalUtil.getLocale()));
						}
						// The operator layer receives the already formatted strings, so it works
						// on locale-formatted text rather than raw values.
						selectionValue = formatValuesByOperator(dataSelectionAttributeTreeNode, formattedValues);
					} catch (Exception e) {
						logger.error(" Error while formatting the selection values using Format : "
								+ columnMeta.getFormat() + " and Datatype : " + columnMeta.getDataType() + " " + e);
						selectionValue = StringUtil.convertListToCommaSeparatedString(values);
					}

					rowValue.add(
							DataSelectionCriteriaBuilder.getExportTableCellValue(selectionValue, selectionValue));
				} else {
					// When neither display nor actual values exist, the second cell holds the
					// localized text of this resource key instead of staying empty, so every row
					// emitted here has two cells.
					String allValuesIncludedMsg = RB.getStringResource("dataselection.values.selectionmsg.txt",
							ThreadLocalUtil.getLocale());
					rowValue.add(DataSelectionCriteriaBuilder.getExportTableCellValue(allValuesIncludedMsg,
							allValuesIncludedMsg));
				}
			}
		}
		return rowValue;
	}

	/**
	 * Returns null when the node or its current values are null. The input field type defaults to
	 * TEXT when the descriptor is missing, and TEXT falls through to a plain comma-joined list.
	 */
	private String formatValuesByOperator(DataSelectionAttributeTreeNode dataSelectionAttributeTreeNode,
			List<String> attributeValues) {

		String selectionValue = null;
		Locale locale = ThreadLocalUtil.getLocale();
		if (dataSelectionAttributeTreeNode != null) {
			InputFieldType inputFieldType = InputFieldType.TEXT;
			if (dataSelectionAttributeTreeNode.getTreeNodeDescriptor() != null) {
				inputFieldType = dataSelectionAttributeTreeNode.getTreeNodeDescriptor().getInputFieldType();
			}
			DataSelectionCurrentValueDTO currentValues = dataSelectionAttributeTreeNode.getCurrentValues();
			if (currentValues != null) {
				// Each typed branch casts currentValues to the DTO subclass that matches the input
				// type, in order to read its type-specific operator. The node's current value
				// object must be of that subclass, or the cast throws; the caller's catch then
				// turns that into the comma-joined fallback.
				if (InputFieldType.DECIMAL.equals(inputFieldType)) {
					DataSelectionDecimalAttrCurrentValueDTO dsDecimalAttrValueDTO = (DataSelectionDecimalAttrCurrentValueDTO) currentValues;
					selectionValue = FormatUtil.formatByNumericOperator(dsDecimalAttrValueDTO.getDecimalOperator(),
							attributeValues, locale);
				} else if (InputFieldType.INTEGER.equals(inputFieldType)) {
					DataSelectionIntegerAttrCurrentValueDTO dsIntegerAttrValueDTO = (DataSelectionIntegerAttrCurrentValueDTO) currentValues;
					selectionValue = FormatUtil.formatByNumericOperator(dsIntegerAttrValueDTO.getIntegerOperator(),
							attributeValues, locale);
				} else if (InputFieldType.DATE.equals(inputFieldType)) {
					DataSelectionDateAttrCurrentValueDTO dsDateAttrValueDTO = (DataSelectionDateAttrCurrentValueDTO) currentValues;
					selectionValue = FormatUtil.formatByDateTimeOperator(dsDateAttrValueDTO.getDateOperator(),
							attributeValues, locale);
				} else if (InputFieldType.DATE_TIME.equals(inputFieldType)) {
					DataSelectionDateTimeAttrCurrentValueDTO dsDateTimeAttrValueDTO = (DataSelectionDateTimeAttrCurrentValueDTO) currentValues;
					selectionValue = FormatUtil.formatByDateTimeOperator(dsDateTimeAttrValueDTO.getDateTimeOperator(),
							attributeValues, locale);
				} else if (InputFieldType.TIME.equals(inputFieldType)) {
					DataSelectionTimeAttrCurrentValueDTO dsTimeAttrValueDTO = (DataSelectionTimeAttrCurrentValueDTO) currentValues;
					selectionValue = FormatUtil.formatByDateTimeOperator(dsTimeAttrValueDTO.getTimeOperator(),
							attributeValues, locale);
				} else {
					// TEXT and any other input type just join the values with commas, with no
					// type-specific operator.
					selectionValue = StringUtil.convertListToCommaSeparatedString(attributeValues);
				}
				// The general operator is checked after the type-specific rendering, so EXCLUDE
				// wraps the already operator-formatted text. findOperatorByValue maps the raw
				// string to a constant before the comparison.
				String operator = currentValues.getOperator();
				if (SWADataSelectionConst.DataSelectionFilterOperatorConstants.EXCLUDE
						.equals(SWADataSelectionConst.DataSelectionFilterOperatorConstants.findOperatorByValue(operator))) {
					// ICU MessageFormat puts the rendered selection into the single argument of
					// the exclude resource pattern. For example, value "10, 20" replaces {0} in
					// that pattern.
					selectionValue = MessageFormat
							.format(RB.getStringResource("exclude.selection.operator.fmt.txt", locale),
									new Object[] { selectionValue });

				}
			}
		}
		return selectionValue;

	}
}
