// Stand-in for the SingSound (先声) SDK's com.constraint.ZipMD5Entity (vendor AAR, not served; its members are
// obfuscated, kept as ZipMD5Manager calls them). The record, kept in the preferences as JSON
// {"zipMd5": ..., "files": {name: MD5}}, of the offline-resource zip last unpacked and of each file it gave.
package com.constraint;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZipMD5Entity {
    private static final String KEY_PREFS = "ssound_sdk";

    /** whether a record was kept */
    public final boolean a;
    /** the MD5 of the zip last unpacked ("" without a record) */
    public final String b;

    public ZipMD5Entity(String savedRecord) {
        JSONObject record = parse(savedRecord);
        a = record != null;
        b = record == null ? "" : record.optString("zipMd5");
    }

    /** the files (absolute paths) that the resources unpacked into dir hold; every source is kept there */
    public static List<String> b(File dir, OffLineSourceEnum source) {
        List<String> files = new ArrayList<>();
        collect(dir, files);
        return files;
    }

    /** how many files the record holds */
    public int c(String savedRecord) {
        JSONObject record = parse(savedRecord);
        JSONObject files = record == null ? null : record.optJSONObject("files");
        return files == null ? 0 : files.length();
    }

    /** the MD5 the record holds for the file name ("" when none) */
    public String d(String savedRecord, String fileName) {
        JSONObject record = parse(savedRecord);
        JSONObject files = record == null ? null : record.optJSONObject("files");
        return files == null ? "" : files.optString(fileName);
    }

    /** adds the file's MD5 to the record being built and keeps the record, with the zip's MD5 */
    public void f(JSONObject record, SharedPreferences prefs, String fileName, String md5, String zipMd5) {
        try {
            JSONObject files = record.optJSONObject("files");
            if (files == null) {
                files = new JSONObject();
                record.put("files", files);
            }
            files.put(fileName, md5);
            record.put("zipMd5", zipMd5);
            prefs.edit().putString(KEY_PREFS, record.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject parse(String savedRecord) {
        if (savedRecord == null || savedRecord.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(savedRecord);
        } catch (JSONException e) {
            return null;
        }
    }

    private static void collect(File dir, List<String> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else {
                files.add(child.getAbsolutePath());
            }
        }
    }
}
