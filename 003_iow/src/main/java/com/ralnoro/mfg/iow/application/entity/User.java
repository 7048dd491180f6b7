package com.ralnoro.mfg.iow.application.entity;

import java.io.Serializable;

/**
 * One row of the IOW user table. It holds either a user or, with group data access, a group:
 * id and name are then the identity group's id and display name. employeeTypeInd 0 marks an
 * analyst.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer rk;
	private String id;
	private String name;
	private Integer employeeTypeInd;

	public Integer getRk() {
		return rk;
	}

	public void setRk(Integer rk) {
		this.rk = rk;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getEmployeeTypeInd() {
		return employeeTypeInd;
	}

	public void setEmployeeTypeInd(Integer employeeTypeInd) {
		this.employeeTypeInd = employeeTypeInd;
	}

	@Override
	public String toString() {
		return "User [rk=" + rk + ", id=" + id + ", name=" + name + ", employeeTypeInd=" + employeeTypeInd + "]";
	}
}
