package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;

/**
 * Answer of sendCaptcha (and changeMobile); only code and msg are read.
 */
public class CodeRes extends CommonRes {
}
