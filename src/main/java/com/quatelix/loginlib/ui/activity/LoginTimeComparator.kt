/*
 * Orders UserInitData by loginTime from newest to oldest, so the most recent login sorts first.
 */
package com.quatelix.loginlib.ui.activity

import com.quatelix.basiclib.model.UserInitData

/**
 * 登录时间Comparator，降序排列
 *
 */
// 按登录时间倒序
class LoginTimeComparator : Comparator<UserInitData> {

    override fun compare(userA: UserInitData, userB: UserInitData): Int {
        // 从大到小降序排列
        return compareValues(userB.loginTime, userA.loginTime)
    }
}
