/*
 * Hash helpers that turn MD5 or SHA-1 digests of a file, an input stream or a string into
 * lowercase hexadecimal text. Each method that hashes creates its own MessageDigest per call, so
 * no state is shared and the methods can be called in any order. Failures are printed and usually
 * reported as an empty string. The exceptions are sha1 and the file-mapping variant, which return
 * null instead.
 */
package com.xs.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    private static final String TAG = "MD5Utils";

    /**
     * Masks each byte with 255 to get its unsigned value 0..255 and prepends '0' below 16, so
     * every byte yields exactly two characters: byte -1 becomes 255, "ff", and byte 10 becomes
     * "0a". In the code shown, only sha1 calls it.
     */
    private static String bytes2hex(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length * 2);

        for (int i = 0; i < bytes.length; ++i) {
            int j = bytes[i] & 255;
            if (j < 16) {
                sb.append('0');
            }

            sb.append(Integer.toHexString(j));
        }

        return sb.toString();
    }


    /**
     * Streams the file through MD5 in 2048-byte blocks and returns 32 hex characters. It returns
     * "" for a null or missing file and for any read failure, and the file is closed in finally.
     */
    public static String getFileMD5(File file) {
        RandomAccessFile inputFile = null;
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            if (file == null) {
                return "";
            }
            if (!file.exists()) {
                return "";
            }
            inputFile = new RandomAccessFile(file, "r");
            byte[] buffer = new byte[2048];
            int len;
            while ((len = inputFile.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
            // BigInteger with signum 1 reads the digest as a positive number, but toString(16)
            // drops leading zero digits. For example, a digest starting 0x00 0x0f loses three
            // digits, gives 29 characters, and the loop pads it back to 32.
            String md5 = new BigInteger(1, messageDigest.digest()).toString(16);
            while (md5.length() < 32) {
                md5 = "0" + md5;
            }
            return md5;
        } catch (NoSuchAlgorithmException | IOException ex) {
            ex.printStackTrace();
            return "";
        } finally {
            if (inputFile != null) {
                try {
                    inputFile.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the stream to its end and closes it in finally, so the caller's stream is consumed and
     * unusable afterwards. It returns "" for a null stream or when hashing fails before the digest
     * is built.
     */
    public static String getMD5ByInputStream(InputStream nsExpansionIs) {
        if (nsExpansionIs == null) {
            LocalLog.e(TAG, "zip InputStream is null");
            return "";
        }
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[1024];
            int len = -1;
            while ((len = nsExpansionIs.read(buf)) != -1) {
                md5.update(buf, 0, len);
            }
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                // Adding 0x100 puts every byte value in 256..511, which always has three hex
                // digits. substring(1) drops the leading '1': 0x0a becomes 266, then "10a", then
                // "0a".
                String hex = Integer.toString((0xFF & digest[i]) + 0x100, 16).substring(1);
                sb.append(hex);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            try {
                nsExpansionIs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();

    }

    /**
     * Memory-maps the whole file read-only and hashes it in one update. It throws if the file
     * cannot be opened and returns null for any later error.
     */
    private static String getMd5ByFile(File file)throws FileNotFoundException {
        String value = null;
        FileInputStream in = new FileInputStream(file);
        try {
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            BigInteger bi = new BigInteger(1, md5.digest());
            value = bi.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }
    /**
     * Returns "" for null or empty input. Otherwise it returns the MD5 of the string's bytes in
     * the platform default charset, as 32 hex characters with single digits padded by '0'.
     */
    public static String getStrMD5(String taskId) {
        if(TextUtils.isEmpty(taskId)){
            return "";
        }
        Log.e(TAG, "get task_id's md5");
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] byteArray = digest.digest(taskId.getBytes());
            int i;
            for (byte temp:byteArray){
                i=temp&0xFF;
                String hexString = Integer.toHexString(i);
                if(hexString.length()==1){
                    hexString="0"+hexString;
                }
                result+=hexString;
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;


    }

    /**
     * Returns the 40-character hex SHA-1 of the message's default-charset bytes. Any exception,
     * including a null message, is printed and yields null.
     */
    public static String sha1(String msg) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(msg.getBytes());
            String value = bytes2hex(digest.digest());

            return value;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
