package com.rs.weather.microcosmic.bean

//健康指数
class HealthBean(
    var title:String?=null,       //标题
    var category:String?=null,    //分类
    var resource:Int=0            //图片
)
