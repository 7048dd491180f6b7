/*
 * Carries the separate pieces of a table query as plain strings: the column select, the count
 * select, the name of the count result column, and the FROM, WHERE and ORDER BY clauses. Nothing
 * here joins, validates or escapes them; the getters return exactly what was last stored.
 */
package com.ralnoro.mfg.solutions.swa.core.common.table.dto;

/**
 * Generic descriptor of a query by the SAS LIBNAME engine. It defines what SAS
 * SQL statements construct the query.
 */
public class GenericDefaultTableDescriptorDTO implements GenericTableDescriptor {

	private static final long serialVersionUID = 1L;

	private String selectColumnsClause;
	private String selectCountClause;
	/**
	 * Names the column holding the count query's result, so it has to agree with what
	 * selectCountClause produces.
	 */
	private String selectCountColumnName;
	private String fromClause;
	private String whereClause;
	private String orderByClause;

	/**
	 * Default constructor. All fields are null.
	 */
	public GenericDefaultTableDescriptorDTO() {
		// Leaves all six clauses null. DefaultTableDescriptorDTO reaches this through its own
		// constructors, so its clauses are set only by the setters.
		super();
	}

	/**
	 * Convenient constructor
	 * 
	 * @param selectColumnsClause
	 * @param selectCountClause
	 * @param selectCountColumnName
	 * @param fromClause
	 * @param whereClause
	 * @param orderByClause
	 */
	public GenericDefaultTableDescriptorDTO(String selectColumnsClause,
			String selectCountClause, String selectCountColumnName, String fromClause,
			String whereClause, String orderByClause) {
		// All six arguments are strings taken by position, so swapping two still compiles. The
		// count column name comes third, between the count clause and the FROM clause.
		this.selectColumnsClause = selectColumnsClause;
		this.selectCountClause = selectCountClause;
		this.selectCountColumnName = selectCountColumnName;
		this.fromClause = fromClause;
		this.whereClause = whereClause;
		this.orderByClause = orderByClause;
	}

	@Override
	public String getSelectColumnsClause() {
		return selectColumnsClause;
	}

	public void setSelectColumnsClause(String selectColumnsClause) {
		this.selectColumnsClause = selectColumnsClause;
	}

	@Override
	public String getSelectCountClause() {
		return selectCountClause;
	}

	public void setSelectCountClause(String selectCountClause) {
		this.selectCountClause = selectCountClause;
	}

	@Override
	public String getFromClause() {
		return fromClause;
	}

	public void setFromClause(String fromClause) {
		this.fromClause = fromClause;
	}

	@Override
	public String getWhereClause() {
		return whereClause;
	}

	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}

	@Override
	public String getOrderByClause() {
		return orderByClause;
	}

	public void setOrderByClause(String orderByClause) {
		this.orderByClause = orderByClause;
	}

	public void setSelectCountColumnName(String selectCountColumnName){
	    this.selectCountColumnName = selectCountColumnName;
	}
	
	@Override
	public String getSelectCountColumnName() {
		return this.selectCountColumnName;
	}
}
