// The example: does a Gradle build's part for CommonDependencies on a real project from ProjectBuilder,
// adding through the helpers in all three forms and one forwarded call, then prints what landed where.
package dev.cylarix.gradle.plugins.jcommon.example

import dev.cylarix.gradle.plugins.jcommon.dependency.CommonDependencies
import groovy.lang.Closure
import org.gradle.api.Action
import org.gradle.api.artifacts.ExternalModuleDependency
import org.gradle.api.artifacts.ModuleDependency
import org.gradle.testfixtures.ProjectBuilder
import kotlin.system.exitProcess

/**
 * Declares dependencies as a build script would and prints each configuration that it touched.
 */
public fun main() {
    val project = ProjectBuilder.builder().build()
    project.pluginManager.apply("java-library")
    CommonDependencies(project.dependencies).apply {
        implementation("org.slf4j:slf4j-api:2.0.16")
        api("com.google.guava:guava:33.3.1-jre", object : Closure<ExternalModuleDependency>(project) {
            @Suppress("unused")
            fun doCall(dependency: ExternalModuleDependency) {
                dependency.exclude(mapOf("module" to "jsr305"))
            }
        })
        testImplementation(
            project.provider { "org.junit.jupiter:junit-jupiter:5.11.4" },
            Action<ExternalModuleDependency> { it.isTransitive = false }
        )
        add("runtimeOnly", platform("org.slf4j:slf4j-bom:2.0.16"))
    }
    for (name in listOf("implementation", "api", "testImplementation", "runtimeOnly")) {
        project.configurations.getByName(name).dependencies.forEach {
            val module = it as ModuleDependency
            println(
                "$name: ${it.group}:${it.name}:${it.version} transitive=${module.isTransitive}" +
                    " excludes=${module.excludeRules.map { rule -> rule.module }} attributes=${module.attributes}"
            )
        }
    }
    // ProjectBuilder leaves a non-daemon thread behind.
    exitProcess(0)
}
