/*
 * Shows one of two server-supplied documents in a WebView, chosen by the intent's type extra,
 * which sets both the title and which loginApi call is made. When the response brings a non-null
 * bean, its text is loaded as HTML and the WebView is configured. The back control only closes the
 * screen.
 */
package com.telrovex.powergrid.ui.login;

import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrovex.powergrid.R;
import com.telrovex.powergrid.base.BaseActivity;
import com.telrovex.powergrid.bean.UserLicenseBean;
import com.telrovex.powergrid.http.http.ServiceFactory;
import com.telrovex.powergrid.http.http.exception.ApiException;
import com.telrovex.powergrid.http.subscribers.CommonSubscriber;
import com.telrovex.powergrid.http.transformer.DefaultTransformer;
import com.telrovex.sdk.LogUtils;

public class ServiceAgreementActivity extends BaseActivity {

  private static final String TAG = "ServiceAgreementActivity";

  private int type;

  @BindView(R.id.tv_break_title)
  TextView tvBreakTitle;
  @BindView(R.id.wv_WebView)
  WebView wvWebView;

  @Override
  protected void initViews() {
    // A missing extra defaults to 1. Any value other than 1, such as 2 or 0, selects the privacy
    // policy title and request.
    type = getIntent().getIntExtra("type", 1);

    tvBreakTitle.setText(type == 1 ? R.string.public_user_license_agreement2 : R.string.privacy_policy2);

    if (type == 1) {
      ServiceFactory.loginApi().getRegisterProtocol().compose(new DefaultTransformer<>()).subscribe(new CommonSubscriber<UserLicenseBean>(mContext) {
        @Override
        public void onNext(UserLicenseBean t) {
          // A null bean leaves the WebView empty, and request errors get only the base
          // CommonSubscriber handling.
          if (t != null) {
            initWebView(t.getText());
          }
        }

        @Override
        protected void onError(ApiException e) {
          super.onError(e);
        }
      });
    } else {
      ServiceFactory.loginApi().getPrivacyPolicy().compose(new DefaultTransformer<>()).subscribe(new CommonSubscriber<UserLicenseBean>(mContext) {
        @Override
        public void onNext(UserLicenseBean t) {
          if (t != null) {
            initWebView(t.getText());
          }
        }

        @Override
        protected void onError(ApiException e) {
          super.onError(e);
        }
      });
    }
  }

  /**
   * The HTML string is loaded with a null base URL, so relative links have no origin to resolve
   * against. The settings and the client below are applied after this load call, in that order.
   */
  private void initWebView(String text) {
    //加载需要显示的网页
    wvWebView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
    //设置Web视图
    WebSettings settings = wvWebView.getSettings();
    settings.setJavaScriptEnabled(true);//启用js
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setSupportZoom(false);  //禁止控件缩放，如果网页支持缩放会被cancel
    settings.setBuiltInZoomControls(false);
    // setMixedContentMode exists only from API 21, hence the version check around it.
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
      wvWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    //  证书校验失败时取消加载
    wvWebView.setWebViewClient(new WebViewClient() {
      @Override
      public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // On any certificate error the handler is cancelled, so that load stops instead of
        // proceeding.
        sslErrorHandler.cancel();
      }
    });

  }

  @Override
  protected void initData() {

    LogUtils.i("test", className);
  }

  @Override
  protected int getLayoutResID() {
    return R.layout.activity_service_agreement;
  }

  @OnClick(R.id.iv_back)
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
    }
  }

}
