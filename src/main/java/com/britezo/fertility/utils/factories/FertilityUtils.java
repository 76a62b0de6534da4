/*
 * Opens a companion app through a deep link when its package is installed; otherwise it calls
 * Utils.openStorePage with that package name.
 */
package com.britezo.fertility.utils.factories;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.britezo.polonium.utils.Utils;

import java.util.List;

public class FertilityUtils {

    public static void openPregnancyApp(Context context) {
        boolean installed = false;
        final String packageName = "com.britezo.pregnancy";
        final PackageManager pm = context.getPackageManager();
        // Scans the installed applications for an exact package-name match, skipping null entries
        // and stopping at the first hit.
        final List<ApplicationInfo> packages = pm.getInstalledApplications(
                PackageManager.GET_ACTIVITIES);

        for (ApplicationInfo appInfo : packages) {
            if (appInfo == null) {
                continue;
            }
            if (appInfo.packageName.equals(packageName)) {
                installed = true;
                break;
            }
        }
        if (installed) {
            // startActivity throws ActivityNotFoundException if no activity handles the deep link.
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("oviapregnancy://timeline"));
            context.startActivity(intent);
        } else {
            Utils.openStorePage(context, packageName);
        }
    }

}
