/*
 * Returns a Context whose resources use the language saved under SAVE_LANGUAGE. English and
 * simplified or traditional Chinese give a Context with that locale; any other stored value
 * returns the given Context unchanged.
 */
package acs.zghl.com.pendo_project.language;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * 按 CommSharedUtil 里保存的语言（LanguageType）生成界面用的 Context
 */
public class MultiLanguageUtil {

    /**
     * CommSharedUtil 中保存 LanguageType 的 key
     */
    public static final String SAVE_LANGUAGE = "save_language";

    /**
     * LANGUAGE_FOLLOW_SYSTEM（默认）时原样返回，跟随系统语言
     */
    public static Context attachBaseContext(Context context) {
        Locale locale;
        switch (CommSharedUtil.getInstance(context).getInt(SAVE_LANGUAGE)) {
            case LanguageType.LANGUAGE_EN:
                locale = Locale.ENGLISH;
                break;
            case LanguageType.LANGUAGE_CHINESE_SIMPLIFIED:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case LanguageType.LANGUAGE_CHINESE_TRADITIONAL:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            default:
                return context;
        }
        // Copies the current configuration so that only the locale differs.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // Also sets the process-wide default locale, so locale-sensitive formatting elsewhere
        // follows the chosen language, not only this Context.
        Locale.setDefault(locale);
        // Creates a new Context rather than changing the given one, so the caller must use the
        // returned value.
        return context.createConfigurationContext(configuration);
    }
}
