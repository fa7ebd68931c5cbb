package com.rs.weather.microcosmic.bean

//空气质量
class WGAQIBean(
    var name:String?=null,
    var content:String?=null,
    var id:Int=0,
)
