package com.tellano.manager;

import android.content.Context;

import java.io.File;

/**
 * Copies the account files to a place that outlives the app's data, and back.
 */
public interface BackupManager {

    void onBackup(Context applicationContext, File srcFile, File destDir, String destFileName);

    void onRestore(Context applicationContext, File srcDir, File destDir, String srcFileName);
}
