package com.pelnoro.coolbx.model;

import java.util.ArrayList;
import java.util.List;

public class DepartmentModel {

    private String id;
    private String name;

    /**
     * Starts empty, because the screens add a synthetic company node (id "0") and iterate its
     * children without a null check.
     */
    private List<DepartmentModel> children = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DepartmentModel> getChildren() {
        return children;
    }
}
