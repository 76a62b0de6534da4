package app.config3;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.application.BaseApplication;
import com.britezo.ovia.data.network.INetworkInfoProvider;
import com.britezo.ovia.model.ApplicationInfo;

/**
 * Provides the build and version info shown on the app info screen: the installed package's id,
 * version name and code, the build's git branch and commit, the server in use and the user id.
 */
public final class ApplicationInfoProvider {
    private ApplicationInfoProvider() {
    }

    public static ApplicationInfo provide(AppPreferences preferences, INetworkInfoProvider networkInfo) {
        BaseApplication application = BaseApplication.getInstance();
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The running package always resolves; the defaults above only satisfy the compiler.
        }
        return new ApplicationInfo(application.getPackageName(), versionName, versionCode, false,
                "release", String.valueOf(versionCode), networkInfo.getServerUrl(),
                "release-v8.7.1", "42ec6b35d1", preferences.getUserId());
    }
}
