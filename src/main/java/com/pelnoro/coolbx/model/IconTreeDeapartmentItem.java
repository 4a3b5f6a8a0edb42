/*
 * Pairs a DepartmentModel with a tree depth and a selection flag, so a department can sit as one
 * row of a tree list. The flag starts false unless the three-argument constructor sets it.
 */
package com.pelnoro.coolbx.model;

/**
 * 组织架构树 的 部门实体
 *
 */
public class IconTreeDeapartmentItem {

    public int level;

    /**
     * Package-private, so code in the same package can change it without going through setSelect.
     */
    boolean isSelect = false;


    public DepartmentModel loopData;


    public IconTreeDeapartmentItem(int level, DepartmentModel loopData) {
        this.level = level;
        this.loopData = loopData;
    }

    public IconTreeDeapartmentItem(int level, DepartmentModel loopData, boolean isSelect) {
        this.level = level;
        this.loopData = loopData;
        this.isSelect = isSelect;
    }


    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }


    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public DepartmentModel getLoopData() {
        return loopData;
    }

    public void setLoopData(DepartmentModel loopData) {
        this.loopData = loopData;
    }
}
