package dev.cylarix.gradle.plugins.jcommon.dependency

import groovy.lang.Closure
import org.gradle.api.Action
import org.gradle.api.artifacts.Dependency
import org.gradle.api.artifacts.ExternalModuleDependency
import org.gradle.api.artifacts.dsl.DependencyHandler
import org.gradle.api.provider.Provider
import org.gradle.kotlin.dsl.accessors.runtime.addConfiguredDependencyTo

/**
 * Wraps a DependencyHandler and forwards every call it does not declare itself to that handler.
 * The helpers below are member extensions on CommonDependencies, so they resolve only where a
 * CommonDependencies is the receiver in scope, for example inside an apply or with block on an
 * instance. Each helper only picks a configuration name, and that configuration must already exist
 * in the project, otherwise Gradle rejects the add call. Each name has three overloads. Plain
 * notations return the Dependency that add produced. Closures configure the added module
 * dependency. A Provider with an Action goes through the Kotlin DSL accessor runtime, so the
 * provider is handed on as is rather than read here.
 */
public class CommonDependencies(delegate: DependencyHandler) : DependencyHandler by delegate {

    /**
     * Add compileOnly as declared dependency.
     * @param dependencyNotation the dependency notation
     * @return The dependency
     */
    public fun CommonDependencies.compileOnly(dependencyNotation: Any): Dependency? =
        add("compileOnly", dependencyNotation)

    /**
     * Add compileOnly as declared dependency.
     * @param dependencyNotation the dependency notation
     * @param closure The closure to configure the dependency.
     */
    public fun CommonDependencies.compileOnly(dependencyNotation: Any, closure: Closure<ExternalModuleDependency>) {
        // The Dependency returned by add is dropped, so this overload returns Unit while the one
        // without a closure hands the dependency back. The same holds for every closure overload
        // below.
        add("compileOnly", dependencyNotation, closure)
    }

    /**
     * Add compileOnly as declared dependency.
     * @param dependencyNotation the dependency notation
     * @param action the configuration of the dependency.
     */
    public fun CommonDependencies.compileOnly(dependencyNotation: Provider<*>, action: Action<ExternalModuleDependency>): Unit =
        addConfiguredDependencyTo(this, "compileOnly", dependencyNotation, action)

    /**
     * Add compileOnlyApi as declared dependency.
     * @param dependencyNotation the dependency notation
     * @return The dependency
     */
    public fun CommonDependencies.compileOnlyApi(dependencyNotation: Any): Dependency? =
        add("compileOnlyApi", dependencyNotation)

    /**
     * Add compileOnlyApi as declared dependency.
     * @param dependencyNotation the dependency notation
     * @param closure The closure to configure the dependency.
     */
    public fun CommonDependencies.compileOnlyApi(dependencyNotation: Any, closure: Closure<ExternalModuleDependency>) {
        // The compileOnlyApi configuration comes from the java-library plugin, so this call works
        // only in projects that apply it or another plugin that defines the name.
        add("compileOnlyApi", dependencyNotation, closure)
    }

    /**
     * Add compileOnlyApi as declared dependency.
     * @param dependencyNotation the dependency notation
     * @param action the configuration of the dependency.
     */
    public fun CommonDependencies.compileOnlyApi(dependencyNotation: Provider<*>, action: Action<ExternalModuleDependency>): Unit =
        addConfiguredDependencyTo(this, "compileOnlyApi", dependencyNotation, action)

    /**
     * Add api as declared dependency.
     * @param dependencyNotation the dependency notation
     * @return The dependency
     */
    public fun CommonDependencies.api(dependencyNotation: Any): Dependency? =
        add("api", dependencyNotation)

    /**
     * Add api as declared dependency.
     * @param dependencyNotation the dependency notation
     * @param closure The closure to configure the dependency.
     */
    public fun CommonDependencies.api(dependencyNotation: Any, closure: Closure<ExternalModuleDependency>) {
        // The api configuration is also defined by the java-library plugin rather than the plain
        // java plugin, so the same precondition applies here.
        add("api", dependencyNotation, closure)
    }

    /**
     * Add api as declared dependency.
     * @param dependencyNotation the dependency notation
     * @param action the configuration of the dependency.
     */
    public fun CommonDependencies.api(dependencyNotation: Provider<*>, action: Action<ExternalModuleDependency>): Unit =
        addConfiguredDependencyTo(this, "api", dependencyNotation, action)

    /**
     * Add implementation as declared dependency.
     * @param dependencyNotation the dependency notation
     * @return The dependency
     */
    public fun CommonDependencies.implementation(dependencyNotation: Any): Dependency? =
        add("implementation", dependencyNotation)

