/*
 * Asks for a configuration entry by key, app source and channel name, the same three fields
 * WGUpdateBean carries.
 */
package com.rs.weather.microcosmic.bean

class WGUpdateRequest{
    var configKey:String?=null     //配置键
    var appSource:String?=null     //应用标识
    var channelName:String?=null   //渠道名
}
