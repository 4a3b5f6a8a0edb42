package com.pelnoro.coolbx.model;

import java.util.List;

/**
 * An id/name pair for the wheel pickers. children (second wheel) may be null or empty.
 */
public class IdNameModel {

    private String id;
    private String name;
    private List<IdNameModel> children;

    public IdNameModel() {
    }

    public IdNameModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<IdNameModel> getChildren() {
        return children;
    }
}
