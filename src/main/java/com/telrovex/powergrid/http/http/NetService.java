/*
 * Declares the Retrofit endpoints for spreadsheet and label-template work under
 * powerprint/api/v1/excel, plus the shared upload, allocation and default-label endpoints under
 * app/. Each call returns an RxJava Observable of HttpResult. List and search requests send a JSON
 * map body, while lock and delete calls pass a single id as a URL query parameter.
 */
package com.telrovex.powergrid.http.http;

import com.telrovex.powergrid.bean.ExcelDetailsBean;
import com.telrovex.powergrid.bean.NetBean;
import com.telrovex.powergrid.bean.NetExcelBean;
import com.telrovex.powergrid.bean.LabelTypeBean;
import com.telrovex.powergrid.bean.TemplateTypeBean;
import com.telrovex.powergrid.bean.UploadFileBean;
import com.telrovex.powergrid.http.entity.HttpResult;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

//--------------------Service-----------------
public interface NetService {
    @POST("powerprint/api/v1/excel/selectExcel")
    Observable<HttpResult<NetExcelBean>> getExcelList(@Body Map<String, Object> params);
    @GET("powerprint/api/v1/excel/selectTemplateTypeByMove")
    Observable<HttpResult<List<TemplateTypeBean>>> getClassificationType();
    /**
     * Sends the file as one part of a multipart request; the part's name and filename are set by
     * whoever builds the MultipartBody.Part.
     */
    @Multipart
    @POST("powerprint/api/v1/excel/importExcel")
    Observable<HttpResult<Object>> UploadExcel(@Part MultipartBody.Part file);
    @POST("powerprint/api/v1/excel/selectExcelInfo")
    Observable<HttpResult<ExcelDetailsBean>> getExcelInfo(@Body Map<String, Object> params);
    @POST("powerprint/api/v1/excel/lockExcel")
    Observable<HttpResult<NetBean>> LockExcel(@Query("excelId") int ids);
    @POST("powerprint/api/v1/excel/updateExcelStatus")
    Observable<HttpResult<NetBean>> SetPrintStatus(@Body Map<String, Object> params);
    @POST("powerprint/api/v1/excel/selectTemplateByMove")
    Observable<HttpResult<LabelTypeBean>> getClassificationList(@Body Map<String, Object> params);
    @POST("powerprint/api/v1/excel/lockTemplate")
    Observable<HttpResult<NetBean>> LockTemplate(@Query("id") int ids);
    @GET("powerprint/api/v1/excel/selectLockTemplate")
    Observable<HttpResult<Object>> SelectLockTemplate();

    /**
     * Same endpoint and body as getClassificationList; only the method name differs, so search and
     * listing share one server query.
     */
    @POST("powerprint/api/v1/excel/selectTemplateByMove")
    Observable<HttpResult<LabelTypeBean>> SearchNetLabel(@Body Map<String, Object> params);

    @POST("powerprint/api/v1/excel/deleteExcel")
    Observable<HttpResult<Object>> DeleteExcel(@Query("excelId") int ids);

    /**
     * Same URL as UploadExcel, but the caller supplies the whole RequestBody, including any
     * multipart framing and content type.
     */
    @POST("powerprint/api/v1/excel/importExcel")
    Observable<HttpResult<Object>> UploadExcels(@Body RequestBody file);


    /**
     * 提交分配
     */
    @POST("app/operation/allocate/submit")
    Observable<HttpResult<Object>> submitAllocate(@Body Map<String, Object> params);

    /**
     * 上传
     */
    @Multipart
    @POST("app/common/upload")
    Observable<HttpResult<UploadFileBean>> upload(@Part MultipartBody.Part file);

    @Multipart
    @POST("app/common/upload")
    Observable<HttpResult<UploadFileBean>> uploadFileWithPartMap(@PartMap Map<String, RequestBody> partMap);

    /**
     * The template id fills the {id} path segment, and the PUT sends no body.
     */
    @PUT("app/base/lable/{id}/default")
    Observable<HttpResult<Object>> setDefaultLabel(@Path("id") long templateId);
}
