/*
 * Describes one configuration record for an app source and channel. It carries a key and value,
 * the value from that channel's previous version, a status and an id, plus creation and update
 * times kept as strings and an int deleted marker.
 */
package com.rs.weather.microcosmic.bean

class WGUpdateBean{
    var id:Int=0                      //主键
    var type:Int=0                    //类型
    var configKey:String?=null         //配置键
    var configValue:String?=null       //配置值
    var lastValues:String?=null        //该渠道上个版本
    var name:String?=null              //app名称
    var status:Int=0                  //版本状态
    var channelName:String?=null       //渠道名
    var appSource:String?=null         //应用标识
    var remark:String?=null
    var createTime:String?=null
    var updateTime:String?=null
    var deleted:Int=0
}
