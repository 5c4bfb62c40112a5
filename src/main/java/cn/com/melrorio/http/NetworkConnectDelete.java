/*
 * Sends an HTTP DELETE to the given path as soon as the object is constructed, on a new thread
 * with a freshly made DefaultHttpClient. Only a 200 reply has its body read; it is stripped of
 * carriage returns, parsed as JSON and routed by its flagCode. Code 1 posts the raw text to the
 * handler under the caller's handlerid, and the other outcomes post an error text under what 99.
 * Nothing is returned to the caller; results arrive only through the handler.
 */
package cn.com.melrorio.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkConnectDelete {
    Context context;
    Handler handler;
    /**
     * The what value used for a successful reply. Failures always use 99, so a caller passing 99
     * could not tell the two apart.
     */
    int handlerid;

    public NetworkConnectDelete(Context context, String path,
                                Handler handler, int handlerid) {
        this.context = context;
        this.handler = handler;
        this.handlerid = handlerid;
        getData(path);
    }

    private void getData(String path) {
        final HttpDelete httpDelete = new HttpDelete(path);

        new Thread(new Runnable() {

            @Override
            public void run() {
                // One Message is filled by whichever branch below runs.
                Message msg = new Message();
                try {
                    // 发送请求
                    HttpResponse httpResponse = new DefaultHttpClient().execute(httpDelete);

                    String result = "";

                    // Any status other than 200 leaves result empty, because the body is not read
                    // on that path.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        HttpEntity entiy = httpResponse.getEntity();
                        // If reading the body throws, result stays empty and the empty-string
                        // branch reports 空字符串.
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
                        Toast.makeText(context, result + "连接失败", Toast.LENGTH_LONG).show();
                    }

                    // 判断取返回结果是否正常
                    if (result != null && !result.isEmpty()) {
                        // 解析返回结果
                        try {
                            JSONObject jBody = new JSONObject(result);

                            // 获取错误码
                            int errorFlag = jBody.getInt("flagCode");
                            // A reply without an int flagCode throws JSONException and is reported
                            // as 返回数据异常.
                            switch (errorFlag) {
                                case 0:
                                    // The server's own message text is forwarded. A missing
                                    // message key also ends in the JSONException branch.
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
                                // Codes other than 0, 1 and 2 are treated like 0: the server's
                                // message goes out under 99.
                                default:
                                    message = jBody.getString("message");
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
                    // Failures from execute itself, such as an unreachable host, end here as 连接失败.
                    e.printStackTrace();
                    msg.obj = "连接失败";
                    msg.what = 99;
                    handler.sendMessage(msg);
                }

            }

        }).start();
    }
}
