/*
 * Shares text, images and web pages to a WeChat chat session from JavaScript. init must run first
 * to create and register the API object held in wxapi. Every share method then checks that the
 * object exists and that the app is installed and supported, and rejects the promise otherwise.
 * Image shares first load the bitmap through the Fresco pipeline in fetchImage and build the
 * request inside the subscriber callbacks. All paths end in senReq, which validates the request
 * and settles the promise.
 */
package com.alterel.react.module;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSources;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.SystemClock;
import com.alterel.react.ReadableMapWrapper;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatModule extends ReactContextBaseJavaModule {

    private IWXAPI wxapi;

    public WeChatModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 初始化微信API
     *
     * @param appId 微信 AppID
     */
    @ReactMethod
    public void init(String appId) {
        // Only the first call creates and registers the API; later calls, even with a different
        // appId, change nothing.
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(getReactApplicationContext(), appId, true);
            wxapi.registerApp(appId);
        }
    }

    /**
     * 分享文字
     */
    @ReactMethod
    public void shareText(String text, Promise promise) {
        // checkSupport rejects the promise itself on failure, so the caller only needs to return.
        if (!checkSupport(promise)) {
            return;
        }

        WXMediaMessage msg = new WXMediaMessage();
        msg.description = text;
        msg.mediaObject = new WXTextObject(text);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // The current time in milliseconds serves as the transaction id, so requests sent in
        // different milliseconds get distinct ids.
        req.transaction = String.valueOf(SystemClock.currentTimeMillis());

        senReq(req, promise);
    }

    /**
     * 分享图片
     *
     * @param imageUrl 图片地址
     */
    @ReactMethod
    public void shareImage(String imageUrl, Promise promise) {
        if (!checkSupport(promise)) {
            return;
        }

        // No resize options are passed, so the image is decoded at full size.
        fetchImage(imageUrl, null, new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = new WXImageObject(bitmap);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                req.transaction = String.valueOf(SystemClock.currentTimeMillis());

                senReq(req, promise);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Also reached for a null or empty imageUrl, through the immediate failure in
                // fetchImage.
                promise.reject("-1", "获取图片失败");
            }
        });
    }

    /**
     * 分享网页
     */
    @ReactMethod
    public void shareWebpage(ReadableMap params, Promise promise) {
        if (!checkSupport(promise)) {
            return;
        }

        ReadableMapWrapper wrapper = new ReadableMapWrapper(params);

        final String thumbImageUrl = wrapper.getString("thumbImageUrl", null);
        final String webpageUrl = wrapper.getString("webpageUrl", null);
        final String title = wrapper.getString("title", null);
        final String description = wrapper.getString("description", null);

        // The thumbnail edge is 48 dp in pixels; for example, density 3.0 gives 144, so the
        // thumbnail is decoded near 144x144.
        int round = (int) (getCurrentActivity().getResources().getDisplayMetrics().density * 48);

        fetchImage(thumbImageUrl, new ResizeOptions(round, round), new BaseBitmapDataSubscriber() {

            private void actionShare(Bitmap bitmap) {
                WXMediaMessage msg = new WXMediaMessage();
                msg.title = title;
                msg.description = description;
                msg.setThumbImage(bitmap);
                msg.mediaObject = new WXWebpageObject(webpageUrl);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                req.transaction = String.valueOf(SystemClock.currentTimeMillis());

                senReq(req, promise);
            }

            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                actionShare(bitmap);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // A missing or failed thumbnail does not stop the share; the page is sent without
                // one.
                actionShare(null);
            }
        });
    }

    private void fetchImage(final String url, ResizeOptions options, final BaseBitmapDataSubscriber dataSubscriber) {
        if (TextUtils.isEmpty(url)) {
            // Failure is reported with an already failed data source, which the subscriber closes
            // after onFailureImpl.
            dataSubscriber.onFailure(DataSources.<CloseableReference<CloseableImage>>immediateFailedDataSource(new IllegalArgumentException("empty image url")));
            return;
        }

        ImageRequest imageRequest = ImageRequest.fromUri(url);
        // Resize options are added only when given, as a hint for the decode size.
        ImageRequest resizedImageRequest = options != null ? ImageRequestBuilder.fromRequest(imageRequest).setResizeOptions(options).build() : imageRequest;

        DataSource<CloseableReference<CloseableImage>> dateSource = ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(resizedImageRequest, this);
        // CallerThreadExecutor runs the callbacks on whichever thread delivers the result, so a
        // share may be sent off the main thread.
        dateSource.subscribe(dataSubscriber, CallerThreadExecutor.getInstance());
    }

    private boolean checkSupport(Promise promise) {
        if (wxapi != null && wxapi.isWXAppInstalled() && wxapi.isWXAppSupportAPI()) {
            return true;
        } else {
            // Both failures use code -1. Every case with a non-null wxapi, including an installed
            // app that lacks API support, gets the second message.
            if (wxapi == null) {// wxapi还没有初始化
                promise.reject("-1", "微信API初始化，请调用init方法进行初始化");
            } else {
                promise.reject("-1", "您的设备没有安装微信");
            }

            return false;
        }
    }

    private void senReq(SendMessageToWX.Req req, Promise promise) {
        // A request that passes checkArgs is handed over and the promise resolves at once, without
        // waiting for the user to finish sharing. Otherwise the promise rejects with -1.
        if (req.checkArgs()) {
            wxapi.sendReq(req);
            promise.resolve("分享成功");
        } else {
            promise.reject("-1", "分享失败，分享参数不符合要求");
        }
    }

    @Override
    public String getName() {
        return "WeChatModule";
    }
}
