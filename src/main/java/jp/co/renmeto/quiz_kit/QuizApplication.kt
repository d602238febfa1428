/*
 * Application subclass that builds the app-wide services at startup and keeps itself in a static
 * field exposed as shared. Most services are chosen by class names held in string resources and
 * created through reflection, so a wrong name fails with ClassNotFoundException and a wrong type
 * with ClassCastException. onCreate builds the style, package info, screen metrics and services
 * first, passes them to AppState.init, and only then sets up optional modules, billing and the
 * StudyCast connection.
 */
package jp.co.renmeto.quiz_kit

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import app.review.model.LifecycleCallbacks
import jp.co.renmeto.quiz_kit.ad.AdManager
import jp.co.renmeto.quiz_kit.ad.InvalidAdManager
import jp.co.renmeto.quiz_kit.model.common.ApplicationInformation
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.feature.StudyCastConnectionFeature
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.BillingProductRepositoryImpl
import jp.co.renmeto.quiz_kit.model.style.Style
import jp.co.renmeto.quiz_kit.model.usecase.BillingUseCaseImpl
import jp.co.renmeto.quiz_kit.service.common.AccessAnalysisTracker
import jp.co.renmeto.quiz_kit.service.common.AppType
import jp.co.renmeto.quiz_kit.service.common.IDService
import jp.co.renmeto.quiz_kit.service.common.LocalNotificationService
import jp.co.renmeto.quiz_kit.service.common.ModuleInitialization
import jp.co.renmeto.quiz_kit.service.common.PushNotificationProcessService
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import compat.getPackageInfoCompat

open class QuizApplication : Application() {

    companion object {

        private lateinit var instance: QuizApplication

        /**
         * instance is lateinit, so reading shared before onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        val shared: QuizApplication
            get() {
                return instance
            }
    }

    private var pushProductID: String = ""
    lateinit var info: PackageInfo
    lateinit var externalCollaborator: LifecycleCallbacks
        private set
    lateinit var idService: IDService
        private set
    var pushNotificationProcessService: PushNotificationProcessService? = null
        private set
    lateinit var localNotificationService: LocalNotificationService
        private set

    private fun createAdManager(application: Application): AdManager {
        // With ads enabled, the named class must have a public constructor taking an Application;
        // otherwise an InvalidAdManager is used.
        if (application.resources.getBoolean(R.bool.qk_ad_enabled)) {
            val qk_ad_manager_class_name =
                application.getString(R.string.qk_ad_manager_class_name)
            return Class.forName(qk_ad_manager_class_name).getConstructor(
                Application::class.java
            ).newInstance(application) as AdManager
        } else {
            return InvalidAdManager(application)
        }
    }

    // Optional modules are enabled by giving their class name in the resources
    private fun initModules() {
        listOf(
            R.string.qk_module_initialization_tegaki_class_name,
            R.string.qk_module_initialization_math_jax_class_name,
        ).forEach {
            val className = getString(it)
            // An empty class name leaves that module off.
            if (className.isNotEmpty()) {
                val moduleInitialization: ModuleInitialization = Class.forName(
                    resources.getString(it)
                ).getDeclaredConstructor().newInstance() as ModuleInitialization
                moduleInitialization.init(this)
            }
        }
    }

    /** 起動時のIntent（プッシュ通知のextras）から、学習画面で行う付加処理を設定する */
    fun setPushNotification(context: Context, intent: Intent) {
        // Replaces any service set earlier; the property stays null until this is called.
        pushNotificationProcessService = PushNotificationProcessService(context, intent)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex.install needs the base context, so it runs after super.attachBaseContext.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, so code run later in onCreate can already reach shared.
        instance = this

        val qk_style_class_name = resources.getString(R.string.qk_style_class_name)
        val style = Class.forName(qk_style_class_name).getDeclaredConstructor().newInstance() as Style
        // The style is created before everything else, because GR is reset with the sound resource
        // IDs it requires.
        GR.reset(this, style.requiredSoundResIDs())

        // Requested with GET_META_DATA so the stored info also carries the manifest meta-data; it
        // is kept in info and passed to ApplicationInformation.
        info = packageManager.getPackageInfoCompat(
            packageName,
            PackageManager.GET_META_DATA
        )
        ScreenMetrics.init(this.getApplicationContext())

        val qk_external_collaborator_class_name =
            resources.getString(R.string.qk_external_collaborator_class_name)
        // Each reflected service gets its init call before it is stored or used.
        externalCollaborator =
            (Class.forName(qk_external_collaborator_class_name).getDeclaredConstructor()
                .newInstance() as LifecycleCallbacks).also { it.init(applicationContext) }

        val qk_id_service_class_name = resources.getString(R.string.qk_id_service_class_name)
        idService = ((Class.forName(qk_id_service_class_name)).getDeclaredConstructor()
            .newInstance() as IDService).also { it.init(this, applicationContext) }

        val qk_local_notificatoin_sevice_class_name =
            resources.getString(R.string.qk_local_notificatoin_sevice_class_name)
        localNotificationService =
            ((Class.forName(qk_local_notificatoin_sevice_class_name)).getDeclaredConstructor()
                .newInstance() as LocalNotificationService).also { it.init(this, applicationContext) }

        val qk_access_analysis_tracker_class_name =
            resources.getString(R.string.qk_access_analysis_tracker_class_name)
        val accessAnalysisTracker =
            Class.forName(qk_access_analysis_tracker_class_name).getDeclaredConstructor()
                .newInstance() as AccessAnalysisTracker
        accessAnalysisTracker.init(applicationContext)

        val qk_app_type = resources.getString(R.string.qk_app_type)
        val appType = Class.forName(qk_app_type).getDeclaredConstructor().newInstance() as AppType

        // AppState receives the style, package info, app type, ad manager and tracker built above,
        // so these must exist before this call.
        AppState.init(
            this.applicationContext,
            ApplicationInformation(
                this.applicationContext,
                info,
                appType
            ),
            style,
            createAdManager(this),
            accessAnalysisTracker
        )

        initModules()

        // A billing connection is started only when the product repository reports billing as
        // enabled.
        if (BillingProductRepositoryImpl.shared.enabled) {
            BillingUseCaseImpl.shared.startConnection()
        }

        if (StudyCastConnectionFeature.enabled(this)) {
            StudyCastConnectionFeature.init(this)
            // The connection observes the process lifecycle, so it follows app-wide foreground and
            // background changes; nothing is added when connection is null.
            StudyCastConnectionFeature.connection?.let { ProcessLifecycleOwner.get().lifecycle.addObserver(it) }
        }
    }
}
