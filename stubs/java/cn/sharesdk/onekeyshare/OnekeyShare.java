// Stand-in for ShareSDK's OnekeyShare. No share service can be had here, so show() shares nothing
// and tells the user what would have been shared.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String url;
    private String site;

    /** Nothing is authorized here, so there is no single sign-on to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void show(Context context) {
        String message = !ShareSDK.isInitialized() ? "分享组件未初始化"
                : "分享服务不可用，未能分享：\n" + title + "（" + site + "）\n" + text + "\n链接：" + url
                        + "\n标题链接：" + titleUrl + "\n图片：" + imagePath;
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
