/*
 * Sorts messages by msgTime descending, because the arguments are swapped, so the newest come
 * first.
 */
package com.garnora.chinesia.msg

class MsgTimeComparator : Comparator<MsgData> {

    override fun compare(f: MsgData, s: MsgData): Int = compareValues(s.msgTime, f.msgTime)
}
