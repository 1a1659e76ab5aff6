/*
 * Lists spreadsheet files found on device storage and uploads them to the server, either one file
 * per tap or as a batch of selected rows. Startup builds the list and adapter, then checks
 * read-storage permission. Once the permission is held or granted, getFiles scans through
 * LocalFileTool and replaces the adapter's rows with the result. A row tap flips its select flag,
 * stores its position in index and sends that file through uploadFile2, whose success handler
 * removes the row at index. The confirm button sends every selected row that has a path in one
 * multipart request through uploadFiles.
 */
package com.telrovex.powergrid.ui.inducts;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telrovex.powergrid.R;
import com.telrovex.powergrid.adapter.LocalExcelFileAdapter;
import com.telrovex.powergrid.base.BaseActivity;
import com.telrovex.powergrid.bean.FileBean;
import com.telrovex.powergrid.http.http.ServiceFactory;
import com.telrovex.powergrid.http.http.exception.ApiException;
import com.telrovex.powergrid.http.subscribers.CommonSubscriber;
import com.telrovex.powergrid.http.transformer.DefaultTransformer;
import com.telrovex.powergrid.utils.DpUtil;
import com.telrovex.powergrid.utils.FileUtils;
import com.telrovex.powergrid.utils.LocalFileTool;
import com.telrovex.powergrid.utils.ProgressDialogUtil;
import com.telrovex.powergrid.utils.RecycleViewDivider;
import com.telrovex.powergrid.utils.ToastUtils;
import com.telrovex.sdk.LogUtils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 添加文件
 */
