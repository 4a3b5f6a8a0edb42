/*
 * Holds the server addresses the app calls, as public static strings built when the class is first
 * used. Most are the base commonUrl plus a fixed path, grouped by area: system, user, company,
 * invoice, expense, pre-expense and approval. agreement and privacy are absolute page addresses.
 */
package com.pelnoro.coolbx.http;

public class Apisite {
    /**
     * Each endpoint below copies this base when the class loads, so reassigning it later leaves
     * them unchanged. The system property coolbx.api.url, read then, points it at another server.
     */
    public static String commonUrl = System.getProperty("coolbx.api.url", "https://api.expense-app.example");
    
    /**
     * This is a fixed absolute address that is not built from commonUrl, so the coolbx.api.url
     * property does not move it, and the same holds for privacy below.
     */
    public static String agreement = "https://app.expense-app.example/agreement.html";

    public static String privacy = "https://app.expense-app.example/privacy.html";

//    公共接口
    public static String getOssConfig = commonUrl+"/api/system/getOssConfig";
    public static String systemConfig = commonUrl+"/api/system/config";
    public static String version = commonUrl+"/api/system/version";

//    用户相关
    public static String scanLogin = commonUrl+"/api/user/scanLogin";
    public static String login = commonUrl+"/api/user/login";
    public static String sendCaptcha = commonUrl+"/api/user/sendCaptcha";
    public static String setUserInfo = commonUrl+"/api/user/setUserInfo";
    public static String userInfo = commonUrl+"/api/user/userInfo";
    public static String logout = commonUrl+"/api/user/logout";
    public static String changeMobile = commonUrl+"/api/user/changeMobile";
    public static String companyList = commonUrl+"/api/user/companyList";
    public static String joinCompany = commonUrl+"/api/user/joinCompany";
    public static String setUserSetting = commonUrl+"/api/user/setUserSetting";
    
//    公司相关
    public static String companyConfig = commonUrl+"/api/company/config";
    /**
     * The fields are not final, so any class can point a single endpoint elsewhere at run time;
     * the others keep their own finished strings.
     */
    public static String createCompany = commonUrl+"/api/company/createCompany";
    public static String createDepartment = commonUrl+"/api/company/createDepartment";
    public static String memberList = commonUrl+"/api/company/memberList";
    public static String departmentList = commonUrl+"/api/company/departmentList";
    public static String createMember = commonUrl+"/api/company/createMember";
    /**
     * The read and write paths for company settings differ only by the set prefix, and the server
     * must match the lowercase settinginfo spelling exactly.
     */
    public static String settinginfo = commonUrl+"/api/company/settinginfo";
    public static String setSettinginfo = commonUrl+"/api/company/setSettinginfo";

//    发票相关
    public static String invoiceImport = commonUrl+"/api/invoice/import";
    public static String cameraScan = commonUrl+"/api/invoice/cameraScan";
    public static String alipayImport = commonUrl+"/api/invoice/alipayImport";
    public static String wechatImport = commonUrl+"/api/invoice/wechatImport";
    public static String qrcodeScan = commonUrl+"/api/invoice/qrcodeScan";
    public static String mailImport = commonUrl+"/api/invoice/mailImport";
    /**
     * The invoice prefix keeps these names distinct from the expense and examine fields, whose
     * paths end in the same list, info, setInfo and delInfo tails.
     */
    public static String invoiceList = commonUrl+"/api/invoice/list";
    public static String invoiceInfo = commonUrl+"/api/invoice/info";
    public static String invoiceSetInfo = commonUrl+"/api/invoice/setInfo";
    public static String invoiceDelInfo = commonUrl+"/api/invoice/delInfo";
    public static String invoiceSetStatus = commonUrl+"/api/invoice/setStatus";
    public static String invoiceConfig = commonUrl+"/api/invoice/config";
    public static String invoiceSetFileUrl = commonUrl+"/api/invoice/setFileUrl";

//    费用报销
    public static String expenseList = commonUrl+"/api/expense/list";
    public static String expenseCreate = commonUrl+"/api/expense/create";
    public static String expenseConfig = commonUrl+"/api/expense/config";
    public static String saveTravelSubsidySetting = commonUrl+"/api/expense/saveTravelSubsidySetting";
    public static String expenseInfo = commonUrl+"/api/expense/info";
    public static String expenseSetInfo = commonUrl+"/api/expense/setInfo";
    public static String expenseTravelCreate = commonUrl+"/api/expense/travelCreate";
    public static String expenseTravelSetInfo = commonUrl+"/api/expense/travelSetInfo";
    public static String expenseTravelDelete = commonUrl+"/api/expense/travelDelete";
    public static String expenseInvoiceDelete = commonUrl+"/api/expense/invoiceDelete";
    public static String expenseDelInfo = commonUrl+"/api/expense/delInfo";
    public static String expensePutoutFile = commonUrl+"/api/expense/putoutFile";
    public static String expenseDeleteFile = commonUrl+"/api/expense/deleteFile";

//    事前申请
    public static String preExpenseSetInfo = commonUrl+"/api/preExpense/setInfo";
    public static String preExpenseCreate = commonUrl+"/api/preExpense/create";
    public static String preExpenseTravelCreate = commonUrl+"/api/preExpense/travelCreate";
    public static String preExpenseTravelInfo = commonUrl+"/api/preExpense/travelInfo";
    public static String preExpenseInfo = commonUrl+"/api/preExpense/info";
    public static String preExpenseTravelSetInfo = commonUrl+"/api/preExpense/travelSetInfo";
    public static String preExpenseTravelDelete = commonUrl+"/api/preExpense/travelDelete";
    public static String preExpenseInvoiceDelete = commonUrl+"/api/preExpense/invoiceDelete";
    
//    审批相关
    public static String processList = commonUrl+"/api/examine/processList";
    public static String examineCreate = commonUrl+"/api/examine/create";
    public static String examineList = commonUrl+"/api/examine/list";
    /**
     * The field is spelled Mylist while the path uses myList; only the string value reaches the
     * server.
     */
    public static String examineMylist = commonUrl+"/api/examine/myList";
    public static String examineInfo = commonUrl+"/api/examine/info";
    public static String examineDelInfo = commonUrl+"/api/examine/delInfo";
    public static String examineExamine = commonUrl+"/api/examine/examine";
}
