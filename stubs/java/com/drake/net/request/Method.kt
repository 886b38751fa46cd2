// Stand-in for drake Net (com.github.liangjingkanji:Net, not served): the HTTP methods a request uses.
package com.drake.net.request

enum class Method { GET, POST, PUT, DELETE, PATCH, HEAD }
