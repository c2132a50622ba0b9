package com.calvevan.common.res.app

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.base.delegate.AppLifecycles

/**
 * 初始化路由
 */
class AppLifecyclesImpl : AppLifecycles {

    override fun attachBaseContext(base: Context) {}

    override fun onCreate(application: Application) {
        // Registered first, as the register plugin does inside init, so that init's own service
        // lookups (the interceptors) find ARouter's tables.
        registerRouteTables()
        ARouter.init(application)
    }

    override fun onTerminate(application: Application) {}

    /**
     * ARouter finds the route tables by scanning the dex files, which a JVM host has none of.
     * Each module's tables are registered here the way ARouter's register plugin does it.
     */
    private fun registerRouteTables() {
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        for (module in MODULES) {
            for (table in arrayOf("Root", "Providers")) {
                val name = "com.alibaba.android.arouter.routes.ARouter\$\$$table\$\$$module"
                val present = try {
                    Class.forName(name)
                    true
                } catch (e: ClassNotFoundException) {
                    false
                }
                if (present) {
                    register.invoke(null, name)
                }
            }
        }
    }

    companion object {
        private val MODULES = arrayOf("arouterapi", "app", "work", "webframework", "thirdparty", "modulemanager", "moduleparents",
                "modulepractice", "modulerecordlesson", "moduleselflearn", "modulesheetstudent", "modulesheetteacher",
                "modulesummerwork", "moduleteacher")
    }
}
