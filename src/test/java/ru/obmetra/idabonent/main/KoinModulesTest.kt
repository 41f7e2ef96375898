package ru.obmetra.idabonent.main

import android.app.Activity
import android.content.pm.PackageManager
import android.content.res.XmlResourceParser
import androidx.lifecycle.ViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import org.objectweb.asm.ClassReader
import org.objectweb.asm.Type
import org.objectweb.asm.tree.ClassNode
import org.objectweb.asm.tree.FieldInsnNode
import org.objectweb.asm.tree.LdcInsnNode
import org.objectweb.asm.tree.MethodInsnNode
import org.objectweb.asm.tree.TypeInsnNode
import ru.obmetra.idabonent.AppTest
import java.io.File

/**
 * Issue 4: every ViewModel a screen asks Koin for (`viewModel()`, `activityViewModel()`, `scope.get()`), and every
 * fragment the Koin fragment factory must build, resolves from the real modules in the scope it is asked from: the
 * root for a fragment's `viewModel()`, else the scope of an activity that shows the screen (for the pickers, linked
 * to the scope of an activity that opens them). The asks are read from the compiled screens; which activity shows a
 * screen, from the activity's navigation graph and from the classes that open it.
 */
class KoinModulesTest : AppTest() {

    private class Ask(val screen: String, val type: Class<*>, val fromRoot: Boolean, val parameters: List<Any>)

