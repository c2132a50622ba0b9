/*
 * An area record with nullable id, code, name and appId.
 */
package com.calvevan.manager.entity

data class AreaDto(
        var id: Long?,
        var code: String?,
        var name: String?,
        var appId: Long?
)
