/*
 * Sends HTTP requests through the single OkHttpClient held by MyApplication. The GET, form-POST
 * and JSON-POST helpers build a request, run it on the calling thread, and return the body text
 * for a 2xx response. For any other status they hand the response to errorCode, which shows a
 * toast and returns normally for 500 (the helper then returns an empty string) and throws
 * IOException for every other code. okHttpPostAsynJson queues the call instead and leaves the
 * response to the caller's Callback. httpException turns a caught network exception into a log
 * entry and, for three kinds, a toast on the Activity's UI thread.
 */
package com.cysanix.oxylos.utils;

import android.app.Activity;
import android.util.Log;

import com.cysanix.oxylos.R;
import com.cysanix.oxylos.application.MyApplication;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OKHttpUtils {

    /**
     * Content type for the JSON bodies; its charset makes RequestBody.create encode the string as
     * UTF-8.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");


    /**
     * Blocking call: execute() runs on the caller's thread, and Android throws
     * NetworkOnMainThreadException if that is the main thread.
     */
    public static String okHttpget(String url, final Activity mContext) throws IOException {
        System.out.println("url = " + url);
        Request request = new Request.Builder()
                .url(url)
                .build();
        // Every helper uses this one shared client, so all requests share its connection pool,
        // timeouts and interceptors.
        Response response = MyApplication.getInstance().okHttpClient.newCall(request).execute();
        // Stays empty only when errorCode handles a 500 without throwing; every other non-2xx
        // status throws from errorCode.
        String str = "";
        if (response.isSuccessful()) {//返回数据正常
            // string() reads the whole body into memory and closes it, so the body can be read
            // only once.
            str = response.body().string();

        } else {
            OKHttpUtils.errorCode(response, mContext);
        }
        return str;
    }

    /**
     * The form-POST overloads differ only in how many key/value pairs they send (1 to 6, or 9);
     * pairs are added in argument order, and the response is handled as in okHttpget.
     */
    public static String okHttpPost(String firstKey, String firstValue,
                                    String url,  final Activity mContext) throws IOException {
        // FormBody encodes each pair as application/x-www-form-urlencoded.
        RequestBody formBody = new FormBody.Builder()
                .add(firstKey, firstValue)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        Response response = MyApplication.getInstance().okHttpClient.newCall(request).execute();
        String str = "";
        if (response.isSuccessful()) {//返回数据正常
            str = response.body().string();

        } else {
            OKHttpUtils.errorCode(response, mContext);
        }
        return str;
    }

    public static String okHttpPost(String firstKey, String firstValue,
                                    String secondKey, String secondValue,
                                    String url, final Activity mContext) throws IOException {
        RequestBody formBody = new FormBody.Builder()
                .add(firstKey, firstValue)
                .add(secondKey, secondValue)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        Response response = MyApplication.getInstance().okHttpClient.newCall(request).execute();
        String str = "";
        if (response.isSuccessful()) {//返回数据正常
            str = response.body().string();

        } else {
            OKHttpUtils.errorCode(response, mContext);
        }
        return str;
    }

    public static String okHttpPost(String firstKey, String firstValue,
                                    String secondKey, String secondValue,
                                    String thirdKey, String thirdValue,
                                    String url, final Activity mContext) throws IOException {
        RequestBody formBody = new FormBody.Builder()
                .add(firstKey, firstValue)
                .add(secondKey, secondValue)
                .add(thirdKey, thirdValue)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        Response response = MyApplication.getInstance().okHttpClient.newCall(request).execute();
        String str = "";
        if (response.isSuccessful()) {//返回数据正常
            str = response.body().string();

        } else {
            OKHttpUtils.errorCode(response, mContext);
        }
        return str;
    }

    public static String okHttpPost(String firstKey, String firstValue,
                                    String secondKey, String secondValue,
                                    String thirdKey, String thirdValue,
                                    String fourthKey, String fourthValue,
                                    String url, final Activity mContext) throws IOException {
        RequestBody formBody = new FormBody.Builder()
                .add(firstKey, firstValue)
                .add(secondKey, secondValue)
                .add(thirdKey, thirdValue)
                .add(fourthKey, fourthValue)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        Response response = MyApplication.getInstance().okHttpClient.newCall(request).execute();
        String str = "";
        if (response.isSuccessful()) {//返回数据正常
            str = response.body().string();

        } else {
            OKHttpUtils.errorCode(response, mContext);
        }
        return str;
    }

    public static String okHttpPost(String firstKey, String firstValue,
                                    String secondKey, String secondValue,
                                    String thirdKey, String thirdValue,
                                    String fourthKey, String fourthValue,
                                    String fifthKey, String fifthValue,
                                    String url, final Activity mContext) throws IOException {
        RequestBody formBody = new FormBody.Builder()
                .add(firstKey, firstValue)
                .add(secondKey, secondValue)
                .add(thirdKey, thirdValue)
                .add(fourthKey, fourthValue)
                .add(fifthKey, fifthValue)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        Response response = MyApplication.getInstance().okHttpClient.newCall(request).execute();
        String str = "";
        if (response.isSuccessful()) {//返回数据正常
            str = response.body().string();

        } else {
            OKHttpUtils.errorCode(response, mContext);
        }
        return str;
    }

    public static String okHttpPost(String firstKey, String firstValue,
                                    String secondKey, String secondValue,
                                    String thirdKey, String thirdValue,
                                    String fourthKey, String fourthValue,
                                    String fifthKey, String fifthValue,
                                    String sixthKey, String sixthValue,
                                    String url, final Activity mContext) throws IOException {
        RequestBody formBody = new FormBody.Builder()
                .add(firstKey, firstValue)
                .add(secondKey, secondValue)
                .add(thirdKey, thirdValue)
                .add(fourthKey, fourthValue)
                .add(fifthKey, fifthValue)
                .add(sixthKey, sixthValue)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        Response response = MyApplication.getInstance().okHttpClient.newCall(request).execute();
        String str = "";
        if (response.isSuccessful()) {//返回数据正常
            str = response.body().string();

        } else {
            OKHttpUtils.errorCode(response, mContext);
        }
        return str;
    }

    /**
     * This overload takes exactly nine pairs; callers with fewer pairs use one of the shorter
     * overloads.
     */
    public static String okHttpPost(String firstKey, String firstValue,
                                    String secondKey, String secondValue,
                                    String thirdKey, String thirdValue,
                                    String fourthKey, String fourthValue,
                                    String fifthKey, String fifthValue,
                                    String sixthKey, String sixthValue,
                                    String seventhKey, String seventhValue,
                                    String eighthKey, String eighthValue,
                                    String ninthKey, String ninthValue,
                                    String url, final Activity mContext) throws IOException {
        RequestBody formBody = new FormBody.Builder()
                .add(firstKey, firstValue)
                .add(secondKey, secondValue)
                .add(thirdKey, thirdValue)
                .add(fourthKey, fourthValue)
                .add(fifthKey, fifthValue)
                .add(sixthKey, sixthValue)
                .add(seventhKey, seventhValue)
                .add(eighthKey, eighthValue)
                .add(ninthKey, ninthValue)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        Response response = MyApplication.getInstance().okHttpClient.newCall(request).execute();
        String str = "";
        if (response.isSuccessful()) {//返回数据正常
            str = response.body().string();

        } else {
            OKHttpUtils.errorCode(response, mContext);
        }
        return str;
    }


    /**
     * 以 JSON 形式 POST，并在 header 中带 token
     * @param token
     * @param json
     * @param url
     * @param mContext
     * @return
     * @throws IOException
     */
    public static String okHttpPostJson(String token,String json, String url,  final Activity mContext) throws IOException {
        // The JSON text is sent as the body unchanged, and token travels as a custom "token"
        // header.
        RequestBody formBody =RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .addHeader("token",token)
                .url(url)
                .post(formBody)
                .build();
        Log.e("okHttpPostJson",json);
        Response response = MyApplication.getInstance().okHttpClient.newCall(request).execute();
        String str = "";
        if (response.isSuccessful()) {//返回数据正常
            str = response.body().string();

        } else {
            OKHttpUtils.errorCode(response, mContext);
        }
        return str;
    }

    /**
     * Asynchronous form: enqueue returns at once and OkHttp calls callback on one of its worker
     * threads, so UI work there must be posted to the main thread; errorCode is not applied, and
     * non-2xx responses arrive in onResponse.
     */
    public static void okHttpPostAsynJson(String token,String json, String url, Callback callback) throws IOException {
        RequestBody formBody =RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .addHeader("token",token)
                .url(url)
                .post(formBody)
                .build();
        Log.e("okHttpPostJson",json);
        MyApplication.getInstance().okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * 错误码
     *
     * @param response
     * @throws IOException
     */
    public static void errorCode(Response response, final Activity context) throws IOException {
        Log.e("404:", response.message()+"");
        // 出错的响应不再读取，先关闭，释放连接
        response.close();
        // code() and message() still work after close because they come from the status line. Only
        // 500 is absorbed, giving a toast and an empty result; any other code, such as 404, throws
        // IOException with the response's text, which propagates out of the calling okHttp*
        // method.
        switch (response.code()) {
            case 500:
                // A null Activity skips the toast, and runOnUiThread is needed because errorCode
                // runs on the request thread.
                if (context != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(context, R.string.unrecoverable_error);
                        }
                    });
                }
                break;
            default:
                throw new IOException("Unexpected code " + response);
        }
    }

    /**
     * Logs every exception it is given, and shows a toast only for an unknown host, a connect
     * failure or a socket timeout; each toast is posted through runOnUiThread and skipped when
     * mContext is null.
     */
    public static void httpException(Exception e, final Activity mContext) {
        if (e instanceof UnknownHostException) {// 未知主机错误 如：断网
            Log.e("UnknownHostException", Log.getStackTraceString(e));
            if (mContext != null) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(mContext, R.string.message_server_unavailable);
                    }
                });
            }
        } else if (e instanceof ConnectException) {// 连接错误 如：连接超时
            Log.e("ConnectException", Log.getStackTraceString(e));
            // 连接超时，请检查您的网络
            if (mContext != null) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(mContext, R.string.request_outtime);
                    }
                });
            }
        } else if (e instanceof SocketTimeoutException) {// 请求超时
            Log.e("SocketTimeoutException", Log.getStackTraceString(e));
            // 请求超时
            if (mContext != null) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(mContext, R.string.socket_exception_error);
                    }
                });
            }
        } else if (e instanceof ProtocolException) {// 不支持的Http协议
            // Protocol errors and other I/O errors are only logged, with no toast.
            Log.e("ProtocolException", Log.getStackTraceString(e));
        } else if (e instanceof IOException) {
            Log.e("IOException", Log.getStackTraceString(e));
        } else {
            Log.e("Exception", Log.getStackTraceString(e));
        }
    }

}
