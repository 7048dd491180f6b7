/*
 * Checks how DataSelectionComponentCriteraiBuilder turns a data selection component into an export
 * table of label/selection rows. Tests build attribute nodes with node and column, run the
 * builder, and compare the table, reduced by display, against pairs made by rows. Cases cover
 * display versus actual values, empty selections, skipped nodes, date formatting and a component
 * without a node list.
 */
package com.ralnoro.mfg.solutions.swa.api.analysis.export.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralnoro.mfg.solutions.swa.api.common.dto.ColumnDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionAttributeValueDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionComponentDTO;
import com.ralnoro.mfg.solutions.swa.api.dataselection.dto.DataSelectionCurrentValueDTO;
import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNode;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.DataSelectionAttributeTreeNodeDescriptor;
import com.ralnoro.mfg.solutions.swa.core.dataselection.tree.InputFieldType;
import com.ralnoro.mfg.solutions.swa.i18n.RB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The export of an analysis lists the data selection it ran on: one row per selected attribute with
 * its label and the selected values.
 */
class DataSelectionExportCriteriaTest {

	private final DataSelectionComponentCriteraiBuilder builder = new DataSelectionComponentCriteraiBuilder();

	@Test
	void oneRowPerAttributeWithItsSelection() {
		// Display values are trimmed and preferred, so " Sedan " and "Coupe" export as
		// "Sedan,Coupe", comma-joined with no space. The actual values S and C are not shown.
		DataSelectionAttributeTreeNode model = node("Model", "CHARACTER", InputFieldType.TEXT, "INCLUDE",
				Arrays.asList(" Sedan ", "Coupe"), Arrays.asList("S", "C"));
		// no display values: the actual values are shown
		DataSelectionAttributeTreeNode plant = node("Plant", "CHARACTER", InputFieldType.TEXT, "INCLUDE",
				new ArrayList<String>(), Arrays.asList("P1"));
		// nothing selected: all values are included
		DataSelectionAttributeTreeNode region = node("Region", "CHARACTER", InputFieldType.TEXT, null, null, null);
		// a decimal attribute whose values lack their operator type falls back to the raw values
		DataSelectionAttributeTreeNode cost = node("Cost", "DECIMAL", InputFieldType.DECIMAL, "INCLUDE",
				Arrays.asList("1.5", "2"), null);
		// This node and the null entry are both skipped: six list entries yield four rows in the
		// assertion below.
		DataSelectionAttributeTreeNode undescribed = new DataSelectionAttributeTreeNode();
		DataSelectionComponentDTO component = new DataSelectionComponentDTO();
		component.setDataSelectionAttributeTreeNodeList(Arrays.asList(model, null, plant, undescribed, region, cost));

		ExportTableDataModel table = builder.build(component);

		// Each row has two columns: the attribute label and its selection.
		assertEquals(2, table.getExportTableColumns().size());
		// Rows keep the list order; Region, which has no current values, shows the resource
		// message for the default locale instead of values.
		assertEquals(rows("Model", "Sedan,Coupe", "Plant", "P1", "Region",
				RB.getStringResource("dataselection.values.selectionmsg.txt", Locale.getDefault()), "Cost", "1.5,2"),
				display(table.getExportTableValues()));
	}

	@Test
	void dateValuesAreShownInTheirFormat() {
		DataSelectionAttributeTreeNode built = node("Built", "DATE", InputFieldType.TEXT, "INCLUDE",
				Arrays.asList("21915", "21916"), null);
		// The format lands on the same ColumnMeta the node's descriptor holds, so the builder
		// renders 21915 and 21916 through DATE9. as the two dates asserted below.
		built.getTreeNodeDescriptor().getColumnMeta().setFormat("DATE9.");
		DataSelectionComponentDTO component = new DataSelectionComponentDTO();
		component.setDataSelectionAttributeTreeNodeList(Arrays.asList(built));

		assertEquals(rows("Built", "01JAN2020,02JAN2020"), display(builder.build(component).getExportTableValues()));
	}

	@Test
	void componentWithoutNodesHasNoTable() {
		DataSelectionComponentDTO component = new DataSelectionComponentDTO();
		component.setDataSelectionAttributeTreeNodeList(null);
		// A null node list yields no table at all, not an empty one.
		assertNull(builder.build(component));
	}

	private static DataSelectionAttributeTreeNode node(String label, String dataType, InputFieldType inputType, String operator,
			List<String> displayValues, List<String> actualValues) {
		DataSelectionAttributeTreeNodeDescriptor descriptor = new DataSelectionAttributeTreeNodeDescriptor();
		descriptor.setColumnMeta(new ColumnMeta(label.toUpperCase(), null, label, dataType, "PRODUCT"));
		descriptor.setInputFieldType(inputType);
		DataSelectionAttributeTreeNode node = new DataSelectionAttributeTreeNode();
		node.setTreeNodeDescriptor(descriptor);
		// A null operator leaves the node without current values, which is how Region models a
		// selection of nothing.
		if (operator != null) {
			DataSelectionAttributeValueDTO value = new DataSelectionAttributeValueDTO();
			value.setDisplayValue(column(displayValues));
			value.setActualValue(column(actualValues));
			DataSelectionCurrentValueDTO current = new DataSelectionCurrentValueDTO();
			current.setOperator(operator);
			current.setDataSelectionAttributeValue(value);
			node.setCurrentValues(current);
		}
		return node;
	}

	private static ColumnDTO column(List<String> values) {
		ColumnDTO column = new ColumnDTO();
		column.setColumnValues(values);
		return column;
	}

	/**
	 * Pairs the cells two by two into label/value rows, matching the shape display returns.
	 */
	private static List<List<String>> rows(String... cells) {
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int i = 0; i < cells.length; i += 2) {
			rows.add(Arrays.asList(cells[i], cells[i + 1]));
		}
		return rows;
	}

	/**
	 * Reduces each exported cell to its display string so whole tables compare with assertEquals.
	 */
	private static List<List<String>> display(Vector<Vector<ExportTableValue>> values) {
		List<List<String>> rows = new ArrayList<List<String>>();
		for (Vector<ExportTableValue> row : values) {
			List<String> cells = new ArrayList<String>();
			for (ExportTableValue cell : row) {
				cells.add(cell.getDisplayValue());
			}
			rows.add(cells);
		}
		return rows;
	}
}
