/*
 * Wraps a list of ProcessNodeModel as the data of a CommonRes response. Alongside it sit
 * timestamp, useTime and requestId values, which have only getters and setters here.
 */
package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.ProcessNodeModel;

import java.util.List;

public class ProcessListRes extends CommonRes{


    /**
     * A double, unlike requestId, which is a long; nothing here converts either one.
     */
    private double timestamp;

    /**
     * Kept as text, and this class fixes no unit for it.
     */
    private String useTime;

    private long requestId;

    public double getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    private List<ProcessNodeModel> data;

    public List<ProcessNodeModel> getData() {
        return data;
    }

    public void setData(List<ProcessNodeModel> data) {
        this.data = data;
    }
}
