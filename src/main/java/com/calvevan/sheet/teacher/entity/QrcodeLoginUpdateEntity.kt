package com.calvevan.sheet.teacher.entity

/**
 * 扫码登录确认，与公共模块的同一实体
 */
typealias QrcodeLoginUpdateEntity = com.calvevan.common.res.entity.QrcodeLoginUpdateEntity
