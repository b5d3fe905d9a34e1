/*
 * Wraps the account endpoints: SMS code sending and checking, code and password login, password
 * change and reset, token refresh, and reading and editing the profile. Methods for the logged-in
 * user add getUserID(). Logged-out methods instead identify the user by country code and a phone
 * number passed through XORUtil.getXorBilateral, and passwords go through the same call. Paired
 * forms share action numbers 768, 773 and 774, so both forms of each pair report under the same
 * action.
 */
package com.garvabex.scratchJr.mvp.model;

import com.garvabex.framwork.annotations.InjectJson;
import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.scratchJr.base.BaseModel;
import com.garvabex.scratchJr.bean.UserInfoBean;
import com.garvabex.scratchJr.common.AppConfig;
import com.garvabex.scratchJr.entity.LoginEntity;
import com.garvabex.scratchJr.utils.XORUtil;

import java.util.HashMap;
import java.util.Map;

public class UserModel extends BaseModel {
    //发送验证码
    private final String SEND_SMS_URL = AppConfig.HOST + "/login/v2/account/oauth/verifyCode";
    //校验验证码
    private final String CHECK_SMS_URL = AppConfig.HOST + "/login/v2/account/oauth/verifyCode/availability";
    //验证码登录
    private final String SMS_LOGIN_URL = AppConfig.HOST + "/login/v2/account/oauth/verifyCode";
    //密码登录
    private final String PWD_LOGIN_URL = AppConfig.HOST + "/login/v1/account/login?limit=true";
    //获取用户信息接口
    private final String USER_INFO_URL = AppConfig.HOST + "/child-code/v1/users/";
    //获取用户的手机号信息
    private final String USER_PHONE = AppConfig.HOST + "/md-market/v1/h5user/userinfoToken/";
    //修改用户信息
    private final String MODIFY_USER_INFO = AppConfig.HOST + "/child-code/v1/users/";
    //更新token
    private final String UPDATE_TOKEN_URL = AppConfig.HOST + "/login/v1/account/changeToken";
    //修改登录密码
    private final String MODIFY_LOGIN_PWD_URL = AppConfig.HOST + "/login/v2/account/password";

    public UserModel(HTPresenter mHTPresenter) {
        super(mHTPresenter);
    }

    /**
     * 请求发送验证码
     */
    @InjectJson(
            action = 768,
            value = Map.class
    )
    public void requestSMS(String countryCode, String phoneNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("countryCode", countryCode);
        params.put("phoneNumber", XORUtil.getXorBilateral(phoneNum));
        // The current time in milliseconds makes the parameters differ on every call.
        params.put("t", System.currentTimeMillis());

        requestByGet(768, SEND_SMS_URL, params);
    }

    /**
     * 已登陆时,请求发送验证码
     */
    @InjectJson(
            action = 768,
            value = Map.class
    )
    public void requestSMS() {
        // Logged-in form: only the user id is sent, with no phone number or country code.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserID());
        requestByGet(768, SEND_SMS_URL, params);
    }

    /**
     * 校验验证码（已登录情况下）
     */
    @InjectJson(
            action = 774,
            value = Map.class
    )
    public void checkSMS(String smsCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserID());
        params.put("verifyCode", smsCode);

