/*
 * Sends an HTTP POST with a UTF-8 JSON body from the constructor, on a new thread using the shared
 * NetworkConnect.httpclient. The reply body is read whatever the status and routed by its
 * errorFlag or code field. Codes 1 and any unknown code deliver the raw text under handlerid,
 * while 0, 2, bad JSON, empty text and connection failures deliver an error text under what 99.
 * Non-200 replies are logged with their status but otherwise handled like 200.
 */
package cn.com.melrorio.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.melrorio.network.NetworkConnect;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkConnectPost {
    private final String TAG = NetworkConnectPost.class.getSimpleName();
    private Context context;
    private Handler handler;
    private int handlerid;
    /**
     * Sent unchanged as the request entity, unlike the PUT class, which strips line breaks first.
     */
    private String body;

    public NetworkConnectPost(Context context, String path,
                              Handler handler, int handlerid, String body) {
        this.context = context;
        this.handler = handler;
        this.handlerid = handlerid;
        this.body = body;
        getData(path);
    }

    private void getData(String path) {
        final HttpPost httpPost = new HttpPost(path);
        try {
            // The entity is built on the calling thread. If UTF-8 were reported unsupported, the
            // catch at the end only logs, no thread starts, and the handler never hears back.
            final StringEntity entity = new StringEntity(
                    body, "UTF-8");
            entity.setContentType("application/json");
            httpPost.setEntity(entity);

            new Thread(new Runnable() {

                @Override
                public void run() {
                    Message msg = new Message();
                    try {
                        HttpResponse httpResponse = NetworkConnect.httpclient.execute(httpPost);
                        String result = "";
                        // The status code does not decide the outcome: an error reply whose JSON
                        // carries code 1 is still delivered as success.
                        if (httpResponse.getStatusLine().getStatusCode() == 200) {
                            HttpEntity entiy = httpResponse.getEntity();
                            try {
                                // 使用EntityUtils.toString()这个静态方法将HttpEntity转换成字符串
                                result = EntityUtils.toString(entiy);
                            } catch (Exception e) {
                                Log.e(TAG, "" + e.getMessage());
                            }
                            // 去掉回车符
                            result = result.replaceAll("\r", "");
                        } else {
                            HttpEntity entiy = httpResponse.getEntity();
                            try {
                                result = EntityUtils.toString(entiy);
                            } catch (Exception e) {
                                Log.e(TAG, "" + e.getMessage());
                            }
                            result = result.replaceAll("\r", "");

                            // Logs the body text followed by the status, for example a 500 reply
                            // logs its body then statusCode:500.
                            Log.i(TAG, result + "statusCode:" + httpResponse.getStatusLine().getStatusCode());
                        }

                        // 判断取返回结果是否正常
                        if (result != null && !result.isEmpty()) {
                            // 解析返回结果
                            try {
                                JSONObject jBody = new JSONObject(result);

                                // 获取错误码
                                int errorFlag ;
                                // This is a substring test on the whole reply, not a key lookup.
                                // For example, {"code":1,"msg":"errorFlag missing"} contains the
                                // word, so getInt("errorFlag") throws and the reply is reported as
                                // 返回数据异常.
                                if(result.contains("errorFlag")){
                                    errorFlag = jBody.getInt("errorFlag");
                                }else{
                                    errorFlag = jBody.getInt("code");
                                }

                                switch (errorFlag) {
                                    case 0:
                                        // Reads msg; a reply without it ends in the JSONException
                                        // branch.
                                        String message = jBody.getString("msg");
                                        msg.obj = message;
                                        msg.what = 99;
                                        handler.sendMessage(msg);
                                        break;
                                    // 请求正常
                                    case 1:
                                        msg.obj = result;
                                        msg.what = handlerid;
                                        handler.sendMessage(msg);
                                        break;
                                    // 未登录系统
                                    case 2:
                                        msg.obj = "用户未登录";
                                        msg.what = 99;
                                        handler.sendMessage(msg);
                                        break;
                                    // Unknown codes are passed on as success with the raw text
                                    // under handlerid, where the other request classes report them
                                    // under 99.
                                    default:
                                        msg.obj = result;
                                        msg.what = handlerid;
                                        handler.sendMessage(msg);
                                        break;
                                }
                            } catch (JSONException e) {
                                Log.e(TAG, "" + e.getMessage());
                                msg.obj = "返回数据异常";
                                msg.what = 99;
                                handler.sendMessage(msg);
                            }
                        } else {
                            msg.obj = "空字符串";
                            msg.what = 99;
                            handler.sendMessage(msg);
                        }

                    } catch (Exception e) {
                        // Errors from execute, such as an unreachable server, are reported as
                        // 连接失败.
                        Log.e(TAG, "" + e.getMessage());
                        msg.obj = "连接失败";
                        msg.what = 99;
                        handler.sendMessage(msg);
                    }

                }

            }).start();
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "" + e.getMessage());
        }

    }
}
