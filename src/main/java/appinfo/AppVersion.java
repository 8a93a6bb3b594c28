package appinfo;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.helpers.AppLogger;

/**
 * The app's version name from its package info, for callers without a Context (the running
 * application is looked up through ActivityThread). Null when it cannot be read.
 */
public class AppVersion {

    private AppVersion() {
    }

    public static String getVersionName() {
        try {
            // ActivityThread.currentApplication is a hidden framework method reached by
            // reflection. It gives null when no application is attached. Any failure, including a
            // blocked reflective call, is logged and yields null.
            Application application = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null);
            if (application == null) {
                return null;
            }
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException | RuntimeException e) {
            AppLogger.logException(AppVersion.class.getSimpleName(), e);
            return null;
        }
    }
}
