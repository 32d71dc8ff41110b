package app.api;

import app.AppConfig;

/**
 * Endpoints of the app's server, all under AppConfig.SERVER_URL.
 */
public class ApiUrls {
    public static final String ACTIVATION_CHARGES = AppConfig.SERVER_URL + "activation_charges";
    public static final String ADD_MONEY_URL = AppConfig.SERVER_URL + "add_money";
    public static final String ADD_PAN_APPLICATION = AppConfig.SERVER_URL + "add_pan_application";
    public static final String AEPS_BANK_LIST = AppConfig.SERVER_URL + "aeps_bank_list";
    public static final String AEPS_SETTLEMENT_REGISTER = AppConfig.SERVER_URL + "aeps_settlement_register";
    public static final String balanceUrl = AppConfig.SERVER_URL + "balance";
    public static final String BANK_ACCOUNTS = AppConfig.SERVER_URL + "bank_accounts";
    public static final String BANK_LIST_FOR_LOAD = AppConfig.SERVER_URL + "bank_list_for_load";
    public static final String circles = AppConfig.SERVER_URL + "circles";
    public static final String customerDetailsUrl = AppConfig.SERVER_URL + "customer_details";
    public static final String DIGITAL_SIGNATURE_URL = AppConfig.SERVER_URL + "digital_signature";
    public static final String DMT_BANK_LIST = AppConfig.SERVER_URL + "dmt_bank_list";
    public static final String dmtFundTransfer = AppConfig.SERVER_URL + "dmt_fund_transfer";
    public static final String ELECTRICITY_OPERATOR_LIST = AppConfig.SERVER_URL + "electricity_operator_list";
    public static final String FETCH_REMARK = AppConfig.SERVER_URL + "fetch_remark";
    public static final String firebaseToken = AppConfig.SERVER_URL + "firebase_token";
    public static final String foodLicenseUrl = AppConfig.SERVER_URL + "food_license";
    public static final String FUND_LOCK = AppConfig.SERVER_URL + "fund_lock";
    public static final String FUND_REQUEST_SUMMARY = AppConfig.SERVER_URL + "fund_request_summary";
    public static final String fundTransfer = AppConfig.SERVER_URL + "fund_transfer";
    public static final String GET_AO_CODES = AppConfig.SERVER_URL + "get_ao_codes";
    public static final String GP_BANK_LIST = AppConfig.SERVER_URL + "gp_bank_list";
    public static final String GST_REGISTRATION = AppConfig.SERVER_URL + "gst_registration";
    public static final String LANDLINE_BILL_PAY = AppConfig.SERVER_URL + "landline_bill_pay";
    public static final String LANDLINE_BILL_PAYMENT = AppConfig.SERVER_URL + "landline_bill_payment";
    public static final String linkUrl = AppConfig.SERVER_URL + "link";
    public static final String LOGIN_URL = AppConfig.SERVER_URL + "login";
    public static final String logoutUrl = AppConfig.SERVER_URL + "logout";
    public static final String memberRegistration = AppConfig.SERVER_URL + "member_registration";
    public static final String MEMBER_PROFIT_REPORT = AppConfig.SERVER_URL + "member_profit_report";
    public static final String MEMBER_TRANSACTION_HISTORY = AppConfig.SERVER_URL + "member_transaction_history";
    public static final String MOBILE_PLANS = AppConfig.SERVER_URL + "mobile_plans";
    public static final String MEMBER_LIST = AppConfig.SERVER_URL + "member_list";
    public static final String MONEY_TRANSFER_BALANCE = AppConfig.SERVER_URL + "money_transfer_balance";
    public static final String moneyTransferServiceRequest = AppConfig.SERVER_URL + "money_transfer_service_request";
    public static final String MY_EARNING = AppConfig.SERVER_URL + "my_earning";
    public static final String NEWS_URL = AppConfig.SERVER_URL + "news";
    public static final String OPERATOR_LOOKUP = AppConfig.SERVER_URL + "operator_lookup";
    public static final String ORDER_URL = AppConfig.SERVER_URL + "order";
    public static final String packageList = AppConfig.SERVER_URL + "package_list";
    public static final String PAN_OPERATORS = AppConfig.SERVER_URL + "pan_operators";
    public static final String PINCODE = AppConfig.SERVER_URL + "pincode";
    public static final String pincodeDetails = AppConfig.SERVER_URL + "pincode_details";
    public static final String POSTPAID_OPERATOR_LIST = AppConfig.SERVER_URL + "postpaid_operator_list";
    public static final String PREPAID_OPERATOR_LIST = AppConfig.SERVER_URL + "prepaid_operator_list";
    public static final String PREPAID_SERVICE = AppConfig.SERVER_URL + "prepaid_service";
    public static final String PROFILE_UPDATE = AppConfig.SERVER_URL + "profile_update";
    public static final String RAZORPAY_KEY = AppConfig.SERVER_URL + "razorpay_key";
    public static final String RAZORPAY_PAYMENT_VERIFY = AppConfig.SERVER_URL + "razorpay_payment_verify";
    public static final String RECHARGE_URL = AppConfig.SERVER_URL + "recharge";
    public static final String SEND_FUND_REQUEST = AppConfig.SERVER_URL + "send_fund_request";
    public static final String SERVICE_NOTE = AppConfig.SERVER_URL + "service_note";
    public static final String serviceRequestTypes = AppConfig.SERVER_URL + "service_request_types";
    public static final String SETTLEMENT = AppConfig.SERVER_URL + "settlement";
    public static final String SHOP_ACT_LICENSE = AppConfig.SERVER_URL + "shop_act_license";
    public static final String SUPPORT_CALL = AppConfig.SERVER_URL + "support_call";
    public static final String UPDATE_PAN_APPLICATION = AppConfig.SERVER_URL + "update_pan_application";
    public static final String UPDATE_TRANSACTION_STATUS = AppConfig.SERVER_URL + "update_transaction_status";
    public static final String UPI_PAYEE_DETAILS = AppConfig.SERVER_URL + "upi_payee_details";
    public static final String VENDOR_DETAILS = AppConfig.SERVER_URL + "vendor_details";
    public static final String VENDOR_LIST = AppConfig.SERVER_URL + "vendor_list";
    public static final String VERIFY_PAYMENT_URL = AppConfig.SERVER_URL + "verify_payment";
    public static final String WALLET_SUMMARY = AppConfig.SERVER_URL + "wallet_summary";
}
