package com.pelnoro.coolbx.model;

/**
 * One node of an examine's approval timeline. status "3" passed, "5" refused, "1" waiting;
 * is_user "1" means a registered user, otherwise invitation_url is offered.
 */
public class ProcessListBean {

    private String user_id;
    private String name;
    private String node_name;
    private String status;
    private String reason;
    private String time;
    private String is_user;
    private String invitation_url;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getNode_name() {
        return node_name;
    }

    public String getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public String getTime() {
        return time;
    }

    public String getIs_user() {
        return is_user;
    }

    public String getInvitation_url() {
        return invitation_url;
    }
}
