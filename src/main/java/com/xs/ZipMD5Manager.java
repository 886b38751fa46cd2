/*
 * Extracts an offline resource zip, taken from assets or from a file path, into an output
 * directory, and skips extraction when the stored MD5 data still matches. unzipResourceFile hashes
 * the source zip into zipMD5 and reads the recorded state from SharedPreferences under
 * SP_SSOUND_SDK. It then returns the existing directory, or wipes it and extracts again, or
 * extracts for the first time. After each extraction, saveResourceMD5 records the MD5 of the
 * listed files. zipMD5 and mOffLineEnum are instance state set by unzipResourceFile and read by
 * the check and save helpers, so those helpers depend on it having run first.
 */
package com.xs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.constraint.OffLineSourceEnum;
import com.constraint.ZipMD5Entity;
import com.xs.utils.AiUtil;
import com.xs.utils.LocalLog;
import com.xs.utils.MD5Utils;
import com.xs.utils.UnzipCheckDefaultImpl;
import com.xs.utils.UnzipCheckInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

/**
 * @description 统一管理处理离线资源zip包管理类
 */

@SuppressWarnings("unused")
public class ZipMD5Manager {

    private static final String TAG = "ZipMD5Manager";
    /**
     * Size of both the buffered input stream and the copy buffer, 8192 bytes.
     */
    private static final int BUFFER_SIZE = 8 * 1024;
    private Context mContext;
    private OnUnzipError mOnUnzipError;
    private DecErrorCallback mDecErrorCallback;
    /**
     * Uppercase-independent hash of the current source zip, compared with the stored value and
     * handed to entity.f on save.
     */
    private String zipMD5;
    /**
     * Set on each unzipResourceFile call and passed to ZipMD5Entity.b when listing paths for
     * checking and saving.
     */
    private OffLineSourceEnum mOffLineEnum;
    /**
     * Private preferences file named by Class.toString(), so it is shared by every ZipMD5Manager
     * instance in the app.
     */
    private SharedPreferences mSharedPreferences;

    public static final String SP_SSOUND_SDK = "ssound_sdk";
    /**
     * Compared against AiUtil.megabytesAvailable(); when fewer are available, unzipFile skips
     * extraction and fires mOnUnzipError.
     */
    public static final long SD_AVAILABLE_SIZE = 100;

    /**
     * zip包预处理接口
     */
    private UnzipCheckInterface mSafeCheckInterface = null;

    public ZipMD5Manager(Context context) {
        this.mContext = context;
        mSharedPreferences = context.getSharedPreferences(ZipMD5Manager.class.toString(), Context.MODE_PRIVATE);
    }

