/*
 * Base share dialog that sets up a horizontal row of share buttons above a content area that
 * subclasses fill. A tapped button becomes a ShareSDK OnekeyShare of the cached share image to one
 * platform. The same class receives the result through PlatformActionListener. Each outcome logs,
 * calls LocalReceiver.setDefaultLanguage and shows a toast.
 */
package zalvotia.net.cn.aibrush.dialog.base;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.adapter.ShareRecyclerAdapter;
import zalvotia.net.cn.aibrush.base.InitApplication;
import zalvotia.net.cn.aibrush.base.LocalReceiver;
import zalvotia.net.cn.aibrush.entity.ShareItem;
import zalvotia.net.cn.aibrush.utils.ShareUtils;
import zalvotia.net.cn.aibrush.utils.T;
import zalvotia.net.cn.toothbrushlibrary.utils.L;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public abstract class ShareBaseDialog extends BaseDialog implements ShareRecyclerAdapter.OnItemClickListener, PlatformActionListener {

    private static final String TAG = "ShareBaseDialog";

    private Context context;

    @BindView(R.id.rv_share_button)
    protected RecyclerView rvShareButton;

    @BindView(R.id.rl_share_content)
    protected RelativeLayout rlShareContent;

    protected ShareBaseDialog(@NonNull Context context) {
        super(context, true, null);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_base);
        // Binds rvShareButton and rlShareContent; subclasses rely on this having run before they
        // add content.
        ButterKnife.bind(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter reports taps back to onItemClick on this dialog.
        ShareRecyclerAdapter adapter = new ShareRecyclerAdapter(context, this);
        rvShareButton.setLayoutManager(linearLayoutManager);
        rvShareButton.setAdapter(adapter);
    }

    @Override
    public void onItemClick(ShareItem shareItem) {
        // Maps itemType to a platform: 0 WeChat, 1 QZone, 2 WeChat Moments, 3 Sina Weibo, 4
        // Facebook, 5 Twitter. Any other value shares nothing. For example, itemType 2 opens the
        // share with the WechatMoments platform name.
        switch (shareItem.itemType) {
            case 0:
                showShare(ShareSDK.getPlatform(Wechat.NAME).getName());
                break;
            case 1:
                showShare(ShareSDK.getPlatform(QZone.NAME).getName());
                break;
            case 2:
                showShare(ShareSDK.getPlatform(WechatMoments.NAME).getName());
                break;
            case 3:
                showShare(ShareSDK.getPlatform(SinaWeibo.NAME).getName());
                break;
            case 4:
                showShare(ShareSDK.getPlatform(Facebook.NAME).getName());
                break;
            case 5:
                showShare(ShareSDK.getPlatform(Twitter.NAME).getName());
                break;
        }
    }

    //调用OnekeyShare进行分享
    private void showShare(String platformName) {
        // Every platform shares the image found at the share cache path; this method does not
        // create that file.
        String imgPath = ShareUtils.getShareCachePath();
        OnekeyShare oks = new OnekeyShare();
        // The platform is set only when a name is given, and every call from onItemClick passes
        // one.
        if (platformName != null) {
            oks.setPlatform(platformName);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle(context.getString(R.string.app_name));

        // This runs after setTitle, so for QZone the null overrides the app-name title set above;
        // other platforms keep it.
        if (TextUtils.equals(platformName, QZone.NAME)) {
            // QQ空间分享时清空链接、标题和文本
            oks.setTitleUrl(null);
            oks.setTitle(null);
            oks.setText(null);
        }

        // 分享本地图片
        oks.setImagePath(imgPath);
        // Results come back to onComplete, onError or onCancel below.
        oks.setCallback(this);
        // 启动分享GUI
        oks.show(context);
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // All three callbacks follow the same order: log, set the default language to
        // "LANGUAGE_EN" through LocalReceiver, then show a toast. Only the message differs.
        L.e(TAG, "Share onComplete!");
        LocalReceiver.setDefaultLanguage(InitApplication.getInstance(), "LANGUAGE_EN");
        T.getInstance().showShort(R.string.share_success);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        L.e(TAG, "Share onError!");
        // Logs the action code i together with the throwable's text.
        L.e(TAG, "i = " + i + "; throwable: " + throwable.toString());
        LocalReceiver.setDefaultLanguage(InitApplication.getInstance(), "LANGUAGE_EN");
        T.getInstance().showShort(R.string.share_failed);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        L.e(TAG, "Share onCancel!");
        LocalReceiver.setDefaultLanguage(InitApplication.getInstance(), "LANGUAGE_EN");
        T.getInstance().showShort(R.string.share_cancel);
    }
}
