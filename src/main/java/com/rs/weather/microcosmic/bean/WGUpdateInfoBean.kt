/*
 * Update notice with all four fields as nullable strings, including the forced-update flag.
 */
package com.rs.weather.microcosmic.bean

class WGUpdateInfoBean{
    var mustUpdate:String?=null   //强制更新
    var versionId:String?=null    //最新版本
    var downloadUrl:String?=null   //下载地址
    var versionBody:String?=null   //更新内容
}
