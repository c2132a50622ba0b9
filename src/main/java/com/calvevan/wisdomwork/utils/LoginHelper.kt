/*
 * Signs a user in through one of four server calls and then routes them to the screen for their
 * first role. ssoLogin, ssoLogin2 and loginFromUserId each post a LoginEntity, store the returned
 * access and refresh tokens with SpUtil and pass the user id to getUserDetail.
 * loginByOtherPaltForm stores tokens from a third-party bind call and reaches getUserDetail only
 * once a phone number and a role are on record. getUserDetail rejects a missing user or an empty
 * role list, sends role 3 through checkBindChild, and otherwise saves the user, records a login
 * count and calls startActivity. The userName and password fields are set by the entry points and
 * read later by saveUserInfo and startActivity, so they hold whatever the last call on this
 * instance left in them.
 */
package com.calvevan.wisdomwork.utils

import android.os.Bundle
import android.text.TextUtils

import com.jess.arms.base.BaseActivity
import com.jess.arms.integration.AppManager
import com.project.common.base.entity.UserEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.BindRegisterEntity
import com.calvevan.common.res.entity.BindRegisterResultEntity
import com.calvevan.common.res.entity.LoginEntity
import com.calvevan.common.res.router.RouterUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.EasyAES
import com.calvevan.common.res.utils.InputTool
import com.calvevan.parents.utils.UserHistoryUtils
import com.calvevan.wisdomwork.activity.LoginActivity
import com.calvevan.wisdomwork.entity.ChildEntity
import com.calvevan.wisdomwork.entity.LoginCountEntity

import java.util.Calendar

/**
 * activity is the context for every request, toast, dialog and navigation; showDialog decides
 * whether ssoLogin and ssoLogin2 show the progress dialog and whether startActivity shows the
 * success toast.
 */
class LoginHelper(private val activity: BaseActivity<*>, private val showDialog: Boolean) {
    /**
     * ssoLogin sets both fields, ssoLogin2 only userName, and loginFromUserId and
     * loginByOtherPaltForm neither, so an unset field keeps its value from an earlier call on the
     * same instance or stays empty.
     */
    private var userName: String? = ""
    private var password: String? = ""

