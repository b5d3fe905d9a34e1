/*
 * Validates login, SMS and profile input before handing it to a UserModel created in onAttachView.
 * Each boolean method shows a toast and returns false at the first failing check, with no model
 * call; true means the request was handed to the model, not that the server accepted it. Several
 * flows branch on UserHelper's login state: when logged in, SMS send, SMS check and password
 * change use model calls that take no phone number, while logged-out flows validate and send
 * country code and phone.
 */
package com.garvabex.scratchJr.mvp.presenter;

import android.text.TextUtils;

import com.garvabex.framwork.presenter.HTPresenter;
import com.garvabex.mvp.view.IView;
import com.garvabex.scratchJr.mvp.model.UserModel;
import com.garvabex.scratchJr.utils.PhoneCountryCodeUtils;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.utils.utils.RegexUtils;
import com.garvabex.utils.utils.ToastUtils;

public class UserPresenter extends HTPresenter {

  private UserModel userModel;

  @Override
  public void onAttachView(IView view) {
    userModel = UserModel.of(UserModel.class, this);
  }

  /**
   * 请求验证码
   *
   * @param countryCode 国家代码
   * @param phone 手机号
   */
  public boolean sendSMS(String countryCode, String phone) {
    // Logged-in users skip all phone validation, and the phone and country code given here are not
    // sent.
    if (UserHelper.getInstance().isLogin()) {
      userModel.requestSMS();
    } else {
      if (TextUtils.isEmpty(phone)) {
        ToastUtils.show(getContext(), "请输入手机号");
        return false;
      }

      // Phone rule shared by every flow here: for the China code the number must pass
      // RegexUtils.isPhoneNum, otherwise only its length is checked, 7 to 15 characters inclusive,
      // so 1234567 passes and a 16-digit number fails.
      if (PhoneCountryCodeUtils.isChina(countryCode)) {
        if (!RegexUtils.isPhoneNum(phone)) {
          ToastUtils.show(getContext(), "请输入11位手机号");
          return false;
        }
      } else {
        if (phone.length() < 7 || phone.length() > 15) {
          ToastUtils.show(getContext(), "请输入7-15位手机号");
          return false;
        }
      }
      userModel.requestSMS(countryCode, phone);
    }
    return true;
  }

  /**
   * 验证手机验证码
   *
   * @param countryCode 国家代码
   * @param phone 手机号
   * @param verify 验证码
   */
  public boolean checkSMS(String countryCode, String phone, String verify) {
    // The phone checks apply only when logged out; the verification code is required in both
    // states.
    if (!UserHelper.getInstance().isLogin() && TextUtils.isEmpty(phone)) {
      ToastUtils.show(getContext(), "请输入手机号");
      return false;
    }

    if (!UserHelper.getInstance().isLogin()) {
      if (PhoneCountryCodeUtils.isChina(countryCode)) {
        if (!RegexUtils.isPhoneNum(phone)) {
          ToastUtils.show(getContext(), "请输入11位手机号");
          return false;
        }
      } else if (phone.length() < 7 || phone.length() > 15) {
        ToastUtils.show(getContext(), "请输入7-15位手机号");
        return false;
      }
    }

    if (TextUtils.isEmpty(verify)) {
      ToastUtils.show(getContext(), "请输入短信验证码");
      return false;
    }

    if (UserHelper.getInstance().isLogin()) {
      userModel.checkSMS(verify);
    } else {
      userModel.checkSMS(countryCode, phone, verify);
    }
    return true;
  }

  /**
   * 登录/注册
   *
   * @param isPwdLogin 是否为密码登录
   * @param countryCode 国家代码
   * @param phone 手机号
   * @param verify 验证码
   * @param password 登录密码
   */
  public boolean login(boolean isPwdLogin, String countryCode, String phone, String verify,
      String password) {
    // Only the chosen flow's inputs are validated: a password login ignores verify and an SMS
    // login ignores password.
    if (isPwdLogin) {
      return pwdLogin(countryCode, phone, password);
    } else {
      return smsLogin(countryCode, phone, verify);
    }
  }

