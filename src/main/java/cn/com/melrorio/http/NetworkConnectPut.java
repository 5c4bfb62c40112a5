/*
 * Sends an HTTP PUT with a JSON body from the constructor, on a new thread. It uses a per-request
 * client built over the shared connection manager of NetworkConnect.httpclient. The body loses its
 * line breaks before sending, and the reply is read whatever the status and routed by its flagCode
 * field. Code 1 delivers the raw text under handlerid. Code 0 delivers the server message and code
 * 2 delivers 用户未登录, both under what 99. Empty text becomes 空字符串 and execute failures become 连接失败.
 */
package cn.com.melrorio.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;

import cn.com.melrorio.network.NetworkConnect;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkConnectPut {
    Context context;
    Handler handler;
    int handlerid;
    /**
     * Must not be null, because replace is called on it before the request is built.
     */
    String body;

    public NetworkConnectPut(Context context, String path, Handler handler,
                             int handlerid, String body) {
        this.context = context;
        this.handler = handler;
        this.handlerid = handlerid;
        this.body = body;
        getData(path);
    }

    private void getData(String path) {
        final HttpPut httpPut = new HttpPut(path);
        try {
            // Raw line breaks are removed, so a body like {\n "a":1\r\n} is sent as { "a":1}.
            final StringEntity entity = new StringEntity(body.replace("\n", "").replace("\r", ""), "UTF-8");
            entity.setContentType("application/json");
            httpPut.setEntity(entity);

            new Thread(new Runnable() {

                @Override
                public void run() {
                    Message msg = new Message();
                    try {
                        // 发送请求
                        // A client of its own (no session cookie) over the shared connections, whose
                        // https set-up works where the default one does not.
                        HttpResponse httpResponse = new DefaultHttpClient(NetworkConnect.httpclient.getConnectionManager(), null).execute(httpPut);
                        // 获取返回的json数据
                        String result = "";
                        // Both branches read the body the same way, so only flagCode, not the
                        // status, decides the outcome.
                        if (httpResponse.getStatusLine().getStatusCode() == 200) {
                            HttpEntity entiy = httpResponse.getEntity();
                            try {
                                // 使用EntityUtils.toString()这个静态方法将HttpEntity转换成字符串
                                result = EntityUtils.toString(entiy);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 去掉回车符
                            result = result.replaceAll("\r", "");
                        } else {
                            HttpEntity entiy = httpResponse.getEntity();
                            try {
                                // If reading fails, result stays empty and is reported as 空字符串.
                                result = EntityUtils.toString(entiy);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            result = result.replaceAll("\r", "");

                        }
                        // 判断取返回结果是否正常
                        if (result != null && !result.isEmpty()) {
                            // 解析返回结果
                            try {
                                JSONObject jBody = new JSONObject(result);

                                // 获取错误码
                                int errorFlag = jBody.getInt("flagCode");
                                // Codes other than 0, 1 and 2 reach the handler as 返回数据异常
                                // with what 99.
                                switch (errorFlag) {
                                    case 0:
                                        // Forwards the server's message text; a missing message
                                        // key ends in the JSONException branch.
                                        String message = jBody.getString("message");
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
                                    default:
                                        msg.obj = "返回数据异常";
                                        msg.what = 99;
                                        handler.sendMessage(msg);
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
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
                        // Failures from execute, for example no network, are reported as 连接失败.
                        e.printStackTrace();
                        msg.obj = "连接失败";
                        msg.what = 99;
                        handler.sendMessage(msg);
                    }

                }

            }).start();
        } catch (UnsupportedEncodingException e) {
            // Reached only while building the entity, before any thread starts, so no message
            // reaches the handler.
            e.printStackTrace();
        }

    }
}
