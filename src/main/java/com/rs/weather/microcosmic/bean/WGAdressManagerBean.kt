package com.rs.weather.microcosmic.bean

/**
 * The constructor sets city and code, while district, province and the flags start empty or false.
 */
class WGAdressManagerBean(city:String,code:String) {
    var province:String?=""
    var city:String?=city //市
    var district:String=""   //区
    var code:String?=code     //城市代码
    var isDefault=false      //是否为默认城市
    var isCurrentShow=false  //是否为当前展示的城市
    var isLocation=false     //是否为定位城市
    var address:String?=null
    var type=0               //天气类型
    var iconId=0             //图标
    var weatherRange:String?=""   //天气趋势
    var cityId=0                  //城市位置
}
