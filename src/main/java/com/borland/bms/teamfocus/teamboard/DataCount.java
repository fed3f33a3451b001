package com.borland.bms.teamfocus.teamboard;

/**
 * A count of items sharing one value (a status, priority, type, owner...), for the charts.
 */
public class DataCount {

	/**
	 * Only the display name can change after construction; the id and the count are fixed.
	 */
	private String dataId;
	private String dataName;
	private int count;

	public DataCount(String dataId, String dataName, int count) {
		this.dataId = dataId;
		this.dataName = dataName;
		this.count = count;
	}

	/**
	 * A count whose value has no display name of its own.
	 */
	public DataCount(String dataId, int count) {
		this(dataId, null, count);
	}

	public String getDataId() {
		return dataId;
	}

	public String getDataName() {
		return dataName;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	public int getCount() {
		return count;
	}
}
