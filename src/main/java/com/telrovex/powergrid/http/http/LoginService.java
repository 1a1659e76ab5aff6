/*
 * Declares the Retrofit endpoints for account flows: verification codes, registration, password
 * login, token and user info, password and phone changes, feedback, agreement texts and the latest
 * version. Each method returns an RxJava Observable of HttpResult wrapping the payload type. Map
 * parameters marked @Body become the JSON request body through the Gson converter configured in
 * ServiceFactory.
 */
package com.telrovex.powergrid.http.http;

import com.telrovex.powergrid.bean.UserBean;
import com.telrovex.powergrid.bean.UserLicenseBean;
import com.telrovex.powergrid.bean.VersionBean;
import com.telrovex.powergrid.http.entity.HttpResult;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import rx.Observable;

//--------------------Service-----------------
public interface LoginService {
    //注册验证码
    @POST("app/register/sendCode")
    Observable<HttpResult<Object>> sendCode(@Body Map<String, String> params);

    //注册
    @POST("app/register/register")
    Observable<HttpResult<Object>> register(@Body Map<String, Object> params);

    //登录
    @POST("powerprint/api/open/loginMove/pwd")
    Observable<HttpResult<Object>> login(@Body Map<String, Object> params);

    /**
     * Takes no parameters; the token comes back as the HttpResult payload string.
     */
    @GET("app/getToken")
    Observable<HttpResult<String>> getToken();

    /**
     * Returns the user profile as a UserBean and sends no request parameters.
     */
    @GET("app/getInfo")
    Observable<HttpResult<UserBean>> getUserInfo();

    //校验验证码
    @POST("app/register/verifyCode")
    Observable<HttpResult<Object>> verifyCode(@Body Map<String, String> params);
    /**
     * A second code-check endpoint under app/register, separate from verifyCode above and taking
     * the same string map.
     */
    @POST("app/register/registerVerifyCode")
    Observable<HttpResult<Object>> registerVerifyCode(@Body Map<String, String> params);

    //修改密码
    @PUT("app/user/person/resetPwd")
    Observable<HttpResult<Object>> resetPassword(@Body Map<String, Object> params);

    //忘记密码
    @POST("app/register/resetPassword")
    Observable<HttpResult<Object>> forgetPassword(@Body Map<String, Object> params);

    //修改手机号码
    @PUT("app/user/person/updatePhone")
    Observable<HttpResult<Object>> updatePhone(@Body Map<String, Object> params);

    //意见反馈
    @POST("app/feedback")
    Observable<HttpResult<Object>> feedback(@Body Map<String, String> params);

    //注册协议
    @GET("powerprint/api/open/getRegistText?type=0")
    Observable<HttpResult<UserLicenseBean>> getRegisterProtocol();
    //隐私政策
    @GET("powerprint/api/open/getRegistText?type=1")
    Observable<HttpResult<UserLicenseBean>> getPrivacyPolicy();
    //最新版本
    @GET("powerprint/api/open/getVersion")
    Observable<HttpResult<VersionBean>> getVersion();




}
