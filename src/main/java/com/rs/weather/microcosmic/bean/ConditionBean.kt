/*
 * Holds the current weather for one place: address, icon id, temperature, text, date and a flag
 * telling whether the place came from location; every field starts as empty, zero or false.
 */
package com.rs.weather.microcosmic.bean

//每天的时间预报
class ConditionBean {
    var address:String?=""      //地址
    var weatherIcon:Int=0       //天气图标
    var temp:String=""          //温度
    var weatherText:String?=""  //天气文字
    var time:String=""          //日期
    var isLocation:Boolean?=false       //是否是定位
    /**
     * Leaves out isLocation.
     */
    override fun toString(): String {
        return "ConditionBean(address=$address, weatherIcon=$weatherIcon, temp=$temp, weatherText=$weatherText, time=$time)"
    }


}
