/*
 * Declares four GET endpoints, mock1 to mock4, relative to the Retrofit base URL; mock1 returns a
 * list of MockBean inside HttpResult and the other three return a single MockBean.
 */
package com.telrovex.powergrid.http.http;

import com.telrovex.powergrid.http.entity.HttpResult;
import com.telrovex.powergrid.http.entity.MockBean;

import java.util.List;

import retrofit2.http.GET;

import rx.Observable;

//--------------------Service-----------------
public interface MockApi {
    @GET("mock1")
    Observable<HttpResult<List<MockBean>>> getMock1();

    @GET("mock2")
    Observable<HttpResult<MockBean>> getMock2();

    @GET("mock3")
    Observable<HttpResult<MockBean>> getMock3();

    @GET("mock4")
    Observable<HttpResult<MockBean>> getMock4();


}
