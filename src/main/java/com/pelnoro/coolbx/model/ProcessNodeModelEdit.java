package com.pelnoro.coolbx.model;

/**
 * An approval step on the edit screens. isAdd is UI state: whether the insert form under this
 * step is open.
 */
public class ProcessNodeModelEdit {

    public boolean isAdd;

    private String node_name;

    public ProcessNodeModelEdit() {
    }

    public ProcessNodeModelEdit(String node_name) {
        this.node_name = node_name;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }
}