    @Test
    fun everyScreenGetsItsViewModelsFromKoin() {
        val koin = GlobalContext.get()
        val loader = javaClass.classLoader!!
        val top = File(loader.getResource("ru/obmetra/idabonent/App.class")!!.toURI()).parentFile
        val nodes = top.walk().filter { it.extension == "class" }.map { f ->
            ClassNode().also { ClassReader(f.readBytes()).accept(it, ClassReader.SKIP_FRAMES or ClassReader.SKIP_DEBUG) }
        }.toList()
        fun outer(name: String) = name.substringBefore('$')
        fun load(name: String): Class<*>? = runCatching { Class.forName(name.replace('/', '.'), false, loader) }.getOrNull()
        fun isA(name: String, type: Class<*>) = load(name.substringBefore('#'))?.let(type::isAssignableFrom) == true
        // the code in pieces: a class with its nested classes, but a file of extension functions function by function
        fun piece(owner: String, method: String? = null) = outer(owner).let { o ->
            if (!o.endsWith("Kt")) o else "$o#" + (method ?: owner.split('$').getOrElse(1) { "" }).substringBefore('$')
        }
        val pieces = nodes.flatMap { c -> c.methods.map { m -> piece(c.name, m.name.takeIf { c.name == outer(c.name) }) to m } }
            .groupBy({ it.first }, { it.second })
        val refs = mutableMapOf<String, MutableSet<String>>()
        for (c in nodes) for (m in c.methods) {
            val from = piece(c.name, m.name.takeIf { c.name == outer(c.name) })
            refs.getOrPut(from) { mutableSetOf() } += listOfNotNull(c.superName?.let(::piece)) + m.instructions.mapNotNull { i ->
                when (i) {
                    is MethodInsnNode -> piece(i.owner, i.name)
                    is FieldInsnNode -> piece(i.owner)
                    is TypeInsnNode -> piece(i.desc)
                    is LdcInsnNode -> (i.cst as? Type)?.takeIf { it.sort == Type.OBJECT }?.internalName?.let(::piece)
                    else -> null
                }
            }.filter { it != from && it in pieces }
        }

        // the asks: a class constant handed to Koin's Scope.get or resolveViewModel in the same method
        val asks = pieces.flatMap { (name, methods) ->
            val parameters = methods.filter { m -> m.instructions.any { it is MethodInsnNode && it.name == "parametersOf" } }
                .flatMap { m -> m.instructions.mapNotNull { (it as? LdcInsnNode)?.cst as? String } }
            methods.flatMap { m ->
                val insns = m.instructions.toList()
                insns.mapIndexedNotNull { index, i ->
                    val type = ((i as? LdcInsnNode)?.cst as? Type)?.takeIf { it.sort == Type.OBJECT }?.internalName
                        ?.takeIf { isA(it, ViewModel::class.java) } ?: return@mapIndexedNotNull null
                    val call = insns.drop(index).filterIsInstance<MethodInsnNode>()
                        .firstOrNull { it.owner == "org/koin/core/scope/Scope" && it.name == "get" || it.name.startsWith("resolveViewModel") }
                        ?: return@mapIndexedNotNull null
                    Ask(name, load(type)!!, call.name != "get" && !isA(name, Activity::class.java), parameters)
                }
            }
        }

        // which activities show a class: its own activity, the activities whose navigation graph holds it, else those
        // showing a class that refers to it
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
            .map { it.name.replace('.', '/') }
        val hosts = mutableMapOf<String, MutableSet<String>>()
        activities.forEach { hosts.getOrPut(it) { mutableSetOf() } += it }
        for (activity in activities) {
            val layouts = pieces.getValue(activity).flatMap { m -> m.instructions.mapNotNull { (it as? LdcInsnNode)?.cst as? Int } }
                .filter { id -> runCatching { app.resources.getResourceTypeName(id) }.getOrNull() == "layout" }
            val graphs = layouts.flatMap { id -> app.resources.getLayout(id).tags { attribute("navGraph")?.let { getAttributeResourceValue(it, 0) } } }
            graphs.flatMap { id -> app.resources.getXml(id).tags { attribute("name")?.takeIf { name == "fragment" || name == "dialog" }?.let(::getAttributeValue) } }
                .forEach { hosts.getOrPut(it.replace('.', '/')) { mutableSetOf() } += activity }
        }
        val shown = hosts.keys.toSet()
        val destinations = shown - activities.toSet()
        do {
            var grew = false
            refs.filterKeys { it in hosts && !it.startsWith("ru/obmetra/idabonent/di/") }.forEach { (from, to) ->
                to.filter { it !in shown }.forEach { grew = hosts.getOrPut(it) { mutableSetOf() }.addAll(hosts.getValue(from)) || grew }
            }
        } while (grew)
        // the pickers link their scope to the scope of the activity that opened them
        val callers = activities.filter { a -> pieces.getValue(a).any { m -> m.instructions.any { it is MethodInsnNode && it.name == "linkTo" } } }
            .associateWith { picker -> refs.filter { (from, to) -> picker in to && from != picker }.keys.flatMap { hosts[it].orEmpty() }.toSet() }

        val fragments = destinations.filter { load(it)!!.constructors.none { c -> c.parameterCount == 0 } }
            .map { Ask(it, load(it)!!, false, emptyList()) }
        val failures = (asks + fragments).filter { it.screen in hosts }.distinctBy { listOf(it.screen, it.type, it.fromRoot) }.mapNotNull { ask ->
            val scopes: List<() -> Scope> = if (ask.fromRoot) listOf { koin.scopeRegistry.rootScope } else hosts.getValue(ask.screen).flatMap { host ->
                val type = load(host)!!
                (callers[host]?.map(::load) ?: listOf(null)).map { caller ->
                    {
                        koin.createScope("$host-${System.nanoTime()}", TypeQualifier(type.kotlin))
                            .also { s -> caller?.let { s.linkTo(koin.createScope("$it-${System.nanoTime()}", TypeQualifier(it.kotlin))) } }
                    }
                }
            }
            val errors = scopes.map { scope -> runCatching { scope().get<Any>(ask.type.kotlin, null) { parametersOf(*ask.parameters.toTypedArray()) } }.exceptionOrNull() }
            errors.takeIf { it.none { e -> e == null } }?.let { "${ask.type.simpleName} asked by ${ask.screen.substringAfterLast('/')}: ${it.first()}" }
        }
        assertTrue("no asks found", asks.size > 50)
        assertEquals("", failures.joinToString("\n"))
    }

    private fun <T> XmlResourceParser.tags(value: XmlResourceParser.() -> T?): List<T> {
        val found = mutableListOf<T>()
        while (next() != XmlResourceParser.END_DOCUMENT) if (eventType == XmlResourceParser.START_TAG) value()?.let(found::add)
        return found
    }

    private fun XmlResourceParser.attribute(name: String) = (0 until attributeCount).firstOrNull { getAttributeName(it) == name }
}
