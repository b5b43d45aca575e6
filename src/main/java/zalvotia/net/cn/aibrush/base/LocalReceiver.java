package zalvotia.net.cn.aibrush.base;

import zalvotia.net.cn.aibrush.utils.Config;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Sets the app's language: Config.DEFAULT_LANGUAGE_ZH gives Chinese, any other value English.
 */
public class LocalReceiver {

    public static void setDefaultLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(Config.DEFAULT_LANGUAGE_ZH.equals(language) ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
