/*
 * Copies data files between app storage and a "Tellano" folder on external storage, but only while
 * the WRITE_EXTERNAL_STORAGE check passes. onBackup copies one file into destDir under a given
 * name. onRestore first seeds srcDir from a fixed backup name on external storage, then copies
 * that backup into destDir under its real name. Copy and directory errors are printed and
 * swallowed, so callers get no failure signal.
 */
package com.tellano.engine.manager.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.tellano.manager.BackupManager;
import com.tellano.utils.FileHelper;

import java.io.File;

public class BackupManagerImpl implements BackupManager {

    @Override
    public void onBackup(Context applicationContext, File srcFile, File destDir, String destFileName) {
        // Without the permission both methods return silently; only the log line tells the two
        // outcomes apart.
        if (!checkerWriteExternalStoragePermission(applicationContext)) {
            Log.d("rgamedemo", "xxxxxxxxxxxxx");
            return;
        }else{
            Log.d("rgamedemo", "ooooooooooo");
        }
        File destFile = new File(destDir, destFileName);
        try {
            FileHelper.copyFile(srcFile, destFile);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void onRestore(Context applicationContext, File srcDir, File destDir, String srcFileName) {
        if (!checkerWriteExternalStoragePermission(applicationContext)) {
            Log.d("rgamedemo", "xxxxxxxxxxxxx");
            return;
        }else{
            Log.d("rgamedemo", "ooooooooooo");
        }
        // Maps a real file name to its backup name: "pt_example.db" to "backup.db" and
        // "SEVENGA_USERINFO.xml" to "backup.xml".
        String fileName = "";
        if ("pt_example.db".equals(srcFileName)) {
            fileName = "backup.db";
        } else if ("SEVENGA_USERINFO.xml".equals(srcFileName)) {
            fileName = "backup.xml";
        }

        String rootPathName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Tellano";
        File rootDir = new File(rootPathName);

        File srcBackupFile = new File(rootDir, fileName);
        // Seeding never overwrites: an existing copy in srcDir is kept even when the external file
        // differs.
        if (srcBackupFile.exists()) { // 判断根路径下的backup文件是否存在
            File destFile = new File(srcDir, fileName);
            if (!destFile.exists()) { // 判断srcDir目录下是否存在
                try {
                    FileHelper.copyFile(srcBackupFile, destFile); // 将根路径下的backup文件复制到srcDir下
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }

        if (!srcDir.exists()) {
            return;
        }

        try {
            // Directory creation errors are swallowed, and the copy below is still tried.
            FileHelper.createDirectory(destDir);
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        // Source and target names differ. For example, with srcFileName "pt_example.db" the copy
        // goes from srcDir/backup.db to destDir/pt_example.db.
        File destFile = new File(destDir, srcFileName);
        if (destFile.exists()) { // the app's own file is newer than its backup: only lost data is restored
            return;
        }
        try {
            FileHelper.copyFile(new File(srcDir, fileName), destFile);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
    /**
     * Any result other than PERMISSION_DENIED counts as granted.
     */
    private static boolean checkerWriteExternalStoragePermission(Context context) {
        int permission = ContextCompat.checkSelfPermission(context,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_DENIED) {
            return true;
        }
        return false;
    }
}
