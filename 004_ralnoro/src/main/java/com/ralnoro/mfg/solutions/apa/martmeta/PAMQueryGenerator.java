/*
 * Builds SAS code as a list of lines that run one PROC SQL step. The step creates a temporary
 * table from a fact table, keeps the rows whose key belongs to the dimension row or rows with the
 * given id, and optionally limits them to a time range. Each public method follows the same order:
 * begin opens the step, the method adds its select, from, where and order by lines, and end stores
 * the row count and closes the step. The lines are returned for the caller to run; nothing is
 * executed here.
 */
package com.ralnoro.mfg.solutions.apa.martmeta;

import com.ralnoro.mfg.solutions.apa.martmeta.dto.ContentMetaItem;
import com.ralnoro.mfg.solutions.apa.martmeta.dto.SubjectMetaItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Generates the SAS code that extracts the data of one tag, or of one event of one asset, from its
 * fact table into a temporary data set for the data exploration charts. The data set gets the
 * columns measure_dttm/measure (tag) or event_dttm/event_value (event), ordered by time, and the
 * macro variable P_OUT_CONTENT_FACT_COUNT its number of rows.
 */
public class PAMQueryGenerator
{
	/**
	 * Name of the macro variable that receives the row count; it is declared global before PROC
	 * SQL so the value stays readable after the step ends.
	 */
	private static final String OUT_COUNT = "P_OUT_CONTENT_FACT_COUNT";
	/**
	 * Written only into the header comment line, so the generated code of separate requests can be
	 * told apart.
	 */
	private final String uniquifier;

	public PAMQueryGenerator(String uniquifier)
	{
		this.uniquifier = uniquifier;
	}

	/**
	 * The where clause matches the fact rows to the tag through a subquery on the tag's dimension
	 * table, and the time bounds are added after it. In the shown code, doSelectCount changes only
	 * the header comment line.
	 */
	public List<String> generateSASCodeForDataVisualizationRetrieval(String tmpDataset, String dimLibrary, String factLibrary,
			SubjectMetaItem factItem, ContentMetaItem tagItem, String tagId, Date start, Date end, boolean doSelectCount)
	{
		List<String> code = begin(tmpDataset, doSelectCount);
		code.add("      select f." + factItem.getMeasureDateTimeColumnName() + " as measure_dttm, f." + factItem.getMeasureValueColumnName()
				+ " as measure");
		code.add("      from " + factLibrary + "." + factItem.getTableName() + " f");
		// This is the first condition of the where clause, so addTimeRange can always begin its
		// lines with "and".
		code.add("      where " + keyLookup("f", dimLibrary, tagItem, tagId));
		addTimeRange(code, "f." + factItem.getMeasureDateTimeColumnName(), start, end);
		code.add("      order by measure_dttm;");
		return end(code);
	}

	/**
	 * The event's fact table is queried, and a row must match both the event id and the asset id.
	 * Both subqueries test the same fact alias f.
	 */
	public List<String> generateSASCodeForEventDataVisualizationRetieval(String tmpDataset, String dimLibrary, String factLibrary,
			SubjectMetaItem assetFactItem, ContentMetaItem assetItem, SubjectMetaItem eventFactItem, ContentMetaItem eventItem,
			String assetId, String eventId, Date start, Date end, boolean doSelectCount)
	{
		List<String> code = begin(tmpDataset, doSelectCount);
		code.add("      select f." + eventFactItem.getMeasureDateTimeColumnName() + " as event_dttm, f."
				+ eventFactItem.getMeasureValueColumnName() + " as event_value");
		code.add("      from " + factLibrary + "." + eventFactItem.getTableName() + " f");
		code.add("      where " + keyLookup("f", dimLibrary, eventItem, eventId));
		code.add("        and " + keyLookup("f", dimLibrary, assetItem, assetId));
		addTimeRange(code, "f." + eventFactItem.getMeasureDateTimeColumnName(), start, end);
		code.add("      order by event_dttm;");
		return end(code);
	}

	/**
	 * Opens the statement with "create table ... as", so a caller's lines must form one query that
	 * ends with a semicolon.
	 */
	private List<String> begin(String tmpDataset, boolean doSelectCount)
	{
		List<String> code = new ArrayList<String>();
		code.add("/* data exploration extract " + uniquifier + (doSelectCount ? " (count)" : "") + " */");
		code.add("%global " + OUT_COUNT + ";");
		code.add("proc sql noprint;");
		code.add("   create table " + tmpDataset + " as");
		return code;
	}

	/**
	 * sqlobs holds the number of rows from the last SQL statement, here the create table, so the
	 * macro variable ends up with the row count of the extract. The %let has to come before quit
	 * while the value still belongs to that statement.
	 */
	private List<String> end(List<String> code)
	{
		code.add("   %let " + OUT_COUNT + "=&sqlobs;");
		code.add("quit;");
		return code;
	}

	/** The fact rows whose retained key is that of the dimension row with the given id. */
	private static String keyLookup(String alias, String dimLibrary, ContentMetaItem item, String id)
	{
		// Doubles each single quote so the id stays one SAS string literal; for example O'Neil
		// becomes 'O''Neil'. A null id becomes an empty literal, and the subquery then matches
		// rows whose id column equals that empty string.
		return alias + "." + item.getRetainedKeyColumn() + " in (select " + item.getRetainedKeyColumn() + " from " + dimLibrary + "."
				+ item.getTableName() + " where " + item.getIdColumn() + " = '" + (id == null ? "" : id.replace("'", "''")) + "')";
	}

	private static void addTimeRange(List<String> code, String column, Date start, Date end)
	{
		// The English locale keeps month abbreviations in English whatever the JVM locale is, and
		// the value is formatted in the JVM's default time zone. A new formatter is built on each
		// call rather than shared between calls.
		SimpleDateFormat sasDateTime = new SimpleDateFormat("ddMMMyyyy:HH:mm:ss", Locale.ENGLISH);
		// A null bound leaves that side of the range open; given bounds are inclusive, written as
		// SAS datetime literals with the dt suffix.
		if (start != null)
		{
			code.add("        and " + column + " >= '" + sasDateTime.format(start) + "'dt");
		}
		if (end != null)
		{
			code.add("        and " + column + " <= '" + sasDateTime.format(end) + "'dt");
		}
	}
}
