/*
 * Holds one agreement entry for an app source and channel: a type code and the address it points
 * to.
 */
package com.rs.weather.microcosmic.bean

class WGAgreementqConfig{
    var appSource:String?=null       //应用标识
    var channel:String?=null          //渠道名
    var protocolType:Int?=null       //协议类型
    var protocolUrl:String?=null      //协议地址
}
