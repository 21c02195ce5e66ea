// Stand-in for Gradle's Kotlin DSL accessor runtime, which no package registry serves. It holds only
// the function that CommonDependencies calls, and hands the work on to the Gradle API.
package org.gradle.kotlin.dsl.accessors.runtime

import org.gradle.api.Action
import org.gradle.api.artifacts.ExternalModuleDependency
import org.gradle.api.artifacts.dsl.DependencyHandler
import org.gradle.api.provider.Provider

/**
 * Add the dependency that a provider will supply to a configuration, without reading the provider here.
 * @param dependencies the handler that adds the dependency
 * @param configuration the name of the configuration
 * @param dependencyNotation the provider of the dependency notation
 * @param action the configuration of the dependency, run when Gradle realises it.
 */
public fun addConfiguredDependencyTo(
    dependencies: DependencyHandler,
    configuration: String,
    dependencyNotation: Provider<*>,
    action: Action<ExternalModuleDependency>
) {
    dependencies.addProvider(configuration, dependencyNotation, action)
}
