package com.rs.weather.microcosmic.bean

//空气质量参数
class WGQualityParameterBean(
    var name:String?=null,      //标题
    var type:String?=null,       //类型
    var value: Int = 0,         //百分比
    var status:String?=null     //状态
)
