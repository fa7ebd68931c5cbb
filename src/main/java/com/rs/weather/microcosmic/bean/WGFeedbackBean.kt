package com.rs.weather.microcosmic.bean

/**
 * feedbackType starts at 1; all other fields stay null unless set.
 */
class WGFeedbackBean{
    var deviceId:String?=null    //设备号
    var appSource:String?=null    //应用标识
    var appVersion:String?=null   //应用版本
    var feedbackType:Int=1        //反馈类型
    var content:String?=null      //反馈内容
    var contactInformation:String?=null        //联系方式
}
