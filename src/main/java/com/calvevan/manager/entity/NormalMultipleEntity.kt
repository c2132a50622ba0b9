/*
 * Holds an integer type and a nullable schoolId; as a plain, non-data class, its instances compare
 * by reference.
 */
package com.calvevan.manager.entity

class NormalMultipleEntity(var type: Int, var schoolId: Long?)
