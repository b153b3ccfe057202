package com.zentetro.proxymaster.spacevpn.bean

/**
 *    desc   : 通用请求参数
 */
data class CommonRequestParams(var zeme: String,
                               var balicek: String, //APP包名
                               var verze: String) //APP版本
