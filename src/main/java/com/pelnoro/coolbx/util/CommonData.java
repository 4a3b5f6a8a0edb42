/*
 * Holds app-wide constants and shared static state: request codes for activity results, the list
 * page size, the saved company id, and the current user and system-config models. The two models
 * start as empty instances, not null.
 */
package com.pelnoro.coolbx.util;

import com.pelnoro.coolbx.model.res.SystemConfigRes;
import com.pelnoro.coolbx.model.res.UserInfoRes;

public class CommonData {




    /**
     * REQUEST CODE
     */
    public static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 0x01;
    public static final int REQUEST_CODE_CHOOSE_PHOTO = 0x02;
    public static final int REQUEST_CODE_PHOTO_PREVIEW = 0x03;
    public final static int REQUEST_CODE_SCAN_DEFAULT_MODE = 200;


    /**
     * List page size
     * 列表页面 显示数量
     */
    public static final int pageSize = 50;






    /**
     * 供集团相关账号登录使用--所属企业的id 保存起来
     */
    public static String companyid="";






    /**
     * Code that reads these fields sees a blank model until something replaces or fills it.
     */
    public static UserInfoRes.UserInfoModel userInfoModel = new UserInfoRes.UserInfoModel();
    public static SystemConfigRes.SystemConfigDataBean systemConfigDataBean = new SystemConfigRes.SystemConfigDataBean();
}
