package com.ralnoro.mfg.iow.application.vo;

/**
 * A range filter on a numeric field. The original bounds are the range found in the data, the
 * min and max values the range the user selected; dataType is a DataTypeEnum code.
 */
public class NumericRangeFilterVO extends FacetedFilterItemVO {

	private static final long serialVersionUID = 1L;

	private int dataType;
	private int originalMinValue;
	private int originalMaxValue;
	private int minValue;
	private int maxValue;
	private int step;

	public NumericRangeFilterVO() {
		super();
		setFilterItemType(FacetedFilterItemTypeEnum.RANGEFILTER.getType());
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getOriginalMinValue() {
		return originalMinValue;
	}

	public void setOriginalMinValue(int originalMinValue) {
		this.originalMinValue = originalMinValue;
	}

	public int getOriginalMaxValue() {
		return originalMaxValue;
	}

	public void setOriginalMaxValue(int originalMaxValue) {
		this.originalMaxValue = originalMaxValue;
	}

	public int getMinValue() {
		return minValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	@Override
	public String toString() {
		return super.toString() + " [dataType=" + dataType + ", original=" + originalMinValue + ".." + originalMaxValue + ", selected="
				+ minValue + ".." + maxValue + ", step=" + step + "]";
	}
}
