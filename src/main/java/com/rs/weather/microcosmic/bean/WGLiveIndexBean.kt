package com.rs.weather.microcosmic.bean

//生活指数
class WGLiveIndexBean(
    var name:String?=null,      //标题
    var status:String?=null,    //左侧文字
    var resource:Int=0,         //图片
    var infro:String?=null      //描述
)
