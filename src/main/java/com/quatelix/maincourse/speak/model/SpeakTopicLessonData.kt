/*
 * After Gson fills this lesson node, doExtra completes the cover URL and derives local folders for
 * the node's resource zip. It then copies lesson-level values (free flag, topic id, node id, zip
 * URL, folders) into every part and runs each part's own doExtra. Because doExtra copies
 * belongTopicId and isFree into the parts, both must be set before it is called.
 */
package com.quatelix.maincourse.speak.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.basiclib.utils.LogUtils
import unnamed.ResourceConfig
import unnamed.ViewUtils

class SpeakTopicLessonData : IApiRespDoExtra {
    @SerializedName("id")
    var id = 0

    @SerializedName("coverUrl")
    var imgUrl = ""

    @SerializedName("nameTran")
    var title = ""

    @SerializedName("finished")
    var isFinished = false

    var isFree = false

    @SerializedName("unlock")
    var isUnlock = false

    @SerializedName("lastLearned")
    var isLastLearned = false

    @SerializedName("lessonType")
    var lessonType = 0
    /**
     * 是否是 topic 的列表中的最后一个 node
     */
    var isLastPosInList = false

    var belongTopicId = 0


    // 节点 结构包的 链接
    @SerializedName("resourceUrl")
    var resourceZipUrl = ""
    // 节点 资源包 的 路径
    var mNodeResourceUnzipDir = ""
    // 节点资源包 的 根路径
    var mNodeResourceLocalDir = ""

    @SerializedName("partInfos")
    var partInfos: List<SpeakLessonPartData>? = null

    override fun doExtra() {
        imgUrl = ViewUtils.completeUrl(imgUrl)

        val nodeId = id
        val resourceUrl = resourceZipUrl
        var nodeResourceUnzipDir = ""
        var nodeResourceLocalDir = ""
        // When resourceZipUrl is blank, both folders stay empty strings and the URL is left
        // unchanged. Example: node 7 with URL "a/b/pkg.zip" gives local folder
        // "<root>speak/node-7/" and unzip folder "<root>speak/node-7/pkg/".
        if (!resourceUrl.isBlank()) {
            nodeResourceLocalDir = "${ResourceConfig.getResourceDirRootPath()}speak/node-${nodeId}/"
            val resourceUrlName = resourceUrl.substringAfterLast("/")
                .substringBeforeLast(".")
            nodeResourceUnzipDir = "$nodeResourceLocalDir$resourceUrlName/"
            resourceZipUrl = ViewUtils.completeUrl(resourceUrl)
            LogUtils.log(
                "SpeakTopicLessonData",
                "--> resourceZipUrl:$resourceZipUrl, nodeResourceUnzipDir = $nodeResourceUnzipDir"
            )
        }

        val belongTopicId = belongTopicId
        val freePart = isFree
        mNodeResourceUnzipDir = nodeResourceUnzipDir
        mNodeResourceLocalDir = nodeResourceLocalDir
        // Parts receive the completed zip URL, because it was rewritten above, before this loop
        // runs.
        partInfos?.forEach {
            it.isFreePart = freePart
            it.belongTopicId = belongTopicId
            it.belongLessonId = nodeId
            it.resourceZipUrl = resourceZipUrl
            it.nodeResourceUnzipDir = nodeResourceUnzipDir
            it.nodeResourceLocalDir = nodeResourceLocalDir
            it.doExtra()
        }
    }

}
