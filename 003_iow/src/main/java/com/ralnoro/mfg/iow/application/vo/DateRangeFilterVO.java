package com.ralnoro.mfg.iow.application.vo;

import java.util.Date;

/**
 * A range filter on a date field. The original dates are the range found in the data, the start
 * and end dates the range the user selected.
 */
public class DateRangeFilterVO extends FacetedFilterItemVO {

	private static final long serialVersionUID = 1L;

	private Date startDate;
	private Date endDate;
	private Date originalStartDate;
	private Date originalEndDate;

	public DateRangeFilterVO() {
		super();
		setFilterItemType(FacetedFilterItemTypeEnum.DATERANGEFILTER.getType());
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getOriginalStartDate() {
		return originalStartDate;
	}

	public void setOriginalStartDate(Date originalStartDate) {
		this.originalStartDate = originalStartDate;
	}

	public Date getOriginalEndDate() {
		return originalEndDate;
	}

	public void setOriginalEndDate(Date originalEndDate) {
		this.originalEndDate = originalEndDate;
	}

	@Override
	public String toString() {
		return super.toString() + " [original=" + originalStartDate + ".." + originalEndDate + ", selected=" + startDate + ".." + endDate + "]";
	}
}
