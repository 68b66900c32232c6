/*
 * Creates a file, together with any missing parent directories, only when the path does not exist
 * yet; it reports success as a boolean and logs I/O failures.
 */
package com.ixtatra.android.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 文件操作
 */
public class FileUtil {

    /**
     * 文件不存在时创建它(及其上级目录)
     *
     * @return 文件存在或创建成功
     */
    public static boolean creatFileIfNotExist(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The mkdirs result is not checked; a failure here shows up only through
                // createNewFile below.
                parent.mkdirs();
            }
            // Returns false if the file came into existence after the exists check above.
            return file.createNewFile();
        } catch (IOException e) {
            Log.e("FileUtil", "creatFileIfNotExist: " + e.getMessage());
            return false;
        }
    }
}
