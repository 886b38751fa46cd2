/*
 * Describes one part of a lesson: the type and completion flag come from the server, while ids,
 * the zip URL, the resource directories and the free flag are plain fields with no serialized
 * names. isValidResourceDir decides whether the unzip directory can be used. doExtra does nothing.
 */
package com.quatelix.maincourse.speak.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import java.io.File

/**
 * 课程的部分数据
 */
class SpeakLessonPartData : IApiRespDoExtra {
    //部分类型
    @SerializedName("partType")
    var partType = 0

    //是否已完成
    @SerializedName("finished")
    var finished = false

    //属于的课程id
    var belongLessonId = 0

    //属于的主题id
    var belongTopicId = 0

    //当前的zip资料下载地址
    var resourceZipUrl = ""

    //资料解压本地层级文件路径（当前节点）
    var nodeResourceUnzipDir = ""

    //当前节点的资料本地文件路径(根目录)
    var nodeResourceLocalDir = ""

    /*是否是免费的一部分*/
    var isFreePart = false

    /*是否是有效的资源目录*/
    fun isValidResourceDir(): Boolean {
        return if (nodeResourceUnzipDir.isBlank()) {
            false
        } else {
            val file = File(nodeResourceUnzipDir)
            if (file.exists() && file.isDirectory)
                // listFiles() returns null when the directory cannot be read. isNullOrEmpty treats
                // that case, and an empty directory, as invalid.
                !file.listFiles().isNullOrEmpty()
            else
                false
        }
    }

    override fun doExtra() {
    }

    override fun toString(): String {
        // Only the part type, the completion flag and the lesson id appear in the text.
        return "SpeakLessonPartData(partType=$partType, finished=$finished, belongLessonId=$belongLessonId)"
    }
}
