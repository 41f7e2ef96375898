package ru.obmetra.idabonent.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.TypeQualifier
import ru.obmetra.idabonent.presentation.feature.activation.activity.esim.EsimActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.identification.IdentificationActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.key.KeyActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.network.NetworkActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sellerofrepresenter.SellerOfRepresenterIdentificationActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim.SimActivity
import ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller.SimSellerActivity
import ru.obmetra.idabonent.presentation.feature.authorization.activity.AuthorizationActivity
import ru.obmetra.idabonent.presentation.feature.companies.activity.CompaniesActivity
import ru.obmetra.idabonent.presentation.feature.region.activity.RegionActivity
import ru.obmetra.idabonent.presentation.feature.tariff.activity.TariffActivity
import java.io.File
import java.lang.reflect.Modifier
import kotlin.reflect.KClass

class KoinModulesTest : StartedTest() {

    /** The pickers link their scope to the scope of the activation screen that opened them (their callers). */
    private val callers: Map<KClass<*>, List<KClass<*>>> = listOf(SimActivity::class, SimSellerActivity::class, EsimActivity::class, KeyActivity::class, NetworkActivity::class)
        .let { tariff ->
            mapOf(
                TariffActivity::class to tariff, RegionActivity::class to tariff,
                CompaniesActivity::class to listOf(IdentificationActivity::class, SellerOfRepresenterIdentificationActivity::class),
                AuthorizationActivity::class to listOf(SimActivity::class, SimSellerActivity::class),
            )
        }

    /**
     * Issue 4: every ViewModel and fragment of the app that Koin must build (it has no constructor without arguments) is
     * registered, and each registered one resolves in the scope it is registered for, from the real modules.
     */
    @Test
    fun everyViewModelAndFragmentResolvesInItsScope() {
        val koin = GlobalContext.get()
        val screens = { type: Class<*> -> ViewModel::class.java.isAssignableFrom(type) || Fragment::class.java.isAssignableFrom(type) }
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct().filter { screens(it.primaryType.java) }

        val classes = File(javaClass.classLoader!!.getResource("ru/obmetra/idabonent/App.class")!!.toURI()).parentFile.parentFile.parentFile.parentFile
        val needKoin = classes.walk().map { it.relativeTo(classes).path }
            .filter { it.endsWith("ViewModel.class") || it.endsWith("Fragment.class") }
            .map { Class.forName(it.removeSuffix(".class").replace(File.separatorChar, '.'), false, javaClass.classLoader) }
            .filter { screens(it) && !Modifier.isAbstract(it.modifiers) && it.constructors.none { c -> c.parameterCount == 0 } }
        val unregistered = needKoin.filter { type -> definitions.none { it.primaryType.java == type } }.map { it.name }.toList()

        val failures = definitions.flatMap { d ->
            val scopeType = (d.scopeQualifier as? TypeQualifier)?.type
            (callers[scopeType]?.map { TypeQualifier(it) } ?: listOf(null)).mapNotNull { caller ->
                runCatching {
                    val scope = if (scopeType == null) koin.scopeRegistry.rootScope else koin.createScope("check-${d.hashCode()}-$caller", d.scopeQualifier)
                    caller?.let { scope.linkTo(koin.createScope("caller-${d.hashCode()}-$it", it)) }
                    scope.get<Any>(d.primaryType, d.qualifier)
                }.exceptionOrNull()?.let { "${d.primaryType.simpleName} in ${scopeType?.simpleName ?: "root"}${caller?.let { " linked to ${it.type.simpleName}" } ?: ""}: $it" }
            }
        }
        assertEquals("", (unregistered + failures).joinToString("\n"))
    }
}