    fun ssoLogin(userName: String?, password: String?) {
        // Stored before validation so saveUserInfo and startActivity can read them later, since
        // the response callbacks receive only the server's entities.
        this.userName = userName
        this.password = password
        if (!validateUserName(userName)) {
            return
        }
        if (!validatePassword(password)) {
            return
        }
        InputTool.hideKeyboard(activity)
        if (showDialog) {
            DialogUtil.showProgressDialog(activity, "", "正在登录...")
        }

        val entity = LoginEntity()
        entity.name = userName
        // Only the EasyAES-encrypted form goes into the request; the password field keeps the
        // value as typed for saveUserInfo and the check in startActivity.
        entity.password = EasyAES.encryptString(password)
        entity.appId = Constant.APP_ID
        entity.terminalType = Constant.TERMINAL_TYPE

        val observable = com.calvevan.common.res.utils.ApiUtil.getApiService(activity).ssoLoginDo(entity)
        // onNext continues the chain, while onError dismisses the progress dialog before handing
        // the error to the base listener.
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<LoginEntity>() {

            override fun onNext(loginEntity: LoginEntity) {
                // The !! calls throw if the response has no token or user; both tokens are stored
                // before the user detail request is made.
                SpUtil.setToken(loginEntity.token!!.accessToken)
                SpUtil.setRefreshToken(loginEntity.token!!.refreshToken)
                getUserDetail(loginEntity.user!!.id)
            }

            override fun onError(e: Throwable) {
                DialogUtil.dismissProgressDialog()
                super.onError(e)
            }
        })
    }

    /**
     * Skips password validation and sends a fixed literal as the password; the password field is
     * left untouched, so startActivity compares against whatever an earlier call stored there.
     */
    fun ssoLogin2(userName: String) {
        this.userName = userName
        if (!validateUserName(userName)) {
            return
        }
        InputTool.hideKeyboard(activity)
        if (showDialog) {
            DialogUtil.showProgressDialog(activity, "", "正在登录...")
        }

        val entity = LoginEntity()
        entity.name = userName
        entity.password = "000000"
        entity.appId = Constant.APP_ID
        entity.terminalType = Constant.TERMINAL_TYPE

        val observable = com.calvevan.common.res.utils.ApiUtil.getApiService(activity).ssoLogin2(entity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<LoginEntity>() {

            override fun onNext(loginEntity: LoginEntity) {
                SpUtil.setToken(loginEntity.token!!.accessToken)
                SpUtil.setRefreshToken(loginEntity.token!!.refreshToken)
                getUserDetail(loginEntity.user!!.id)
            }

            override fun onError(e: Throwable) {
                DialogUtil.dismissProgressDialog()
                super.onError(e)
            }
        })
    }

    /**
     * The showDialog parameter shadows the constructor property only inside this method;
     * startActivity still reads the constructor value for its success toast.
     */
    fun loginFromUserId(userId: String, showDialog: Boolean) {

        InputTool.hideKeyboard(activity)
        if (showDialog) {
            DialogUtil.showProgressDialog(activity, "", "正在登录...")
        }

        val entity = LoginEntity()
        entity.userId = userId
        entity.appId = Constant.APP_ID
        entity.terminalType = Constant.TERMINAL_TYPE

        val observable = com.calvevan.common.res.utils.ApiUtil.getApiService(activity).ssoLogin3(entity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<LoginEntity>() {

            override fun onNext(loginEntity: LoginEntity) {
                SpUtil.setToken(loginEntity.token!!.accessToken)
                SpUtil.setRefreshToken(loginEntity.token!!.refreshToken)
                getUserDetail(loginEntity.user!!.id)
            }

            override fun onError(e: Throwable) {
                DialogUtil.dismissProgressDialog()
                super.onError(e)
            }
        })
    }

    /**
     * Shared end point of every login path; the progress dialog is dismissed on each early return
     * here or later in startActivity or checkBindChild.
     */
    private fun getUserDetail(userId: Long) {
        val userDetail = com.calvevan.common.res.utils.ApiUtil.getApiService(activity).getUserDetail(userId)
        HttpManager.getInstance().doHttpRequest(activity, userDetail, object : HttpOnNextListener<UserEntity>() {
            override fun onNext(userEntity: UserEntity?) {
                if (userEntity == null) {
                    DialogUtil.dismissProgressDialog()
                    ToastUtil.show(activity, "用户信息不存在")
                    return
                }

                var roleList = userEntity.roleList
                // A null or empty role list stops here because saveUserInfo, addLoginCount and
                // startActivity all read roleList[0].
                if (roleList == null || roleList.isEmpty()) {
                    ToastUtil.show(activity, "不支持没有角色的账号登录")
                    DialogUtil.dismissProgressDialog()
                    return
                } else if (3L == roleList[0].id) {
                    checkBindChild(userEntity)
                    return
                }
                // Saving here matters because the password-change branch of startActivity returns
                // before its own saveUserInfo call.
                saveUserInfo(userEntity)
                addLoginCount(userEntity)
                startActivity(userEntity)
            }

            override fun onError(e: Throwable) {
                DialogUtil.dismissProgressDialog()
                super.onError(e)
            }
        })
    }

    private fun addLoginCount(userEntity: UserEntity?) {
        // The !! throws if userEntity or roleList is null; getUserDetail calls this only after
        // checking that the list is non-empty.
        if (userEntity?.roleList?.isNotEmpty()!!) {
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, so March reads as 2 and is sent as 3; all fields come
            // from the device's default time zone.
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val entity = LoginCountEntity(userEntity?.userId, userEntity?.roleList!![0].id, year, month, day, hour)
            val observable = ApiUtil.getApiService(activity).addLoginCount(entity)
            // The result is ignored and navigation does not wait for this request.
            HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<Any>() {
                override fun onNext(t: Any?) {}
            })
        }
    }

    private fun startActivity(userEntity: UserEntity?) {
        // Either literal, the second compared case-insensitively, sends the user to the
        // password-change screen instead of a main screen; tokens and saved user info stay in
        // place and this activity is not finished.
        if (password == "000000" || password?.toLowerCase() == "qd654321") {
            DialogUtil.dismissProgressDialog()
            val bundle = Bundle()
            bundle.putString("changeUserName", userEntity?.name)
            RouterUtil.navigation(activity, "/student/ChangePwdActivity", bundle)
            ToastUtil.show(activity, "为了您的帐号安全，请修改密码后使用")
            return
        }

        // Both callers pass a non-null entity, so the !! holds on the shown paths.
        saveUserInfo(userEntity!!)
        SpUtil.setBoolean("guide", true)
        val id = userEntity.roleList[0].id
        if (id == 1L) {
            //学生
            RouterUtil.navigation(activity, "/student/StudentMainActivity")
        } else if (id == 2L) {
            //老师
            RouterUtil.navigation(activity, "/teacher/TeacherMainActivity")
        } else if (id == 3L) {
            //家长
            RouterUtil.navigation(activity, "/parents/ParentsMainActivity")
        } else if (id == 6L || id == 7L || id == 8L || id == 9L) {
            // Role ids 6 through 9 share one screen; any other id opens nothing, yet the lines
            // below still finish this activity.
            RouterUtil.navigation(activity, "/manager/ManagerMainActivity")
        }
        DialogUtil.dismissProgressDialog()
        activity.finish()

        // Finishing the LoginActivity found through AppManager also closes the login screen when
        // the helper runs from another activity; ?. covers the case where none is open.
        val activity1 = AppManager.getAppManager().findActivity(LoginActivity::class.java)
        activity1?.finish()

        if (showDialog) {
            ToastUtil.show(activity, "登录成功")
        }
    }

    private fun saveUserInfo(userEntity: UserEntity) {
        // Typed credentials replace the server's values; an empty field leaves the entity's own
        // name or password in place.
        if (!TextUtils.isEmpty(userName)) {
            userEntity.name = userName
        }
        if (!TextUtils.isEmpty(password)) {
            userEntity.password = password
        }
        SpUtil.setData("versionCode", VersionUtil.getCurrVersionCode(activity))
        SpUtil.setUser(userEntity)
        SpUtil.setUserId(userEntity.userId.toLong())
        SpUtil.setTermId(userEntity.termId)
        // The class id falls back to 0 when the user has no classes; otherwise the first class's
        // id is stored.
        var cid = 0L
        val classDtoList = userEntity.classDtoList
        if (classDtoList != null && !classDtoList.isEmpty()) {
            cid = userEntity.classDtoList[0].id
        }
        SpUtil.setRoleId(userEntity.roleList[0].id)
        SpUtil.setClassId(cid)
        SpUtil.setData("userName", userEntity.name)
        // History is added only when the entity ends up with a password, either typed or from the
        // server response.
        if (!TextUtils.isEmpty(userEntity.password)) {
            UserHistoryUtils.addUserHistory(activity)
        }
    }

    /**
     * 验证填入的用户名不为空
     * @return if username is invaild return false else return true.
     */
    private fun validateUserName(userName: String?): Boolean {
        // TextUtils.isEmpty treats null and "" alike, so both show the toast and return false.
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.show(activity, "用户名不能为空")
            return false
        }
        return true
    }

    /**
     * 验证填入的密码不为空
     * @return if password is invaild return false else return true.
     */
    private fun validatePassword(password: String?): Boolean {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(activity, "密码不能为空")
            return false
        }
        return true
    }

    /**
     * 第三方平台登录
     * @param bindLoginType 登录方式
     */
    fun loginByOtherPaltForm(openId: String?, bindLoginType: Int) {
        val entity = BindRegisterEntity()
        entity.bindType = bindLoginType
        entity.bindUuid = openId
        entity.appId = Constant.APP_ID
        entity.terminalType = Constant.TERMINAL_TYPE
        val bindRegisterOtherPlatForm = com.calvevan.common.res.utils.ApiUtil.getApiService(activity).getBindRegisterOtherPlatForm(entity)
        HttpManager.getInstance().doHttpRequest(activity, bindRegisterOtherPlatForm, object : HttpOnNextListener<BindRegisterResultEntity>() {
            override fun onNext(bindRegisterResultEntity: BindRegisterResultEntity) {
                // Tokens are stored before any branch, so they persist even when the user is sent
                // to bind a phone or pick a role; this path shows no progress dialog.
                SpUtil.setToken(bindRegisterResultEntity.token!!.accessToken)
                SpUtil.setRefreshToken(bindRegisterResultEntity.token!!.refreshToken)
                // The phone check comes first: a user lacking both a phone and a role goes to the
                // phone screen, and only the role screen receives userId in a bundle.
                if (!bindRegisterResultEntity.isMobilePhoneMark) {
                    //没有绑定手机号码
                    RouterUtil.navigation("/app/bindPhoneNumber")
                } else if (!bindRegisterResultEntity.isRoleMark) {
                    //没有分配角色
                    val bundle = Bundle()
                    bundle.putLong("userId", bindRegisterResultEntity.userId)
                    RouterUtil.navigation(activity, "/app/setUserRole", bundle)
                } else {
                    //登录
                    getUserDetail(bindRegisterResultEntity.userId)
                }
            }
        })
    }

    //判断是否绑定了孩子
    private fun checkBindChild(userEntity: UserEntity) {
        // Reached only for users whose first role is 3.
        val childList = ApiUtil.getApiService(activity).getChildList(userEntity.userId)
        HttpManager.getInstance().doHttpRequest(activity, childList, object : HttpOnNextListener<List<ChildEntity?>>() {
            override fun onNext(childs: List<ChildEntity?>?) {
                // A null or empty list and a list with no entry whose selected is "1" both save
                // the user, set isParentRegister and open the bind screen; only the toast text
                // differs.
                if (null != childs && childs.isNotEmpty()) {
                    // 是否有选定孩子
                    var haveSelect = false
                    for (entity in childs) {
                        if ("1" == entity?.selected) {
                            haveSelect = true
                        }
                    }
                    if (!haveSelect) {
                        saveUserInfo(userEntity)
                        ToastUtil.show(activity, "请选定孩子")
                        SpUtil.setBoolean("isParentRegister", true)
                        RouterUtil.navigation(activity, "/parents/ParentsBindAccountActivity")
                        DialogUtil.dismissProgressDialog()
                    } else {
                        // This startActivity call is not preceded by addLoginCount, so logins
                        // through this path record no count.
                        startActivity(userEntity)
                    }
                } else {
                    //如果是没有绑定孩子则跳转到绑定页面
                    saveUserInfo(userEntity)
                    ToastUtil.show(activity, "请绑定孩子")
                    SpUtil.setBoolean("isParentRegister", true)
                    RouterUtil.navigation(activity, "/parents/ParentsBindAccountActivity")
                    DialogUtil.dismissProgressDialog()
                }
            }

            override fun onError(e: Throwable?) {
                DialogUtil.dismissProgressDialog()
                super.onError(e)
            }
        })
    }
}
