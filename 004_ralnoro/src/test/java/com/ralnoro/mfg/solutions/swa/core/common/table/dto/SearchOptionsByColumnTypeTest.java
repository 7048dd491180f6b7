package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.mfg.solutions.swa.core.common.misc.ColumnMeta;
import com.ralnoro.mfg.solutions.swa.core.common.misc.CommonUtil;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * ColumnMeta's type tests decide which search options a table column offers: text searches for
 * character columns, comparisons for integer and decimal ones, none for the others.
 */
class SearchOptionsByColumnTypeTest {

	@ParameterizedTest(name = "{0} -> {1}")
	@CsvSource({
		"CHARACTER, TEXT",
		"character, TEXT",
		"INTEGER, COMPARE",
		"Decimal, COMPARE",
		"DATE, NONE",
		"'', NONE"
	})
	void optionsFollowTheColumnType(String dataType, String expected) {
		ColumnMeta column = new ColumnMeta("COL", null, "Col", dataType.isEmpty() ? null : dataType, "T");

		List<SearchOptionDTO> options = SearchOptionDTO.getSearchOptionsByInputFieldType(column);

		List<SearchOptionDTO> wanted = "TEXT".equals(expected) ? SearchOptionDTO.getCharacterSearchOptions()
				: "COMPARE".equals(expected) ? SearchOptionDTO.getNumericSearchOptions() : Collections.<SearchOptionDTO>emptyList();
		assertEquals(wanted, options);
	}

	@ParameterizedTest(name = "code {0} -> {1}")
	@CsvSource({ "4, COMPARE", "99, TEXT" })
	void tableMetadataCodesMapToTheSameTypes(int code, String expected) {
		// the table metadata stores the type as a code; an unknown code counts as character
		ColumnMeta column = new ColumnMeta();
		column.setDataType(CommonUtil.getColumnDataType(code));

		List<SearchOptionDTO> options = SearchOptionDTO.getSearchOptionsByInputFieldType(column);

		assertEquals(expected, options.isEmpty() ? "NONE" : options.equals(SearchOptionDTO.getCharacterSearchOptions()) ? "TEXT" : "COMPARE");
	}
}
