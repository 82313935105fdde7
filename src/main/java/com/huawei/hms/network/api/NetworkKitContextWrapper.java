/*
 * Context that loads code and resources from split APK files and hands everything else to the base
 * context. The constructor builds a SplitClassLoader over those paths and parses the first path as
 * a package archive. createSplitResources sets packageInfo as a side effect, and getPackageName
 * then reads it. When the paths are null or empty, or the archive can't be parsed, resources and
 * package name fall back to the base context.
 */
package com.huawei.hms.network.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.huawei.hms.framework.common.Logger;

public class NetworkKitContextWrapper extends ContextWrapper {
    private static final String TAG = "NetworkKitContextWrapper";
    private final ClassLoader classLoader;
    private final Resources baseResources;
    private final Resources splitResources;
    PackageInfo packageInfo;
    @SuppressLint("LongLogTag")
    public NetworkKitContextWrapper(Context base, String[] splitApkPaths) {
        super(base);
        // The parent of this loader is the base context's class loader.
        classLoader = new SplitClassLoader(SplitPaths.dexPath(base, splitApkPaths),SplitPaths.libraryPath(base, splitApkPaths),base.getClassLoader());
        splitResources = createSplitResources(splitApkPaths);
        baseResources = base.getResources();
        Logger.i(TAG, "Create dynamicContext success.");
    }

    @Override
    public final ClassLoader getClassLoader() {
        return classLoader;
    }

    @Override
    public String getPackageName() {
        return packageInfo == null ? super.getPackageName() : packageInfo.packageName;
    }

    @Override
    public final Resources getResources() {
        return splitResources == null ? baseResources : splitResources;
    }

    /**
     * Example: paths {a.apk, b.apk} make a.apk the main source and use both as splits, while null
     * or empty paths return null so getResources falls back to the base.
     */
    @SuppressLint("LongLogTag")
    private Resources createSplitResources(String[] splitApkPaths) {
        if (splitApkPaths == null || splitApkPaths.length <= 0) {
            return null;
        }
        packageInfo = getBaseContext().getPackageManager().getPackageArchiveInfo(splitApkPaths[0], PackageManager.GET_META_DATA);
        if (packageInfo == null) {
            return null;
        }
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        // Points the parsed ApplicationInfo at the archive so getResourcesForApplication reads
        // resources from these files.
        applicationInfo.sourceDir = splitApkPaths[0];
        applicationInfo.publicSourceDir = splitApkPaths[0];
        applicationInfo.splitPublicSourceDirs = splitApkPaths;
        applicationInfo.splitSourceDirs = splitApkPaths;
        Resources resources;
        try {
            resources = getBaseContext().getPackageManager().getResourcesForApplication(packageInfo.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            // packageInfo stays set here, so getPackageName reports the archive's package while
            // getResources returns the base resources.
            resources = null;
            Logger.e(TAG, "NameNotFoundException:", e);
        }
        return resources;
    }


}
