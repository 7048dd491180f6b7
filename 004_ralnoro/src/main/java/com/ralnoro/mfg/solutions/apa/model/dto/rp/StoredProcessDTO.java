/*
 * Describes one stored process offered for selection, with a name, description, path, status,
 * order number, prompt type and two flags, and sorts by order number. Defaults mark a new object
 * as not started, new and selectable, with an order number of -10000.
 */
package com.ralnoro.mfg.solutions.apa.model.dto.rp;

import java.io.Serializable;

public class StoredProcessDTO implements Comparable<StoredProcessDTO>, Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String description;
	private String pathURL;
	private String status = "NOT_STARTED";
	private int orderNo = -10000;
	private int promptType;
	private boolean enableSelectionUI = true;
	private boolean isNewSTP = true;

	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return (this.name);
	}
	public void setPathURL(String pathURL) {
		this.pathURL = pathURL;
	}
	public String getPathURL() {
		return (this.pathURL);
	}
	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}
	public int getOrderNo() {
		return (this.orderNo);
	}
	/**
	 * Orders ascending by orderNo: 3 against 5 gives -2, so the first sorts ahead; an object still
	 * at the default -10000 sorts ahead of any with orderNo 0 or more.
	 */
	@Override
	public int compareTo(StoredProcessDTO spDTO) {
		int orderNo = spDTO.getOrderNo();
		return this.orderNo - orderNo;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return (this.status);
	}
	public void setPromptType(int promptType) {
		this.promptType = promptType;
	}
	public int getPromptType() {
		return (this.promptType);
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return (this.description);
	}
	public void setEnableSelectionUI(boolean enableSelectionUI) {
		this.enableSelectionUI = enableSelectionUI;
	}
	public boolean getEnableSelectionUI() {
		return (this.enableSelectionUI);
	}

	public void setIsNewSTP(boolean isNewSTP) {
		this.isNewSTP = isNewSTP;
	}
	public boolean getIsNewSTP() {
		return (this.isNewSTP);
	}
}
