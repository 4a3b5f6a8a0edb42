/*
 * Wraps a scan result as the data of a CommonRes response. The nested PicScanResultData splits
 * PicScanDataModel entries into two lists, data and invalid_data.
 */
package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.PicScanDataModel;

import java.io.Serializable;
import java.util.List;

public class PicScanResultRes extends CommonRes{


    private PicScanResultData data;

    public PicScanResultData getData() {
        return data;
    }

    public void setData(PicScanResultData data) {
        this.data = data;
    }

    /**
     * Serializable, so writing it out also needs each PicScanDataModel in its lists to be
     * serializable; both lists are null until set.
     */
    public static class PicScanResultData implements Serializable{
        private List<PicScanDataModel> data;
        private List<PicScanDataModel> invalid_data;

        public List<PicScanDataModel> getData() {
            return data;
        }

        public void setData(List<PicScanDataModel> data) {
            this.data = data;
        }

        public List<PicScanDataModel> getInvalid_data() {
            return invalid_data;
        }

        public void setInvalid_data(List<PicScanDataModel> invalid_data) {
            this.invalid_data = invalid_data;
        }


    }


}
