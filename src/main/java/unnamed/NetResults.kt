package unnamed

import com.quatelix.basiclib.api.entity.BaseApiRespBean

/** true when the server answered and reported success (errCode 0). */
fun isSuccess(resp: BaseApiRespBean<*>?): Boolean = resp?.isSuc() == true
