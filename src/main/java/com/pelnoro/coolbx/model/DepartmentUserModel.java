/*
 * A read-only member record filled from the parsed response; it has no setters, and every field,
 * ids and status included, is text.
 */
package com.pelnoro.coolbx.model;

/**
 * A company member. department_id "0" means the company level; status "1" shows the invite link.
 */
public class DepartmentUserModel {

    private String id;
    private String name;
    private String mobile;
    private String department_id;
    private String status;
    private String invitation_url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public String getStatus() {
        return status;
    }

    public String getInvitation_url() {
        return invitation_url;
    }
}
