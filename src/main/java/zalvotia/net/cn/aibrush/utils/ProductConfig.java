/*
 * Holds build-wide product constants: the default link and language key, the share targets with
 * their icons, flags for default info and updating, the default grid color resource, and
 * WelcomeActivity as CLASS_SPLASH_TO.
 */
package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.WelcomeActivity;
import zalvotia.net.cn.aibrush.entity.ShareItem;

import android.support.annotation.ColorRes;

public class ProductConfig {
    public static final String DEFAULT_URL = "http://www.brand.example";
    //默认语言
    public static final String DEFAULT_LANGUAGE = "LANGUAGE_EN";
    public static final ShareItem[] SHARE_ITEMS = {
            new ShareItem(4, R.mipmap.share_facebook),
            new ShareItem(5, R.mipmap.share_twitter),
    };
    //是否使用默认的info数据
    public static final boolean USE_DEFAULT_INFO = true;
    public static final boolean NEED_UPDATE = false;
    @ColorRes
    public static final int DEFAULT_GRID_REMIND_DEFAULT_COLOR = R.color.normalColor;
    public static final Class<?> CLASS_SPLASH_TO = WelcomeActivity.class;
}
