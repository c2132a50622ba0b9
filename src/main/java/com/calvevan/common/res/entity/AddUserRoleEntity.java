/*
 * Declares an entity type with no fields or methods of its own.
 */
package com.calvevan.common.res.entity;

public class AddUserRoleEntity {
}
