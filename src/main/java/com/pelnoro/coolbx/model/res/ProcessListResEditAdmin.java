package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.ProcessNodeModelEdit;

import java.util.List;

/**
 * Answer of settinginfo: the company's default approval steps.
 */
public class ProcessListResEditAdmin extends CommonRes {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ProcessNodeModelEdit> examine_process;

        public List<ProcessNodeModelEdit> getExamine_process() {
            return examine_process;
        }
    }
}