  /**
   * 短信登录/注册
   *
   * @param countryCode 国家代码
   * @param phone 手机号
   * @param verify 验证码
   */
  public boolean smsLogin(String countryCode, String phone, String verify) {
    if (TextUtils.isEmpty(phone)) {
      ToastUtils.show(getContext(), "请输入手机号");
      return false;
    }

    if (PhoneCountryCodeUtils.isChina(countryCode)) {
      if (!RegexUtils.isPhoneNum(phone)) {
        ToastUtils.show(getContext(), "请输入11位手机号");
        return false;
      }
    } else {
      if (phone.length() < 7 || phone.length() > 15) {
        ToastUtils.show(getContext(), "请输入7-15位手机号");
        return false;
      }
    }

    // The code is only checked for being non-empty here.
    if (TextUtils.isEmpty(verify)) {
      ToastUtils.show(getContext(), "请输入短信验证码");
      return false;
    }

    userModel.smsLogin(countryCode, phone, verify);
    return true;
  }

  /**
   * 密码登录
   *
   * @param countryCode 国家代码
   * @param phone 手机号
   * @param password 密码
   */
  public boolean pwdLogin(String countryCode, String phone, String password) {
    if (TextUtils.isEmpty(phone)) {
      ToastUtils.show(getContext(), "请输入手机号");
      return false;
    }

    if (PhoneCountryCodeUtils.isChina(countryCode)) {
      if (!RegexUtils.isPhoneNum(phone)) {
        ToastUtils.show(getContext(), "请输入11位手机号");
        return false;
      }
    } else {
      if (phone.length() < 7 || phone.length() > 15) {
        ToastUtils.show(getContext(), "请输入7-15位手机号");
        return false;
      }
    }

    // Unlike modifyLoginPwd, no minimum length is enforced on the login password.
    if (TextUtils.isEmpty(password)) {
      ToastUtils.show(getContext(), "请输入登录密码");
      return false;
    }

    userModel.pwdLogin(countryCode, phone, password);
    return true;
  }

  /**
   * 找回密码/修改密码
   *
   * @param password 密码
   * @param passwordAgain 再次输入密码
   * @param countryCode 国家代码，在未登录情况下有用
   * @param phone 手机号，未登录的情况下有用
   * @param verify 验证码
   */
  public boolean modifyLoginPwd(String password, String passwordAgain, String countryCode,
      String phone, String verify) {
    if (TextUtils.isEmpty(password)) {
      ToastUtils.show(getContext(), "请输入登录密码");
      return false;
    }

    // Passwords shorter than six characters are rejected, e.g. 12345.
    if (password.length() < 6) {
      ToastUtils.show(getContext(), "请输入6-18位密码");
      return false;
    }

    if (TextUtils.isEmpty(passwordAgain)) {
      ToastUtils.show(getContext(), "请再次输入登录密码");
      return false;
    }

    // The two entries must match exactly under case-sensitive String.equals.
    if (!password.equals(passwordAgain)) {
      ToastUtils.show(getContext(), "两次密码输入不相同,请重新输入");
      return false;
    }

    // When logged in, only the new password and code are sent; when logged out, the reset also
    // sends country code and phone.
    if (UserHelper.getInstance().isLogin()) {
      userModel.modifyLoginPwd(password, verify);
    } else {
      userModel.findLoginPwd(countryCode, phone, verify, password);
    }

    return true;
  }

  /**
   * 查询用户信息
   */
  public void requestUserInfo() {
    userModel.getUserInfo();
  }

  /**
   * 请求获取用户手机号
   */
  public void requestUserPhone() {
    userModel.getUserPhone();
  }

  /**
   * 修改用户信息
   *
   * @param gender 性别
   * @param name 姓名
   * @param nickName 昵称
   * @param birthday 生日
   */
  public boolean modifyUserInfo(int gender, String name, String nickName, long birthday) {
    // Gender must be exactly 0 or 1; any other value is treated as not chosen.
    if (gender != 0 && gender != 1) {
      ToastUtils.show(getContext(), "请选择性别");
      return false;
    }

    if (TextUtils.isEmpty(name)) {
      ToastUtils.show(getContext(), "请输入姓名");
      return false;
    }

    // Names are tested with RegexUtils.isMatch against a character class of ASCII and full-width
    // punctuation, and a match rejects the name.
    if (RegexUtils.isMatch("[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]",
        name)) {
      ToastUtils.show(getContext(), "姓名不支持特殊字符,请重新输入");
      return false;
    }

    if (TextUtils.isEmpty(nickName)) {
      ToastUtils.show(getContext(), "请输入昵称");
      return false;
    }

    // A birthday of zero or a negative value is treated as not chosen.
    if (birthday <= 0) {
      ToastUtils.show(getContext(), "请选择生日");
      return false;
    }

    userModel.modifyUserInfo(gender, name, nickName, birthday);
    return true;
  }
}
