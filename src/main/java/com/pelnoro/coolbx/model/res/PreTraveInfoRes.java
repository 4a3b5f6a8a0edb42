/*
 * Wraps one TraveInfoDataBean as the data of a CommonRes response; data is null until setData is
 * called.
 */
package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.TraveInfoDataBean;

public class PreTraveInfoRes extends CommonRes {
    private TraveInfoDataBean data;

    public TraveInfoDataBean getData() {
        return data;
    }

    public void setData(TraveInfoDataBean data) {
        this.data = data;
    }
}
