/*
 * Bundles the stored processes shown in edit mode with three separate lists of warning messages,
 * for new, deleted and unrecognized stored processes. All four lists start null, as there is no
 * constructor or initializer, and each setter keeps the caller's list by reference, so callers
 * must check for null, and any later change to a list they passed in shows through the getters.
 */
package com.ralnoro.mfg.solutions.apa.model.dto.rp;

import java.io.Serializable;
import java.util.List;

public class StoredProcessEditModeDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<String> warningMessagesNewSTP;
	private List<String> warningMessagesDeletedSTP;
	private List<String> warningMessagesUnRecognizableSTP;
	private List<StoredProcessDTO> storedProcessDTOList;

	public void setStoredProcessDTOList(List<StoredProcessDTO> spDTOList) {
		this.storedProcessDTOList = spDTOList;
	}
	public List<StoredProcessDTO> getStoredProcessDTOList() {
		return (this.storedProcessDTOList);
	}
	public List<String> getWarningMessagesNewSTP() {
		return warningMessagesNewSTP;
	}
	public void setWarningMessagesNewSTP(List<String> warningMessagesNewSTP) {
		this.warningMessagesNewSTP = warningMessagesNewSTP;
	}
	public List<String> getWarningMessagesDeletedSTP() {
		return warningMessagesDeletedSTP;
	}
	public void setWarningMessagesDeletedSTP(
			List<String> warningMessagesDeletedSTP) {
		this.warningMessagesDeletedSTP = warningMessagesDeletedSTP;
	}
	public List<String> getWarningMessagesUnRecognizableSTP() {
		return warningMessagesUnRecognizableSTP;
	}
	public void setWarningMessagesUnRecognizableSTP(
			List<String> warningMessagesUnRecognizableSTP) {
		this.warningMessagesUnRecognizableSTP = warningMessagesUnRecognizableSTP;
	}
}
