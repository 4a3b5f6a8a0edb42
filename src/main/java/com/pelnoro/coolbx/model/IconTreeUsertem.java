/*
 * Pairs a DepartmentUserModel with a tree depth and a selection flag, the person counterpart of
 * IconTreeDeapartmentItem with the same fields and accessors.
 */
package com.pelnoro.coolbx.model;

/**
 * 组织构架树的人员实体
 * 
 */
public class IconTreeUsertem {

	public int level;

	public DepartmentUserModel loopData;

	/**
	 * False unless the three-argument constructor or setSelect changes it; package-private, so
	 * same-package code may also write it directly.
	 */
	boolean isSelect = false;

	public IconTreeUsertem(int level, DepartmentUserModel data) {
		this.level = level;
		this.loopData = data;
	}

	public IconTreeUsertem(int level, DepartmentUserModel data, boolean isSelect) {
		this.level = level;
		this.loopData = data;
		this.isSelect = isSelect;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public DepartmentUserModel getLoopData() {
		return loopData;
	}

	public void setLoopData(DepartmentUserModel loopData) {
		this.loopData = loopData;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}
}