    /**
     * Prefers app-specific external storage and falls back to internal files when the external
     * directory is null or does not exist.
     */
    private static File externalFilesDir(Context context) {
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null || !externalFilesDir.exists()) {
            // 外部存储目录不可用时使用内部存储
            externalFilesDir = context.getFilesDir();
        }
        return externalFilesDir;
    }


    private ZipMD5Entity getResourceEntity() {
        // An empty string stands for "nothing stored yet".
        return new ZipMD5Entity(mSharedPreferences.getString(SP_SSOUND_SDK, ""));
    }

    /**
     * 获取 assets目录zipInput流
     *
     * @param zipAssetPath assert目录下文件路径
     * @param zipOutPath   zip文件路径
     */
    private InputStream getResourceInputStream(String zipAssetPath, String zipOutPath) {
        try {
            // A null or empty zipOutPath means the zip is read from assets; otherwise it is read
            // from that file path.
            if (TextUtils.isEmpty(zipOutPath)) {
                return mContext.getAssets().open(zipAssetPath);
            } else {
                File file = new File(zipOutPath);
                if (!file.exists()) {
                    LocalLog.e(TAG, "NativeZipPath is not exists, "+zipOutPath);
                }
                if (!file.isFile()) {
                    LocalLog.e(TAG, "NativeZipPath is not a file, "+zipOutPath);
                }
                // For a missing path, FileInputStream throws FileNotFoundException, which the
                // catch turns into a null return after logging.
                return  new FileInputStream(file);

            }
        } catch (IOException e) {
            LocalLog.e(TAG,e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * zip文件解压
     *
     * @param zip          zip 文件
     * @param directory    外部存储路径
     * @param safeCheckImp
     * @throws IOException 抛异常
     */
    private static void unzip(InputStream zip, File directory, UnzipCheckInterface safeCheckImp) throws IOException {
        if (!directory.exists()) {
            directory.mkdirs();
        }

        // Entries are read one by one from the stream, so the whole archive is never loaded into
        // memory.
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(zip, BUFFER_SIZE));

        if (safeCheckImp == null) {
            safeCheckImp = new UnzipCheckDefaultImpl();
        }

        ZipEntry ze;
        while ((ze = zis.getNextEntry()) != null) {
            if (ze.isDirectory()) {
                File mDir = new File(directory, ze.getName());

                // Canonicalising resolves "..", so an entry such as "../x" yields a path outside
                // directory that then fails the prefix test below.
                String canonicalPathDir = mDir.getCanonicalPath();

                // 检测该边路是否安全
                if (safeCheckImp.isFilePathUnsafe(canonicalPathDir)) {
                    LocalLog.d(TAG, "check not insecure canonicalPath" + canonicalPathDir);
                    continue;
                }

                // The separator is appended so that a sibling such as "/data/outX" does not pass
                // as inside "/data/out".
                if (canonicalPathDir.startsWith(directory.getCanonicalPath() + File.separator)) {
                    boolean result = mDir.mkdirs();
                    LocalLog.d(TAG, "create dir result: " + result);
                } else {
                    LocalLog.d(TAG, "check not insecure canonicalPath" + canonicalPathDir);
                }


            } else {
                String fileName = ze.getName();

                File file = new File(directory, fileName);

                String canonicalPathDir = file.getCanonicalPath();

                // 检测该边路是否安全
                if (safeCheckImp.isFilePathUnsafe(canonicalPathDir)) {
                    LocalLog.d(TAG, "check not insecure canonicalPath" + canonicalPathDir);
                    continue;
                }

                if (canonicalPathDir.startsWith(directory.getCanonicalPath() + File.separator)) {
                    // 创建父目录
                    File parentFile = file.getParentFile();
                    if (parentFile != null && !parentFile.exists()) {
                        parentFile.mkdirs();
                    }

                    byte[] buffer = new byte[BUFFER_SIZE];

                    FileOutputStream fo = new FileOutputStream(file);
                    int len;

                    // read returns -1 at the end of the current entry, which ends the copy for
                    // that file only.
                    while ((len = zis.read(buffer, 0, buffer.length)) > 0) {
                        fo.write(buffer, 0, len);
                    }

                    fo.flush();
                    fo.close();
                    LocalLog.d(TAG, "current child file is: " + fileName);

                } else {
                    LocalLog.d(TAG, "check not insecure canonicalPath" + canonicalPathDir);
                }

            }
        }
        // Closing the ZipInputStream also closes the streams it wraps.
        zis.close();
        zip.close();
    }

    private static String getMd5ByFileToUpperCase(File file) throws FileNotFoundException {
        // MD5 text is uppercased so that saved and recomputed values are compared in the same
        // case.
        return MD5Utils.getFileMD5(file).toUpperCase();
    }

    /**
     * 保存资源文件的md5到sharePref中.
     *
     * @param outputFile
     * @param entity
     */
    private void saveResourceMD5(File outputFile, ZipMD5Entity entity) {
        // Each listed path that exists is passed to entity.f with its name, uppercase MD5 and
        // zipMD5; missing files and hashing failures are skipped.
        List<String> currentResourceList = ZipMD5Entity.b(outputFile, mOffLineEnum);
        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < currentResourceList.size(); i++) {
            File file = new File(currentResourceList.get(i));
            LocalLog.w(TAG, "file'name : " + file.getName() + "   file.exists: " + file.exists());
            if (file.exists()) {
                try {
                    entity.f(jsonObject, mSharedPreferences, file.getName(),
                            getMd5ByFileToUpperCase(file), zipMD5);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 检测离线资源文件的md5与保存的md5是否一致
     *
     * @param filSDStartDir
     * @param entity
     * @return
     */
    private boolean checkMD5IsSame2(File filSDStartDir, ZipMD5Entity entity) {
        LocalLog.d(TAG, "before zip md5: " + entity.b + "     current zip md5: " + zipMD5);
        // Checks run from cheapest to dearest: zip hash first, then the file count, then the MD5
        // of each file. The first mismatch returns false.
        if (!TextUtils.equals(zipMD5, entity.b)) {
            LocalLog.w(TAG, "Offline resources'MD5 don't equal, checkResourceIsExist : false");
            return false;
        }
        List<String> currentResourceList = ZipMD5Entity.b(filSDStartDir, mOffLineEnum);
        // A count that differs from the stored one means files were added or removed since the
        // last save.
        if (currentResourceList.size() != entity.c(mSharedPreferences.getString(SP_SSOUND_SDK, ""))) {
            LocalLog.w(TAG, "Offline resources'num don't match, checkResourceIsExist : false");
            return false;
        }

        File file;
        for (int i = 0; i < currentResourceList.size(); i++) {
            file = new File(currentResourceList.get(i));
            LocalLog.d(TAG, "file'name: " + file.getName());
            if (file.exists()) {
                try {
                    String lastResourceMd5 = entity.d(mSharedPreferences.getString(SP_SSOUND_SDK, ""), file.getName());
                    // A FileNotFoundException while hashing is only printed, so that file is not
                    // treated as a mismatch.
                    if (!lastResourceMd5.equals(getMd5ByFileToUpperCase(file))) {
                        return false;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                LocalLog.d(TAG, "checkResourceIsExist : false");
                return false;
            }
        }
        LocalLog.d(TAG, "checkResourceIsExist : true");
        return true;
    }


    private void decErrorCallback(Exception e) {
        if (mDecErrorCallback != null) {
            mDecErrorCallback.decErrorCallback(e);
        }
    }


    /**
     * 设置zip错误监听器
     *
     * @param onUnzipError error回调
     */
    public void setOnUzipErrorListener(OnUnzipError onUnzipError) {
        this.mOnUnzipError = onUnzipError;
    }

    /**
     * 设置zip错误监听器
     *
     * @param decErrorCallback error回调
     */
    private void setDecErrorCallback(DecErrorCallback decErrorCallback) {
        this.mDecErrorCallback = decErrorCallback;
    }

    /**
     * 如果有生成的Zip文件路径 相关操作函数
     *
     * @param assertPath     assert目录下文件路径 比如url xxx.zip
     * @param zipFilePath    zipFilePath xxx.zip存放路径
     * @param outputPatch    outputPatch 要保存进行zip文件夹文件路径
     * @param offLineEnum    离线资源枚举
     * @param decErrorCallback 回调
     */
    public File unzipResourceFile(String assertPath,String zipFilePath , String outputPatch, OffLineSourceEnum offLineEnum,
                                  DecErrorCallback decErrorCallback) {
        this.mOffLineEnum = offLineEnum;
        File outputFile = new File(outputPatch);
        ZipMD5Entity entity = getResourceEntity();
        // The first stream is used only for hashing; each extraction below opens a fresh stream.
        zipMD5 = MD5Utils.getMD5ByInputStream(getResourceInputStream(assertPath, zipFilePath));
        if (entity.a) {
            // 校验成功,文件有效性
            if (checkMD5IsSame2(outputFile, entity)) {
                LocalLog.w(TAG, "unzipResourceFile: success");
                return outputFile;
            }
            // The old directory is cleared first, so files from earlier content do not survive the
            // new extraction.
            removeDirectory(outputFile);
            unzipFile(outputFile, getResourceInputStream(assertPath, zipFilePath), entity, decErrorCallback);
            LocalLog.w(TAG, "unzipResourceFile: success[2]");
            return outputFile;
        } else {
            // 第一次 校验失败
            unzipFile(outputFile, getResourceInputStream(assertPath, zipFilePath), entity, decErrorCallback);
            LocalLog.w(TAG, "unzipResourceFile: first success");
            return outputFile;
        }
    }

    /**
     * 删除文件夹
     *
     * @param dirFile
     */
    private static void removeDirectory(File dirFile) {
        // Does nothing when dirFile is not a directory. Children are emptied depth-first, and each
        // entry is renamed to its path plus the current milliseconds before it is deleted.
        if (dirFile.isDirectory()) {// 判断是否是目录
            File[] files = dirFile.listFiles();// 列出所有的文件夹和文件列表
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // A null element ends the whole removal early, leaving dirFile itself in
                    // place.
                    if (files[i] == null) return;
                    if (files[i].isDirectory()) {// 如果是目录
                        removeDirectory(files[i]); // 递归
                    }
                    File newName = new File(files[i].getAbsolutePath()
                            + System.currentTimeMillis());
                    files[i].renameTo(newName);// 先重命名再删除
                    newName.delete();
                }
                File newName = new File(
                        dirFile.getAbsolutePath() + System.currentTimeMillis());
                dirFile.renameTo(newName);
                newName.delete();
            }
        }
    }

    /**
     * @param outputFile
     * @param zipInputStream
     * @param entity
     * @param decoderErrorCallback
     */
    private void unzipFile(File outputFile, InputStream zipInputStream,
                           ZipMD5Entity entity, DecErrorCallback decoderErrorCallback) {
        // With 100 as the threshold, a device reporting 80 available stops here and saves no MD5
        // data.
        if (SD_AVAILABLE_SIZE > AiUtil.megabytesAvailable()) {
            if (mOnUnzipError != null) {
                mOnUnzipError.unZipError();
            }
            return;
        }
        try {
            unzip(zipInputStream, outputFile, mSafeCheckInterface);
        } catch (Exception e) {
            LocalLog.w(TAG, "unzipResourceFile: failed");
            e.printStackTrace();
            // Extraction errors reach the callback passed to this call, not the mDecErrorCallback
            // field.
            if (decoderErrorCallback != null) {
                decoderErrorCallback.decErrorCallback(e);
            }

        }
        // Runs after extraction whether or not an exception was caught above.
        saveResourceMD5(outputFile, entity);

    }

    /**
     * zip包错误回调函数
     */
    public interface OnUnzipError {
        /**
         * Called when there is not enough free space to extract.
         */
        void unZipError();
    }

    /**
     * zip包解析错误回调函数
     */
    public interface DecErrorCallback {
        /**
         * Receives the exception thrown during extraction.
         */
        void decErrorCallback(Exception e);
    }

    /**
     * Takes effect for extractions started after this call.
     */
    public void setUnzipCheck(UnzipCheckInterface unzipCheck) {
        this.mSafeCheckInterface = unzipCheck;
    }

}
