/*
 * Data class grouping four nullable AreaDto levels with a nullable scope string; every field is
 * mutable.
 */
package com.calvevan.manager.entity

data class ControlScopeModel(
    var provinceArea: AreaDto?, //省
    var cityArea: AreaDto?, //市
    var area: AreaDto?, //县
    var schoolArea: AreaDto?, //学校
    var scopeEnum: String?
)
