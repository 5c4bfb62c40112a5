/*
 * Sends an HTTP GET from the constructor on a new thread, through the client in
 * NetworkConnect.httpclient that the POST class also uses. A 200 reply is read, stripped of
 * carriage returns and routed by its JSON code field. Code 1 delivers the raw text under
 * handlerid; 0, 2 and unknown codes deliver the server's msg or 用户未登录 under what 99. A non-200
 * reply has its body consumed and discarded, so it reaches the handler as 空字符串.
 */
package cn.com.melrorio.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.com.melrorio.network.NetworkConnect;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * get请求 1.开启子线程 2.获取httpclient 3.连接 4.获取结果 5.解析数据 6.发送消息
 */
public class NetworkConnectGet {

    Context context;
    Handler handler;
    /**
     * The what value for a successful reply. Since every failure uses 99, a handlerid of 99 makes
     * success and failure look alike.
     */
    int handlerid;

    /**
     * 通过get方法发送网络请求
     */
    public NetworkConnectGet(Context context, String path, Handler handler,
                             int handlerid) {
        this.context = context;
        this.handler = handler;
        this.handlerid = handlerid;
        getData(path);
    }

    // 获取网络数据
    private void getData(String path) {
        final HttpGet httpGet = new HttpGet(path);

        new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = new Message();
                try {
                    // 发送请求
                    HttpResponse httpResponse = NetworkConnect.httpclient.execute(httpGet);

                    // Stays empty unless a 200 body is read successfully.
                    String result = "";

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
                        System.out.println("result:" + result);
                        // The unread error body is consumed so the connection it holds is released
                        // before the shared client is used again. result stays empty, leading to
                        // 空字符串 below.
                        HttpEntity errorEntity = httpResponse.getEntity();
                        if (errorEntity != null) {
                            try {
                                errorEntity.consumeContent();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // 判断取返回结果是否正常
                    if (result != null && !result.isEmpty()) {
                        // 解析返回结果
                        try {
                            JSONObject jBody = new JSONObject(result);

                            // 获取错误码
                            int errorFlag = jBody.getInt("code");
                            switch (errorFlag) {
                                case 0:
                                    // Case 0 and unknown codes both forward the server's msg text
                                    // under 99; a missing msg key ends in the JSONException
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
                                default:
                                    message = jBody.getString("msg");
                                    msg.obj = message;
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
                    // Exceptions from execute, for example no network, are reported as 连接失败.
                    e.printStackTrace();
                    msg.obj = "连接失败";
                    msg.what = 99;
                    handler.sendMessage(msg);
                }

            }

        }).start();
    }
}
