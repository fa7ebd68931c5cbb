package com.rs.weather.microcosmic.bean

/**
 * yi and ji stay null when unset, which differs from an empty list.
 */
class WGTimeParameterBean(
        var gan:String?=null,        //干支
        var hour:String?=null,       //时辰
        var type:String?=null,       //冲
        var time:String?=null,       //冲：时间
        var chongType:String?=null,  //冲：生肖
        var cs:String?=null,         //财神
        var xs:String?=null,         //喜神
        var fs:String?=null,         //福神
        var yg:String?=null,         //禄神
        var yi:List<String>?=null,          //宜
        var ji:List<String>?=null,          //忌
)
