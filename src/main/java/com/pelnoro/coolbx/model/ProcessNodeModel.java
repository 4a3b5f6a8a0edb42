package com.pelnoro.coolbx.model;

/**
 * One approval step. Also sent to the server as JSON (process_data, examine_process), so it holds
 * only these three fields; unset ones are left out.
 */
public class ProcessNodeModel {

    private String node_name;
    private String member_id;
    private String name;

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