    /**
     * Add implementation as declared dependency.
     * @param dependencyNotation the dependency notation
     * @param closure The closure to configure the dependency.
     */
    public fun CommonDependencies.implementation(dependencyNotation: Any, closure: Closure<ExternalModuleDependency>) {
        add("implementation", dependencyNotation, closure)
    }

    /**
     * Add implementation as declared dependency.
     * @param dependencyNotation the dependency notation
     * @param action the configuration of the dependency.
     */
    public fun CommonDependencies.implementation(dependencyNotation: Provider<*>, action: Action<ExternalModuleDependency>): Unit =
        addConfiguredDependencyTo(this, "implementation", dependencyNotation, action)

    /**
     * Add runtimeOnly as declared dependency.
     * @param dependencyNotation the dependency notation
     * @return The dependency
     */
    public fun CommonDependencies.runtimeOnly(dependencyNotation: Any): Dependency? =
        add("runtimeOnly", dependencyNotation)

    /**
     * Add runtimeOnly as declared dependency.
     * @param dependencyNotation the dependency notation
     * @param closure The closure to configure the dependency.
     */
    public fun CommonDependencies.runtimeOnly(dependencyNotation: Any, closure: Closure<ExternalModuleDependency>) {
        add("runtimeOnly", dependencyNotation, closure)
    }

    /**
     * Add runtimeOnly as declared dependency.
     * @param dependencyNotation the dependency notation
     * @param action the configuration of the dependency.
     */
    public fun CommonDependencies.runtimeOnly(dependencyNotation: Provider<*>, action: Action<ExternalModuleDependency>): Unit =
        addConfiguredDependencyTo(this, "runtimeOnly", dependencyNotation, action)

    /**
     * Add testCompileOnly as declared dependency.
     * @param dependencyNotation the dependency notation
     * @return The dependency
     */
    public fun CommonDependencies.testCompileOnly(dependencyNotation: Any): Dependency? =
        add("testCompileOnly", dependencyNotation)

    /**
     * Add testCompileOnly as declared dependency.
     * @param dependencyNotation the dependency notation
     * @param closure The closure to configure the dependency.
     */
    public fun CommonDependencies.testCompileOnly(dependencyNotation: Any, closure: Closure<ExternalModuleDependency>) {
        // The test configurations used from here down belong to the test source set that the java
        // plugin sets up. With that plugin missing, Gradle rejects these names just like any other
        // unknown configuration.
        add("testCompileOnly", dependencyNotation, closure)
    }

    /**
     * Add testCompileOnly as declared dependency.
     * @param dependencyNotation the dependency notation
     * @param action the configuration of the dependency.
     */
    public fun CommonDependencies.testCompileOnly(dependencyNotation: Provider<*>, action: Action<ExternalModuleDependency>): Unit =
        addConfiguredDependencyTo(this, "testCompileOnly", dependencyNotation, action)

    /**
     * Add testImplementation as declared dependency.
     * @param dependencyNotation the dependency notation
     * @return The dependency
     */
    public fun CommonDependencies.testImplementation(dependencyNotation: Any): Dependency? =
        add("testImplementation", dependencyNotation)

    /**
     * Add testImplementation as declared dependency.
     * @param dependencyNotation the dependency notation
     * @param closure The closure to configure the dependency.
     */
    public fun CommonDependencies.testImplementation(dependencyNotation: Any, closure: Closure<ExternalModuleDependency>) {
        add("testImplementation", dependencyNotation, closure)
    }

    /**
     * Add testImplementation as declared dependency.
     * @param dependencyNotation the dependency notation
     * @param action the configuration of the dependency.
     */
    public fun CommonDependencies.testImplementation(dependencyNotation: Provider<*>, action: Action<ExternalModuleDependency>): Unit =
        addConfiguredDependencyTo(this, "testImplementation", dependencyNotation, action)

    /**
     * Add testRuntimeOnly as declared dependency.
     * @param dependencyNotation the dependency notation
     * @return The dependency
     */
    public fun CommonDependencies.testRuntimeOnly(dependencyNotation: Any): Dependency? =
        add("testRuntimeOnly", dependencyNotation)

    /**
     * Add testRuntimeOnly as declared dependency.
     * @param dependencyNotation the dependency notation
     * @param closure The closure to configure the dependency.
     */
    public fun CommonDependencies.testRuntimeOnly(dependencyNotation: Any, closure: Closure<ExternalModuleDependency>) {
        add("testRuntimeOnly", dependencyNotation, closure)
    }

    /**
     * Add testRuntimeOnly as declared dependency.
     * @param dependencyNotation the dependency notation
     * @param action the configuration of the dependency.
     */
    public fun CommonDependencies.testRuntimeOnly(dependencyNotation: Provider<*>, action: Action<ExternalModuleDependency>): Unit =
        addConfiguredDependencyTo(this, "testRuntimeOnly", dependencyNotation, action)
}