        // The mode=oauthByUserId query selects the user-id form; the phone form below posts to the
        // bare URL.
        requestByPost(774, CHECK_SMS_URL + "?mode=oauthByUserId", params);
    }

    /**
     * 校验验证码
     */
    @InjectJson(
            action = 774,
            value = Map.class
    )
    public void checkSMS(String countryCode, String phoneNum, String smsCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("countryCode", countryCode);
        params.put("phoneNumber", XORUtil.getXorBilateral(phoneNum));
        params.put("verifyCode", smsCode);

        requestByPost(774, CHECK_SMS_URL, params);
    }

    /**
     * 验证码登录
     */
    @InjectJson(
            action = 769,
            value = LoginEntity.class
    )
    public void smsLogin(String countryCode, String phoneNum, String smsCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("countryCode", countryCode);
        params.put("phoneNumber", XORUtil.getXorBilateral(phoneNum));
        params.put("verifyCode", smsCode);

        requestByPost(769, SMS_LOGIN_URL, params);
    }

    /**
     * 密码登录
     */
    @InjectJson(
            action = 772,
            value = LoginEntity.class
    )
    public void pwdLogin(String countryCode, String phoneNum, String pwd) {
        Map<String, Object> params = new HashMap<>();
        params.put("clienttype", "app");
        params.put("countryCode", countryCode);
        // Password login uses the keys "phone" and "pwd", unlike the "phoneNumber" and "password"
        // keys used by the other methods here.
        params.put("phone", XORUtil.getXorBilateral(phoneNum));
        params.put("pwd", XORUtil.getXorBilateral(pwd));
        params.put("device", "scratchJrApp");
        // The device id is sent as unionId together with the fixed device name, as updateToken
        // also does.
        params.put("unionId", getDeviceID());
        requestByPost(772, PWD_LOGIN_URL, params);
    }

    /**
     * 修改密码
     */
    @InjectJson(
            action = 773,
            value = Map.class
    )
    public void modifyLoginPwd(String pwd, String verifyCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserID());
        params.put("password", XORUtil.getXorBilateral(pwd));
        params.put("verifyCode", verifyCode);
        // Change and reset hit the same URL with PUT and share action 773. Only the mode query and
        // the identifying fields differ: the user id here, and country code and phone number in
        // findLoginPwd.
        requestByPut(773, MODIFY_LOGIN_PWD_URL + "?mode=setByUserIdWithVerifyCode", params);
    }

    /**
     * 找回登录密码
     */
    @InjectJson(
            action = 773,
            value = Map.class
    )
    public void findLoginPwd(String countryCode, String phoneNum, String verifyCode, String pwd) {
        Map<String, Object> params = new HashMap<>();
        params.put("password", XORUtil.getXorBilateral(pwd));
        params.put("countryCode", countryCode);
        params.put("phoneNumber", XORUtil.getXorBilateral(phoneNum));
        params.put("verifyCode", verifyCode);
        requestByPut(773, MODIFY_LOGIN_PWD_URL + "?mode=setByPhoneNumberWithVerifyCode", params);
    }

    /**
     * 更新Token
     */
    @InjectJson(
            action = 771,
            value =Map.class
    )
    public void updateToken() {
        Map<String, Object> params = new HashMap<>();
        // The map carries no user id or credentials; only the limit flag, the device name and the
        // device id are sent.
        params.put("limit", true);
        params.put("device", "scratchJrApp");
        params.put("unionId", getDeviceID());
        requestByGet(771, UPDATE_TOKEN_URL, params);
    }

    /**
     * 获取用户信息
     */
    @InjectJson(
            action = 770,
            value = UserInfoBean.class
    )
    public void getUserInfo() {
        requestByGet(770, USER_INFO_URL + getUserID());
    }

    /**
     * 获取用户的手机号信息
     */
    @InjectJson(
            action = 776,
            value = Map.class
    )
    public void getUserPhone() {
        // The user id goes in the path, as in getUserInfo.
        requestByGet(776, USER_PHONE + getUserID());
    }

    /**
     * 修改用户信息
     */
    @InjectJson(
            action = 775,
            value = Map.class
    )
    public void modifyUserInfo(int type, String nickName, String name, long birthDay) {
        Map<String, Object> params = new HashMap<>();
        // Mind the mapping: type becomes childGender, name becomes childNickname and nickName
        // becomes nickname, so the two string arguments are easy to swap by mistake.
        params.put("childGender", type);
        params.put("childNickname", name);
        params.put("nickname", nickName);
        // birthDay is sent as the raw long the caller passes, with no conversion.
        params.put("childBirthday", birthDay);

        // Uses the same base path as USER_INFO_URL, but with PUT instead of GET.
        requestByPut(775, MODIFY_USER_INFO + getUserID(), params);
    }
}
