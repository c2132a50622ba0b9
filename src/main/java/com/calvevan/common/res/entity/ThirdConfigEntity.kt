/*
 * Holds nullable base URLs for the router, discussion, file, resource file and live room servers.
 */
package com.calvevan.common.res.entity

/**
 * @Description 第三方接口配置实体类
 */
class ThirdConfigEntity {
    var routerServerUrl: String? = null
    var discussServerUrl: String? = null
    var fileServerUrl: String? = null
    var resourcesFileServerUrl: String? = null
    var liveRoomServerUrl: String? = null
}
