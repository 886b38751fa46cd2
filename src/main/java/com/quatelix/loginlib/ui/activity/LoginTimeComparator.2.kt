package com.quatelix.loginlib.ui.activity

import com.quatelix.basiclib.model.UserInitData

// 按登录时间倒序
class LoginTimeComparator : Comparator<UserInitData> {

    override fun compare(
        first: UserInitData,
        second: UserInitData
    ): Int = compareValues(second.loginTime, first.loginTime)
}
