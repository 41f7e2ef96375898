/*
 * Hosts the authorization flow in a navigation host fragment and starts it at the face or phone
 * screen, depending on the auth type in its launch intent. Callers build that intent with
 * intentForResult. On creation the activity first links its scope to a Koin scope named by the
 * intent extras, and only then runs base setup and picks the start destination.
 */
package ru.obmetra.idabonent.presentation.feature.authorization.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.navigation.fragment.NavHostFragment

import org.koin.android.ext.android.getKoin
import org.koin.core.error.NoScopeDefFoundException
import org.koin.core.qualifier.named

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.domain.model.user.UserAuthPhoneTypeModel
import ru.obmetra.idabonent.domain.model.user.UserAuthTypeModel
import ru.obmetra.idabonent.presentation.base.activity.BaseActivity
import ru.obmetra.idabonent.presentation.utils.extensions.updateStartDestination

class AuthorizationActivity: BaseActivity(R.layout.activity_authorization_host_view) {

   companion object {
       private const val EXTRA_TYPE_AUTH = "EXTRA_TYPE_AUTH"
       const val EXTRA_PHONE_TYPE = "EXTRA_PHONE_TYPE_AUTH"
       private const val EXTRA_ID_SCOPE = "EXTRA_ID_SCOPE"
       const val EXTRA_TYPE_SCOPE = "EXTRA_TYPE_SCOPE"
       const val EXTRA_NEED_OPTIONS = "EXTRA_NEED_OPTIONS"

       const val EXTRA_RESULT_REPRESENTER = "EXTRA_RESULT_REPRESENTER_AUTH"
       const val EXTRA_RESULT_REFERRER = "EXTRA_RESULT_REFERRER_AUTH"
       const val EXTRA_RESULT_ACTIVATION = "EXTRA_RESULT_ACTIVATION_AUTH"
       const val EXTRA_RESULT_SELLER = "EXTRA_RESULT_SELLER_AUTH"


       /**
        * Packs the auth type, the Koin scope id and qualifier, and the optional phone auth type,
        * which may be null.
        */
       fun intentForResult(
           context: Context,
           idScope: String,
           typeScope: String,
           typeAuth: UserAuthTypeModel,
           typePhoneAuth: UserAuthPhoneTypeModel? = null
       ): Intent {
           return Intent(context, AuthorizationActivity::class.java).apply {
               putExtra(EXTRA_TYPE_AUTH, typeAuth)
               putExtra(EXTRA_ID_SCOPE, idScope)
               putExtra(EXTRA_TYPE_SCOPE, typeScope)
               putExtra(EXTRA_PHONE_TYPE, typePhoneAuth)
           }
       }
    }

    /**
     * Resolved lazily on first use, which here comes after super.onCreate.
     */
    private val navHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.authorization_host_fragment) as NavHostFragment
    }
    private val navController by lazy {
        navHostFragment.navController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Linking runs before super.onCreate, so the parent scope is attached ahead of the base
        // class's setup.
        try {
            val idScope = intent.getStringExtra(EXTRA_ID_SCOPE) ?: ""
            val typeScope = intent.getStringExtra(EXTRA_TYPE_SCOPE) ?: ""
            scope.linkTo(getKoin().getOrCreateScope(idScope, named(typeScope)))
        }catch (e: NoScopeDefFoundException) {
            // finish() does not return from onCreate, so super.onCreate and the destination choice
            // below still run.
            finish()
        }
        super.onCreate(savedInstanceState)


        // The auth type extra must be present, because the cast needs a non-null
        // UserAuthTypeModel.
        val typeAuth = intent.getSerializableExtra(EXTRA_TYPE_AUTH) as UserAuthTypeModel
        when (typeAuth) {
            UserAuthTypeModel.FACE -> navController.updateStartDestination(R.navigation.authorization_navigation, R.id.auth_face_screen)
            UserAuthTypeModel.PHONE -> navController.updateStartDestination(R.navigation.authorization_navigation, R.id.auth_phone_screen)
            else -> {}
        }
    }

    /**
     * Returns true only when the nav controller handled the up action. Otherwise it falls back to
     * back-press handling and returns false.
     */
    override fun onSupportNavigateUp(): Boolean {
        when {
            navController.navigateUp() -> return true
            else -> onBackPressed()
        }
        return false
    }
}
