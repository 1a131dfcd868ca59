/*
 * Resolves every definition in the Koin graph that the Application starts under Robolectric, and
 * fails on the first one that cannot be built.
 */
package com.norlador.dmyst

import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KoinModulesTest {

    /** The modules the Application starts with build every single and factory they declare. */
    @Test
    fun everyDefinitionResolves() {
        val koin = GlobalContext.get()
        // One definition can sit under several registry keys, so distinct checks each one once.
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        assert(definitions.size > 30)
        for (definition in definitions) {
            assertNotNull(definition.primaryType.simpleName, koin.get<Any>(definition.primaryType, definition.qualifier))
        }
    }
}
