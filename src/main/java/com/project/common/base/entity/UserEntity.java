/*
 * Logged-in user record. It is Serializable together with its nested role, class and school types,
 * so the whole graph can be passed in one piece, and SpUtil stores it as JSON through Gson. Only
 * name, password and avatar have setters; the other fields are read-only here. The lists and
 * school stay null when absent.
 */
package com.project.common.base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户信息
 */
public class UserEntity implements Serializable {
    private String userId;
    private String name;
    private String password;
    private String fullName;
    private String avatar;
    private String mobilePhone;
    /**
     * Boxed so a missing value stays null; SpUtil.setTermId turns null into 0.
     */
    private Long termId;
    private List<RoleEntity> roleList;
    private List<ClassEntity> classDtoList;
    private SchoolEntity schoolInfo;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public Long getTermId() {
        return termId;
    }

    public List<RoleEntity> getRoleList() {
        return roleList;
    }

    public List<ClassEntity> getClassDtoList() {
        return classDtoList;
    }

    public SchoolEntity getSchoolInfo() {
        return schoolInfo;
    }

    /**
     * 角色：1 学生，2 教师，3 家长，6-9 管理者
     */
    public static class RoleEntity implements Serializable {
        /**
         * Boxed and possibly null; SpUtil.setRoleId stores null as 0.
         */
        private Long id;

        public Long getId() {
            return id;
        }
    }

    public static class ClassEntity implements Serializable {
        private Long id;
        private String name;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Classes print as their name wherever items are shown through toString; with no name this
         * returns null.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    public static class SchoolEntity implements Serializable {
        /**
         * Unlike the role and class ids, the school id is a String.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
