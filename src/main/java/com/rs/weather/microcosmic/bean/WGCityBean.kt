package com.rs.weather.microcosmic.bean

/**
 * state starts at 0, not null, though the field type allows null.
 */
class WGCityBean {
    var state:Int?=0          //状态
    var code:String?=null     //城市代码
    var city:String?=null      //市
    var province:String?=null     //省
    var district:String?=null     //区
}
