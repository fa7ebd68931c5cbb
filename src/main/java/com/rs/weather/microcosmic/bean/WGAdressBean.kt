package com.rs.weather.microcosmic.bean

/**
 * One place of the bundled city list (pca_202008_ft_v1.json): a province, city or district.
 */
open class WGAdressBean {
    /**
     * Every field may be null, so check before use.
     */
    var code: String? = null
    var name: String? = null
    var nickname: String? = null
}
