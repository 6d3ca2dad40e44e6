package com.gykeigdo.toae

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.androidx.basis.BasisTask
import app.di.modules.getModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/** The Application: keeps the app context and the open activities. */
class MNBFWYHGP : Application() {
    private val activities = mutableListOf<Activity>()

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        stopKoin() // Koin's global context outlives each Application a test makes
        startKoin {
            androidContext(this@MNBFWYHGP)
            modules(getModules())
        }
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) { activities.add(activity) }
            override fun onActivityDestroyed(activity: Activity) { activities.remove(activity) }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
        })
    }

    /** Finishes every open activity. */
    fun exitApp() {
        activities.toList().forEach { it.finish() }
    }

    /** Starts the ad/config SDK (a stand-in that shows no ad). */
    fun initSDK() = BasisTask.init(this)

    /** Starts the SDK's work once its task event is met; the stand-in SDK has no work. */
    fun initWork() {}

    companion object {
        @JvmStatic
        lateinit var CONTEXT: Context
    }
}
