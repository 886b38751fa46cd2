/*
 * Uploads the crash log, crash.txt in the app's external files directory, to a remote log endpoint
 * and reports the outcome through an UploadLogListener using the status codes below. The public
 * uploadLog checks the network, the file's presence and size, and the in-progress flag. It then
 * cuts the file into blocks of up to 5 MiB, zips each block alone, Base64-encodes it and posts it
 * with a 1-based sequence number. Blocks that fail are gathered in two parallel lists and posted
 * once more. The log is truncated only when no block remains failed.
 */
package com.xs.utils;

import android.content.Context;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;

import com.xs.impl.UploadLogListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UploadLogUtil {

    /**
     * Created lazily by getInstance. Its isUploading flag is shared by all callers.
     */
    private static UploadLogUtil instance;
    private final String TAG = "UploadLogUtil";

    // 处理成功
    private final int UPLOAD_SUCCESS = 0;
    // 处理中
    private final int IS_UPLOADING = 1;
    // 文件不存在
    private final int NO_FILE = 2;
    // 文件内容为空
    private final int FILE_NO_DATA = 3;
    // 处理失败
    private final int UPLOAD_FAILED = 4;
    // 没有网络
    private final int NO_NETWORK = 5;

    /**
     * Set just before the first block is read and cleared in finally, so a second call made
     * meanwhile gets IS_UPLOADING.
     */
    private boolean isUploading = false;

    private UploadLogUtil() {

    }

    /**
     * Double-checked locking means only the first concurrent callers synchronize on the class.
     */
    public static UploadLogUtil getInstance() {
        if (instance == null) {
            synchronized (UploadLogUtil.class) {
                if (instance == null) {
                    instance = new UploadLogUtil();
                }
            }
        }
        return instance;
    }


    /**
     * 发送日志
     */
    public void uploadLog(Context context, String applicationId, String uid, UploadLogListener mListener) {
        // Checks run in a fixed order, and the first failing one decides the single callback code:
        // network, then file existence, then empty file, then an upload already running.
        if (!NetWorkUtil.getInstance().isConnected(context)) {
            mListener.uploadLogCallback(NO_NETWORK, "Please check the network status");
            Log.e(TAG, "no network");
            return;
        }

        File crashFile = new File(context.getExternalFilesDir(null) + "/crash.txt");
        if (!crashFile.exists()) {
            mListener.uploadLogCallback(NO_FILE, "The file is not exists");
            Log.e(TAG, "The file is not exists");
            return;
        }
        if (crashFile.length() <= 0) {
            mListener.uploadLogCallback(FILE_NO_DATA, "The file'length is zero");
            Log.e(TAG, "The file'length is zero");
            return;
        }
        if (isUploading) {
            mListener.uploadLogCallback(IS_UPLOADING, "The file is being uploaded");
            Log.e(TAG, "The file is being uploaded");
            return;
        }
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        ZipOutputStream zipOutputStream = null;
        List<String> contents = new ArrayList<>();
        List<Integer> seqs = new ArrayList<>();
        // Seconds since the epoch. The same value is sent as t with every block of this run.
        String timestamp = String.valueOf((new Date().getTime()) / 1000);
        // The task id is the MD5 of timestamp, applicationId and uid joined without separators. It
        // is shared by every block and returned to the listener on success.
        String taskId = MD5Utils.getStrMD5(timestamp + applicationId + uid);
        // One temporary zip path is reused for every block and deleted in finally.
        File temp = new File(context.getExternalFilesDir(null) + "/SDK_temp_file" + ".zip");

        int index = 1;
        try {
            fileInputStream = new FileInputStream(crashFile);
            // 5 * 1024 * 1024 = 5,242,880 bytes per block, so a 12 MiB log typically goes out as
            // blocks 1, 2 and 3.
            byte[] buf = new byte[1024 * 1024 * 5];
            int len = 0;
            isUploading = true;
            while ((len = fileInputStream.read(buf)) != -1) {
                // Opening with append false overwrites the previous block's zip, so each archive
                // holds only the current block.
                fileOutputStream = new FileOutputStream(temp, false);
                zipOutputStream = new ZipOutputStream(fileOutputStream);
                zipOutputStream.putNextEntry(new ZipEntry(crashFile.getName()));
                Log.e(TAG, "index: " + index);
                Log.e(TAG, "compress file start");
                zipOutputStream.write(buf, 0, len);
                Log.e(TAG, "compress file end");
                zipOutputStream.flush();
                // The zip stream is closed before reading the temp file so the archive is complete
                // on disk when it is encoded.
                zipOutputStream.close();
                zipOutputStream = null;
                fileOutputStream.flush();
                fileOutputStream.close();
                fileOutputStream = null;
                String base64 = getBase64Str(temp);
                // First-pass upload: a failure appends this block's content and seq to contents
                // and seqs.
                uploadLog(base64, applicationId, uid, timestamp, index, taskId, true, contents, seqs);
                index++;
            }
            // Empty lists mean every first-pass block succeeded, which goes straight to the else
            // branch.
            if (contents.size() != 0 || seqs.size() != 0) {
                int contentSize = contents.size();
                int seqSize = seqs.size();
                // The two lists must stay parallel; a size mismatch is reported as failure without
                // a retry.
                if (contentSize == seqSize) {
                    // The retry loop iterates over copies because each successful retry removes
                    // entries from contents and seqs.
                    List<String> retryContents = new ArrayList<>();
                    List<Integer> retrySeqs = new ArrayList<>();
                    retryContents.addAll(contents);
                    retrySeqs.addAll(seqs);
                    for (int i = 0; i < retryContents.size(); i++) {
                        String c = retryContents.get(i);
                        int s = retrySeqs.get(i);
                        uploadLog(c, applicationId, uid, timestamp, s, taskId, false, contents, seqs);
                    }
                    // Anything still in the lists after the single retry pass means at least one
                    // block was never delivered.
                    if (contents.size() == 0 || seqs.size() == 0) {
                        clearTxt(crashFile);
                        mListener.uploadLogCallback(UPLOAD_SUCCESS, taskId);
                    } else {
                        mListener.uploadLogCallback(UPLOAD_FAILED, "Log upload fail");
                    }
                } else {
                    mListener.uploadLogCallback(UPLOAD_FAILED, "Log upload fail");
                }
            } else {
                clearTxt(crashFile);
                mListener.uploadLogCallback(UPLOAD_SUCCESS, taskId);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) fileInputStream.close();
                temp.delete();
                isUploading = false;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts one Base64 block. On the first pass it records failures in contents and seqs; on the
     * retry pass it removes a block from them when it succeeds. A later failure leaves the block
     * listed.
     */
    private void uploadLog(String content, String applicationId, String uid, String timestamp, final int seq, String taskId, boolean isFirst, List<String> contents, List<Integer> seqs) {
        Log.e(TAG, "upload log start");
        try {
            // seq is concatenated directly. The four %s placeholders are filled in order with
            // applicationId, uid, timestamp and taskId.
            String url_temp = "https://log.client.sdkvendor.example/bus?" + "eid=49&est=49&applicationId=%1s&uid=%2s&t=%3s&device_type=android&seq=" + seq + "&task_id=%4s";
            String url_path = String.format(url_temp, applicationId, uid, timestamp, taskId);
            URL url = new URL(url_path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Waits 2000 ms to connect and 5000 ms for each read.
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "Fiddler");
            // Replaces the calling thread's StrictMode policy with one that permits everything, so
            // the blocking network calls below raise no StrictMode penalty on that thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            PrintWriter pw = new PrintWriter(connection.getOutputStream());
            pw.print(content);
            pw.flush();
            pw.close();
            // Success needs HTTP 200 and an unchanged final URL, so a followed redirect counts as
            // failure.
            if (connection.getResponseCode() == 200 && url.toString().equals(connection.getURL().toString())) {
                Log.e(TAG, "upload success");
                if (!isFirst) {
                    contents.remove(content);
                    // The cast to Object selects remove(Object), removing the Integer value seq
                    // rather than the element at index seq.
                    seqs.remove((Object) seq);
                }
            } else {
                if (isFirst) {
                    Log.e(TAG, "upload failed");
                    contents.add(content);
                    seqs.add(seq);
                } else {
                    Log.e(TAG, "upload retransmission failure");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "happen  exception ");
            e.printStackTrace();
            if (isFirst) {
                Log.e(TAG, "upload failed by exception");
                contents.add(content);
                seqs.add(seq);
            } else {
                Log.e(TAG, "upload retransmission failure by exception");
            }
        }
    }

    /**
     * 清理文件
     */
    private void clearTxt(final File file) {
        // Truncates the log to zero length instead of deleting it, so the file remains and the
        // next upload sees FILE_NO_DATA until new data arrives.
        if (file != null && file.exists()) {
            try {
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                FileChannel channel = raf.getChannel();
                channel.truncate(0);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the zip into a buffer sized to the file's length and encodes it with NO_WRAP, giving a
     * single line without line breaks. It returns "" on any exception.
     */
    private String getBase64Str(File file) {
        Log.e(TAG, "get base64 for zip");
        String base64Str = "";
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            fileInputStream.read(buffer);
            fileInputStream.close();
            base64Str = Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64Str;
    }
}