public class LocalExcelFileActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private static final String TAG = "LocalExcelFileActivity";
    private LocalExcelFileAdapter localExcelFileAdapter;
    @BindView(R.id.rv_recycler_view)
    RecyclerView rvRecyclerView;
    @BindView(R.id.tv_break_title)
    TextView tvBreakTitle;
    @BindView(R.id.tv_break_settings)
    TextView tv_settings;
    /**
     * Position of the last tapped row. The success handler in uploadFile2 removes the row at this
     * position, so it has to still point at the uploaded file when the response arrives.
     */
    private int index;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_local_excel_file;
    }

    @Override
    protected void initViews() {
        tvBreakTitle.setText(R.string.local_excel_file);
        tv_settings.setText(R.string.registered_ok);
        // The adapter has to exist before getPermissions runs, because a held permission leads
        // straight to getFiles, whose callback writes into localExcelFileAdapter.
        initRecyclerView();
        getPermissions();
    }

    private void initRecyclerView() {
        //设置布局管理器
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置分隔线
        rvRecyclerView.addItemDecoration(new RecycleViewDivider(this,
                LinearLayoutManager.HORIZONTAL, DpUtil.dip2px(this, 1), 0xFFe5e5e5));
        localExcelFileAdapter = new LocalExcelFileAdapter(this);
        rvRecyclerView.setAdapter(localExcelFileAdapter);
        //点击
        localExcelFileAdapter.setItemClikListener(new LocalExcelFileAdapter.OnItemClikListener() {
            @Override
            public void onItemClik(View view, int position) {
                // Flipping the flag also marks or unmarks the row for uploadFiles, which sends
                // only rows whose select flag is true. A second tap on the same row clears it
                // again, yet still uploads that file.
                if (localExcelFileAdapter.getDataList().get(position).getSelect()) {
                    localExcelFileAdapter.getDataList().get(position).setSelect(false);
                } else {
                    localExcelFileAdapter.getDataList().get(position).setSelect(true);
                }
                // Saved because the upload callback receives only the server's object and has no
                // way to tell which row it belongs to.
                index = position;
                //普通上传
                uploadFile2(localExcelFileAdapter.getDataList().get(position));
            }

            @Override
            public void onItemLongClik(View view, int postion) {

            }
        });
    }

    @Override
    protected void initData() {
        // Checks a second time after initViews. This is harmless for the list, because the scan
        // callback clears the rows before adding, so no file shows twice.
        getPermissions();
        LogUtils.i("test", className);
    }

    private void getPermissions() {
        // 102 is the request code that onPermissionsGranted matches before it starts a scan. The
        // string resource is the rationale EasyPermissions shows when asking.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {  //检查权限
            getFiles();
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.sd_card_read_and_write_permissions), 102, perms);
        }
    }

    private void getFiles() {
        //扫描文件
        ProgressDialogUtil.show(this);
        // Rows are replaced, not appended: clear comes before addDataList, so repeated refreshes
        // leave one entry per file. The progress dialog stays up until LocalFileTool calls back.
        LocalFileTool.readFile(LocalFileTool.excelType, this, new LocalFileTool.IReadCallBack() {
            @Override
            public void callBack(List<FileBean> mFileBeanlist) {
                ProgressDialogUtil.dismiss();
                localExcelFileAdapter.getDataList().clear();
                localExcelFileAdapter.addDataList(mFileBeanlist);
                localExcelFileAdapter.notifyDataSetChanged();
            }
        });
    }

    //检查权限后回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super runs first so the activity's own handling is kept. EasyPermissions then turns the
        // raw result into onPermissionsGranted or onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only the storage request made in getPermissions triggers a scan; results for other
        // request codes are ignored.
        if (requestCode == 102) {
            getFiles();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @OnClick({R.id.tv_break_settings, R.id.buttom_tv, R.id.iv_back})
    public void onViewClicked(View view) {
        // Confirm sends the batch of selected rows, the bottom text rescans storage, and back
        // closes the screen without setting a result.
        switch (view.getId()) {
            case R.id.tv_break_settings://确定
                //批量上传
                uploadFiles(localExcelFileAdapter.getDataList());
                break;
            case R.id.buttom_tv://刷新
                getFiles();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    //单文件上传
    private void uploadFile2(FileBean bean) {
        ProgressDialogUtil.show(this);
        MultipartBody.Part part = null;
        // Sends one file as a multipart part named "file", using the row's name as the filename
        // and the media type from FileUtils.getMimeType.
        File file = new File(bean.getPath());
        String fileType = FileUtils.getMimeType(file);
        //用来创建请求体
        RequestBody excelBody = RequestBody.create(MediaType.parse(fileType), file);
        //添加到MultipartBody
        part = MultipartBody.Part.createFormData("file", bean.getName(), excelBody);
        // On error, super.onError runs first, then only the dialog closes: the row stays in the
        // list with its flipped select flag.
        ServiceFactory.pgApi().UploadExcel(part)
                .compose(new DefaultTransformer<>()).subscribe(new CommonSubscriber<Object>(this) {
            @Override
            public void onNext(Object obj) {
                ProgressDialogUtil.dismiss();
                LogUtils.i(TAG, "back obj:" + new Gson().toJson(obj));
                // Removes by the saved position, so the row is dropped only after the server has
                // answered, not when it is tapped.
                localExcelFileAdapter.getDataList().remove(index);
                localExcelFileAdapter.notifyDataSetChanged();
                ToastUtils.show(LocalExcelFileActivity.this, getString(R.string.import_success));
                // Home reloads its list when this screen closes with RESULT_OK.
                setResult(RESULT_OK);
            }

            @Override
            protected void onError(ApiException ex) {
                super.onError(ex);
                ProgressDialogUtil.dismiss();
            }
        });
    }

    //单文件上传
    private void uploadFile(FileBean bean) {
        // Works like uploadFile2 but goes through UploadExcels with a whole multipart body. Here
        // the part's field name is the row's name and its filename is the file's own name. Success
        // leaves the list and the activity result unchanged.
        ProgressDialogUtil.show(this);
        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        // With an empty path there is no part to send: a body without parts cannot be built.
        if (!TextUtils.isEmpty(bean.getPath())) {
            File file = new File(bean.getPath());
            String fileType = FileUtils.getMimeType(file);
            LogUtils.i(TAG, "path:" + bean.getPath());
            LogUtils.i(TAG, "fileType:" + fileType);
            //用来创建请求体
            RequestBody excelBody = RequestBody.create(MediaType.parse(fileType), file);
            //添加到MultipartBody
            multipartBody.addFormDataPart(bean.getName(), file.getName(), excelBody);
        } else {
            ProgressDialogUtil.dismiss();
            ToastUtils.show(this, getString(R.string.choose_file));
            return;
        }
        ServiceFactory.pgApi().UploadExcels(multipartBody.build())
                .compose(new DefaultTransformer<>()).subscribe(new CommonSubscriber<Object>(this) {
            @Override
            public void onNext(Object obj) {
                ProgressDialogUtil.dismiss();
                LogUtils.i(TAG, "back obj:" + new Gson().toJson(obj));
            }

            @Override
            protected void onError(ApiException ex) {
                super.onError(ex);
                ProgressDialogUtil.dismiss();
            }
        });
    }

    //多文件上传
    private void uploadFiles(List<FileBean> localExcelFileBeans) {
        ProgressDialogUtil.show(this);
        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        // Records whether any part was added, and gates the request below. For rows [selected,
        // path a], [not selected] and [selected, empty path], only one part is built and the
        // request is sent. With only the last two rows, the toast shows and nothing is posted.
        boolean hasFile = false;
        for (int i = 0; i < localExcelFileBeans.size(); i++) {
            FileBean bean = localExcelFileBeans.get(i);
            // Only selected rows with a non-empty path are sent. If nothing qualifies, nothing is
            // posted: a body without parts cannot be built.
            if (bean.getSelect()) {
                if (!TextUtils.isEmpty(bean.getPath())) {
                    LogUtils.i(TAG, "path:" + bean.getPath());
                    File file = new File(bean.getPath());
                    String fileType = FileUtils.getMimeType(file);
                    //用来创建请求体
                    RequestBody excelBody = RequestBody.create(MediaType.parse(fileType), file);
                    //添加到MultipartBody
                    multipartBody.addFormDataPart(bean.getName(), file.getName(), excelBody);
                    hasFile = true;
                }
            }
        }
        if (!hasFile) {
            ProgressDialogUtil.dismiss();
            ToastUtils.show(this, getString(R.string.choose_file));
            return;
        }
        ServiceFactory.pgApi().UploadExcels(multipartBody.build())
                .compose(new DefaultTransformer<>()).subscribe(new CommonSubscriber<Object>(this) {
            @Override
            public void onNext(Object obj) {
                // Unlike the single upload, success leaves every row and its select flag as it is;
                // only the result is set.
                ProgressDialogUtil.dismiss();
                LogUtils.i(TAG, "back obj:" + new Gson().toJson(obj));
                setResult(RESULT_OK);
            }

            @Override
            protected void onError(ApiException ex) {
                super.onError(ex);
                ProgressDialogUtil.dismiss();
            }
        });
    }

}
